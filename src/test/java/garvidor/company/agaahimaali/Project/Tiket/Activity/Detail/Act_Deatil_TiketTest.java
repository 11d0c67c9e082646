/*
 * Checks the screen listing the user's own tickets. A reply to t-2001 is first sent through the
 * send screen under a second token. The owner's list then shows that answer's sender, a count of
 * 1, and the ticket's title, category and date. Tapping the row opens the thread, and the add
 * button opens the send screen for a new ticket. A second test checks that retry after the first
 * page of ten lists each page once.
 */
package garvidor.company.agaahimaali.Project.Tiket.Activity.Detail;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;

import garvidor.company.agaahimaali.Project.Tiket.Activity.Send.Act_Send_Tiket;
import garvidor.company.agaahimaali.Project.Tiket.Activity.Single.Act_Single_Tiket;
import garvidor.company.agaahimaali.Project.Tiket.TicketCase;
import garvidor.company.agaahimaali.R;

public class Act_Deatil_TiketTest extends TicketCase {

    @Test
    public void myTicketsShowTheSupportAndItsUnreadAnswer() {
        // The supporter answers the ticket first.
        login("tk-ali");
        // The answer is sent in "reply" mode for ticket t-2001, so it joins that thread before the
        // owner's list is opened.
        Act_Send_Tiket answer = Robolectric.buildActivity(Act_Send_Tiket.class, new Intent()
                .putExtra("type_tiket", "reply").putExtra("messageTitle_uuid", "t-2001")).setup().get();
        ((EditText) answer.findViewById(R.id.et_description)).setText("فایل دوباره بارگذاری شد");
        answer.findViewById(R.id.tv_submit).performClick();
        // The send screen starts its confirmation only after the answer is stored, so a non-null
        // next screen means the answer exists.
        waitUntil(() -> next(answer) != null);

        login("tk-maryam");
        Act_Deatil_Tiket mine = Robolectric.buildActivity(Act_Deatil_Tiket.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.rv_list_sendtiket);
        waitForRows(list, 1);
        View root = mine.getWindow().getDecorView();
        assertEquals("علی رضایی", text(root, R.id.tv_name));
        // The header count and the row count both read 1 for the single answer.
        assertEquals("1", text(root, R.id.tv_number_tiket));
        View ticket = row(list, 0);
        assertEquals("پخش نشدن فایل دوره", text(ticket, R.id.tv_title));
        assertEquals("فنی", text(ticket, R.id.tv_category));
        // The row shows the date part of created_at with slashes instead of dashes.
        assertEquals("2024/05/01", text(ticket, R.id.tv_date));
        assertEquals("1", text(ticket, R.id.tv_number_tiket));

        ticket.performClick();
        Intent thread = next(mine);
        assertEquals(Act_Single_Tiket.class.getName(), screen(thread));
        // The thread is opened by "message_uuid", which carries the same ticket uuid.
        assertEquals("t-2001", thread.getStringExtra("message_uuid"));

        mine.findViewById(R.id.fab_add).performClick();
        Intent send = next(mine);
        assertEquals(Act_Send_Tiket.class.getName(), screen(send));
        // The add button opens the send screen in "tiket" mode, meaning a new ticket rather than a
        // reply.
        assertEquals("tiket", send.getStringExtra("type_tiket"));
    }

    @Test
    public void afterARetryEachPageIsListedOnce() {
        login("tk-maryam");
        JsonArray tickets = api.store.list("tickets");
        // Adds t-10 through t-29, 20 tickets on top of the stored one, 21 in all: pages of 10, 10
        // and 1.
        for (int i = 10; i < 30; i++) tickets.add(JsonParser.parseString("{uuid: t-" + i + ", user_uuid: u-1001, category_uuid: cat-1, title: 'تیکت "
                + i + "', created_at: '2024-06-" + i + " 10:00:00.000'}"));
        Act_Deatil_Tiket mine = Robolectric.buildActivity(Act_Deatil_Tiket.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.rv_list_sendtiket);
        waitForRows(list, 10);
        mine.findViewById(R.id.tvRetry).performClick();
        // Each pass waits for the count and scrolls to the end to request the next page.
        for (int rows : new int[]{10, 20, 21}) {
            waitForRows(list, rows);
            list.scrollBy(0, 100000);
        }
        // The original ticket's created_at is earlier than every added one, so it is row 20, the
        // last. This shows the list runs newest first and no page was repeated.
        assertEquals("پخش نشدن فایل دوره", text(row(list, 20), R.id.tv_title));
    }
}
