/*
 * Tests the referrals screen. It checks that the three referred users load and that a row shows
 * the name, percent text and progress bar. After a failed first load and a retry, it checks that
 * paging stops at the last page instead of emptying the list.
 */
package garvidor.company.agaahimaali.Project.Earns_Money.Activity.SubSet;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;

import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.StandInCase;
import standin.ApiStandIn;

public class SubSetTest extends StandInCase {

    @Test
    public void theUsersWhoJoinedWithTheCodeShow() {
        login("tk-maryam");
        Act_SubSet screen = Robolectric.buildActivity(Act_SubSet.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvList);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        // Position 2 is the third and last referral.
        list.getAdapter().bindViewHolder(row, 2);
        assertEquals("سارا کریمی", ((TextView) row.itemView.findViewById(R.id.tv_name)).getText().toString());
        // The percent shows as "%" followed by the number, and the progress bar gets the same
        // value, 40.
        assertEquals("%40", ((TextView) row.itemView.findViewById(R.id.tv_present)).getText().toString());
        assertEquals(40, ((ProgressBar) row.itemView.findViewById(R.id.progressbar)).getProgress());
    }

    @Test
    public void aRetryAfterAFailedLoadKeepsTheLastPage() throws Exception {
        login("tk-maryam");
        int port = api.port();
        api.stop();
        Act_SubSet screen = Robolectric.buildActivity(Act_SubSet.class).setup().get();
        waitUntil(() -> screen.findViewById(R.id.rlRetry).getVisibility() == View.VISIBLE);
        api = new ApiStandIn(port);
        JsonArray referrals = api.store.list("referrals");
        // 3 referrals plus 10 copies gives 13 rows once every page is loaded.
        for (int i = 0; i < 10; i++) referrals.add(referrals.get(0).deepCopy());
        screen.findViewById(R.id.tvRetry).performClick();
        RecyclerView list = screen.findViewById(R.id.rvList);
        waitUntil(() -> {
            if (list.getAdapter() != null) list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return list.getAdapter() != null && list.getAdapter().getItemCount() == 13;
        });
        // A page asked for past the last one would come back empty and clear the list.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(13, list.getAdapter().getItemCount());
    }
}
