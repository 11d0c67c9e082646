// Stand-in for OnProgressListener of rm.com.audiowave (not served here): hears where the waveform's progress is, 0..100.
package rm.com.audiowave;

public interface OnProgressListener {
    void onStartTracking(float progress);

    void onStopTracking(float progress);

    void onProgressChanged(float progress, boolean byUser);
}
