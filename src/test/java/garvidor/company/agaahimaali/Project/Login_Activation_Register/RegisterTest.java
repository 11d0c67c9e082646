/*
 * Tests Act_Register for a signed-in user: submit fills in name, family and referral code and
 * presses submit. A known referral code stores the name and the referrer's uuid on the user,
 * updates the name in ClsSharedPreference and restarts the app through Splash. An unknown code
 * shows a toast and leaves the stored user, the screen and the navigation as they were.
 */
package garvidor.company.agaahimaali.Project.Login_Activation_Register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Project.Login_Activation_Register.Register.Act_Register;
import garvidor.company.agaahimaali.Project.Splash.Splash;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.StandInCase;

public class RegisterTest extends StandInCase {

    private Act_Register submit(String name, String family, String reagentCode) {
        // Each call signs in first, so the form is sent for the user whose record is read back
        // with userByToken.
        login("tk-maryam");
        Act_Register activity = Robolectric.buildActivity(Act_Register.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_name)).setText(name);
        ((EditText) activity.findViewById(R.id.et_family)).setText(family);
        ((EditText) activity.findViewById(R.id.et_regent_code)).setText(reagentCode);
        activity.findViewById(R.id.tv_submit).performClick();
        return activity;
    }

    @Test
    public void theNameIsStoredAndTheAppRestartsThroughSplash() {
        Act_Register activity = submit("زهرا", "کریمی", "AG1002");
        waitUntil(activity::isFinishing);

        JsonObject user = api.store.userByToken("tk-maryam");
        assertEquals("زهرا", user.get("name").getAsString());
        assertEquals("کریمی", user.get("family").getAsString());
        // Referral code AG1002 resolves to user u-1002, which is stored as reagent_uuid.
        assertEquals("u-1002", user.get("reagent_uuid").getAsString());
        assertEquals("زهرا", new ClsSharedPreference(RuntimeEnvironment.getApplication()).getName());
        assertEquals(Splash.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnknownReferralCodeIsRefused() {
        Act_Register activity = submit("زهرا", "کریمی", "AG9999");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("کد معرف وارد شده صحیح نیست", ShadowToast.getTextOfLatestToast());
        // The stored name is still the earlier one, so the refused request changed nothing on the
        // user.
        assertEquals("مریم", api.store.userByToken("tk-maryam").get("name").getAsString());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
