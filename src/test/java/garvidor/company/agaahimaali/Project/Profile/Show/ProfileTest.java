/*
 * Checks that Act_Profile shows the user record the store returns for the logged-in token, and
 * that when the store no longer matches that token the user is logged out and sent to Splash. Each
 * test edits the user record after login and before the screen starts, then waitUntil polls until
 * the asynchronous load has reached the screen.
 */
package garvidor.company.agaahimaali.Project.Profile.Show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Project.Splash.Splash;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.StandInCase;

public class ProfileTest extends StandInCase {

    private String text(Act_Profile activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUserTheServerKnows() {
        login("tk-ali");
        // The record is changed before the screen starts, so the response it loads already carries
        // the new family name.
        api.store.userByToken("tk-ali").addProperty("family", "رضایی‌نیا");
        Act_Profile activity = Robolectric.buildActivity(Act_Profile.class).setup().get();
        // The name starts empty and is only filled once the load returns, so waiting on it
        // guarantees every field has arrived.
        waitUntil(() -> !text(activity, R.id.tv_name).isEmpty());

        assertEquals("علی", text(activity, R.id.tv_name));
        assertEquals("رضایی‌نیا", text(activity, R.id.tv_family));
        assertEquals("9122222222", text(activity, R.id.tv_phone));
    }

    @Test
    public void aTokenTheServerNoLongerKnowsLogsOut() {
        login("tk-ali");
        // Renaming the record's token leaves "tk-ali" matching no user.
        api.store.userByToken("tk-ali").addProperty("api_token", "tk-renewed");
        Act_Profile activity = Robolectric.buildActivity(Act_Profile.class).setup().get();
        waitUntil(activity::isFinishing);

        assertFalse(new ClsSharedPreference(RuntimeEnvironment.getApplication()).isLoggedIn());
        // Logging out clears the login flag and restarts at Splash, not at the login screen.
        assertEquals(Splash.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
