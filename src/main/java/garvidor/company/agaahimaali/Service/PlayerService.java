/*
 * Playback state is an index into files plus loaded, which is set only once a file has been
 * prepared. Every file change goes through start(), which resets the player, prepares the file
 * from local storage, seeks, records the last file and plays. While audio plays, tick broadcasts
 * progress once a second; pause, completion, a new start and onDestroy remove it. Global.isplaying
 * mirrors whether audio is playing.
 */
package garvidor.company.agaahimaali.Service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Data.DbAdapter;
import garvidor.company.agaahimaali.Data.Par_Music;
import garvidor.company.agaahimaali.Project.Course.Model.Obj_File;
import garvidor.company.agaahimaali.R;

/**
 * Plays a course's downloaded voice files in order, in the background. It is driven by the
 * "...component.action.*" intents and reports to the player screen with the local broadcasts
 * "player_string" (Par_Music "musicpl", on every start and each second), "pause_string" and
 * "delete_string" (the file on disk is missing or broken: its row and file are removed). The
 * position is kept in current_file whenever a file starts, pauses or the service stops.
 */
public class PlayerService extends Service implements MediaPlayer.OnCompletionListener {
    /**
     * Action names are compared after this prefix is cut off, so every action sent here must start
     * with it.
     */
    private static final String ACTION = "garvidor.company.agaahimaali.component.action.";
    private static final String CHANNEL = "player";

    private ClsSharedPreference sharedPreference;
    private DbAdapter dbAdapter;
    private MediaPlayer mediaPlayer;
    /**
     * The current play list; open and step replace it only with a non-empty list.
     */
    private List<Obj_File> files = new ArrayList<>();
    /**
     * -1 until open or step picks a file.
     */
    private int index = -1;
    private String id_course;
    /**
     * Cleared before each prepare and set only after it succeeds, so a failed file never counts as
     * playable; play, seek and the stop-time save all check it.
     */
    private boolean loaded;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself every 1000 ms until removeCallbacks; each run broadcasts the current
     * position.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            sendPlayer();
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable: the service is driven only through onStartCommand intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sharedPreference = new ClsSharedPreference(this);
        dbAdapter = new DbAdapter(this);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        // A finished seek is broadcast at once, so the screen need not wait for the next tick;
        // while paused, nothing is sent.
        mediaPlayer.setOnSeekCompleteListener(mp -> {
            if (mediaPlayer.isPlaying()) sendPlayer();
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Media keys start it with startForegroundService, so it always goes to the foreground.
        startForeground(1, notification());
        // Unknown actions fall through and change nothing, though the service has still gone to
        // the foreground.
        switch (intent.getAction().substring(ACTION.length())) {
            case "startservicep":
                // The PLAY media key carries no file: it resumes what is loaded.
                if (!intent.hasExtra("idfile") && loaded) play();
                else open(intent, false);
                break;
            case "init":
                // Only first_play marks time_file as a start position; the offline list sends the
                // file's length in minutes under the same key.
                open(intent, intent.getBooleanExtra("first_play", false));
                break;
            case "play":
            case "pause":
                if (mediaPlayer.isPlaying()) pause();
                else play();
                break;
            case "pause_channel":
                // Unlike pause, this action never resumes playback.
                if (mediaPlayer.isPlaying()) pause();
                break;
            case "next":
                step(intent, 1);
                break;
            case "prev":
                step(intent, -1);
                break;
            case "seek":
                // seekchane is a position in milliseconds; before any file is loaded the request
                // is dropped.
                if (loaded) mediaPlayer.seekTo(intent.getIntExtra("seekchane", 0));
                break;
            case "speed":
                // While paused nothing is needed, because play() applies the stored speed when
                // playback resumes.
                if (mediaPlayer.isPlaying()) applySpeed();
                break;
            case "stopservicep":
            case "stopservicep_delete":
                // Saving reads files.get(index), so it runs only with a loaded file.
                if (loaded) saveStop();
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("pause_string"));
                stop();
                break;
        }
        // If the system kills the service, it is not restarted with a null intent.
        return START_NOT_STICKY;
    }

    /** Loads the course ("course_id") and starts idfile, or the course's last file. */
    private void open(Intent intent, boolean first_play) {
        String course = intent.getStringExtra("course_id");
        String id_file = intent.getStringExtra("idfile");
        List<Obj_File> list = courseFiles(course);
        // A course with no files stops the service without touching the current list.
        if (list.isEmpty()) {
            stop();
            return;
        }
        files = list;
        id_course = course;
        if (TextUtils.isEmpty(id_file)) {
            dbAdapter.open();
            id_file = dbAdapter.Select_item_last_file(course, sharedPreference.get_uuid()).getId_file();
            dbAdapter.close();
        }
        // An id not in the list makes indexOf return -1, which becomes the first file.
        index = Math.max(0, indexOf(id_file));
        String time_file = intent.getStringExtra("time_file");
        // For example, first_play with time_file "90000" starts 90 s in; any other case starts at
        // 0.
        start(first_play && !TextUtils.isEmpty(time_file) ? Integer.parseInt(time_file) : 0);
    }

