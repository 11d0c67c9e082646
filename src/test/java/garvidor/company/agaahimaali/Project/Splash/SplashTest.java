/*
 * Starts the splash screen in two conditions. With the network up, the panel's refusal text
 * appears as a toast and the screen finishes; with no active network, it finishes during setup and
 * opens the offline trainings screen.
 */
package garvidor.company.agaahimaali.Project.Splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import garvidor.company.agaahimaali.Project.Offline.Activity.Act_Offline_Train;
import garvidor.company.agaahimaali.StandInCase;
import standin.PanelStandIn;

public class SplashTest extends StandInCase {

    @Test
    public void thePanelsRefusalIsShownAndTheAppCloses() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        waitUntil(splash::isFinishing);
        assertEquals(PanelStandIn.REFUSAL, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutNetworkTheOfflineTrainingsOpen() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // No waiting is needed, because the offline branch is taken during setup.
        assertTrue(splash.isFinishing());
        assertEquals(Act_Offline_Train.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
