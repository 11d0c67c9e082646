package garvidor.company.agaahimaali.Component;

import android.os.CountDownTimer;

// Ticks every second with the seconds elapsed since start(), for the given duration.
public abstract class CountUpTimer {

    private final long duration;

    public CountUpTimer(long durationMillis) {
        this.duration = durationMillis;
    }

    public void start() {
        new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                CountUpTimer.this.onTick((int) ((duration - millisUntilFinished + 500) / 1000));
            }

            @Override
            public void onFinish() {
                CountUpTimer.this.onFinish();
            }
        }.start();
    }

    public abstract void onTick(int second);

    public void onFinish() {
    }
}
