/*
 * The contact screen shows the about text, phone and email saved in ClsSharedPreference. The about
 * text is rendered from HTML. Tapping the phone starts ACTION_DIAL with a tel: address. Tapping
 * the mail starts a send intent addressed to the saved email.
 */
package garvidor.company.agaahimaali.Project.ContactUs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.StandInCase;

public class ContactTest extends StandInCase {

    @Test
    public void showsWhatTheHomeReplySavedAndDialsOrMails() {
        ClsSharedPreference sp = new ClsSharedPreference(RuntimeEnvironment.getApplication());
        sp.set_about_us("<p>آموزشگاه آگاهی مالی</p>");
        sp.set_tell("02188776655");
        sp.setEmail("info@agahimali.example");
        Act_Contact activity = Robolectric.buildActivity(Act_Contact.class).setup().get();

        // Trimmed because rendering the paragraph tag leaves line breaks after the text.
        assertEquals("آموزشگاه آگاهی مالی", ((TextView) activity.findViewById(R.id.rt_desc)).getText().toString().trim());
        assertEquals("02188776655", ((TextView) activity.findViewById(R.id.tv_call)).getText().toString());
        assertEquals("info@agahimali.example", ((TextView) activity.findViewById(R.id.tv_email)).getText().toString());

        activity.findViewById(R.id.cl_phoneCall).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02188776655", dial.getDataString());

        activity.findViewById(R.id.cl_mail).performClick();
        // The started intent wraps the ACTION_SEND intent in EXTRA_INTENT, as a chooser does.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("info@agahimali.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
