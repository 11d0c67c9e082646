/*
 * Tests Act_Message_Single, which is opened with a message_uuid extra; open builds the screen and
 * waits until the title from the server is shown. For seeded msg-4 the action button is visible
 * with a fixed label and opens a web address. For msg-3 it starts Act_Train_Single with the
 * product uuid. After each opening the stored message count is checked: 1 after msg-4, 0 after
 * msg-3.
 */
package garvidor.company.agaahimaali.Project.Message.Activity.MessageSingle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Project.Training.Activity.TrainSingle.Act_Train_Single;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.StandInCase;

public class MessageSingleTest extends StandInCase {

    private Act_Message_Single open(String uuid, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Act_Message_Single.class).putExtra("message_uuid", uuid);
        Act_Message_Single screen = Robolectric.buildActivity(Act_Message_Single.class, intent).setup().get();
        // The title is filled in only once the message has loaded, so a matching title means the
        // screen is ready.
        waitUntil(() -> ((TextView) screen.findViewById(R.id.tvTitle_Message)).getText().toString().equals(title));
        return screen;
    }

    @Test
    public void aMessageOpensWhatItNamesAndTheUnreadCountIsKeptForTheHomeBadge() {
        login("tk-ali");
        ClsSharedPreference preference = new ClsSharedPreference(RuntimeEnvironment.getApplication());
        Act_Message_Single site = open("msg-4", "راهنمای سایت");
        assertEquals(View.VISIBLE, site.findViewById(R.id.rl_submit).getVisibility());
        assertEquals("ورود به سایت", ((TextView) site.findViewById(R.id.tv_submit)).getText().toString());
        // The count kept for the home badge is 1 after the first message is opened.
        assertEquals(1, preference.getMessageCount());
        site.findViewById(R.id.tv_submit).performClick();
        // A link message starts a view intent whose data string is its address.
        assertEquals("http://www.agaahimaali.example/faq", shadowOf(site).getNextStartedActivity().getDataString());

        Act_Message_Single training = open("msg-3", "دوره تازه");
        // It drops to 0 once the second message has been opened.
        assertEquals(0, preference.getMessageCount());
        training.findViewById(R.id.tv_submit).performClick();
        Intent next = shadowOf(training).getNextStartedActivity();
        assertEquals(Act_Train_Single.class.getName(), next.getComponent().getClassName());
        // A training message passes its target's uuid as product_uuid.
        assertEquals("tr-1", next.getStringExtra("product_uuid"));
    }
}
