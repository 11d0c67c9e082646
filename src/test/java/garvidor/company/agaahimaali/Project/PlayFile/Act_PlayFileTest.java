/*
 * Drives Act_PlayFile together with a PlayerFixture that seeds downloaded voice files and runs the
 * player. The tests cover the playlist, the transport buttons, the waveform, repeat modes, speed
 * steps, resume, media keys, releasing the media session, and the course buttons. Each test logs
 * in and seeds two voice files of course c-1 lasting 60000 ms and 90000 ms. After any action that
 * reaches the player, a test calls `fixture.run()` before checking labels or the player.
 * `fixture.advance(ms)` moves playback time forward.
 */
package garvidor.company.agaahimaali.Project.PlayFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.session.MediaSession;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Project.Course.Activity.Act_Discuss;
import garvidor.company.agaahimaali.Project.Course.Activity.Act_Notes;
import garvidor.company.agaahimaali.Project.Introduce.Activity.Act_Introduce_List;
import garvidor.company.agaahimaali.Project.PlayFile.Activity.Act_PlayFile;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.Service.PlayerFixture;
import garvidor.company.agaahimaali.StandInCase;

public class Act_PlayFileTest extends StandInCase {
    /**
     * JUnit makes a new test instance for each test, so every test gets a fresh fixture.
     */
    private final PlayerFixture fixture = new PlayerFixture();
    /**
     * Used both to prime the current class before a screen opens and to read back the stored play
     * speed.
     */
    private final ClsSharedPreference preference = new ClsSharedPreference(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() throws Exception {
        login("tk-maryam");
        // The arguments are file id, course id, display name, type 2 and length in ms. The second
        // file's 90000 ms is what shows as "1 : 30" in the playlist test.
        fixture.download("f-1", "c-1", "درس اول", 2, 60000);
        fixture.download("f-2", "c-1", "درس دوم", 2, 90000);
    }

    /** As the offline list opens it: the course is also kept as the current class. */
    private ActivityController<Act_PlayFile> open(Intent intent) {
        preference.setIdClassCurrent("c-1");
        // setClass sends whatever intent a test built to the play screen, and every start carries
        // the same training and course ids. setup() then runs the activity through create, start
        // and resume.
        intent.setClass(RuntimeEnvironment.getApplication(), Act_PlayFile.class)
                .putExtra("uuid_training", "t-1").putExtra("uuid_course", "c-1");
        return Robolectric.buildActivity(Act_PlayFile.class, intent).setup();
    }

    private static void click(Act_PlayFile activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static String text(Act_PlayFile activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View row(Act_PlayFile activity, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so this
        // throws if the list has not reached that position.
        return ((RecyclerView) activity.findViewById(R.id.rvPlayeFile_media)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void thePlaylistPlaysPausesAndARowStartsItsFile() {
        // Only the offline mode is set; the list shows both seeded files.
        Act_PlayFile activity = open(new Intent().putExtra("type_introduce", "offline")).get();
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rvPlayeFile_media)).getAdapter().getItemCount());
        click(activity, R.id.img_playstop);
        fixture.run();
        assertEquals("درس اول", text(activity, R.id.tv_name));
        assertTrue(fixture.player.isReallyPlaying());
        // The same button toggles, so a second tap pauses.
        click(activity, R.id.img_playstop);
        fixture.run();
        assertFalse(fixture.player.isReallyPlaying());
        row(activity, 1).performClick();
        fixture.run();
        assertEquals("درس دوم", text(activity, R.id.tv_name));
        // 90000 ms is 90 s, which is 1 minute and 30 seconds, written as minutes and seconds
        // around a colon.
        assertEquals("1 : 30", text(activity, R.id.tvPlayeFile_finalTime));
        assertTrue(fixture.player.isReallyPlaying());
    }

    @Test
    public void nextPreviousTenSecondsAndTheWaveform() {
        Act_PlayFile activity = open(new Intent()).get();
        click(activity, R.id.img_playstop);
        fixture.run();
        // Next and previous move one file along the playlist and back.
        click(activity, R.id.ivPlayeFile_next);
        fixture.run();
        assertEquals("درس دوم", text(activity, R.id.tv_name));
        click(activity, R.id.ivPlayeFile_preview);
        fixture.run();
        assertEquals("درس اول", text(activity, R.id.tv_name));
        fixture.advance(3000);
        // The seek buttons move by 10000 ms: from 3000 forward gives 13000, then backward returns
        // to 3000.
        click(activity, R.id.ivPlayeFile_forward);
        fixture.run();
        assertEquals(13000, fixture.player.getCurrentPositionRaw());
        click(activity, R.id.ivPlayeFile_backward);
        fixture.run();
        assertEquals(3000, fixture.player.getCurrentPositionRaw());
        View wave = activity.findViewById(R.id.wave);
        long now = SystemClock.uptimeMillis();
        // A tap at a quarter of the wave's width seeks to that fraction of the current file: a
        // quarter of 60000 ms is 15000. Down and up are sent at the same x.
        wave.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, wave.getWidth() / 4f, 1, 0));
        wave.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, wave.getWidth() / 4f, 1, 0));
        fixture.run();
        assertEquals(15000, fixture.player.getCurrentPositionRaw());
    }

    @Test
    public void aRowTappedWhileAnotherFileIsPausedPlaysThatRow() {
        // Before the screen opens, the player is already on f-2 and paused. Tapping row 0 must
        // switch to f-1 and play it rather than resume f-2.
        fixture.send(PlayerFixture.action("startservicep").putExtra("idfile", "f-2").putExtra("course_id", "c-1"));
        fixture.send(PlayerFixture.action("pause"));
        Act_PlayFile activity = open(new Intent()).get();
        row(activity, 0).performClick();
        fixture.run();
        assertEquals("درس اول", text(activity, R.id.tv_name));
        assertTrue(fixture.player.isReallyPlaying());
    }

    @Test
    public void theRepeatModesAtTheLastFile() {
        Act_PlayFile activity = open(new Intent()).get();
        // The test starts on the last file so that plain playback would have nothing after it.
        row(activity, 1).performClick();
        fixture.run();
        click(activity, R.id.tvSinglePlay);
        assertEquals("تکرار پخش تکی فایل فعال شد", ShadowToast.getTextOfLatestToast());
        // 91000 ms runs past the 90000 ms file. Single repeat restarts the same file, which is
        // still playing.
        fixture.advance(91000);
        assertEquals("درس دوم", text(activity, R.id.tv_name));
        assertTrue(fixture.player.isReallyPlaying());
        click(activity, R.id.tvAllPlay);
        // In repeat-all mode, running off the end of the last file wraps to the first.
        fixture.advance(90000);
        assertEquals("درس اول", text(activity, R.id.tv_name));
        assertTrue(fixture.player.isReallyPlaying());
    }

    @Test
    public void theSpeedSteps() {
        Act_PlayFile activity = open(new Intent()).get();
        click(activity, R.id.img_playstop);
        fixture.run();
        // Each tap moves through this cycle: 1 to 1.5, then 2, then back to 1. Every step is
        // stored in the preference and sent to the service as a "speed" action.
        float[] steps = {1.5f, 2f, 1f};
        for (float step : steps) {
            click(activity, R.id.tv_2x);
            assertEquals(step, preference.get_play_speed(), 0);
            // peek leaves the intent queued and only reads the most recent start's action.
            assertEquals(PlayerFixture.ACTION + "speed", shadowOf(activity).peekNextStartedService().getAction());
            fixture.run();
        }
        // The tap that returns to 1 shows the toast saying fast playback is off.
        assertEquals("امکان پخش سریع فایل غیر فعال شد", ShadowToast.getTextOfLatestToast());
        // This fourth tap raises the speed again, so the check after it shows that moving to
        // another file puts the speed back to 1.
        click(activity, R.id.tv_2x);
        // Another file starts at normal speed.
        click(activity, R.id.ivPlayeFile_next);
        assertEquals(1f, preference.get_play_speed(), 0);
    }

    @Test
    public void continueWhereTheUserStopped() {
        Act_PlayFile activity = open(new Intent()).get();
        row(activity, 1).performClick();
        fixture.run();
        fixture.advance(7000);
        // The back button stops the player service as well as closing the screen, while the
        // position reached in the second file is kept.
        click(activity, R.id.ivPlayeFile_back);
        fixture.run();
        assertFalse(fixture.running());
        assertTrue(activity.isFinishing());

        activity = open(new Intent()).get();
        click(activity, R.id.tv_current_file);
        fixture.run();
        assertEquals("درس دوم", text(activity, R.id.tv_name));
        // The resumed position must lie in [7000, 7500), leaving room for a little playback
        // between resume and this check.
        assertTrue(fixture.player.getCurrentPositionRaw() >= 7000 && fixture.player.getCurrentPositionRaw() < 7500);
        assertTrue(fixture.player.isReallyPlaying());
    }

    @Test
    public void continueOnACourseNeverPlayedStartsItsFirstFile() {
        Act_PlayFile activity = open(new Intent()).get();
        // Nothing has been played in this course, so continue falls back to the first file.
        click(activity, R.id.tv_current_file);
        fixture.run();
        assertEquals("درس اول", text(activity, R.id.tv_name));
    }

    /** The system hands a media key to the active session's callback. */
    private static void press(int keyCode) {
        // Reads the session's private callback holder, then the app callback inside it, through
        // two reflection steps. The key is then delivered as a key-down inside a media-button
        // intent, the way the system hands it over.
        MediaSession.Callback callback = ReflectionHelpers.getField(ReflectionHelpers.getField(Global.mMediaSession, "mCallback"), "mCallback");
        callback.onMediaButtonEvent(new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)));
    }

    @Test
    public void theMediaKeys() {
        Act_PlayFile activity = open(new Intent()).get();
        click(activity, R.id.img_playstop);
        fixture.run();
        press(KeyEvent.KEYCODE_MEDIA_NEXT);
        fixture.run();
        assertEquals("درس دوم", text(activity, R.id.tv_name));
        // Play/pause acts as a toggle; the player is already playing, so it pauses.
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        fixture.run();
        assertFalse(fixture.player.isReallyPlaying());
    }

    @Test
    public void thePauseKeyPausesAndTheStopKeyStops() {
        Act_PlayFile activity = open(new Intent()).get();
        click(activity, R.id.img_playstop);
        fixture.run();
        press(KeyEvent.KEYCODE_MEDIA_PAUSE);
        fixture.run();
        // Pause keeps the service running, while stop ends it.
        assertTrue(fixture.running());
        assertFalse(fixture.player.isReallyPlaying());
        press(KeyEvent.KEYCODE_MEDIA_STOP);
        fixture.run();
        assertFalse(fixture.running());
    }

    @Test
    public void aClosedPlayerReleasesItsMediaSession() {
        ActivityController<Act_PlayFile> player = open(new Intent());
        // The session is captured before the screen closes, so the check looks at the object the
        // screen used.
        MediaSession session = Global.mMediaSession;
        player.pause().stop().destroy();
        // After destroy, the session's callback field is null, so media keys no longer reach this
        // screen.
        assertNull(ReflectionHelpers.getField(session, "mCallback"));
    }

    @Test
    public void theQuestionNotesAndShareButtons() {
        // Online mode with a course uuid and introduce status 1 enables the question, notes and
        // introduce buttons.
        Act_PlayFile activity = open(new Intent().putExtra("type_introduce", "online").putExtra("course_uuid", "c-1")
                .putExtra("introduce_status", 1)).get();
        click(activity, R.id.tv_question_after);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Act_Discuss.class.getName(), started.getComponent().getClassName());
        // The question screen gets the course as its product, while the notes and introduce
        // screens receive the training id.
        assertEquals("c-1", started.getStringExtra("product_uuid"));
        click(activity, R.id.tv_notes);
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Act_Notes.class.getName(), started.getComponent().getClassName());
        assertEquals("t-1", started.getStringExtra("uuid_training"));
        click(activity, R.id.tv_introduce);
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Act_Introduce_List.class.getName(), started.getComponent().getClassName());
        assertEquals("t-1", started.getStringExtra("product_uuid"));

        // With a price and no introduce status, the introduce button shows the must-buy toast
        // instead of opening a screen.
        activity = open(new Intent().putExtra("type_introduce", "online").putExtra("price", "120000")).get();
        click(activity, R.id.tv_introduce);
        assertEquals("ابتدا بايد دوره را خريداری كنيد", ShadowToast.getTextOfLatestToast());
    }
}
