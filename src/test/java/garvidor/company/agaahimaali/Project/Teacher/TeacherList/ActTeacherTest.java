/*
 * Tests the teacher Q&A list. Rows show each question with the answerer's name. A voice answer's
 * full URL is stored in shared preferences for Dialog_Play_Voice, and an answer file of type 1
 * hides the play control. The ask button's outcome depends on the case: the plan purchase screen
 * with no plan, a refusal toast while one of the user's questions waits, my questions in ask mode
 * with a plan, and a toast with no screen for the one who answers.
 */
package garvidor.company.agaahimaali.Project.Teacher.TeacherList;

import static garvidor.company.agaahimaali.Project.Question.QuestionTesting.addQuestion;
import static garvidor.company.agaahimaali.Project.Question.QuestionTesting.givePlan;
import static garvidor.company.agaahimaali.Project.Question.QuestionTesting.row;
import static garvidor.company.agaahimaali.Project.Question.QuestionTesting.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Project.Teacher.BuyAbleDiscuss.Act_Buy_AbleDiscuss;
import garvidor.company.agaahimaali.Project.Teacher.Single_Question.Act_Single_Question;
import garvidor.company.agaahimaali.Project.Tiket.Dialog.Dialog_Play_Voice;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.StandInCase;

public class ActTeacherTest extends StandInCase {

    private Act_Teacher open() {
        Act_Teacher teacher = Robolectric.buildActivity(Act_Teacher.class).setup().get();
        RecyclerView list = teacher.findViewById(R.id.rv_list);
        waitUntil(() -> rows(list) >= 1);
        return teacher;
    }

    private Intent ask(Act_Teacher teacher) {
        teacher.findViewById(R.id.tv_send).performClick();
        // The button is visible again once its check has ended, and the check ends with either a
        // started screen or a toast; with only a toast, the returned intent is null.
        waitUntil(() -> teacher.findViewById(R.id.tv_send).getVisibility() == View.VISIBLE
                && (shadowOf(teacher).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null));
        return shadowOf(teacher).getNextStartedActivity();
    }

    @Test
    public void theQuestionsShowAndAVoiceAnswerIsDecryptedAndPlayed() {
        login("tk-maryam");
        Act_Teacher teacher = open();
        View row = row(teacher.findViewById(R.id.rv_list), 0);
        assertEquals("شروع سرمایه‌گذاری", ((TextView) row.findViewById(R.id.tv_title_question)).getText().toString());
        assertEquals("علی رضایی", ((TextView) row.findViewById(R.id.tv_name_teacher)).getText().toString());

        row.findViewById(R.id.tv_play_file).performClick();
        // The tapped answer's full URL is saved in preferences before the play dialog starts.
        assertEquals(Global.BASE_URL_FILE + "voice/answer-1001.mp3", new ClsSharedPreference(teacher).getLinkVoiceComment());
        assertEquals(Dialog_Play_Voice.class.getName(), shadowOf(teacher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void askingIsRefusedWithoutAPlanAndWhileAQuestionWaits() {
        login("tk-maryam");
        Act_Teacher teacher = open();
        assertEquals(Act_Buy_AbleDiscuss.class.getName(), ask(teacher).getComponent().getClassName());

        // A plan plus an unanswered question by the same user turns the second ask into a refusal
        // toast with no screen.
        givePlan(api.store, "tk-maryam");
        addQuestion(api.store, "u-1001", "qt-wait", 1);
        assertEquals(null, ask(teacher));
        assertEquals("سوال قبلی شما هنوز پاسخ داده نشده است", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withAPlanAskingOpensMyQuestionsToAsk() {
        login("tk-maryam");
        givePlan(api.store, "tk-maryam");
        Intent next = ask(open());
        assertEquals(Act_Single_Question.class.getName(), next.getComponent().getClassName());
        assertEquals("teacher", next.getStringExtra("type_tiket"));
    }

    @Test
    public void theOneWhoAnswersIsToldHeDoesNotAsk() {
        login("tk-ali");
        Act_Teacher teacher = open();
        // The answerer is refused at once, with no wait and no screen started.
        teacher.findViewById(R.id.tv_send).performClick();
        assertEquals("پاسخ‌دهنده سوال ثبت نمی‌کند", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(teacher).getNextStartedActivity());
    }

    @Test
    public void anAnswerWithAVideoFileShowsNoVoiceButton() {
        login("tk-maryam");
        api.store.find("questions", "uuid", "qt-1001").getAsJsonArray("messages").get(0).getAsJsonObject()
                .getAsJsonObject("answer").getAsJsonObject("file").addProperty("type", 1);
        Act_Teacher teacher = open();
        assertEquals(View.GONE, row(teacher.findViewById(R.id.rv_list), 0).findViewById(R.id.cl_play_file).getVisibility());
    }
}
