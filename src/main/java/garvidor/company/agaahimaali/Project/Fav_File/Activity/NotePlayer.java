/*
 * Keeps at most one MediaPlayer, bound to one note and to the wave, time label and play icon of
 * that note's row. toggle either pauses and resumes the current note, or stops it and opens
 * another note's voice file from the saved position. played and paused start and stop a one-second
 * tick on the main looper that moves the wave and the label. stop releases everything, and delete
 * stops playback first if it removes the current note. is_playing is written onto the note so the
 * list can redraw the right icon.
 */
package garvidor.company.agaahimaali.Project.Fav_File.Activity;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rm.com.audiowave.AudioWaveView;

import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Data.DbAdapter;
import garvidor.company.agaahimaali.Project.Fav_File.Model.Obj_FavFile;
import garvidor.company.agaahimaali.R;

/**
 * Plays a note's downloaded voice file in its own row, from the position the note was taken at, and
 * deletes notes. Used by the hosts of Adapter_FavFile (Act_FavFile_File and Frg_Notes).
 */
public class NotePlayer {
    private final Context contInst;
    private MediaPlayer mediaPlayer;
    private Obj_FavFile note;
    private AudioWaveView wave;
    private TextView tv_firsttime;
    private ImageView ic_play;
    /**
     * The Handler is bound to the main looper, so tick always runs on the UI thread and may touch
     * the views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Progress is a percentage: for example, 30000 ms played of 120000 ms gives 25.
            wave.setProgress(mediaPlayer.getCurrentPosition() * 100f / mediaPlayer.getDuration());
            long position = mediaPlayer.getCurrentPosition();
            // The label is minutes and leftover seconds with no zero padding: 75000 ms gives "1 :
            // 15", and 65000 ms gives "1 : 5".
            tv_firsttime.setText(String.format("%d : %d", TimeUnit.MILLISECONDS.toMinutes(position),
                    TimeUnit.MILLISECONDS.toSeconds(position) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(position))));
            // The tick reschedules itself every second until removeCallbacks stops it.
            handler.postDelayed(this, 1000);
        }
    };

    public NotePlayer(Context contInst) {
        this.contInst = contInst;
    }

    /** The row's note starts at its saved position; tapped again it pauses and resumes. */
    public void toggle(Obj_FavFile note, AudioWaveView wave, TextView tv_firsttime, ImageView ic_play) {
        // This compares by reference. A different Obj_FavFile instance for the same saved note
        // counts as a new note and restarts from the saved position.
        if (note == this.note) {
            if (mediaPlayer.isPlaying()) paused();
            else played();
            return;
        }
        // The previous note is stopped and its player released before a new player is made, so
        // only one player exists at a time.
        stop();
        // The path is the voice directory plus a name derived from the note's token by
        // Global.namefileEncrtput.
        File path = new File(Global.GET_DIRECTORY_FILE_voice, Global.namefileEncrtput(note.getToken()));
        mediaPlayer = new MediaPlayer();
        try {
            // Turning a missing file into a FileNotFoundException, a kind of IOException, lets the
            // one catch below handle it.
            if (!path.exists()) throw new FileNotFoundException(path.getPath());
            mediaPlayer.setDataSource(path.getPath());
            // prepare() is synchronous and blocks the calling thread until the file is ready.
            mediaPlayer.prepare();
        } catch (IOException e) {
            // The fields are assigned only after a successful prepare, and stop() already cleared
            // note. A failed open therefore leaves no current note, and the next tap starts fresh.
            mediaPlayer.release();
            mediaPlayer = null;
            Toast.makeText(contInst, R.string.player_file_missing, Toast.LENGTH_SHORT).show();
            return;
        }
        this.note = note;
        this.wave = wave;
        this.tv_firsttime = tv_firsttime;
        this.ic_play = ic_play;
        // getTime() must be a decimal integer in milliseconds, the unit of seekTo; any other text
        // throws NumberFormatException here.
        mediaPlayer.seekTo(Integer.parseInt(note.getTime()));
        // At the end of the file only the icon, flag and tick are reset; the player is kept. A
        // later tap calls start(), which after completion plays from the beginning.
        mediaPlayer.setOnCompletionListener(mp -> paused());
        played();
    }

    private void played() {
        mediaPlayer.start();
        note.setIs_playing(1);
        ic_play.setImageResource(R.drawable.ic_pause_note);
        // Removing the tick before posting it keeps two ticks from ever running at once.
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
    }

    private void paused() {
        // pause() runs only while playing, because the completion listener calls this after
        // playback has already stopped.
        if (mediaPlayer.isPlaying()) mediaPlayer.pause();
        note.setIs_playing(0);
        ic_play.setImageResource(R.drawable.ic_play_note);
        handler.removeCallbacks(tick);
    }

    public void stop() {
        // When no note is loaded this does nothing, so repeated calls are harmless.
        if (note == null) return;
        // Calling paused() first resets the old row's icon and is_playing before the player is
        // released.
        paused();
        mediaPlayer.release();
        mediaPlayer = null;
        note = null;
    }

    /** Removes the note at position from the table and from the list. */
    public void delete(List<Obj_FavFile> listinfo, int position) {
        // This is a reference check: playback stops only if the removed object is the one playing.
        if (listinfo.get(position) == note) stop();
        DbAdapter dbAdapter = new DbAdapter(contInst);
        dbAdapter.open();
        // The row is deleted by getId() before the list changes. An invalid position throws at
        // get() before either happens.
        dbAdapter.DELETE_FavFile(listinfo.get(position).getId());
        dbAdapter.close();
        // Removing the item shifts later items down, so the caller must notify its adapter.
        listinfo.remove(position);
    }
}
