/*
 * Checks the voice player screen, which plays the link kept in shared preferences. link() stores a
 * URL in the fake ticket folder, and Robolectric's ShadowMediaPlayer is told what that URL holds:
 * a 65-second clip, or an exception on loading. The first test plays the clip, pauses it, and
 * checks that the player reaches END once the screen is left. The second checks the error toast
 * and the restored play label when the stream fails.
 */
package garvidor.company.agaahimaali.Project.Tiket.Dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.widget.TextView;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Project.Tiket.TicketCase;
import garvidor.company.agaahimaali.R;

public class Dialog_Play_VoiceTest extends TicketCase {

    /**
     * Stores the link where the player reads it and returns it for the data-source checks. Both
     * tests call it before building the activity.
     */
    private static String link(String name) {
        String link = Global.BASE_URL_FILE + "tickets/t-2001/" + name;
        new ClsSharedPreference(RuntimeEnvironment.getApplication()).setLinkVoiceComment(link);
        return link;
    }

    @Test
    public void theStoredLinkPlaysPausesAndIsReleasedOnLeaving() {
        String link = link("guide.m4a");
        // The device's player knows this stream as a 65 s clip.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(link), new ShadowMediaPlayer.MediaInfo(65000, 0));
        ActivityController<Dialog_Play_Voice> controller = Robolectric.buildActivity(Dialog_Play_Voice.class).setup();
        Dialog_Play_Voice voice = controller.get();
        TextView play = voice.findViewById(R.id.tv_play);

        voice.findViewById(R.id.rl_paly).performClick();
        // Preparing runs asynchronously, so the check waits for the label that shows playback has
        // started.
        waitUntil(() -> play.getText().toString().equals("توقف فایل"));
        assertEquals(DataSource.toDataSource(link), shadowOf(voice.mPlayer).getDataSource());
        settle();
        // 65000 ms is 65 s, shown as minutes and seconds "1 : 5" with no zero padding.
        assertEquals("1 : 5", ((TextView) voice.findViewById(R.id.tvPlayeFile_finalTime)).getText().toString());

        voice.findViewById(R.id.rl_paly).performClick();
        // The second tap pauses playback and restores the play label.
        assertEquals("پخش فایل", play.getText().toString());

        // Keeps the player object so its state can still be read after the screen is destroyed.
        MediaPlayer player = voice.mPlayer;
        voice.onBackPressed();
        controller.pause().stop().destroy();
        // END is the state a MediaPlayer enters after release().
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void aStreamThatCannotBePreparedIsReportedAndNotStarted() {
        // addException makes setDataSource throw this IOException for the URL.
        ShadowMediaPlayer.addException(DataSource.toDataSource(link("lost.m4a")), new IOException("unreachable"));
        Dialog_Play_Voice voice = Robolectric.buildActivity(Dialog_Play_Voice.class).setup().get();
        voice.findViewById(R.id.rl_paly).performClick();
        // The play control becomes clickable again once the failure has been handled.
        waitUntil(() -> voice.findViewById(R.id.rl_paly).isClickable());
        assertEquals(voice.getString(R.string.errorserver), ShadowToast.getTextOfLatestToast());
        assertEquals("پخش فایل", ((TextView) voice.findViewById(R.id.tv_play)).getText().toString());
    }
}
