/*
 * Opens the two discount-code dialogs directly with the extras a discuss plan passes, at a given
 * raw price. One checks that the online dialog sends the payment to the first bank's gateway; the
 * other that the wallet dialog pays the code-lowered price out of the balance. Both check the
 * api's store and the locally saved wallet afterwards.
 */
package garvidor.company.agaahimaali.Project.Wallet_Payment.Dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.StandInCase;

public class CodeoffDialogsTest extends StandInCase {

    /** Extras as Act_Buy_AbleDiscuss.show_payment gives them. */
    private Intent plan(Class<?> dialog, String price) {
        return new Intent(RuntimeEnvironment.getApplication(), dialog)
                .putExtra("uuid_value", "plan-30").putExtra("type_param", "discuss").putExtra("price", price);
    }

    @Test
    public void theOnlineDialogOpensTheFirstBanksGateway() {
        login("tk-maryam");
        Dialog_Codeoff dialog = Robolectric.buildActivity(Dialog_Codeoff.class, plan(Dialog_Codeoff.class, "100000")).setup().get();
        // uuid_bank is read straight from the dialog and is set once the banks have loaded;
        // submitting earlier would have no bank.
        waitUntil(() -> dialog.uuid_bank != null);
        dialog.findViewById(R.id.tv_submit).performClick();
        waitUntil(dialog::isFinishing);
        assertEquals(Intent.ACTION_VIEW, shadowOf(dialog).getNextStartedActivity().getAction());
        // The bank payment records bank-1, the first bank, and the wallet is not charged.
        assertEquals("bank-1", api.store.list("bank_payments").get(0).getAsJsonObject().get("bank").getAsString());
        assertEquals(0, api.store.userByToken("tk-maryam").get("wallet").getAsInt());
    }

    @Test
    public void theWalletDialogTakesTheLoweredPriceFromTheBalance() {
        login("tk-maryam");
        // Money only a test can give: in a run the wallet grows through a bank charge alone.
        api.store.userByToken("tk-maryam").addProperty("wallet", 30000);
        Dialog_Codeoffe_wallet dialog = Robolectric.buildActivity(Dialog_Codeoffe_wallet.class,
                plan(Dialog_Codeoffe_wallet.class, "60000")).setup().get();
        TextView balance = dialog.findViewById(R.id.tv_wallet);
        // The balance appears with a thousands separator once it has loaded.
        waitUntil(() -> balance.getText().toString().equals("موجودی کیف پول: 30,000 تومان"));
        ((EditText) dialog.findViewById(R.id.edt_code)).setText("PORSESH50");
        dialog.findViewById(R.id.tv_check_code).performClick();
        waitUntil(() -> ((TextView) dialog.findViewById(R.id.tv_price)).getText().toString().equals("30,000 تومان"));
        dialog.findViewById(R.id.tv_submit).performClick();
        waitUntil(dialog::isFinishing);
        assertEquals(0, api.store.userByToken("tk-maryam").get("wallet").getAsInt());
        assertEquals("0", new ClsSharedPreference(RuntimeEnvironment.getApplication()).getwallet());
    }
}
