package garvidor.company.agaahimaali.Project.Tiket.Dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Project.Tiket.TicketCase;
import garvidor.company.agaahimaali.R;

public class Dialog_Play_VoiceTest extends TicketCase {

    @Test
    public void theStoredLinkPlaysAndPauses() {
        String link = Global.BASE_URL_FILE + "tickets/t-2001/guide.m4a";
        new ClsSharedPreference(RuntimeEnvironment.getApplication()).setLinkVoiceComment(link);
        // The device's player knows this stream as a 65 s clip.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(link), new ShadowMediaPlayer.MediaInfo(65000, 0));
        Dialog_Play_Voice voice = Robolectric.buildActivity(Dialog_Play_Voice.class).setup().get();
        TextView play = voice.findViewById(R.id.tv_play);

        voice.findViewById(R.id.rl_paly).performClick();
        waitUntil(() -> play.getText().toString().equals("توقف فایل"));
        assertEquals(DataSource.toDataSource(link), shadowOf(voice.mPlayer).getDataSource());
        settle();
        assertEquals("1 : 5", ((TextView) voice.findViewById(R.id.tvPlayeFile_finalTime)).getText().toString());

        voice.findViewById(R.id.rl_paly).performClick();
        assertEquals("پخش فایل", play.getText().toString());
    }
}
