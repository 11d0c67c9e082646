package garvidor.company.agaahimaali;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import retrofit2.Retrofit;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.Global;
import standin.ApiStandIn;
import standin.PanelStandIn;

/** Base of the tests: the panel stand-in, and a fresh API stand-in per test with the app's API URL setting pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInCase {
    protected ApiStandIn api;
    /** One panel per sandbox, as Splash reads its URL once. */
    protected static PanelStandIn panel;

    @Before
    public void startStandIn() throws Exception {
        // Retrofit picks its Android platform (callbacks on the main thread) by the VM's name.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        new Retrofit.Builder();
        System.setProperty("java.vm.name", vm);
        if (panel == null) {
            panel = new PanelStandIn(0);
            System.setProperty("panel.url", panel.url());
        }
        // As on a device, there is a shared storage volume (Environment.isExternalStorageManager() looks at it).
        ShadowEnvironment.addExternalDir("storage");
        // FileProvider keeps the folders it read in a static map, which outlives a test's folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        api = new ApiStandIn(0);
        new ClsSharedPreference(RuntimeEnvironment.getApplication()).setApiUrl(api.apiUrl());
        Global.applicationComponent = null;
    }

    @After
    public void stopStandIn() {
        api.stop();
    }

    /** Signs in as a seeded user of the stand-in, as a finished activation leaves the settings. */
    protected void login(String apiToken) {
        JsonObject user = api.store.userByToken(apiToken);
        RuntimeEnvironment.getApplication().getSharedPreferences("agaahimaali", Context.MODE_PRIVATE).edit()
                .putString("api_token", apiToken)
                .putString("uuid", user.get("uuid").getAsString())
                .putString("name", user.get("name").getAsString())
                .putString("family", user.get("family").getAsString())
                .commit();
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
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
