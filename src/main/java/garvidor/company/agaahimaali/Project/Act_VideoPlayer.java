/*
 * Chooses a video source from the launching intent and hands it to the VideoView with a media
 * controller, then seeks and starts once the player is prepared. A missing local file or a
 * playback error shows a toast and closes the activity.
 */
package garvidor.company.agaahimaali.Project;

import android.content.Context;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.danikula.videocache.HttpProxyCacheServer;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;

import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.utils.TYPE_VIDEO;

/**
 * Plays a video: with "type" online, "file_name" is its address, streamed through the cache proxy;
 * otherwise "file_name" is the token of a downloaded video in the encrypt folder. "time_file" is
 * where it starts, in milliseconds.
 */
public class Act_VideoPlayer extends AppCompatActivity {
    VideoView video_view;
    private HttpProxyCacheServer proxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        _bindViews();
        String file_name = getIntent().getStringExtra("file_name");
        String time_file = getIntent().getStringExtra("time_file");
        // Calling equals on the enum name is null-safe: with no type extra, the video is treated
        // as a downloaded file.
        if (TYPE_VIDEO.online.name().equals(getIntent().getStringExtra("type"))) {
            video_view.setVideoPath(getProxy(this).getProxyUrl(file_name));
        } else {
            // Checked before setVideoPath, so a deleted download ends the activity at once instead
            // of reaching the error listener.
            File file = new File(Global.GET_DIRECTORY_FILE_encrypt, Global.namefileEncrtput(file_name));
            if (!file.exists()) {
                Toast.makeText(this, R.string.player_file_missing, Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            video_view.setVideoPath(file.getPath());
        }
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(video_view);
        video_view.setMediaController(mediaController);
        video_view.setOnPreparedListener(mp -> {
            // time_file must be decimal milliseconds: "90000" starts playback at 1:30. A null
            // extra plays from the start.
            if (time_file != null) video_view.seekTo(Integer.parseInt(time_file));
            video_view.start();
        });
        video_view.setOnErrorListener((mp, what, extra) -> {
            Toast.makeText(this, "اشکال در پخش ویدیو", Toast.LENGTH_SHORT).show();
            finish();
            // Returning true marks the error as handled, so the completion listener is not called.
            return true;
        });
    }

    private HttpProxyCacheServer getProxy(Context context) {
        // Built on first use and kept for this activity instance. The cache limit is 1024 × 1024 ×
        // 1024 bytes, which is 1 GiB.
        return proxy == null ? (proxy = new HttpProxyCacheServer.Builder(context).maxCacheSize(1024 * 1024 * 1024).build()) : proxy;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so ViewPump intercepts view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    private void _bindViews() {
        video_view = findViewById(R.id.video_view);
    }
}
