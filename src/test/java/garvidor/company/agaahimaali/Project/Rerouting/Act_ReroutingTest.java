/*
 * Tests Act_Rerouting: the rates list with its three computed bubble rows, the server date and
 * clock, the refresh countdown, the price calculator, the early reload of stale rates, and the
 * stopping of the clock and countdown when the screen is destroyed. `start()` builds the screen,
 * keeps its controller for later lifecycle steps, and waits until the rates arrive. Time passes
 * only by idling Robolectric's main looper, so these checks read the countdown and clock after
 * known spans.
 */
package garvidor.company.agaahimaali.Project.Rerouting;

import static garvidor.company.agaahimaali.Project.Main.Rows.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.time.Duration;
import java.time.LocalTime;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.StandInCase;

public class Act_ReroutingTest extends StandInCase {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private ActivityController<Act_Rerouting> controller;

    private Act_Rerouting start() {
        controller = Robolectric.buildActivity(Act_Rerouting.class).setup();
        Act_Rerouting screen = controller.get();
        RecyclerView rates = screen.findViewById(R.id.rvList);
        waitUntil(() -> rates.getAdapter().getItemCount() > 0);
        return screen;
    }

    /** The refresh countdown's digits, in seconds. */
    private static int left(Act_Rerouting screen) {
        View view = screen.getWindow().getDecorView();
        // The four digit views are joined in this order and parsed; for example "1", "1", "9", "8"
        // gives 1198 seconds.
        return Integer.parseInt(text(view, R.id.tvHezargan) + text(view, R.id.tvSadgan) + text(view, R.id.tvDahgan) + text(view, R.id.tvYekan));
    }

    private static int clock(Act_Rerouting screen) {
        // Parses the shown time as HH:mm:ss and turns it into seconds since midnight.
        return LocalTime.parse(text(screen.getWindow().getDecorView(), R.id.txt_time)).toSecondOfDay();
    }

    @Test
    public void ratesBubblesServerClockAndTheRefreshCountdownShow() {
        Act_Rerouting screen = start();
        RecyclerView rates = screen.findViewById(R.id.rvList);
        // The stand-in's four rates, the three computed bubbles, then its three coins.
        assertEquals(10, rates.getAdapter().getItemCount());
        View dollar = row(rates, 0);
        // Prices are shown with thousands separators, and changes to two decimals followed by "
        // %", with a minus sign for a drop.
        assertEquals("600,000", text(dollar, R.id.tvPrice));
        assertEquals("1.01 %", text(dollar, R.id.tvPercent));
        assertEquals("-0.99 %", text(row(rates, 1), R.id.tvPercent));
        // Bubble rows sit at positions 4 to 6, each with its label and a value to two decimals.
        String[][] bubbles = {{"حباب ربع سکه (%)", "34.89"}, {"حباب نیم سکه (%)", "26.42"}, {"حباب سکه (%)", "19.32"}};
        for (int i = 0; i < 3; i++) {
            assertEquals(bubbles[i][0], text(row(rates, 4 + i), R.id.tvName));
            assertEquals(bubbles[i][1], text(row(rates, 4 + i), R.id.tvPrice));
        }
        assertEquals("سکه امامی", text(row(rates, 7), R.id.tvName));
        assertTrue(text(screen.getWindow().getDecorView(), R.id.tvText).length() > 0);
        // The date begins with a year starting "14", with slash separators.
        assertTrue(text(screen.getWindow().getDecorView(), R.id.txt_date).matches("14\\d\\d/\\d\\d/\\d\\d"));
        assertTrue(text(screen.getWindow().getDecorView(), R.id.txt_time).matches("\\d\\d:\\d\\d:\\d\\d"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        int left = left(screen);
        // After 2 seconds, the countdown for freshly stamped rates lies between 1100 and 1200
        // seconds, that is, just under 20 minutes.
        assertTrue("seconds to the next refresh: " + left, left > 1100 && left < 1200);
    }

    @Test
    public void theCalculatorFindsTheThirdValueFromTwo() {
        Act_Rerouting screen = start();
        EditText dollar = screen.findViewById(R.id.edtDollar), ounce = screen.findViewById(R.id.edtAnasGlobal), coin = screen.findViewById(R.id.edtCoin);
        dollar.setText("60000");
        // With only the dollar filled, the screen asks for two values and computes nothing.
        screen.findViewById(R.id.tv_submit).performClick();
        assertEquals("لطفا 2 گزینه را پر نمایید", ShadowToast.getTextOfLatestToast());
        assertEquals("", coin.getText().toString());

        // The stand-in's dollar (in toman) and world ounce give the coin's price.
        ounce.setText("2400");
        screen.findViewById(R.id.tv_submit).performClick();
        DecimalFormat format = new DecimalFormat("#");
        format.setRoundingMode(RoundingMode.CEILING);
        // With 60000 and 2400: 144000000 / 31.8 * 0.9 * 8.13 is about 33133584.9, plus 5000 gives
        // 33138584.9, which rounds up to 33138585.
        assertEquals(format.format(60000f * 2400f / 31.8 * 0.9 * 8.13 + 5000), coin.getText().toString());
    }

    @Test
    public void ratesNotRenewedInTimeAreReloadedTenMinutesLater() {
        // Stamped (in Tehran's time, as the server sends it) 30 minutes ago.
        api.store.data.getAsJsonObject("rates").addProperty("updated_at", System.currentTimeMillis() / 1000 + 12600 - 1800);
        Act_Rerouting screen = start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Rates this old are due for reload in under ten minutes instead of the usual twenty.
        assertTrue("seconds to the next refresh: " + left(screen), left(screen) > 590 && left(screen) < 600);
    }

    @Test
    public void aReloadLeavesOneClockAndLeavingStopsClockAndCountdown() {
        Act_Rerouting screen = start();
        RecyclerView rates = screen.findViewById(R.id.rvList);
        screen.findViewById(R.id.tvRetry).performClick();
        // The retry reloads the rates, and the wait lets the new list arrive before the clock is
        // sampled.
        waitUntil(() -> rates.getAdapter().getItemCount() > 0);
        int time = clock(screen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // 61 seconds of idling must move the clock by 61 ± 2. floorMod keeps the difference right
        // across midnight: 86370 to 31 gives 61.
        assertEquals(61, Math.floorMod(clock(screen) - time, 86400), 2);

        RecyclerView.Adapter<?> shown = rates.getAdapter();
        time = clock(screen);
        controller.pause().stop().destroy();
        // 21 minutes runs past the longest countdown. After destroy, neither a reload replacing
        // the adapter nor a clock tick may happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(21));
        assertSame(shown, rates.getAdapter());
        assertEquals(time, clock(screen));
    }
}
