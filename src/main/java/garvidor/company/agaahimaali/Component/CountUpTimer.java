/*
 * Wraps Android's CountDownTimer and turns its remaining time into elapsed whole seconds for
 * subclasses.
 */
package garvidor.company.agaahimaali.Component;

import android.os.CountDownTimer;

// Ticks every second with the seconds elapsed since start(), for the given duration or until cancel().
public abstract class CountUpTimer {

    private final long duration;
    private CountDownTimer timer;

    public CountUpTimer(long durationMillis) {
        this.duration = durationMillis;
    }

    public void start() {
        timer = new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds to the nearest second. With a duration of 60000 and 58998 ms left, (1002
                // + 500) / 1000 gives 1.
                CountUpTimer.this.onTick((int) ((duration - millisUntilFinished + 500) / 1000));
            }

            @Override
            public void onFinish() {
                CountUpTimer.this.onFinish();
            }
        }.start();
    }

    public void cancel() {
        // Does nothing if start() has not been called.
        if (timer != null) timer.cancel();
    }

    public abstract void onTick(int second);

    /**
     * Empty by default, so a subclass overrides it only when it needs to act at the end.
     */
    public void onFinish() {
    }
}
