/*
 * Tests sign-in by phone number. Act_Login checks the number and passes it, with the country code,
 * to Act_Activation. Act_Activation requests an SMS code when it starts and, once the right code
 * is entered, saves the session in ClsSharedPreference. It then moves on to Act_Register for a new
 * user or Act_Main for a known one. The helpers read users from api.store by mobile number to get
 * the issued sms_code. Other tests cover refused numbers, a limit on wrong codes, a device limit
 * and a blocked account.
 */
package garvidor.company.agaahimaali.Project.Login_Activation_Register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Project.Login_Activation_Register.Activation.Act_Activation;
import garvidor.company.agaahimaali.Project.Login_Activation_Register.Login.Act_Login;
import garvidor.company.agaahimaali.Project.Login_Activation_Register.Register.Act_Register;
import garvidor.company.agaahimaali.Project.Main.Activity.Act_Main;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.StandInCase;

public class LoginTest extends StandInCase {

    /**
     * Each call builds a new preference wrapper, so every assertion reads the session as it is
     * stored at that point.
     */
    private ClsSharedPreference sp() {
        return new ClsSharedPreference(RuntimeEnvironment.getApplication());
    }

    /**
     * Starting Act_Activation already sends the code request, so waiting for the sent-code toast
     * makes sure the code exists in the store before a test reads it.
     */
    private Act_Activation activation(String phone) {
        Intent intent = new Intent().putExtra("phone", phone).putExtra("country_code", "98");
        Act_Activation activity = Robolectric.buildActivity(Act_Activation.class, intent).setup().get();
        waitUntil(() -> "کد تایید ارسال شد".equals(ShadowToast.getTextOfLatestToast()));
        return activity;
    }

    private JsonObject user(String mobile) {
        // Users are found by mobile number without the leading zero; a number typed as 09123456789
        // is looked up as 9123456789.
        return api.store.find("users", "mobile", mobile);
    }

    private Act_Login login() {
        Act_Login login = Robolectric.buildActivity(Act_Login.class).setup().get();
        // The first entry, Iran.
        ((Spinner) login.findViewById(R.id.countrySelector)).setSelection(0);
        // Idling lets the spinner selection take effect before a number is typed.
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    private void enterCode(Act_Activation activity, String code) {
        // Resetting toasts first lets callers wait for the latest toast to be non-null, which can
        // then only be the reply to this code.
        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.et_code)).setText(code);
        activity.findViewById(R.id.tv_submit).performClick();
    }

    @Test
    public void aNewNumberGetsACodeAndGoesOnToRegister() {
        Act_Login login = login();
        ((EditText) login.findViewById(R.id.edtMobileNum)).setText("09123456789");
        login.findViewById(R.id.tv_submit).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(Act_Activation.class.getName(), next.getComponent().getClassName());
        // The country code is passed on as 98, with no plus sign.
        assertEquals("98", next.getStringExtra("country_code"));

        Act_Activation activity = Robolectric.buildActivity(Act_Activation.class, next).setup().get();
        // For a new number, the user record and its sms_code only appear after the activation
        // screen has sent its request, so the test waits for both.
        waitUntil(() -> user("9123456789") != null && user("9123456789").has("sms_code"));
        JsonObject user = user("9123456789");
        enterCode(activity, user.get("sms_code").getAsString());
        waitUntil(activity::isFinishing);

        assertTrue(sp().isLoggedIn());
        assertEquals(user.get("api_token").getAsString(), sp().get_api_token());
        assertEquals(user.get("uuid").getAsString(), sp().get_uuid());
        assertEquals(Act_Register.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aKnownUserGoesHome() {
        Act_Activation activity = activation("9121111111");
        enterCode(activity, user("9121111111").get("sms_code").getAsString());
        waitUntil(activity::isFinishing);

        assertEquals("tk-maryam", sp().get_api_token());
        assertEquals("مریم", sp().getName());
        assertEquals(Act_Main.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyOrShortNumberIsRefused() {
        Act_Login login = login();
        EditText phone = login.findViewById(R.id.edtMobileNum);
        // An empty field gives one message. Six digits and the 10-character 0912345678 both give
        // the other refusal, so a number starting with 0 needs all 11 characters, as in
        // 09123456789.
        for (String typed : new String[]{"", "912345", "0912345678"}) {
            phone.setText(typed);
            login.findViewById(R.id.tv_submit).performClick();
            assertEquals(typed.isEmpty() ? "شماره موبایل خود را وارد نمایید" : "شماره موبایل خود را به صورت صحیح وارد نمایید",
                    ShadowToast.getTextOfLatestToast());
            // No screen is started for any refused number.
            assertNull(shadowOf(login).getNextStartedActivity());
        }
    }

    @Test
    public void wrongCodesAreRefusedThenTheAddressIsLimited() {
        Act_Activation activity = activation("9121111111");
        // Five wrong codes each get the wrong-code toast; a sixth attempt is refused by the limit
        // even with the right code.
        for (int i = 0; i < 5; i++) {
            enterCode(activity, "00000x");
            // This wait only works because enterCode resets the toasts; otherwise the previous
            // toast would satisfy it at once.
            waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("کد وارد شده صحیح نیست", ShadowToast.getTextOfLatestToast());
        }
        // Even the right code is refused now.
        enterCode(activity, user("9121111111").get("sms_code").getAsString());
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("تعداد تلاش های ناموفق بیش از حد مجاز است، بعدا تلاش کنید", ShadowToast.getTextOfLatestToast());
        assertFalse(sp().isLoggedIn());
    }

    @Test
    public void aThirdDeviceAndABlockedUserAreRefused() {
        // Two devices already registered to account u-1001 make the test device a third one.
        for (String id : new String[]{"phone-1", "tablet-1"}) {
            JsonObject device = new JsonObject();
            device.addProperty("user_uuid", "u-1001");
            device.addProperty("device_id", id);
            api.store.list("devices").add(device);
        }
        Act_Activation activity = activation("9121111111");
        enterCode(activity, user("9121111111").get("sms_code").getAsString());
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("تعداد دستگاه های این حساب به حد مجاز رسیده است", ShadowToast.getTextOfLatestToast());
        assertFalse(sp().isLoggedIn());

        // The block is set before the activation screen starts, so the code request itself is
        // refused and no sms_code is stored.
        user("9122222222").addProperty("blocked", 1);
        ShadowToast.reset();
        Robolectric.buildActivity(Act_Activation.class, new Intent().putExtra("phone", "9122222222").putExtra("country_code", "98")).setup();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("حساب کاربری شما مسدود شده است", ShadowToast.getTextOfLatestToast());
        assertFalse(user("9122222222").has("sms_code"));
    }
}
