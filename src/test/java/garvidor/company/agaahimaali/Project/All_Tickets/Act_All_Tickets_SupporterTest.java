/*
 * Drives the supporter's list of every user's tickets, signed in as tk-ali. A row shows the title,
 * category and unread badge, and reading the thread clears the badge once the list resumes. Retry,
 * the floating button and back are checked, and a guest is sent to Act_Login with the list
 * finishing. A reload on return set by updateTicketList(true) must list each page once. A recycled
 * row for a user without an image must not keep another user's avatar.
 */
package garvidor.company.agaahimaali.Project.All_Tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Project.Login_Activation_Register.Login.Act_Login;
import garvidor.company.agaahimaali.Project.Tiket.Activity.Send.Act_Send_Tiket;
import garvidor.company.agaahimaali.Project.Tiket.Activity.Single.Act_Single_Tiket;
import garvidor.company.agaahimaali.Project.Tiket.TicketCase;
import garvidor.company.agaahimaali.R;

public class Act_All_Tickets_SupporterTest extends TicketCase {

    @Test
    public void theSupporterSeesEveryUsersTicketAndReadingOneClearsItsBadge() {
        login("tk-ali");
        // The controller is kept so the list can be paused while the thread is open and resumed
        // after it.
        ActivityController<Act_All_Tickets_Supporter> controller = Robolectric.buildActivity(Act_All_Tickets_Supporter.class).setup();
        Act_All_Tickets_Supporter all = controller.get();
        RecyclerView list = all.findViewById(R.id.rvList);
        waitForRows(list, 1);
        View ticket = row(list, 0);
        assertEquals("پخش نشدن فایل دوره", text(ticket, R.id.tv_name));
        assertEquals("فنی", text(ticket, R.id.tv_dec));
        assertEquals("1", text(ticket, R.id.tv_badge));

        ticket.performClick();
        Intent open = next(all);
        assertEquals(Act_Single_Tiket.class.getName(), screen(open));
        controller.pause();
        // The thread is opened from the very intent the row started, and its five rows are awaited
        // so it has been read before the list resumes.
        Act_Single_Tiket thread = Robolectric.buildActivity(Act_Single_Tiket.class, open).setup().get();
        waitForRows(thread.findViewById(R.id.rvList), 5);
        controller.resume();
        // The badge is expected to become INVISIBLE, not GONE, once the list is back in front.
        waitUntil(() -> row(list, 0).findViewById(R.id.tv_badge).getVisibility() == View.INVISIBLE);
    }

    @Test
    public void itsBackRetryAndFloatingButtonsWork() {
        login("tk-ali");
        Act_All_Tickets_Supporter all = Robolectric.buildActivity(Act_All_Tickets_Supporter.class).setup().get();
        waitForRows(all.findViewById(R.id.rvList), 1);
        // Removing the only ticket makes the retried load come back empty, and the loading view
        // must still go away.
        api.store.list("tickets").remove(0);
        all.findViewById(R.id.tvRetry).performClick();
        waitUntil(() -> all.findViewById(R.id.rlLoading).getVisibility() == View.GONE);
        all.findViewById(R.id.fab).performClick();
        Intent send = next(all);
        assertEquals(Act_Send_Tiket.class.getName(), screen(send));
        // The floating button opens the send screen in "tiket" mode.
        assertEquals("tiket", send.getStringExtra("type_tiket"));
        all.findViewById(R.id.ivBack).performClick();
        assertTrue(all.isFinishing());
    }

    @Test
    public void aGuestIsSentToLogIn() {
        Act_All_Tickets_Supporter all = Robolectric.buildActivity(Act_All_Tickets_Supporter.class).setup().get();
        settle();
        assertEquals(Act_Login.class.getName(), screen(next(all)));
        // A second read returns null, so exactly one screen was started for the guest.
        assertEquals(null, next(all));
        assertTrue(all.isFinishing());
    }

    @Test
    public void afterAReloadOnReturnEachPageIsListedOnce() {
        login("tk-ali");
        JsonArray tickets = api.store.list("tickets");
        // Twenty more tickets for the same user make 21 rows with the seeded one.
        for (int i = 10; i < 30; i++) tickets.add(JsonParser.parseString("{uuid: t-" + i + ", user_uuid: u-1001, category_uuid: cat-1, title: 'تیکت "
                + i + "', created_at: '2024-06-" + i + " 10:00:00.000'}"));
        ActivityController<Act_All_Tickets_Supporter> controller = Robolectric.buildActivity(Act_All_Tickets_Supporter.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.rvList);
        waitForRows(list, 10);
        // The flag asks for a full reload, which the following pause and resume trigger.
        new ClsSharedPreference(controller.get()).updateTicketList(true);
        controller.pause().resume();
        // rlMain turns visible again when the reload is done, so page counting starts from a fresh
        // list.
        waitUntil(() -> controller.get().findViewById(R.id.rlMain).getVisibility() == View.VISIBLE);
        // Scrolling to the end at 10 and at 20 rows loads pages two and three; the seeded ticket
        // must then sit at position 20, and a page listed twice would put another row there.
        for (int rows : new int[]{10, 20, 21}) {
            waitForRows(list, rows);
            list.scrollBy(0, 100000);
        }
        assertEquals("پخش نشدن فایل دوره", text(row(list, 20), R.id.tv_name));
    }

    @Test
    public void aRowReusedForAUserWithoutAnImageShowsNoEarlierAvatar() throws Exception {
        login("tk-ali");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A plain 64×64 image is served as the avatar, so its bitmap width tells it apart from the
        // placeholder's.
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", png);
        api.store.putFile("img/maryam.png", png.toByteArray());
        api.store.find("users", "uuid", "u-1001").addProperty("image", "img/maryam.png");
        ActivityController<Act_All_Tickets_Supporter> controller = Robolectric.buildActivity(Act_All_Tickets_Supporter.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.rvList);
        waitForRows(list, 1);
        ImageView first = row(list, 0).findViewById(R.id.iv_user);
        int placeholder = ((BitmapDrawable) first.getResources().getDrawable(R.drawable.ic_placeholder_user)).getBitmap().getWidth();
        // The avatar loads asynchronously, so the test waits until the drawable is no longer the
        // placeholder.
        waitUntil(() -> ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth() != placeholder);
        Drawable avatar = first.getDrawable();
        // Newer tickets of a user without an image come in, and the list reloads on return.
        for (int i = 10; i < 15; i++) api.store.list("tickets").add(JsonParser.parseString("{uuid: t-" + i
                + ", user_uuid: u-9001, category_uuid: cat-1, title: 'تیکت " + i + "', created_at: '2024-06-" + i + " 10:00:00.000'}"));
        new ClsSharedPreference(controller.get()).updateTicketList(true);
        controller.pause().resume();
        // Six rows are the five new tickets plus the first one.
        waitForRows(list, 6);
        // Every bound row is checked, since any of them may reuse the holder that showed the first
        // avatar.
        for (int i = 0; i < list.getChildCount(); i++)
            assertNotSame(avatar, ((ImageView) list.getChildAt(i).findViewById(R.id.iv_user)).getDrawable());
    }
}
