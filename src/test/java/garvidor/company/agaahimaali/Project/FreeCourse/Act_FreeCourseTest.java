/*
 * Checks that Act_FreeCourse, opened for free product f-1-1, lists three files and routes each one
 * by its kind. The first row starts Act_VideoPlayer with an online video link. The second starts
 * Dialog_Play_Voice after storing the audio link in ClsSharedPreference. The third opens
 * Act_ShowPic_adpter with the image link. Every link is built on Global.BASE_URL_FILE, and
 * Rows.row and Rows.next reach a list row and the intent its click started.
 */
package garvidor.company.agaahimaali.Project.FreeCourse;

import static garvidor.company.agaahimaali.Project.Main.Rows.next;
import static garvidor.company.agaahimaali.Project.Main.Rows.row;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Project.Act_ShowPic_adpter;
import garvidor.company.agaahimaali.Project.Act_VideoPlayer;
import garvidor.company.agaahimaali.Project.FreeCourse.Activity.Act_FreeCourse;
import garvidor.company.agaahimaali.Project.Tiket.Dialog.Dialog_Play_Voice;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.StandInCase;

public class Act_FreeCourseTest extends StandInCase {

    @Test
    public void aFreeProductsFilesOpenInTheirPlayerOrViewer() {
        Act_FreeCourse screen = Robolectric.buildActivity(Act_FreeCourse.class, new Intent().putExtra("product_uuid", "f-1-1")).setup().get();
        RecyclerView files = screen.findViewById(R.id.rvList);
        // The list fills asynchronously, so the test waits for all three rows before clicking any
        // of them.
        waitUntil(() -> files.getAdapter().getItemCount() == 3);

        row(files, 0).performClick();
        Intent video = next(screen);
        assertEquals(Act_VideoPlayer.class.getName(), video.getComponent().getClassName());
        assertEquals(Global.BASE_URL_FILE + "free/f-1-1-v.mp4", video.getStringExtra("file_name"));
        assertEquals("online", video.getStringExtra("type"));

        row(files, 1).performClick();
        assertEquals(Dialog_Play_Voice.class.getName(), next(screen).getComponent().getClassName());
        // The audio link is checked in shared preferences rather than in the started intent's
        // extras.
        assertEquals(Global.BASE_URL_FILE + "free/f-1-1-a.mp3", new ClsSharedPreference(screen).getLinkVoiceComment());

        row(files, 2).performClick();
        Intent image = next(screen);
        assertEquals(Act_ShowPic_adpter.class.getName(), image.getComponent().getClassName());
        assertEquals(Global.BASE_URL_FILE + "free/f-1-1-i.jpg", image.getStringArrayListExtra("img_url").get(0));
    }
}
