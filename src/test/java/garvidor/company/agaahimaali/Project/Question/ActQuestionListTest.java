/*
 * Tests the question screens against the store: a supporter's questions entry lists every question
 * title and a title opens its thread, and leaving a thread raises `Act_Question_List.refresh` so
 * the list reloads when it resumes. Rows are read through QuestionTesting, whose `rows` gives -1
 * until an adapter is set and whose `row` idles the looper first. waitUntil polls until the
 * network load has filled a list.
 */
package garvidor.company.agaahimaali.Project.Question;

import static garvidor.company.agaahimaali.Project.Question.QuestionTesting.addQuestion;
import static garvidor.company.agaahimaali.Project.Question.QuestionTesting.row;
import static garvidor.company.agaahimaali.Project.Question.QuestionTesting.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Project.Single_Question.Activity.Act_Single_Question_List;
import garvidor.company.agaahimaali.Project.Teacher.Single_Question.Act_Single_Question;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.StandInCase;

public class ActQuestionListTest extends StandInCase {

    @Test
    public void aSupportersQuestionsEntryListsEveryTitleAndATitleOpensItsThread() {
        login("tk-ali");
        // As Act_Main leaves it for a supporter.
        new ClsSharedPreference(RuntimeEnvironment.getApplication()).setIs_Supporter(1);
        // Adds one question with a single message by user u-1002, next to the existing qt-1001, so
        // the list should reach two titles.
        addQuestion(api.store, "u-1002", "qt-ali", 1);
        // Started as the drawer's questions entry starts it.
        Act_Single_Question screen = Robolectric.buildActivity(Act_Single_Question.class,
                new Intent().putExtra("type", "my_question")).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvList);
        waitUntil(() -> rows(list) == 2);
        assertEquals("مریم احمدی", ((TextView) row(list, 1).findViewById(R.id.tv_name)).getText().toString());

        row(list, 1).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Act_Single_Question_List.class.getName(), next.getComponent().getClassName());
        // Row 1 is qt-1001, and its uuid is passed on as the thread's title id.
        assertEquals("qt-1001", next.getStringExtra("messageTitle_uuid"));
        RecyclerView thread = Robolectric.buildActivity(Act_Single_Question_List.class, next).setup().get().findViewById(R.id.rvList);
        // The thread list shows the one message the store has for that title.
        waitUntil(() -> rows(thread) == 1);
    }

    @Test
    public void leavingAThreadRaisesTheRefreshFlagAndTheListReloads() {
        login("tk-ali");
        ActivityController<Act_Question_List> controller = Robolectric.buildActivity(Act_Question_List.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.rvList);
        // Before anything is added, the store has a single title.
        waitUntil(() -> rows(list) == 1);

        Act_Single_Question_List thread = Robolectric.buildActivity(Act_Single_Question_List.class,
                new Intent().putExtra("messageTitle_uuid", "qt-1001")).setup().get();
        // The list is paused before the new question is added, so the question can only appear
        // through the reload on resume.
        controller.pause();
        addQuestion(api.store, "u-1001", "qt-new", 1);
        thread.findViewById(R.id.ivBack).performClick();
        // refresh is static, so the thread can set it for a list it holds no reference to. For the
        // same reason the flag carries over between screens.
        assertTrue(Act_Question_List.refresh);

        controller.resume();
        waitUntil(() -> rows(list) == 2);
        // The reload clears the flag again, so a later resume does not reload twice.
        assertFalse(Act_Question_List.refresh);
    }
}
