/*
 * Reaches ActivityPayment_codeoff the way a user does: it presses buy on section 1 of training
 * tr-2 and passes the recorded intent on. It then exercises discount codes, the bank gateway and
 * wallet payment against the api's store, checking what the store holds afterwards.
 */
package garvidor.company.agaahimaali.Project.Wallet_Payment.Activity.payment_codeoff;

import static garvidor.company.agaahimaali.Project.Main.Rows.next;
import static garvidor.company.agaahimaali.Project.Main.Rows.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Project.Training.Activity.TrainSingle.Act_Train_Single;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.StandInCase;

public class PaymentCodeoffTest extends StandInCase {

    /** Started by the buy button of the training screen, on a section priced "250,000" with a discount price of "200,000". */
    private ActivityPayment_codeoff open() {
        Act_Train_Single training = Robolectric.buildActivity(Act_Train_Single.class, new Intent().putExtra("product_uuid", "tr-2")).setup().get();
        RecyclerView sections = training.findViewById(R.id.rvList);
        // The wait needs more than one row, because row 1 is fetched next.
        waitUntil(() -> sections.getAdapter() != null && sections.getAdapter().getItemCount() > 1);
        row(sections, 1).findViewById(R.id.tv_buy_course).performClick();
        Intent intent = next(training);
        ActivityPayment_codeoff pay = Robolectric.buildActivity(ActivityPayment_codeoff.class, intent).setup().get();
        // Returns only after the bank list has an adapter, so a later submit has a bank to use
        // (bank-1 is asserted below).
        waitUntil(() -> ((RecyclerView) pay.findViewById(R.id.rv_bank)).getAdapter() != null);
        return pay;
    }

    private static String text(ActivityPayment_codeoff pay, int id) {
        return ((TextView) pay.findViewById(id)).getText().toString();
    }

    @Test
    public void aWrongCodeIsRefusedAndAValidOneLowersThePrice() {
        login("tk-maryam");
        ActivityPayment_codeoff pay = open();
        // The payment screen shows the 200,000 discount price passed by the training, with the
        // unit and no trailing space, unlike the training screen's label.
        assertEquals("200,000 تومان", text(pay, R.id.tv_price));
        ((EditText) pay.findViewById(R.id.edt_code)).setText("WRONG");
        pay.findViewById(R.id.tv_check_code).performClick();
        // The code check answers asynchronously, so the test waits for the refusal toast before
        // checking that the price is unchanged.
        waitUntil(() -> "کد تخفیف معتبر نیست".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("200,000 تومان", text(pay, R.id.tv_price));
        ((EditText) pay.findViewById(R.id.edt_code)).setText("AGAHI20");
        pay.findViewById(R.id.tv_check_code).performClick();
        // A valid code lowers 200,000 to 160,000, a fifth less. The wait ends only when the label
        // shows that.
        waitUntil(() -> text(pay, R.id.tv_price).equals("160,000 تومان"));
    }

    @Test
    public void aBankPaymentAnswersUnpaidAndLeavesTheWalletUnchanged() {
        login("tk-maryam");
        ActivityPayment_codeoff pay = open();
        // Submitting finishes the screen and starts an ACTION_VIEW intent for the gateway.
        pay.findViewById(R.id.tv_submit).performClick();
        waitUntil(pay::isFinishing);
        Intent gateway = shadowOf(pay).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, gateway.getAction());
        // The store then holds one bank payment: unpaid, bank-1, and price 200000 as a plain int.
        // The wallet and purchases stay untouched until a payment is confirmed.
        JsonObject payment = api.store.list("bank_payments").get(0).getAsJsonObject();
        assertEquals("unpaid", payment.get("status").getAsString());
        assertEquals("bank-1", payment.get("bank").getAsString());
        assertEquals(200000, payment.get("price").getAsInt());
        assertEquals(0, api.store.userByToken("tk-maryam").get("wallet").getAsInt());
        assertEquals(0, api.store.list("purchases").size());
    }

    @Test
    public void theWalletPaysOnlyWhenItsBalanceCoversThePrice() {
        login("tk-maryam");
        ActivityPayment_codeoff pay = open();
        // The balance starts at 0, below the 200,000 price, so paying by wallet only toasts and
        // the screen stays open.
        assertEquals("موجودی کیف پول: 0 تومان", text(pay, R.id.tv_wallet));
        pay.findViewById(R.id.tv_pay_wallet).performClick();
        waitUntil(() -> "موجودی کیف پول کافی نیست".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());

        // Money only a test can give: in a run the wallet grows through a bank charge alone.
        api.store.userByToken("tk-maryam").addProperty("wallet", 250000);
        // With 250,000 in the wallet the payment goes through. 250,000 − 200,000 leaves 50,000,
        // which is saved locally as "50000" with no separator, and one purchase of pk-22 at 200000
        // is recorded.
        pay.findViewById(R.id.tv_pay_wallet).performClick();
        waitUntil(pay::isFinishing);
        assertEquals("50000", new ClsSharedPreference(RuntimeEnvironment.getApplication()).getwallet());
        assertEquals("pk-22", api.store.list("purchases").get(0).getAsJsonObject().get("product_uuid").getAsString());
        assertEquals(200000, api.store.list("purchases").get(0).getAsJsonObject().get("price").getAsInt());
    }
}
