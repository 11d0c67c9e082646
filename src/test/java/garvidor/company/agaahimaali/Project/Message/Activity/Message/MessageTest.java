/*
 * Tests the inbox Act_Message against the test server's message store. news() adds twelve read
 * messages for the second user; with the seed's three, the list holds fifteen and can only be
 * complete after more than one page has loaded. The first test scrolls until all fifteen are in,
 * checks the unread marker on a read row and an unread row, opens the unread one, and sees its
 * marker cleared. The second test starts with the server down, brings it back on the same port and
 * checks that a retry ends with each message exactly once.
 */
package garvidor.company.agaahimaali.Project.Message.Activity.Message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import garvidor.company.agaahimaali.Project.Message.Activity.MessageSingle.Act_Message_Single;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.StandInCase;
import standin.ApiStandIn;

public class MessageTest extends StandInCase {

    /** Twelve read messages for the second user, above the three of the seed. */
    private void news() {
        // Every added message has seen = 1, so none of them shows the unread marker.
        for (int i = 0; i < 12; i++) {
            JsonObject message = new JsonObject();
            message.addProperty("uuid", "news-" + i);
            message.addProperty("user_uuid", "u-1002");
            message.addProperty("title", "خبر " + i);
            message.addProperty("summary", "");
            message.addProperty("created_at", "2024/06/01");
            message.addProperty("seen", 1);
            api.store.list("messages").add(message);
        }
    }

    @Test
    public void theInboxIsPagedMarksUnreadMessagesAndOpensOne() {
        login("tk-ali");
        news();
        Act_Message inbox = Robolectric.buildActivity(Act_Message.class).setup().get();
        RecyclerView list = inbox.findViewById(R.id.rvList);
        waitUntil(() -> {
            // On each round the main looper runs for 20 ms and the list scrolls 300 px, which
            // pulls in the next page until all fifteen items are present.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            list.scrollBy(0, 300);
            return list.getAdapter() != null && list.getAdapter().getItemCount() == 15;
        });
        // Holders are created and bound by hand instead of being taken from the screen, so
        // positions 14 and 12 can be checked whatever is laid out.
        RecyclerView.ViewHolder read = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(read, 14);
        assertEquals(View.INVISIBLE, read.itemView.findViewById(R.id.tvCountProduct).getVisibility());
        RecyclerView.ViewHolder unread = list.getAdapter().createViewHolder(list, 0);
        // Position 12 holds the seed's unread msg-4, as the opened intent below confirms.
        list.getAdapter().bindViewHolder(unread, 12);
        assertEquals(View.VISIBLE, unread.itemView.findViewById(R.id.tvCountProduct).getVisibility());

        unread.itemView.performClick();
        Intent single = shadowOf(inbox).getNextStartedActivity();
        assertEquals(Act_Message_Single.class.getName(), single.getComponent().getClassName());
        assertEquals("msg-4", single.getStringExtra("message_uuid"));
        // Rebinding the same position after the click shows that opening the message marked it
        // read in the adapter's data.
        list.getAdapter().bindViewHolder(unread, 12);
        assertEquals(View.INVISIBLE, unread.itemView.findViewById(R.id.tvCountProduct).getVisibility());
    }

    @Test
    public void aRetryLoadsEachLaterPageOnce() throws Exception {
        login("tk-ali");
        // The port is saved before the server stops, so the first load fails, the retry view
        // appears, and a new server can take the same address.
        int port = api.port();
        api.stop();
        Act_Message inbox = Robolectric.buildActivity(Act_Message.class).setup().get();
        waitUntil(() -> inbox.findViewById(R.id.rlRetry).getVisibility() == View.VISIBLE);
        // The server is back.
        api = new ApiStandIn(port);
        // The messages are added again because the new server starts with a fresh store.
        news();
        inbox.findViewById(R.id.tvRetry).performClick();
        RecyclerView list = inbox.findViewById(R.id.rvList);
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            list.scrollBy(0, 300);
            // More than ten items means at least one later page has come in after the retry.
            return list.getAdapter() != null && list.getAdapter().getItemCount() > 10;
        });
        // Half a second plus a final idle lets any repeated page request land; the count must
        // still be exactly fifteen.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(15, list.getAdapter().getItemCount());
    }
}
