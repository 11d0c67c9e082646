/*
 * Tests note taking on a downloaded course file. A note is taken from Act_PlayFile through
 * Dialog_FavFile and stored in the local database, which the notes helper reads back through
 * DbAdapter. Notes are then browsed through the train, course and file list screens, where one can
 * be played from its saved position or deleted. Before each test, a PlayerFixture downloads file
 * f-1 of course c-1 and drives the player: run lets pending work go on and advance moves playback
 * time. setUp also stores c-1 as the current class id.
 */
package garvidor.company.agaahimaali.Project.Fav_File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Data.DbAdapter;
import garvidor.company.agaahimaali.Project.Fav_File.Activity.Act_FavFile_Course;
import garvidor.company.agaahimaali.Project.Fav_File.Activity.Act_FavFile_File;
import garvidor.company.agaahimaali.Project.Fav_File.Activity.Act_FavFile_Train;
import garvidor.company.agaahimaali.Project.Fav_File.Activity.NotePlayer;
import garvidor.company.agaahimaali.Project.Fav_File.Dialog.Dialog_FavFile;
import garvidor.company.agaahimaali.Project.Fav_File.Model.Obj_FavFile;
import garvidor.company.agaahimaali.Project.PlayFile.Activity.Act_PlayFile;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.Service.PlayerFixture;
import garvidor.company.agaahimaali.StandInCase;

public class FavFileTest extends StandInCase {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own fixture and
     * player state.
     */
    private final PlayerFixture fixture = new PlayerFixture();

    @Before
    public void setUp() throws Exception {
        login("tk-maryam");
        // The 60000 given here is what the stored note later reports as its final time.
        fixture.download("f-1", "c-1", "درس اول", 2, 60000);
        new ClsSharedPreference(RuntimeEnvironment.getApplication()).setIdClassCurrent("c-1");
    }

    /**
     * Opens and closes its own DbAdapter on each call, so every read sees the rows as they are at
     * that moment for user u-1001 and course c-1.
     */
    private static List<Obj_FavFile> notes() {
        DbAdapter db = new DbAdapter(RuntimeEnvironment.getApplication());
        db.open();
        List<Obj_FavFile> notes = db.SELECT_LIst_FavFile_File("u-1001", "c-1");
        db.close();
        return notes;
    }

