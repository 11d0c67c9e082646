/*
 * Walks the asker's path to editing a question. The test opens the thread for a title, taps the
 * first row's more button to show the adapter's bottom sheet, and chooses edit question. It then
 * builds Dialog_Edit_Question from the intent the thread started. The dialog must show the current
 * text, submit the new text and finish, and the store must then hold that text as the first
 * message's description.
 */
package garvidor.company.agaahimaali.Project.Single_Question.Dialog;

import static garvidor.company.agaahimaali.Project.Question.QuestionTesting.row;
import static garvidor.company.agaahimaali.Project.Question.QuestionTesting.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import garvidor.company.agaahimaali.Project.Single_Question.Activity.Act_Single_Question_List;
import garvidor.company.agaahimaali.Project.Single_Question.Adapter.Adapter_SingleQuestion_list;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.StandInCase;

public class DialogEditQuestionTest extends StandInCase {

    @Test
    public void theAskerEditsHisQuestionFromTheThread() {
        login("tk-maryam");
        Act_Single_Question_List thread = Robolectric.buildActivity(Act_Single_Question_List.class,
                new Intent().putExtra("messageTitle_uuid", "qt-1001")).setup().get();
        RecyclerView list = thread.findViewById(R.id.rvList);
        // This title's thread holds exactly one message in the store.
        waitUntil(() -> rows(list) == 1);
        row(list, 0).findViewById(R.id.iv_more).performClick();
        // The asker sees the edit-question entry, but the edit-answer entry is hidden.
        assertEquals(View.GONE, Adapter_SingleQuestion_list.mBottomSheetDialog.findViewById(R.id.tv_edit_answer).getVisibility());
        Adapter_SingleQuestion_list.mBottomSheetDialog.findViewById(R.id.tv_edit_question).performClick();

        Dialog_Edit_Question dialog = Robolectric.buildActivity(Dialog_Edit_Question.class,
                shadowOf(thread).getNextStartedActivity()).setup().get();
        assertEquals("ویرایش سوال", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        EditText text = dialog.findViewById(R.id.et_desc);
        assertEquals("با درآمد ماهانه کم از کجا شروع کنم؟", text.getText().toString());
        text.setText("با درآمد ماهانه کم، سرمایه‌گذاری را از کجا شروع کنم؟");
        dialog.findViewById(R.id.tv_submit).performClick();
        // Submission is asynchronous; the dialog finishes only after the edit is accepted.
        waitUntil(dialog::isFinishing);
        assertEquals("سوال با موفقیت ویرایش شد", ShadowToast.getTextOfLatestToast());
        assertEquals("با درآمد ماهانه کم، سرمایه‌گذاری را از کجا شروع کنم؟", api.store.find("questions", "uuid", "qt-1001")
                .getAsJsonArray("messages").get(0).getAsJsonObject().get("description").getAsString());
    }
}
