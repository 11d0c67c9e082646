/*
 * Opening the payment return link sets the stored wallet to the link's wallet value and finishes
 * the screen. It then restarts at Splash, passing type_link and value_link as strings and
 * audioCourse as an int.
 */
package garvidor.company.agaahimaali.Project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Project.Splash.Splash;
import garvidor.company.agaahimaali.StandInCase;

public class CallbackPeymentTest extends StandInCase {

    @Test
    public void theReturnLinkKeepsTheWalletAndRestartsWithItsExtras() {
        ClsSharedPreference sp = new ClsSharedPreference(RuntimeEnvironment.getApplication());
        // A non-zero wallet first, so a stored "0" can only come from the link.
        sp.setWallet("250");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("agahimali://payment?type_link=course&value_link=p-12&wallet=0&status=unpaid&audioCourse=1"));
        Act_Callback_Peyment activity = Robolectric.buildActivity(Act_Callback_Peyment.class, link).setup().get();

        assertEquals("0", sp.getwallet());
        assertTrue(activity.isFinishing());
        Intent splash = shadowOf(activity).getNextStartedActivity();
        assertEquals(Splash.class.getName(), splash.getComponent().getClassName());
        assertEquals("course", splash.getStringExtra("type_link"));
        assertEquals("p-12", splash.getStringExtra("value_link"));
        // audioCourse must arrive as an int; with the default 0, a string or missing extra fails.
        assertEquals(1, splash.getIntExtra("audioCourse", 0));
    }
}
