/*
 * Drives one MediaRecorder through a record and stop cycle on a single button and shows the
 * elapsed time, refreshed each second by a self-reposting Runnable on a Handler. A null recorder
 * means idle: tv_record either starts a fresh recording into a new cache file or stops the running
 * one. The send button is enabled only in stopRecord, and sending finishes the activity with the
 * clip's details as its result. A missing microphone permission is requested first, and a grant
 * goes back through the same start path.
 */
package garvidor.company.agaahimaali.Project.Tiket.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.IOException;

import garvidor.company.agaahimaali.R;

/**
 * Records a voice clip from the microphone and returns it as file_type "voice", file_volume (KB)
 * and file_uri (the clip's path).
 */
public class Act_RecordVoice extends AppCompatActivity {
    /**
     * Request code that onRequestPermissionsResult matches to recognise this permission request.
     */
    private static final int PERMISSION_RECORD_AUDIO = 4;
    /**
     * Non-null only while a recording runs; it is set back to null after a stop or a failed
     * prepare.
     */
    private MediaRecorder recorder;
    private File voice;
    /**
     * Taken from elapsedRealtime, which keeps counting through deep sleep and ignores wall-clock
     * changes.
     */
    private long startTime;
    /**
     * Created while the activity is constructed on the main thread, so updateTime runs there and
     * may update tv_time.
     */
    private final Handler handler = new Handler();
    TextView tv_time, tv_record, tv_send;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_voice);
        _bindViews();
        // Nothing has been recorded yet, so sending stays off until the first stop.
        tv_send.setEnabled(false);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /** Starts recording, or stops the recording under way. */
    public void tv_record() {
        // While a recording runs, this click stops it instead of starting a new one.
        if (recorder != null) {
            stopRecord();
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // Returns without recording; onRequestPermissionsResult calls back into this method
            // once access is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, PERMISSION_RECORD_AUDIO);
            return;
        }
        // The timestamp gives each attempt its own file in the app's cache directory.
        voice = new File(getCacheDir(), "voice_" + System.currentTimeMillis() + ".m4a");
        recorder = new MediaRecorder();
        // MediaRecorder needs this order: audio source, then output format, then encoder and
        // output file, then prepare before start; another order throws IllegalStateException.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(voice.getPath());
        try {
            recorder.prepare();
        } catch (IOException e) {
            // Releasing and nulling the recorder lets the next click start over instead of trying
            // to stop a recorder that never started.
            recorder.release();
            recorder = null;
            Toast.makeText(this, "ضبط صدا ممکن نشد", Toast.LENGTH_SHORT).show();
            return;
        }
        recorder.start();
        startTime = SystemClock.elapsedRealtime();
        // Runs the timer at once, showing "0 : 0"; the Runnable then reposts itself every second.
        handler.post(updateTime);
        tv_record.setText("توقف ضبط");
        tv_send.setEnabled(false);
    }

    private void stopRecord() {
        recorder.stop();
        recorder.release();
        recorder = null;
        // Ends the repost loop, leaving the final time on screen.
        handler.removeCallbacks(updateTime);
        tv_record.setText("ضبط دوباره");
        tv_send.setEnabled(true);
    }

    public void tv_send() {
        Intent data = new Intent();
        data.putExtra("file_type", "voice");
        // Whole kilobytes by integer division: 150000 bytes gives "146", and anything under 1024
        // bytes gives "0".
        data.putExtra("file_volume", String.valueOf(voice.length() / 1024));
        data.putExtra("file_uri", voice.getPath());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_RECORD_AUDIO) {
            // An empty grantResults, as when the dialog is dismissed, is treated like a denial.
            // After a grant, recorder is still null, so this call starts recording.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) tv_record();
            else Toast.makeText(this, "دسترسی به میکروفون برای ضبط صدا نیاز است", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the microphone if the activity closes during a recording.
        if (recorder != null) recorder.release();
        // Removes the pending Runnable so the Handler stops posting once the activity is
        // destroyed.
        handler.removeCallbacks(updateTime);
        super.onDestroy();
    }

    private final Runnable updateTime = new Runnable() {
        @Override
        public void run() {
            // Example: 75 seconds since start prints "1 : 15"; seconds are not zero-padded, so 65
            // seconds prints "1 : 5".
            long seconds = (SystemClock.elapsedRealtime() - startTime) / 1000;
            tv_time.setText(String.format("%d : %d", seconds / 60, seconds % 60));
            handler.postDelayed(this, 1000);
        }
    };

    private void _bindViews() {
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_record = (TextView) findViewById(R.id.tv_record);
        tv_send = (TextView) findViewById(R.id.tv_send);
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.ticket_record_voice);
        // Back finishes without setResult, so the caller receives RESULT_CANCELED and no data.
        findViewById(R.id.ivBack).setOnClickListener(view -> finish());
        findViewById(R.id.tv_record).setOnClickListener(view -> tv_record());
        findViewById(R.id.tv_send).setOnClickListener(view -> tv_send());
    }
}
