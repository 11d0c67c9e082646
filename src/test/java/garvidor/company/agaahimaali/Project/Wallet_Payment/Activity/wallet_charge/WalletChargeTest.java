/*
 * Exercises Act_WalletCharge: the balance and banks it loads, its paged history, a charge that
 * goes through the gateway and back by deep link, the amount limits, the logout on a 401, and a
 * retry after the server was down. Rows are seeded into the api's store before the screen opens,
 * and each wait drives the main looper until the screen's asynchronous loads have landed.
 */
package garvidor.company.agaahimaali.Project.Wallet_Payment.Activity.wallet_charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Project.Act_Callback_Peyment;
import garvidor.company.agaahimaali.Project.Splash.Splash;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.StandInCase;
import standin.ApiStandIn;

public class WalletChargeTest extends StandInCase {

    private Act_WalletCharge open() {
        return Robolectric.buildActivity(Act_WalletCharge.class).setup().get();
    }

    /**
     * Seeds history rows for u-1001. Types cycle through 0, 1, 2, 3, 5, skipping 4, and prices are
     * 10000 + i as strings; for example i = 7 gives type types[2] = 2 and price "10007". 25 rows
     * fill three pages of ten.
     */
    private void history(int rows) {
        int[] types = {0, 1, 2, 3, 5};
        for (int i = 0; i < rows; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("user_uuid", "u-1001");
            row.addProperty("type", types[i % types.length]);
            row.addProperty("price", String.valueOf(10000 + i));
            row.addProperty("date", "2024/05/01");
            api.store.list("wallet_history").add(row);
        }
    }

    @Test
    public void balanceBanksAndEveryPageOfTheHistoryShow() {
        login("tk-maryam");
        history(25);
        Act_WalletCharge wallet = open();
        RecyclerView list = wallet.findViewById(R.id.rv_list);
        // Three pages of ten: the later ones load through the history list's own scroll listener
        // as the user scrolls it.
        waitUntil(() -> {
            // Each round idles 20 ms and scrolls 300 px so the history's scroll listener sees its
            // end and asks for the next page. The wait ends only at exactly 25 rows.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            list.scrollBy(0, 300);
            return list.getAdapter() != null && list.getAdapter().getItemCount() == 25;
        });
        // A zero balance is shown as 0, the unit and two trailing spaces.
        assertEquals("0 تومان  ", ((TextView) wallet.findViewById(R.id.tvValueBag)).getText().toString());
        assertEquals(2, ((RecyclerView) wallet.findViewById(R.id.rv_bank)).getAdapter().getItemCount());
        // labels[i] belongs to types[i], the type of seeded row i. Binding rows 0 to 4 into new
        // holders with view type 0 checks each type's label without scrolling them into view.
        String[] labels = {" خرید پرسش و پاسخ ", " خرید با کد معرف شما ", " خرید با کیف پول ", " شارژ کیف پول ", " دعوت کاربر "};
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < labels.length; i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(row, i);
            assertEquals(labels[i], ((TextView) row.itemView.findViewById(R.id.tv_type_payment)).getText().toString());
        }
    }

    @Test
    public void aChargeOpensTheGatewayAndComesBackUnpaid() throws Exception {
        login("tk-maryam");
        Act_WalletCharge wallet = open();
        // The submit needs the bank list, so the test waits for its adapter first.
        waitUntil(() -> ((RecyclerView) wallet.findViewById(R.id.rv_bank)).getAdapter() != null);
        ((EditText) wallet.findViewById(R.id.edt_price)).setText("50000");
        wallet.findViewById(R.id.tv_submit).performClick();
        waitUntil(wallet::isFinishing);
        Intent browser = shadowOf(wallet).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());

        // The gateway's page pays nothing; its link leads back to the app's payment return.
        String page;
        // The test fetches the gateway page over HTTP from the URL the intent carries. That page
        // is served by the api.
        try (InputStream in = new URL(browser.getDataString()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String back = page.substring(page.indexOf("agahimali://"), page.indexOf('"', page.indexOf("agahimali://")));
        // Opens the payment return with that link as ACTION_VIEW data, as a deep link would. It
        // leads to Splash, and the balance stays 0 both locally and on the server because nothing
        // was paid.
        Act_Callback_Peyment callback = Robolectric.buildActivity(Act_Callback_Peyment.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(back))).setup().get();
        assertEquals(Splash.class.getName(), shadowOf(callback).getNextStartedActivity().getComponent().getClassName());
        assertEquals("0", new ClsSharedPreference(RuntimeEnvironment.getApplication()).getwallet());
        assertEquals(0, api.store.userByToken("tk-maryam").get("wallet").getAsInt());
    }

    @Test
    public void amountsUnder5000OrOver10000000AreRefused() {
        login("tk-maryam");
        Act_WalletCharge wallet = open();
        EditText price = wallet.findViewById(R.id.edt_price);
        // 4999 is under the 5000 minimum and 10000001 over the 10,000,000 maximum, so each gets
        // its own message string and no bank payment is created.
        price.setText("4999");
        wallet.findViewById(R.id.tv_submit).performClick();
        assertEquals(wallet.getString(R.string.limitCharge), ShadowToast.getTextOfLatestToast());
        price.setText("10000001");
        wallet.findViewById(R.id.tv_submit).performClick();
        assertEquals(wallet.getString(R.string.maxCharge), ShadowToast.getTextOfLatestToast());
        assertEquals(0, api.store.list("bank_payments").size());
    }

    @Test
    public void a401LogsOut() {
        login("tk-maryam");
        // Replacing the user's token in the store makes the saved tk-maryam unknown, so the first
        // request with it meets a 401. The screen then finishes, starts Splash with
        // FLAG_ACTIVITY_CLEAR_TASK and saves an empty token.
        api.store.userByToken("tk-maryam").addProperty("api_token", "tk-renewed");
        Act_WalletCharge wallet = open();
        waitUntil(wallet::isFinishing);
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(Splash.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", new ClsSharedPreference(RuntimeEnvironment.getApplication()).get_api_token());
    }

    @Test
    public void aRetryAfterAFailedLoadLoadsEachPageOnce() throws Exception {
        login("tk-maryam");
        // The port is kept so that the new server below listens where the app already points.
        // Stopping the server first makes the opening load fail and show rlRetry.
        int port = api.port();
        api.stop();
        Act_WalletCharge wallet = open();
        waitUntil(() -> wallet.findViewById(R.id.rlRetry).getVisibility() == View.VISIBLE);
        // The history goes into the new server's store after it starts. The wait ends only at
        // exactly 25, so a page appended twice would overshoot the count and never meet it.
        api = new ApiStandIn(port);
        history(25);
        wallet.findViewById(R.id.tvRetry).performClick();
        RecyclerView list = wallet.findViewById(R.id.rv_list);
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            list.scrollBy(0, 300);
            return list.getAdapter() != null && list.getAdapter().getItemCount() == 25;
        });
    }
}
