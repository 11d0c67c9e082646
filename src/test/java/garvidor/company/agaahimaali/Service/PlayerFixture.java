package garvidor.company.agaahimaali.Service;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import garvidor.company.agaahimaali.Data.DbAdapter;
import garvidor.company.agaahimaali.Project.Course.Model.Obj_File;
import garvidor.company.agaahimaali.Project.Download.Downloader;

/**
 * Test fixture for playback: downloaded voice files (rows in files, files on disk, known to the
 * MediaPlayer shadow) and the system's part in running PlayerService, which Robolectric only records.
 */
public class PlayerFixture {
    public static final String ACTION = "garvidor.company.agaahimaali.component.action.";
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<PlayerService> controller;
    private int startId;
    /** The MediaPlayer made last (the service's, a note's or a video's). */
    public ShadowMediaPlayer player;

    public PlayerFixture() {
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
    }

    /** A finished download of u-1001, as the download code leaves it: its row and its file, known to the MediaPlayer shadow. */
    public File download(String id, String course, String name, int type, int durationMs) throws IOException {
        Obj_File row = new Gson().fromJson("{id:'" + id + "',name:'" + name + "',type:" + type + ",token:'tok-" + id + "',time:'"
                + durationMs / 60000 + "',status:2,id_course:'" + course + "',name_course:'فصل " + course
                + "',id_train:'t-1',name_train:'دوره بورس'}", Obj_File.class);
        DbAdapter db = new DbAdapter(app);
        db.open();
        db.INSERT_File(row, "u-1001");
        db.close();
        File file = Downloader.target(row);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        return file;
    }

    /** Hands every PlayerService intent the app started to one running service, as the system would. */
    public void run() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (controller == null) {
                controller = Robolectric.buildService(PlayerService.class, intent).create();
                ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
                info.service = new ComponentName(app, PlayerService.class);
                shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
            }
            controller.withIntent(intent).startCommand(0, ++startId);
            if (shadowOf(controller.get()).isStoppedBySelf()) {
                controller.destroy();
                controller = null;
                shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.emptyList());
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public boolean running() {
        return controller != null;
    }

    public void send(Intent intent) {
        app.startService(intent);
        run();
    }

    public static Intent action(String name) {
        return new Intent(RuntimeEnvironment.getApplication(), PlayerService.class).setAction(ACTION + name);
    }

    /** Lets playback go on for ms, delivering what the app sends meanwhile. */
    public void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        run();
    }
}