    /** Next or previous in the course (sent as "course_uuid"), or in the note's file list for "favfile"; both wrap round. */
    private void step(Intent intent, int direction) {
        // The current file's id is taken before files is replaced, so its position can be found in
        // the new list; it is null when nothing is loaded.
        String id_file = loaded ? files.get(index).getId() : null;
        List<Obj_File> list = new ArrayList<>();
        String course = intent.getStringExtra("course_uuid");
        // Without course_uuid, the step stays in the current course.
        if (course == null) course = id_course;
        if ("favfile".equals(intent.getStringExtra("type_player"))) {
            dbAdapter.open();
            list = dbAdapter.Select_Player_Listfavfile(sharedPreference.get_uuid(), intent.getStringExtra("idfile"));
            dbAdapter.close();
        } else if (course != null) {
            list = courseFiles(course);
            id_course = course;
        }
        // When no list is found, the current file keeps playing as before.
        if (list.isEmpty()) return;
        files = list;
        // With 5 files at index 4, +1 gives (4+1+5)%5 = 0, and at index 0, -1 gives (0-1+5)%5 = 4.
        // A current id missing from the new list, or no file loaded, starts at 0.
        index = indexOf(id_file) < 0 ? 0 : (indexOf(id_file) + direction + files.size()) % files.size();
        start(0);
    }

    private List<Obj_File> courseFiles(String course) {
        dbAdapter.open();
        List<Obj_File> list = dbAdapter.Select_Player_List(sharedPreference.get_uuid(), course);
        dbAdapter.close();
        return list;
    }

    private int indexOf(String id_file) {
        for (int i = 0; i < files.size(); i++) {
            // A null id_file matches nothing, so the result is -1.
            if (files.get(i).getId().equals(id_file)) return i;
        }
        return -1;
    }

    private void start(int position) {
        Obj_File file = files.get(index);
        // The file name on disk is derived from the token by Global.namefileEncrtput, inside the
        // voice directory.
        File path = new File(Global.GET_DIRECTORY_FILE_voice, Global.namefileEncrtput(file.getToken()));
        // Stopping the tick first keeps it from reading the player while it is reset.
        handler.removeCallbacks(tick);
        try {
            mediaPlayer.reset();
            loaded = false;
            // A missing file takes the same cleanup path as one that fails to prepare.
            if (!path.exists()) throw new FileNotFoundException(path.getPath());
            mediaPlayer.setDataSource(path.getPath());
            mediaPlayer.prepare();
        } catch (IOException e) {
            path.delete();
            dbAdapter.open();
            dbAdapter.DELETE_BYID_File(file.getId());
            dbAdapter.close();
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("delete_string"));
            stop();
            return;
        }
        loaded = true;
        mediaPlayer.seekTo(position);
        // Saved right after the seek, so the course's last file points at this file even if
        // playback is never paused.
        saveStop();
        play();
    }

    private void play() {
        if (!loaded) return;
        mediaPlayer.start();
        applySpeed();
        Global.isplaying = true;
        // Any pending tick is removed before running one now, so only one repost chain exists and
        // the screen updates at once.
        handler.removeCallbacks(tick);
        tick.run();
    }

    private void pause() {
        mediaPlayer.pause();
        Global.isplaying = false;
        handler.removeCallbacks(tick);
        saveStop();
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("pause_string"));
    }

    private void stop() {
        Global.isplaying = false;
        stopForeground(true);
        stopSelf();
    }

    private void applySpeed() {
        // PlaybackParams exist only from API 23; older devices play at normal speed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(sharedPreference.get_play_speed()));
        }
    }

    /** The playing file and its position become the course's last file, for "continue where I stopped". */
    private void saveStop() {
        Obj_File file = files.get(index);
        String user = sharedPreference.get_uuid();
        String position = String.valueOf(mediaPlayer.getCurrentPosition());
        dbAdapter.open();
        // One row per course: updated when it exists, otherwise inserted with the token; the
        // position is the player's millisecond count as text.
        if (dbAdapter.getExistedCourse(user, file.getId_course())) {
            dbAdapter.UPDATE_Last_File(file.getId_course(), file.getId(), position);
        } else {
            dbAdapter.INSERT_Last_File(user, file.getId_course(), file.getId(), position, file.getToken());
        }
        dbAdapter.close();
    }

    private void sendPlayer() {
        Obj_File file = files.get(index);
        Intent intent = new Intent("player_string");
        intent.putExtra("musicpl", new Par_Music(file.getId(), file.getName(), file.getImg(), file.getName_course(),
                file.getName_train(), file.getToken(), file.getImg_train(), file.getCourse_img(), file.getSize(),
                file.getTime(), mediaPlayer.getDuration(), mediaPlayer.getCurrentPosition()));
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /** At the end of a file: repeat one plays it again, otherwise the next one; after the last, repeat all starts over and any other mode stops. */
    @Override
    public void onCompletion(MediaPlayer mp) {
        handler.removeCallbacks(tick);
        // Repeat one is checked first, so it wins over repeat all and keeps index. For example,
        // with 3 files at index 2, index+1 = 3 is not below 3, so repeat all sets index to 0.
        if (sharedPreference.get_repeat_one()) {
            start(0);
        } else if (index + 1 < files.size()) {
            index++;
            start(0);
        } else if (sharedPreference.get_repeat_all()) {
            index = 0;
            start(0);
        } else {
            // The service keeps running with the last file still loaded.
            Global.isplaying = false;
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("pause_string"));
        }
    }

    private Notification notification() {
        // Notification channels are needed from API 26; creating an existing channel again changes
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL, getString(R.string.player_channel), NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(this, CHANNEL)
                .setSmallIcon(R.drawable.ic_play)
                .setContentTitle(getString(R.string.player_channel))
                .build();
    }

    @Override
    public void onDestroy() {
        // The tick is removed before release, so it never reads a released player.
        handler.removeCallbacks(tick);
        mediaPlayer.release();
        Global.isplaying = false;
        super.onDestroy();
    }
}
