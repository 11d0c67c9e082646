package garvidor.company.agaahimaali;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.Global;
import standin.ApiStandIn;

/** Base of the tests: a fresh API stand-in per test, with the app's API URL setting pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInCase {
    protected ApiStandIn api;

    @Before
    public void startStandIn() throws Exception {
        api = new ApiStandIn(0);
        new ClsSharedPreference(RuntimeEnvironment.getApplication()).setApiUrl(api.apiUrl());
        Global.applicationComponent = null;
    }

    @After
    public void stopStandIn() {
        api.stop();
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
