/*
 * Checks a product's discussion board as tk-maryam. The public posts come in two pages. The
 * floating button opens the send screen in "training" mode. A set reload flag reloads the board on
 * resume and is cleared afterwards. Replies open their image, video or voice, and a post's reply
 * button sends a reply to another user's post or a comment on the user's own. A token the server
 * no longer knows logs out to Splash.
 */
package garvidor.company.agaahimaali.Project.Course.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Project.Act_ShowPic_adpter;
import garvidor.company.agaahimaali.Project.Act_VideoPlayer;
import garvidor.company.agaahimaali.Project.Splash.Splash;
import garvidor.company.agaahimaali.Project.Tiket.Activity.Send.Act_Send_Tiket;
import garvidor.company.agaahimaali.Project.Tiket.Dialog.Dialog_Play_Voice;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.StandInCase;

public class Act_DiscussTest extends StandInCase {

    /**
     * The controller is returned so a test can pause and resume the screen.
     */
    private ActivityController<Act_Discuss> open(String product) {
        return Robolectric.buildActivity(Act_Discuss.class,
                new Intent().putExtra("product_uuid", product)).setup();
    }

    private static RecyclerView list(Act_Discuss activity) {
        return activity.findViewById(R.id.rvList);
    }

    /**
     * Returns -1 until an adapter is attached, so waits on a count don't fail before the first
     * answer.
     */
    private static int count(Act_Discuss activity) {
        RecyclerView.Adapter<?> adapter = list(activity).getAdapter();
        return adapter == null ? -1 : adapter.getItemCount();
    }

    /** A row of the thread (the post, then its replies) of the board's first post. */
    private static View threadRow(Act_Discuss activity, int position) {
        // Both lookups need the rows bound, so callers first wait for the board's count.
        RecyclerView thread = list(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_reply);
        return thread.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theBoardPagesThePublicPostsAndReloadsWithANewPost() {
        login("tk-maryam");
        ActivityController<Act_Discuss> controller = open("c-1");
        Act_Discuss activity = controller.get();
        // Seven public posts of eight: a first page of five, the second loaded by the scroll listener.
        waitUntil(() -> count(activity) == 7);
        assertEquals("نمودار جلسه دوم را کجا ببینم؟", ((TextView) threadRow(activity, 0).findViewById(R.id.tv_desc)).getText().toString());

        activity.findViewById(R.id.fab_add).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Act_Send_Tiket.class.getName(), send.getComponent().getClassName());
        assertEquals("training", send.getStringExtra("type_tiket"));
        assertEquals("c-1", send.getStringExtra("product_uuid"));

        // What the send screen does for "training": the post is stored and the reload flag set.
        JsonObject post = new JsonObject();
        post.addProperty("uuid", "dp-new");
        post.addProperty("product_uuid", "c-1");
        post.addProperty("user", "u-1001");
        post.addProperty("isPublic", 1);
        post.addProperty("description", "پرسش تازه من");
        api.store.list("discuss_posts").add(post);
        // The flag is set before pause and resume because the screen reads it on resume.
        new ClsSharedPreference(activity).setReloadTicket(true);
        controller.pause().resume();

        // The flag must also be cleared, or a later resume would reload the board again.
        waitUntil(() -> count(activity) == 8 && !new ClsSharedPreference(activity).getReloadTicket());
        waitUntil(() -> ((TextView) threadRow(activity, 0).findViewById(R.id.tv_desc)).getText().toString().equals("پرسش تازه من"));
        // After idling, the count must still be 8, so no late answer appended rows twice.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(8, count(activity));
    }

    @Test
    public void repliesOpenTheirImageVideoAndVoiceAndLeadToTheSendScreen() throws Exception {
        login("tk-maryam");
        Act_Discuss activity = open("c-1").get();
        waitUntil(() -> count(activity) == 7);
        assertEquals("علی رضایی", ((TextView) threadRow(activity, 1).findViewById(R.id.tv_name)).getText().toString());

        threadRow(activity, 1).findViewById(R.id.tv_play_file).performClick();
        Intent image = shadowOf(activity).getNextStartedActivity();
        assertEquals(Act_ShowPic_adpter.class.getName(), image.getComponent().getClassName());
        // The image screen gets a one-item list holding the attachment's relative path, opened at
        // position 0.
        assertEquals(0, image.getIntExtra("img_position", -1));
        assertEquals(Collections.singletonList("discuss/chart.jpg"), image.getStringArrayListExtra("img_url"));

        threadRow(activity, 2).findViewById(R.id.tv_play_file).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(Act_VideoPlayer.class.getName(), video.getComponent().getClassName());
        // Video addresses are made absolute with BASE_URL_FILE and sent with the "online" type.
        assertEquals(Global.BASE_URL_FILE + "discuss/lesson.mp4", video.getStringExtra("file_name"));
        assertEquals("online", video.getStringExtra("type"));
        // The address is fetched to check that it answers 200.
        HttpURLConnection file = (HttpURLConnection) new URL(video.getStringExtra("file_name")).openConnection();
        try (InputStream in = file.getInputStream()) {
            assertEquals(200, file.getResponseCode());
        }

        threadRow(activity, 3).findViewById(R.id.tv_play_file).performClick();
        assertEquals(Dialog_Play_Voice.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The voice address is passed through ClsSharedPreference, not as an extra of the dialog.
        assertEquals(Global.BASE_URL_FILE + "discuss/answer.mp3", new ClsSharedPreference(activity).getLinkVoiceComment());
        // A reply without an attachment hides its play area.
        assertEquals(View.GONE, threadRow(activity, 4).findViewById(R.id.cl_play_file).getVisibility());

        // Another user's post gets a reply; the user's own post a comment.
        list(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_reply).performClick();
        Intent reply = shadowOf(activity).getNextStartedActivity();
        assertEquals(Act_Send_Tiket.class.getName(), reply.getComponent().getClassName());
        assertEquals("reply", reply.getStringExtra("type_tiket"));
        // The reply names the post it answers by its uuid in "messageTitle_uuid".
        assertEquals("dp-8", reply.getStringExtra("messageTitle_uuid"));
        // Scrolling binds row 1, which can be off screen after the first tap.
        list(activity).scrollToPosition(1);
        waitUntil(() -> list(activity).findViewHolderForAdapterPosition(1) != null);
        list(activity).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_reply).performClick();
        Intent comment = shadowOf(activity).getNextStartedActivity();
        assertEquals("comment", comment.getStringExtra("type_tiket"));
        // A comment carries the post's uuid in the "product_uuid" extra.
        assertEquals("dp-7", comment.getStringExtra("product_uuid"));
    }

    @Test
    public void anUnknownTokenLogsOut() {
        login("tk-maryam");
        // Changing the stored token makes the server no longer know "tk-maryam".
        api.store.userByToken("tk-maryam").addProperty("api_token", "tk-expired");
        Act_Discuss activity = open("c-1").get();
        waitUntil(activity::isFinishing);
        Intent splash = shadowOf(activity).getNextStartedActivity();
        assertEquals(Splash.class.getName(), splash.getComponent().getClassName());
        // CLEAR_TASK drops the screens left behind when logging out, and the saved token must be
        // emptied.
        assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(new ClsSharedPreference(activity).get_api_token().isEmpty());
    }
}
