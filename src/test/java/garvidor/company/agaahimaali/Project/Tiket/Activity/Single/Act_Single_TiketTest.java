/*
 * Checks the thread screen for ticket t-2001. Its messages are grouped under date rows. Each
 * attachment opens by its type: a picture in Act_ShowPic_adpter with a one-item path list, a voice
 * file in Dialog_Play_Voice through a link stored in shared preferences, and a video in
 * Act_VideoPlayer by URL. The answer button opens the send screen in reply mode for the same
 * ticket.
 */
package garvidor.company.agaahimaali.Project.Tiket.Activity.Single;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Project.Act_ShowPic_adpter;
import garvidor.company.agaahimaali.Project.Act_VideoPlayer;
import garvidor.company.agaahimaali.Project.Tiket.Activity.Send.Act_Send_Tiket;
import garvidor.company.agaahimaali.Project.Tiket.Dialog.Dialog_Play_Voice;
import garvidor.company.agaahimaali.Project.Tiket.TicketCase;
import garvidor.company.agaahimaali.R;

public class Act_Single_TiketTest extends TicketCase {

    @Test
    public void theThreadOpensEachAttachmentByItsDecryptedPathAndCanBeAnswered() {
        login("tk-maryam");
        Intent start = new Intent().putExtra("message_uuid", "t-2001");
        Act_Single_Tiket thread = Robolectric.buildActivity(Act_Single_Tiket.class, start).setup().get();
        RecyclerView list = thread.findViewById(R.id.rvList);
        // A date row before each day's messages: 2024/05/01, the question, 2024/05/02, two answers.
        waitForRows(list, 5);
        // Row 2 is the second date row, so rows 3 and 4 are the two answers and row 1 is the
        // question.
        assertEquals("2024/05/02", text(row(list, 2), R.id.tv_date));
        assertEquals("مریم احمدی", text(row(list, 1), R.id.tv_name));
        assertEquals("علی رضایی", text(row(list, 3), R.id.tv_name));

        // The question's picture opens at position 0 with a list holding only its relative path;
        // unlike voice and video, this path has no Global.BASE_URL_FILE prefix.
        row(list, 1).findViewById(R.id.tv_play_file).performClick();
        Intent picture = next(thread);
        assertEquals(Act_ShowPic_adpter.class.getName(), screen(picture));
        assertEquals(0, picture.getIntExtra("img_position", -1));
        assertEquals(Collections.singletonList("tickets/t-2001/error.jpg"), picture.getStringArrayListExtra("img_url"));

        row(list, 3).findViewById(R.id.tv_play_file).performClick();
        assertEquals(Dialog_Play_Voice.class.getName(), screen(next(thread)));
        // The voice player receives its link through shared preferences rather than an intent
        // extra; the link is the base file URL plus the relative path.
        assertEquals(Global.BASE_URL_FILE + "tickets/t-2001/guide.m4a", new ClsSharedPreference(thread).getLinkVoiceComment());

        row(list, 4).findViewById(R.id.tv_play_file).performClick();
        Intent video = next(thread);
        assertEquals(Act_VideoPlayer.class.getName(), screen(video));
        // The video's full URL travels under the extra "file_name".
        assertEquals(Global.BASE_URL_FILE + "tickets/t-2001/steps.mp4", video.getStringExtra("file_name"));

        View answer = thread.findViewById(R.id.fab);
        answer.performClick();
        Intent reply = next(thread);
        assertEquals(Act_Send_Tiket.class.getName(), screen(reply));
        assertEquals("reply", reply.getStringExtra("type_tiket"));
        // The ticket uuid goes under "messageTitle_uuid", the extra the send screen's reply mode
        // is given in its own tests.
        assertEquals("t-2001", reply.getStringExtra("messageTitle_uuid"));
    }
}
