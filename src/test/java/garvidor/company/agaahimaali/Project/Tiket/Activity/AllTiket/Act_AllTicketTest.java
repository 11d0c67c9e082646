/*
 * Checks the FAQ list screen, which the fake API serves in pages of ten. The first page loads on
 * start, a scroll to the end requests the next, and a row tap starts the entry screen with that
 * row's uuid. The tests also cover the search box's two-letter minimum, the button to the user's
 * own tickets, and a device token the server no longer matches, which clears the stored token and
 * returns to Splash. The last test checks that pressing retry after the first page does not list
 * any page twice.
 */
package garvidor.company.agaahimaali.Project.Tiket.Activity.AllTiket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Project.Splash.Splash;
import garvidor.company.agaahimaali.Project.Tiket.Activity.Detail.Act_Deatil_Tiket;
import garvidor.company.agaahimaali.Project.Tiket.Activity.Repeat_Tiket.Act_Reapitive_Tiket;
import garvidor.company.agaahimaali.Project.Tiket.Activity.Search.Act_Search_Tiket;
import garvidor.company.agaahimaali.Project.Tiket.TicketCase;
import garvidor.company.agaahimaali.R;

public class Act_AllTicketTest extends TicketCase {

    @Test
    public void theFaqListsItsPagesAndARowShowsItsEntry() {
        login("tk-maryam");
        Act_AllTicket faq = Robolectric.buildActivity(Act_AllTicket.class).setup().get();
        RecyclerView list = faq.findViewById(R.id.rv_list_question);
        // The first page holds 10 of the 12 stored entries.
        waitForRows(list, 10);
        // A full first page lets a scroll to its end ask for the second, which holds the last 2 of the 12 entries.
        list.scrollBy(0, 5000);
        waitForRows(list, 12);
        assertEquals("چگونه رمز عبور حساب خود را تغییر دهم؟", text(row(list, 0), R.id.tv_title));

        // Row 1 opens faq-02, so rows keep the server's order and the uuid travels under the extra
        // "Tiket_uuid".
        row(list, 1).performClick();
        Intent open = next(faq);
        assertEquals(Act_Reapitive_Tiket.class.getName(), screen(open));
        assertEquals("faq-02", open.getStringExtra("Tiket_uuid"));

        // Building the entry screen from the captured intent checks that the receiving side reads
        // the same extra.
        Act_Reapitive_Tiket entry = Robolectric.buildActivity(Act_Reapitive_Tiket.class, open).setup().get();
        // The title arrives after the request returns, so the check waits for non-empty text
        // before comparing.
        waitUntil(() -> text(entry.getWindow().getDecorView(), R.id.tv_title).length() > 0);
        assertEquals("پرداخت انجام شد اما دوره فعال نشد", text(entry.getWindow().getDecorView(), R.id.tv_title));
        WebView web = entry.findViewById(R.id.webView);
        // The entry body is loaded into the WebView as HTML data with a base URL, so the check
        // reads the last loadDataWithBaseURL call rather than a TextView.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("۷۲ ساعت"));
    }

    @Test
    public void theSearchBoxNeedsTwoLettersAndTheButtonOpensMyTickets() {
        login("tk-maryam");
        Act_AllTicket faq = Robolectric.buildActivity(Act_AllTicket.class).setup().get();
        EditText box = faq.findViewById(R.id.etsearch);
        // One letter is refused with a toast, and no screen is started.
        box.setText("د");
        faq.findViewById(R.id.iv_search).performClick();
        assertEquals("حداقل دو حرف وارد نماييد", ShadowToast.getTextOfLatestToast());
        assertEquals(null, next(faq));

        // Four letters pass, and the query reaches the search screen under "value".
        box.setText("دوره");
        faq.findViewById(R.id.iv_search).performClick();
        Intent search = next(faq);
        assertEquals(Act_Search_Tiket.class.getName(), screen(search));
        assertEquals("دوره", search.getStringExtra("value"));

        faq.findViewById(R.id.tv_sendTiket).performClick();
        assertEquals(Act_Deatil_Tiket.class.getName(), screen(next(faq)));
    }

    @Test
    public void anUnknownTokenLogsOut() {
        login("tk-maryam");
        // Rewriting the user's api_token in the store leaves the token kept on the device unknown
        // to the server.
        api.store.userByToken("tk-maryam").addProperty("api_token", "tk-renewed");
        Act_AllTicket faq = Robolectric.buildActivity(Act_AllTicket.class).setup().get();
        waitUntil(faq::isFinishing);
        assertEquals(Splash.class.getName(), screen(next(faq)));
        // The token is cleared from preferences as well as the screen leaving for Splash.
        assertTrue(new ClsSharedPreference(faq).get_api_token().isEmpty());
    }

    @Test
    public void afterARetryEachPageIsListedOnce() {
        login("tk-maryam");
        JsonArray faq = api.store.list("faq");
        // Adds faq-13 through faq-32, giving 32 entries: three full pages of 10 and a last page of
        // 2.
        for (int i = 13; i <= 32; i++) faq.add(JsonParser.parseString("{uuid: faq-" + i + ", title: 'سوال " + i + "'}"));
        Act_AllTicket all = Robolectric.buildActivity(Act_AllTicket.class).setup().get();
        RecyclerView list = all.findViewById(R.id.rv_list_question);
        waitForRows(list, 10);
        // Retry is pressed after the first page has loaded. If it appended that page again, every
        // later row would shift and the final check would fail.
        all.findViewById(R.id.tvRetry).performClick();
        // Each pass waits for the next count and scrolls to the end to request the following page:
        // 10, 20, 30, then 32.
        for (int rows : new int[]{10, 20, 30, 32}) {
            waitForRows(list, rows);
            list.scrollBy(0, 100000);
        }
        // Row 31 holding entry 32 shows that each page appears exactly once.
        assertEquals("سوال 32", text(row(list, 31), R.id.tv_title));
    }
}
