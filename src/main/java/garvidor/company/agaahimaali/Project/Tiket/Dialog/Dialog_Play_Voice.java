/*
 * Plays a voice file in a dialog-styled activity by streaming the link stored in shared
 * preferences through a local caching proxy. The first tap creates a MediaPlayer and prepares it
 * on an AsyncTask. onPostExecute then attaches a completion listener and starts playback, and
 * later taps toggle pause and resume. While audio plays, updateSeekBarTime reposts itself every
 * 100 ms to move the wave view and the time labels, and dragging the wave seeks the player. The UI
 * thread and the task share mPlayer, so close, onDestroy and onCancelled split the job of
 * releasing it.
 */
package garvidor.company.agaahimaali.Project.Tiket.Dialog;

import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.danikula.videocache.HttpProxyCacheServer;
import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import rm.com.audiowave.AudioWaveView;
import rm.com.audiowave.OnProgressListener;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.R;

public class Dialog_Play_Voice extends AppCompatActivity {

    /**
     * Values in milliseconds, refreshed by updateSeekBarTime and reset to 0 when there is no
     * player.
     */
    private long timeElapsed = 0, finalTime = 0;
    RelativeLayout rl_paly;
    private Handler durationHandler = new Handler();
    private Context contInst;
    private HttpProxyCacheServer proxy;
    private ClsSharedPreference sharedPreference;
    AudioWaveView waveView;

    int PERMISSION_ALL = 1;
    String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.WAKE_LOCK

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setFinishOnTouchOutside(false);
        setContentView(R.layout.dialog_play_voice);
        _bindViews();

