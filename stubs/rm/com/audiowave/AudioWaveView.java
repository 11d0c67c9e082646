// Stand-in for AudioWaveView of rm.com.audiowave (not served here): draws the given bytes as bars, the played part darker, and can be dragged.
package rm.com.audiowave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class AudioWaveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private byte[] data = new byte[0];
    private float progress;
    private OnProgressListener listener;

    public AudioWaveView(Context context) {
        super(context);
    }

    public AudioWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScaledData(byte[] data) {
        this.data = data;
        invalidate();
    }

    /** progress in 0..100 */
    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
        if (listener != null) listener.onProgressChanged(this.progress, false);
    }

    public void setOnProgressListener(OnProgressListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data.length == 0) return;
        float step = (float) getWidth() / data.length;
        float middle = getHeight() / 2f;
        for (int i = 0; i < data.length; i++) {
            // Bars use two fixed grays here, whatever the layout sets, while the library colors
            // them from its waveColor attribute.
            paint.setColor(i * 100f / data.length < progress ? Color.DKGRAY : Color.LTGRAY);
            float half = Math.max(1, Math.abs(data[i]) / 128f * middle);
            canvas.drawRect(i * step, middle - half, i * step + step * 0.6f, middle + half, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This stub always takes touches, while the library can be made untouchable through its
        // touchable attribute.
        float touched = getWidth() == 0 ? 0 : Math.max(0, Math.min(100, event.getX() * 100 / getWidth()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) listener.onStartTracking(touched);
                break;
            case MotionEvent.ACTION_MOVE:
                progress = touched;
                invalidate();
                if (listener != null) listener.onProgressChanged(progress, true);
                break;
            case MotionEvent.ACTION_UP:
                progress = touched;
                invalidate();
                if (listener != null) {
                    listener.onProgressChanged(progress, true);
                    listener.onStopTracking(progress);
                }
                break;
        }
        return true;
    }
}
