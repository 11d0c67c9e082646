/*
 * Tests the last payouts screen. It checks the three totals and the receipt link on a paid row,
 * that a reused row holder hides the link for a pending request, and that retrying after a failed
 * load pages through every row once. Rows are bound by hand through createViewHolder and
 * bindViewHolder, so the tests do not depend on which rows are laid out.
 */
package garvidor.company.agaahimaali.Project.Earns_Money.Activity.Last_Pay_Details;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;

import garvidor.company.agaahimaali.Project.Act_ShowPic_adpter;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.StandInCase;
import standin.ApiStandIn;

public class LastPayDetailsTest extends StandInCase {

    @Test
    public void theTotalsAndPayoutsShowAndAReceiptOpensInTheImageViewer() {
        login("tk-maryam");
        Act_LastPayDetails screen = Robolectric.buildActivity(Act_LastPayDetails.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_more_info_pay_details);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals("270,000 تومان", ((TextView) screen.findViewById(R.id.tv_total_earned)).getText().toString());
        assertEquals("100,000 تومان", ((TextView) screen.findViewById(R.id.tv_payed_earned)).getText().toString());
        // Remaining equals total minus paid: 270,000 - 100,000 = 170,000.
        assertEquals("170,000 تومان", ((TextView) screen.findViewById(R.id.tv_remaining_earned)).getText().toString());

        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("100,000 تومان", ((TextView) row.itemView.findViewById(R.id.tv_get)).getText().toString());
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.ll_show_factor).getVisibility());
        row.itemView.findViewById(R.id.tv_show_factor).performClick();
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(Act_ShowPic_adpter.class.getName(), viewer.getComponent().getClassName());
        // The viewer opens at position 0 of a one-image list, holding the receipt's path as given
        // by the server.
        assertEquals(0, viewer.getIntExtra("img_position", -1));
        assertEquals(1, viewer.getIntExtra("img_count", 0));
        assertEquals(Collections.singletonList("receipts/601.png"), viewer.getStringArrayListExtra("img_url"));
    }

    @Test
    public void aPendingRowInAPaidRowsHolderShowsNoReceiptLink() {
        login("tk-maryam");
        // A copy of the first payout, set to status 0 and with no file, is appended as a pending
        // request.
        JsonObject pending = api.store.list("payouts").get(0).getAsJsonObject().deepCopy();
        pending.addProperty("status", 0);
        pending.add("file", JsonNull.INSTANCE);
        api.store.list("payouts").add(pending);
        Act_LastPayDetails screen = Robolectric.buildActivity(Act_LastPayDetails.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_more_info_pay_details);
        waitUntil(() -> list.getAdapter() != null);
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        // Newest first: the pending request, then the paid one.
        list.getAdapter().bindViewHolder(row, 1);
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.ll_show_factor).getVisibility());
    }

    @Test
    public void aRetryAfterAFailedLoadLoadsEachPageOnce() throws Exception {
        login("tk-maryam");
        int port = api.port();
        // With the server stopped, the first load fails and the retry panel appears.
        api.stop();
        Act_LastPayDetails screen = Robolectric.buildActivity(Act_LastPayDetails.class).setup().get();
        waitUntil(() -> screen.findViewById(R.id.rlRetry).getVisibility() == View.VISIBLE);
        // A new server on the same port starts from a fresh store. After adding 22 copies it holds
        // 1 + 22 = 23 payouts.
        api = new ApiStandIn(port);
        JsonArray payouts = api.store.list("payouts");
        for (int i = 0; i < 22; i++) payouts.add(payouts.get(0).deepCopy());
        screen.findViewById(R.id.tvRetry).performClick();
        RecyclerView list = screen.findViewById(R.id.rv_more_info_pay_details);
        waitUntil(() -> {
            // Scrolling to the last item on each poll makes the list ask for the next page.
            // Exactly 23 rows means no page was added twice.
            if (list.getAdapter() != null) list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return list.getAdapter() != null && list.getAdapter().getItemCount() == 23;
        });
    }
}
