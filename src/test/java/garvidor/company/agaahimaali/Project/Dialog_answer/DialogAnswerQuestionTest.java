/*
 * Tests the support reply flow across two activities. A supporter opens a question thread and
 * chooses answer from the row's bottom sheet. Act_Single_Question_List starts
 * Dialog_Answer_Question with the message uuid, and the dialog is built from that same intent.
 * After submit, resuming the thread reloads it and shows the answer. The thread is paused while
 * the dialog is open and resumed afterwards to match how the two screens alternate. A second test
 * checks that an empty answer keeps the dialog open.
 */
package garvidor.company.agaahimaali.Project.Dialog_answer;

import static garvidor.company.agaahimaali.Project.Question.QuestionTesting.addQuestion;
import static garvidor.company.agaahimaali.Project.Question.QuestionTesting.row;
import static garvidor.company.agaahimaali.Project.Question.QuestionTesting.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Project.Single_Question.Activity.Act_Single_Question_List;
import garvidor.company.agaahimaali.Project.Single_Question.Adapter.Adapter_SingleQuestion_list;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.StandInCase;

public class DialogAnswerQuestionTest extends StandInCase {

    @Test
    public void theOneWhoAnswersAnswersFromTheThreadAndTheThreadReloads() {
        login("tk-ali");
        // Marks the logged-in user as a supporter in preferences before the thread activity is
        // built.
        new ClsSharedPreference(RuntimeEnvironment.getApplication()).setIs_Supporter(1);
        // The question created here has id qt-open, and its first message id is qt-open-m0, which
        // the answer intent must carry.
        addQuestion(api.store, "u-1001", "qt-open", 1);
        ActivityController<Act_Single_Question_List> thread = Robolectric.buildActivity(Act_Single_Question_List.class,
                new Intent().putExtra("messageTitle_uuid", "qt-open")).setup();
        RecyclerView list = thread.get().findViewById(R.id.rvList);
        waitUntil(() -> rows(list) == 1);
        row(list, 0).findViewById(R.id.iv_more).performClick();
        // The bottom sheet is reached through a static field on the adapter, not through the view
        // tree.
        Adapter_SingleQuestion_list.mBottomSheetDialog.findViewById(R.id.tv_answer_question).performClick();
        Intent start = shadowOf(thread.get()).getNextStartedActivity();
        assertEquals("qt-open-m0", start.getStringExtra("message_uuid"));

        Dialog_Answer_Question dialog = Robolectric.buildActivity(Dialog_Answer_Question.class, start).setup().get();
        // Pausing the thread while the dialog has focus means the later resume is what brings in
        // the new answer.
        thread.pause();
        ((EditText) dialog.findViewById(R.id.edt_content)).setText("از صندوق‌های درآمد ثابت شروع کنید.");
        dialog.findViewById(R.id.tv_submit).performClick();
        waitUntil(dialog::isFinishing);
        assertEquals("پاسخ با موفقیت ثبت شد", ShadowToast.getTextOfLatestToast());
        // A successful submit also closes the adapter's bottom sheet.
        assertFalse(Adapter_SingleQuestion_list.mBottomSheetDialog.isShowing());

        thread.resume();
        // The reload is asynchronous, so the test waits until the single row shows its answer
        // block before reading the answer text.
        waitUntil(() -> rows(list) == 1 && row(list, 0).findViewById(R.id.ll_answer).getVisibility() == View.VISIBLE);
        assertEquals("از صندوق‌های درآمد ثابت شروع کنید.", ((TextView) row(list, 0).findViewById(R.id.tv_answer)).getText().toString());
    }

    @Test
    public void anEmptyAnswerIsRefused() {
        login("tk-ali");
        addQuestion(api.store, "u-1001", "qt-open", 1);
        // Built straight from an intent, without opening the thread first.
        Dialog_Answer_Question dialog = Robolectric.buildActivity(Dialog_Answer_Question.class, new Intent()
                .putExtra("message_uuid", "qt-open-m0").putExtra("messageTitle_uuid", "qt-open")).setup().get();
        dialog.findViewById(R.id.tv_submit).performClick();
        // Submitting with no content shows a toast, and the dialog neither finishes nor hides its
        // submit button.
        assertEquals("پاسخ خود را بررسی کنید", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isFinishing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_submit).getVisibility());
    }
}
