/*
 * Checks the video player screen for both of its sources. An online address given with the "type"
 * extra becomes the video path and starts once prepared. A downloaded file named by its token
 * plays from its folder and seeks to "time_file". Once that file is gone, the same screen finishes
 * in onCreate with a toast.
 */
package garvidor.company.agaahimaali.Project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.Service.PlayerFixture;
import garvidor.company.agaahimaali.StandInCase;
import garvidor.company.agaahimaali.utils.TYPE_VIDEO;

public class Act_VideoPlayerTest extends StandInCase {

    /**
     * The shadow records the path, state and prepared listener that the screen set on its
     * VideoView.
     */
    private static ShadowVideoView video(Act_VideoPlayer activity) {
        return shadowOf((VideoView) activity.findViewById(R.id.video_view));
    }

    @Test
    public void anOnlineVideoPlaysItsAddress() {
        String url = api.apiUrl() + "course/c-1/video-1.mp4";
        Act_VideoPlayer activity = Robolectric.buildActivity(Act_VideoPlayer.class,
                new Intent().putExtra("file_name", url).putExtra("type", TYPE_VIDEO.online.name())).setup().get();
        assertEquals(url, video(activity).getVideoPath());
        // Robolectric never prepares media by itself, so the prepared callback is fired by hand;
        // that callback is what moves the state to START.
        video(activity).getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, video(activity).getCurrentVideoState());
    }

    @Test
    public void aDownloadedVideoPlaysFromItsFolderAtTheGivenPosition() throws Exception {
        login("tk-maryam");
        // The returned file is where the screen must resolve the token "tok-f-9" to, as the next
        // assertion checks.
        File file = new PlayerFixture().download("f-9", "c-1", "ویدیو", 1, 60000);
        Act_VideoPlayer activity = Robolectric.buildActivity(Act_VideoPlayer.class,
                new Intent().putExtra("file_name", "tok-f-9").putExtra("time_file", "4000")).setup().get();
        assertEquals(file.getPath(), video(activity).getVideoPath());
        video(activity).getOnPreparedListener().onPrepared(null);
        // The "time_file" extra arrives as the string "4000" and must become a seek to 4000 ms
        // once prepared.
        assertEquals(4000, ((VideoView) activity.findViewById(R.id.video_view)).getCurrentPosition());

        file.delete();
        // The same token without its file on disk, and with no "time_file", must end the screen
        // rather than play.
        activity = Robolectric.buildActivity(Act_VideoPlayer.class, new Intent().putExtra("file_name", "tok-f-9")).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals("فایل در دستگاه نیست، مجددا دریافت کنید", ShadowToast.getTextOfLatestToast());
    }
}
