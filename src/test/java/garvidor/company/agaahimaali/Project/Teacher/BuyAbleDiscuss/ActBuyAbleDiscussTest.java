/*
 * Tests the screen that sells plans for asking a teacher. The free plan is activated at once,
 * while a paid plan goes to payment with its uuid, type, price and an is_active of -1. After
 * either, askingOpens taps the ask button in the teacher list to show the effect on access. With
 * the free plan active it opens the asking screen; with the paid plan unpaid it opens the purchase
 * screen again.
 */
package garvidor.company.agaahimaali.Project.Teacher.BuyAbleDiscuss;

import static garvidor.company.agaahimaali.Project.Question.QuestionTesting.rows;
import static garvidor.company.agaahimaali.Project.Question.QuestionTesting.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import garvidor.company.agaahimaali.Project.Teacher.Single_Question.Act_Single_Question;
import garvidor.company.agaahimaali.Project.Teacher.TeacherList.Act_Teacher;
import garvidor.company.agaahimaali.Project.Wallet_Payment.Activity.payment_codeoff.ActivityPayment_codeoff;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.StandInCase;

public class ActBuyAbleDiscussTest extends StandInCase {

    private Act_Buy_AbleDiscuss open() {
        Act_Buy_AbleDiscuss screen = Robolectric.buildActivity(Act_Buy_AbleDiscuss.class).setup().get();
        Spinner plans = screen.findViewById(R.id.s_selector);
        // The plan spinner gets its adapter only once the plans arrive, so this wait marks the end
        // of loading.
        waitUntil(() -> plans.getAdapter() != null);
        settle();
        return screen;
    }

    private static String text(Act_Buy_AbleDiscuss screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** What the teacher Q&A's ask button opens now. */
    private String askingOpens() {
        Act_Teacher teacher = Robolectric.buildActivity(Act_Teacher.class).setup().get();
        // The list must be loaded before the ask button is tapped.
        waitUntil(() -> rows(teacher.findViewById(R.id.rv_list)) >= 1);
        teacher.findViewById(R.id.tv_send).performClick();
        // The ask check is asynchronous, so the started screen is peeked at until it appears.
        waitUntil(() -> shadowOf(teacher).peekNextStartedActivity() != null);
        return shadowOf(teacher).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theFreePlanIsActivatedAtOnceAndAskingOpens() {
        login("tk-maryam");
        Act_Buy_AbleDiscuss screen = open();
        assertEquals("رایگان", text(screen, R.id.tv_price));
        screen.findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("فعال سازی با موفقیت انجام شد", ShadowToast.getTextOfLatestToast());
        assertEquals(Act_Single_Question.class.getName(), askingOpens());
    }

    @Test
    public void aPaidPlanGoesToPaymentAndAskingStaysClosed() {
        login("tk-maryam");
        Act_Buy_AbleDiscuss screen = open();
        ((Spinner) screen.findViewById(R.id.s_selector)).setSelection(1);
        // Index 1 of the spinner is the paid plan.
        settle();
        // The price is shown with a thousands separator and the currency, but it goes to payment
        // as the bare number "250000".
        assertEquals("250,000 تومان", text(screen, R.id.tv_price));
        assertEquals("پرداخت", text(screen, R.id.tv_submit));
        screen.findViewById(R.id.tv_submit).performClick();
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityPayment_codeoff.class.getName(), pay.getComponent().getClassName());
        assertEquals("dp-30", pay.getStringExtra("uuid_value"));
        assertEquals("discuss", pay.getStringExtra("type_param"));
        assertEquals("250000", pay.getStringExtra("price"));
        assertEquals(-1, pay.getIntExtra("is_active", 0));

        // The unpaid plan leaves asking closed, so the ask button leads back to the purchase
        // screen.
        assertEquals(Act_Buy_AbleDiscuss.class.getName(), askingOpens());
    }
}