    /** Takes a note on f-1 at the given position, through the player screen and its dialog. */
    private void takeNote(int position, String content) {
        ActivityController<Act_PlayFile> player = Robolectric.buildActivity(Act_PlayFile.class,
                new Intent().putExtra("uuid_course", "c-1").putExtra("uuid_training", "t-1")).setup();
        // Playback is started and then moved to the target position before the note button is
        // pressed, because the note keeps the position of that moment.
        player.get().findViewById(R.id.img_playstop).performClick();
        fixture.run();
        fixture.advance(position);
        player.get().findViewById(R.id.tv_note_taking).performClick();
        fixture.run();
        // Pressing the note button pauses playback while the dialog is open; the assertions after
        // resume show it plays again.
        assertFalse(fixture.player.isReallyPlaying());
        Intent intent = shadowOf(player.get()).getNextStartedActivity();
        player.pause();
        Dialog_FavFile dialog = Robolectric.buildActivity(Dialog_FavFile.class, intent).setup().get();
        dialog.findViewById(R.id.tvsubmit).performClick();
        // Submitting once with empty text checks that the dialog refuses it and stays open before
        // the real content is typed.
        assertEquals("متن خودرا برای نکته برداری وارد نمایید", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.edt_content)).setText(content);
        dialog.findViewById(R.id.tvsubmit).performClick();
        assertTrue(dialog.isFinishing());
        // Only when the player screen resumes do the added-note toast and playback come back, so
        // the order pause, dialog, resume matters.
        player.resume();
        fixture.run();
        assertEquals("فایل مورد نظر به نکته ها اضافه گردید", ShadowToast.getTextOfLatestToast());
        assertTrue(fixture.player.isReallyPlaying());
        // The player screen is closed with its back button before the helper returns, so a second
        // call starts from a new player screen.
        player.get().findViewById(R.id.ivPlayeFile_back).performClick();
        fixture.run();
    }

    @Test
    public void aNoteIsKeptAtThePositionWhereItWasTaken() {
        takeNote(12000, "حد ضرر را فراموش نکن");
        Obj_FavFile note = notes().get(0);
        assertEquals("حد ضرر را فراموش نکن", note.getContent());
        // Time is the playback position when the note was taken (12000); final time is the file
        // length given to the fixture in setUp.
        assertEquals("12000", note.getTime());
        assertEquals("60000", note.getFinal_time());
        assertEquals("f-1", note.getId_file());
        assertEquals("t-1", note.getId_train());
    }

    /**
     * The list is measured and laid out into a 320 by 1000 area, so the RecyclerView creates view
     * holders; without that, findViewHolderForAdapterPosition finds none.
     */
    private static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rvList);
        list.measure(0, 0);
        list.layout(0, 0, 320, 1000);
        return list;
    }

    @Test
    public void theSavedNotesPlayFromTheirPositionAndAreDeleted() {
        takeNote(12000, "نکته اول");
        takeNote(30000, "نکته دوم");
        Act_FavFile_Train trains = Robolectric.buildActivity(Act_FavFile_Train.class).setup().get();
        // Each list passes the chosen row on in the intent it starts, and the course screen's
        // intent must carry id_course = c-1 for the file list.
        list(trains).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(trains).getNextStartedActivity();
        Act_FavFile_Course courses = Robolectric.buildActivity(Act_FavFile_Course.class, intent).setup().get();
        list(courses).findViewHolderForAdapterPosition(0).itemView.performClick();
        intent = shadowOf(courses).getNextStartedActivity();
        assertEquals("c-1", intent.getStringExtra("id_course"));
        Act_FavFile_File files = Robolectric.buildActivity(Act_FavFile_File.class, intent).setup().get();
        RecyclerView rows = list(files);
        // Both notes of f-1 are listed: the one at 12000 in row 0 and the one at 30000 in row 1,
        // as the play and delete steps below rely on.
        assertEquals(2, rows.getAdapter().getItemCount());

        // With the course player still on, the note asks to stop it first.
        fixture.send(PlayerFixture.action("startservicep").putExtra("idfile", "f-1").putExtra("course_id", "c-1"));
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_play).performClick();
        // Confirming the dialog stops the course player service, and the note's own playback then
        // starts from its saved position.
        ShadowDialog.getLatestDialog().findViewById(R.id.shared_tv_ok).performClick();
        fixture.run();
        assertFalse(fixture.running());
        // A 500 ms window allows for playback having moved on a little after seeking to 30000.
        assertTrue(fixture.player.getCurrentPositionRaw() >= 30000 && fixture.player.getCurrentPositionRaw() < 30500);
        assertTrue(fixture.player.isReallyPlaying());
        fixture.advance(3000);
        // The row's time view must follow playback while this note plays.
        assertEquals("0 : 32", ((TextView) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_firsttime)).getText().toString());

        // Deleting row 0 removes the first note from both the adapter and the database, so only
        // the second note is left.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("نکته دوم", notes().get(0).getContent());
        assertEquals(1, notes().size());
    }

    @Test
    public void noRowIsLeftWhenTheLastNoteWasDeletedMeanwhile() {
        takeNote(12000, "نکته اول");
        ActivityController<Act_FavFile_File> files = Robolectric.buildActivity(Act_FavFile_File.class,
                new Intent().putExtra("id_course", "c-1")).setup();
        files.pause();
        // The only note is deleted from outside while the file list is paused; on resume the list
        // must reload and show no stale row.
        new NotePlayer(RuntimeEnvironment.getApplication()).delete(notes(), 0);
        files.resume();
        assertEquals(0, list(files.get()).getAdapter().getItemCount());
    }
}
