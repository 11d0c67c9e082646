package garvidor.company.agaahimaali.Project.Wallet_Payment.Activity.payment_codeoff;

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
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.StandInCase;

public class PaymentCodeoffTest extends StandInCase {

    /** Started as Act_Buy_AbleDiscuss starts it for a question plan. */
    private ActivityPayment_codeoff open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPayment_codeoff.class)
                .putExtra("uuid_value", "plan-30").putExtra("type_param", "discuss")
                .putExtra("price", "100000").putExtra("is_active", -1);
        ActivityPayment_codeoff pay = Robolectric.buildActivity(ActivityPayment_codeoff.class, intent).setup().get();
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
        assertEquals("100,000 تومان", text(pay, R.id.tv_price));
        ((EditText) pay.findViewById(R.id.edt_code)).setText("WRONG");
        pay.findViewById(R.id.tv_check_code).performClick();
        waitUntil(() -> "کد تخفیف معتبر نیست".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("100,000 تومان", text(pay, R.id.tv_price));
        ((EditText) pay.findViewById(R.id.edt_code)).setText("AGAHI20");
        pay.findViewById(R.id.tv_check_code).performClick();
        waitUntil(() -> text(pay, R.id.tv_price).equals("80,000 تومان"));
    }

    @Test
    public void aBankPaymentAnswersUnpaidAndLeavesTheWalletUnchanged() {
        login("tk-maryam");
        ActivityPayment_codeoff pay = open();
        pay.findViewById(R.id.tv_submit).performClick();
        waitUntil(pay::isFinishing);
        Intent gateway = shadowOf(pay).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, gateway.getAction());
        JsonObject payment = api.store.list("bank_payments").get(0).getAsJsonObject();
        assertEquals("unpaid", payment.get("status").getAsString());
        assertEquals("bank-1", payment.get("bank").getAsString());
        assertEquals(0, api.store.userByToken("tk-maryam").get("wallet").getAsInt());
        assertEquals(0, api.store.list("purchases").size());
    }

    @Test
    public void theWalletPaysOnlyWhenItsBalanceCoversThePrice() {
        login("tk-maryam");
        ActivityPayment_codeoff pay = open();
        assertEquals("موجودی کیف پول: 0 تومان", text(pay, R.id.tv_wallet));
        pay.findViewById(R.id.tv_pay_wallet).performClick();
        waitUntil(() -> "موجودی کیف پول کافی نیست".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());

        // Money only a test can give: in a run the wallet grows through a bank charge alone.
        api.store.userByToken("tk-maryam").addProperty("wallet", 150000);
        pay.findViewById(R.id.tv_pay_wallet).performClick();
        waitUntil(pay::isFinishing);
        assertEquals("50000", new ClsSharedPreference(RuntimeEnvironment.getApplication()).getwallet());
        assertEquals("plan-30", api.store.list("purchases").get(0).getAsJsonObject().get("product_uuid").getAsString());
        assertEquals(5, api.store.list("wallet_history").get(0).getAsJsonObject().get("type").getAsInt());
    }
}
