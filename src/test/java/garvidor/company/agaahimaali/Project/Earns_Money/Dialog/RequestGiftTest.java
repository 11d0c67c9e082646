/*
 * Drives the withdrawal request flow under Robolectric. The earnings hub loads a balance, and its
 * request button starts Dialog_Request_Gift with an intent. The dialog checks the typed amount
 * against a minimum and against the balance, then records a payout that the test reads back from
 * api.store. The first test covers both refusals, a successful request and the lower balance the
 * hub shows after it resumes. The second test builds the dialog intent by hand to show that an
 * empty balance extra refuses any amount.
 */
package garvidor.company.agaahimaali.Project.Earns_Money.Dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import garvidor.company.agaahimaali.Project.Earns_Money.Activity.Earns_Money.Act_Earns_Money;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.StandInCase;

public class RequestGiftTest extends StandInCase {

    @Test
    public void aWithdrawalUnderTheMinimumOrOverTheBalanceIsRefusedAndAFittingOneLowersWhatIsLeft() {
        login("tk-maryam");
        ActivityController<Act_Earns_Money> hub = Robolectric.buildActivity(Act_Earns_Money.class).setup();
        TextView left = hub.get().findViewById(R.id.tv_gift_price);
        // The request button is clicked only once the formatted balance has appeared, so the
        // dialog starts after the hub has finished loading.
        waitUntil(() -> left.getText().toString().equals("110,000 تومان"));
        hub.get().findViewById(R.id.tv_request_gift).performClick();
        Intent request = shadowOf(hub.get()).getNextStartedActivity();

        Dialog_Request_Gift gift = Robolectric.buildActivity(Dialog_Request_Gift.class, request).setup().get();
        EditText price = gift.findViewById(R.id.et_price);
        price.setText("40000");
        gift.findViewById(R.id.tv_submit).performClick();
        assertEquals("حداقل مبلغ نباید از 50000 تومان کمتر باشد", ShadowToast.getTextOfLatestToast());
        price.setText("120000");
        gift.findViewById(R.id.tv_submit).performClick();
        assertEquals(" مبلغ درخواست از شارژ شما نباید بیشتر باشد", ShadowToast.getTextOfLatestToast());
        // Neither refusal closes the dialog, so the same instance and field take the next amount.
        assertFalse(gift.isFinishing());

        price.setText("60000");
        gift.findViewById(R.id.tv_submit).performClick();
        waitUntil(gift::isFinishing);
        assertEquals("درخواست با موفقیت ثبت شد", ShadowToast.getTextOfLatestToast());
        // Index 1 is read because the payouts list already holds one entry before this request,
        // and the new payout comes after it.
        JsonObject payout = api.store.list("payouts").get(1).getAsJsonObject();
        assertEquals("60000", payout.get("requestPrice").getAsString());
        assertEquals("6037-9911-2233-4455", payout.get("card_number").getAsString());

        // Back on the hub, the gift_mine flag the dialog set brings the balance in again.
        hub.pause().resume();
        // The 110,000 loaded at first, minus the 60,000 requested, leaves the 50,000 that must
        // show here.
        waitUntil(() -> left.getText().toString().equals("50,000 تومان"));
    }

    @Test
    public void anEmptyBalanceRefusesTheWithdrawal() {
        login("tk-maryam");
        // gift_price is empty while minimum_request is 50000, so the 60000 typed below passes the
        // minimum check and is refused by the balance check instead.
        Intent request = new Intent().putExtra("gift_price", "").putExtra("card_number", "6037991122334455")
                .putExtra("sheba_number", "").putExtra("minimum_request", 50000);
        Dialog_Request_Gift gift = Robolectric.buildActivity(Dialog_Request_Gift.class, request).setup().get();
        ((EditText) gift.findViewById(R.id.et_price)).setText("60000");
        gift.findViewById(R.id.tv_submit).performClick();
        assertEquals(" مبلغ درخواست از شارژ شما نباید بیشتر باشد", ShadowToast.getTextOfLatestToast());
    }
}
