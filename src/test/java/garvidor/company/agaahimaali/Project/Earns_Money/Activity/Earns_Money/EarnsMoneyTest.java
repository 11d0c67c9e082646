/*
 * Checks the earnings hub. Once the loaded data is bound, the gift total and both lists are shown.
 * Each button then opens its own screen, and the gift request dialog receives the raw figures and
 * bank details as extras. next() clicks one button and takes the single intent that click started.
 */
package garvidor.company.agaahimaali.Project.Earns_Money.Activity.Earns_Money;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import garvidor.company.agaahimaali.Project.Earns_Money.Activity.Last_Pay_Details.Act_LastPayDetails;
import garvidor.company.agaahimaali.Project.Earns_Money.Activity.Request_Pay_Details.Act_RequestPayDetails;
import garvidor.company.agaahimaali.Project.Earns_Money.Activity.SubSet.Act_SubSet;
import garvidor.company.agaahimaali.Project.Earns_Money.Activity.Way_Earns.Act_WayEarnsMoney;
import garvidor.company.agaahimaali.Project.Earns_Money.Dialog.Dialog_Request_Gift;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.StandInCase;

public class EarnsMoneyTest extends StandInCase {

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees only what this click
     * started.
     */
    private Intent next(Act_Earns_Money hub, int button) {
        hub.findViewById(button).performClick();
        return shadowOf(hub).getNextStartedActivity();
    }

    @Test
    public void theHubShowsTheEarningsAndOpensEachEarningsScreen() {
        login("tk-maryam");
        Act_Earns_Money hub = Robolectric.buildActivity(Act_Earns_Money.class).setup().get();
        RecyclerView myEarns = hub.findViewById(R.id.rv_my_earns);
        // The data arrives asynchronously, and the lists get their adapters only after it does.
        waitUntil(() -> myEarns.getAdapter() != null);
        // The screen shows the price with thousands separators and a currency word. The gift
        // dialog gets the unformatted "110000".
        assertEquals("110,000 تومان", ((TextView) hub.findViewById(R.id.tv_gift_price)).getText().toString());
        assertEquals(3, myEarns.getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) hub.findViewById(R.id.rv_top_sellers)).getAdapter().getItemCount());

        assertEquals(Act_WayEarnsMoney.class.getName(), next(hub, R.id.tv_way_earns).getComponent().getClassName());
        assertEquals(Act_LastPayDetails.class.getName(), next(hub, R.id.tv_last_pay).getComponent().getClassName());
        assertEquals(Act_SubSet.class.getName(), next(hub, R.id.tv_subset).getComponent().getClassName());
        Intent requestable = next(hub, R.id.tv_requestable);
        assertEquals(Act_RequestPayDetails.class.getName(), requestable.getComponent().getClassName());
        assertEquals("requestableList", requestable.getStringExtra("type"));
        // Both requestable and unrequestable buttons open the same details screen, told apart only
        // by the type extra.
        assertEquals("unRequestableList", next(hub, R.id.tv_unrequestable).getStringExtra("type"));
        Intent gift = next(hub, R.id.tv_request_gift);
        assertEquals(Dialog_Request_Gift.class.getName(), gift.getComponent().getClassName());
        assertEquals("110000", gift.getStringExtra("gift_price"));
        assertEquals(50000, gift.getIntExtra("minimum_request", 0));
        assertEquals("6037-9911-2233-4455", gift.getStringExtra("card_number"));
        // An empty sheba number is passed as "", not left out.
        assertEquals("", gift.getStringExtra("sheba_number"));
    }
}