        contInst = this;
        sharedPreference = new ClsSharedPreference(contInst);
if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
}


        // Fixed bar values give the wave view a shape to draw. They are not read from the voice
        // file.
        waveView.setScaledData(new byte[]{96, 0, 15, 91, 49, 77, 1, 1, 122, 96, 10, 38, 121, 14, 37, 29, 92, 18, 24, 21, 64, 6, 61, 25, 10, 95, 25, 21, 19, 19, 89, 113, 14, 34, 92, 105, 65, 49, 22, 120, 3, 18, 124, 2, 45, 23, 90, 32, 0, 122, 1, 14, 13, 99, 36, 21, 123, 18, 32, 60, 87, 98, 78, 31, 13, 72, 38, 5, 76, 18, 65, 67, 12, 20, 15, 15, 105, 51, 91, 8, 54, 78, 105, 62, 63, 50, 16, 78, 9, 56, 66, 25, 51, 95, 55, 5, 67, 65, 99, 57, 126, 113, 71, 37, 28, 71, 101, 37, 20, 67, 9, 11, 117, 15, 108, 33, 10, 5, 99, 60, 102, 68, 49, 117, 25, 24, 34, 60, 112, 126, 93, 7, 30, 65, 18, 124, 2, 45, 23, 90, 32, 0, 122, 1, 14, 13, 99, 36, 21, 123, 18, 32, 60, 87, 98, 78, 31, 13, 72, 38, 5, 76, 18, 65, 67});

    }


    /**
     * Returns false at the first permission that is not granted. Below Android M, or with a null
     * context or array, nothing is checked and it returns true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * While the player is null, a tap starts preparation. The spinner replaces the label and the
     * area stays unclickable until onPostExecute re-enables it, so a second tap cannot start
     * another task. Once a player exists, taps only toggle playback.
     */
    public void rl_paly() {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            AVLoading.setVisibility(View.VISIBLE);
            tv_play.setVisibility(View.INVISIBLE);
            rl_paly.setClickable(false);

            async = new Asynccreate();
            async.execute();

        } else startPlayStopFile();
    }

    /**
     * Runs on the task's background thread, so the blocking prepare() does not stall the UI. The
     * player reads from the proxy's local URL, and the proxy fetches and caches the remote file.
     */
    private void initPlayFile() {

        try {


            proxy = getProxy(this);
            proxyUrl = proxy.getProxyUrl(sharedPreference.getLinkVoiceComment());

            mPlayer.setDataSource(proxyUrl);
            mPlayer.prepare();
            mPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);

            waveView.setOnProgressListener(new OnProgressListener() {
                @Override
                public void onStartTracking(float progress) {

                }

                @Override
                public void onStopTracking(float progress) {

                }

                @Override
                public void onProgressChanged(float progress, boolean fromUser) {
                    // Only user drags cause a seek. Progress is a percentage, so in a 60000 ms
                    // file a drag to 25 seeks to 15000 ms.
                    if (fromUser) {
                        mPlayer.seekTo((int) (mPlayer.getDuration() * progress / 100.0F));

                    }
                }
            });


        } catch (IOException e) {
            e.printStackTrace();
            // The stream could not be prepared: onPostExecute finds no player and says so.
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Requires a prepared, non-null player. Pausing stops the refresh loop. Starting posts the
     * loop with no delay, so the labels update at once.
     */
    private void startPlayStopFile() {

        if (mPlayer.isPlaying()) {
            mPlayer.pause();
            durationHandler.removeCallbacks(updateSeekBarTime);
            ChangeiconPlayPause(false);
        } else {
            mPlayer.start();
            durationHandler.postDelayed(updateSeekBarTime, 0);
            ChangeiconPlayPause(true);
        }
    }

    @Override
    public void onDestroy() {
        // cancel(true) interrupts the preparing task and routes it to onCancelled instead of
        // onPostExecute.
        if (async != null) {
            async.cancel(true);
            async.isCancelled();
        }

        // A player still preparing belongs to the task, which releases it in onCancelled.
        if (mPlayer != null && async.getStatus() == AsyncTask.Status.FINISHED) {
            if (mPlayer.isPlaying())
                mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        // Stops the local proxy server created by getProxy.
        if (proxy != null)
            proxy.shutdown();

        // Stops the refresh loop so it no longer updates views after the activity is destroyed.
        durationHandler.removeCallbacks(updateSeekBarTime);
        super.onDestroy();
    }


    /**
     * Switches the label and right-hand icon between the stop state while playing and the play
     * state otherwise.
     */
    private void ChangeiconPlayPause(boolean playing) {

        if (playing) {
            tv_play.setText("توقف فایل");
            tv_play.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pause_voice, 0);//right
            tv_play.setCompoundDrawablePadding(4);

        } else {
            tv_play.setText("پخش فایل");
            tv_play.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_play_voice, 0);//right
            tv_play.setCompoundDrawablePadding(4);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void close(View view) {
        if (async != null) {
            async.cancel(true);
            async.isCancelled();
        }

        // Releasing frees the native player before finish(). Nulling the field lets the completion
        // listener see that it is already released. A player still preparing is left to the task.
        if (mPlayer != null && async.getStatus() == AsyncTask.Status.FINISHED) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }

        durationHandler.removeCallbacks(updateSeekBarTime);
        finish();
    }

    String proxyUrl;
    AVLoadingIndicatorView AVLoading;
    Asynccreate async;
    TextView tvPlayeFile_finalTime, tvPlayeFile_firstTime;

    TextView tv_play;

    /**
     * Prepares the player off the UI thread. Views are touched only in onPostExecute and
     * onCancelled, which run on the main thread.
     */
    public class Asynccreate extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {


            initPlayFile();
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);

            rl_paly.setClickable(true);
            AVLoading.setVisibility(View.GONE);
            tv_play.setVisibility(View.VISIBLE);
            if (mPlayer == null) {
                Toast.makeText(contInst, R.string.errorserver, Toast.LENGTH_SHORT).show();
                return;
            }
            // When playback ends, the player is released and the whole dialog finishes, so hearing
            // the file again needs a new launch.
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    if (mPlayer != null) {
                        mPlayer.stop();
                        mPlayer.release();
                        mPlayer = null;

                        tv_play.setText("پخش فایل");
                        tv_play.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_play_voice, 0);//right
                        tv_play.setCompoundDrawablePadding(4);


                    }

                    durationHandler.removeCallbacks(updateSeekBarTime);

                    finish();
                }
            });

            // Seeds the time fields. startPlayStopFile then takes its start branch, because a
            // freshly prepared player is not playing.
            finalTime = mPlayer.getDuration();
            timeElapsed = mPlayer.getCurrentPosition();
            startPlayStopFile();
        }

        @Override
        protected void onCancelled() {
            // The dialog was closed while preparing: the player is released once the task is done with it.
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }
        }
    }

    public MediaPlayer mPlayer;

    /**
     * Reposts itself every 100 ms until removed. Progress is position*100/duration, so 15000 ms
     * out of 60000 gives 25.0. The labels print minutes and leftover seconds without zero padding:
     * 75000 ms gives "1 : 15" and 65000 ms gives "1 : 5".
     */
    private Runnable updateSeekBarTime = new Runnable() {
        public void run() {
            if (mPlayer != null) {
                timeElapsed = mPlayer.getCurrentPosition();
                finalTime = mPlayer.getDuration();
            } else {
                timeElapsed = 0;
                finalTime = 0;
            }

            waveView.setProgress(((float) (mPlayer.getCurrentPosition() * 100) / mPlayer.getDuration()));

            tvPlayeFile_firstTime.setText(String.format("%d : %d",
                    TimeUnit.MILLISECONDS.toMinutes(timeElapsed),
                    TimeUnit.MILLISECONDS.toSeconds(timeElapsed) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeElapsed))));
            tvPlayeFile_finalTime.setText(String.format("%d : %d",
                    TimeUnit.MILLISECONDS.toMinutes(finalTime),
                    TimeUnit.MILLISECONDS.toSeconds(finalTime) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(finalTime))));

            durationHandler.postDelayed(this, 100);

        }
    };

    /**
     * Creates the proxy on first use and reuses it afterwards, so onDestroy has a single instance
     * to shut down.
     */
    public HttpProxyCacheServer getProxy(Context context) {
        return proxy == null ? (proxy = newProxy(context)) : proxy;
    }

    private static HttpProxyCacheServer newProxy(Context context) {
        // The cache limit is 1024*1024*1024 bytes, which is 1 GiB.
        return new HttpProxyCacheServer.Builder(context)
                .maxCacheSize(1024 * 1024 * 1024)
                .build();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));

    }

    /**
     * Must run after setContentView, because every lookup searches the inflated dialog_play_voice
     * layout.
     */
    private void _bindViews() {
        waveView = (AudioWaveView) findViewById(R.id.wave);
        tvPlayeFile_finalTime = (TextView) findViewById(R.id.tvPlayeFile_finalTime);
        tvPlayeFile_firstTime = (TextView) findViewById(R.id.tvPlayeFile_firstTime);
        rl_paly = (RelativeLayout) findViewById(R.id.rl_paly);
        tv_play = (TextView) findViewById(R.id.tv_play);
        AVLoading = (AVLoadingIndicatorView) findViewById(R.id.AVLoading);

        findViewById(R.id.rl_paly).setOnClickListener(v -> rl_paly());
        findViewById(R.id.ivClose).setOnClickListener(v -> close(v));
    }
}
