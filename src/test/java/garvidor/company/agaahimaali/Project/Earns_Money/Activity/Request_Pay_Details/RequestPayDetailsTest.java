/*
 * Tests the pay request details screen in both list modes, chosen by the type extra. open() builds
 * the screen and checks the row count after loading. row() binds a single position by hand. The
 * tests check a row title, the reason dialog for a not-yet-requestable row, and paging after a
 * retry.
 */
package garvidor.company.agaahimaali.Project.Earns_Money.Activity.Request_Pay_Details;

import static org.junit.Assert.assertEquals;

import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.StandInCase;
import standin.ApiStandIn;

public class RequestPayDetailsTest extends StandInCase {

    /**
     * Asserts the row count as soon as the adapter exists, so the count must already be final by
     * then.
     */
    private Act_RequestPayDetails open(String type, int rows) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Act_RequestPayDetails.class).putExtra("type", type);
        Act_RequestPayDetails screen = Robolectric.buildActivity(Act_RequestPayDetails.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_more_info_pay_details);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(rows, list.getAdapter().getItemCount());
        return screen;
    }

    private static RecyclerView.ViewHolder row(Act_RequestPayDetails screen, int position) {
        RecyclerView list = screen.findViewById(R.id.rv_more_info_pay_details);
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, position);
        return row;
    }

    @Test
    public void bothListsShowAndANotYetRequestableRowShowsWhy() {
        login("tk-maryam");
        Act_RequestPayDetails requestable = open("requestableList", 2);
        TextView title = row(requestable, 0).itemView.findViewById(R.id.tv_title_item);
        // The title is the buyer's name, a newline, and the product in parentheses, with a space
        // before and after the parentheses.
        assertEquals("رضا محمدی\n (بودجه‌بندی خانواده) ", title.getText().toString());

        Act_RequestPayDetails notYet = open("unRequestableList", 1);
        row(notYet, 0).itemView.findViewById(R.id.cv_parent_request_pay_detail).performClick();
        // The click shows a platform DialogFragment. Each poll runs pending fragment transactions,
        // then checks the reason text in the first DialogFragment found.
        waitUntil(() -> {
            notYet.getFragmentManager().executePendingTransactions();
            for (Fragment fragment : notYet.getFragmentManager().getFragments()) {
                if (fragment instanceof DialogFragment) {
                    TextView reason = ((DialogFragment) fragment).getDialog().findViewById(R.id.tv_reason_RequestPayDetail);
                    return reason.getText().toString().equals("این خرید هنوز در مهلت ۱۴ روزه بازگشت وجه است.");
                }
            }
            return false;
        });
    }

    @Test
    public void aRetryAfterAFailedLoadLoadsEachPageOnce() throws Exception {
        login("tk-maryam");
        int port = api.port();
        api.stop();
        Act_RequestPayDetails screen = Robolectric.buildActivity(Act_RequestPayDetails.class,
                new Intent().putExtra("type", "requestableList")).setup().get();
        waitUntil(() -> screen.findViewById(R.id.rlRetry).getVisibility() == View.VISIBLE);
        api = new ApiStandIn(port);
        JsonArray earnings = api.store.list("commissions");
        // The requestable list starts with 2 rows, so after 21 copies it holds 2 + 21 = 23.
        for (int i = 0; i < 21; i++) earnings.add(earnings.get(0).deepCopy());
        screen.findViewById(R.id.tvRetry).performClick();
        RecyclerView list = screen.findViewById(R.id.rv_more_info_pay_details);
        waitUntil(() -> {
            // Scrolling to the end on each poll pulls in later pages. A total of exactly 23 shows
            // no page was loaded twice.
            if (list.getAdapter() != null) list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return list.getAdapter() != null && list.getAdapter().getItemCount() == 23;
        });
    }
}
