/*
 * Tests the teacher question-titles screen in the two modes its intent extras choose. With "type"
 * set to my_question, it lists only the user's own titles and opens a title's messages with that
 * title's uuid. With "type_tiket" set to teacher, it skips the list and starts the question form
 * with the same extra.
 */
package garvidor.company.agaahimaali.Project.Teacher.Single_Question;

import static garvidor.company.agaahimaali.Project.Question.QuestionTesting.addQuestion;
import static garvidor.company.agaahimaali.Project.Question.QuestionTesting.row;
import static garvidor.company.agaahimaali.Project.Question.QuestionTesting.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import garvidor.company.agaahimaali.Project.Single_Question.Activity.Act_Single_Question_List;
import garvidor.company.agaahimaali.Project.Teacher.Send_Question.Act_Send_Question;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.StandInCase;

public class ActSingleQuestionTest extends StandInCase {

    @Test
    public void myQuestionTitlesShowAndATitleOpensItsMessages() {
        login("tk-maryam");
        // A question by another user, u-1002, which must not appear in the list.
        addQuestion(api.store, "u-1002", "qt-other", 1);
        Act_Single_Question screen = Robolectric.buildActivity(Act_Single_Question.class,
                new Intent().putExtra("type", "my_question")).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvList);
        // A row count cannot be negative, so this only lets pending work run before the count is
        // checked; one row means the other user's question was left out.
        waitUntil(() -> rows(list) >= 0);
        assertEquals(1, rows(list));
        assertEquals("سوالات من", ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());

        row(list, 0).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Act_Single_Question_List.class.getName(), next.getComponent().getClassName());
        // The tapped title's uuid is passed on for the thread to load.
        assertEquals("qt-1001", next.getStringExtra("messageTitle_uuid"));
    }

    @Test
    public void openedToAskItGoesOnToTheQuestionForm() {
        login("tk-maryam");
        Act_Single_Question screen = Robolectric.buildActivity(Act_Single_Question.class,
                new Intent().putExtra("type_tiket", "teacher")).setup().get();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Act_Send_Question.class.getName(), next.getComponent().getClassName());
        assertEquals("teacher", next.getStringExtra("type_tiket"));
    }
}
