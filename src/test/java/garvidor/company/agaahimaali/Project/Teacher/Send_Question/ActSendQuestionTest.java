/*
 * Tests the question form for the teacher channel. In the first case, my questions opened in ask
 * mode starts the form at once, and the form is built from that intent. The list is paused while
 * the form is in front and reloads on resume, because the form sets the reload flag in shared
 * preferences. The second case follows a picture from the file-type picker, through upload, into
 * the sent message and checks the stored bytes. The third checks that very short text is refused.
 * The cases that send first give the user a plan with givePlan.
 */
package garvidor.company.agaahimaali.Project.Teacher.Send_Question;

import static garvidor.company.agaahimaali.Project.Question.QuestionTesting.givePlan;
import static garvidor.company.agaahimaali.Project.Question.QuestionTesting.row;
import static garvidor.company.agaahimaali.Project.Question.QuestionTesting.rows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Project.Teacher.Single_Question.Act_Single_Question;
import garvidor.company.agaahimaali.Project.Tiket.Dialog.Dialog_Ok;
import garvidor.company.agaahimaali.Project.Tiket.Dialog.Dialog_SelectTypeFile;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.StandInCase;

public class ActSendQuestionTest extends StandInCase {

    @Test
    public void aSentQuestionIsConfirmedAndMyQuestionsReload() {
        login("tk-maryam");
        givePlan(api.store, "tk-maryam");
        ActivityController<Act_Single_Question> mine = Robolectric.buildActivity(Act_Single_Question.class,
                new Intent().putExtra("type_tiket", "teacher")).setup();
        RecyclerView list = mine.get().findViewById(R.id.rvList);
        // The user has one question before sending.
        waitUntil(() -> rows(list) == 1);
        Act_Send_Question form = Robolectric.buildActivity(Act_Send_Question.class,
                shadowOf(mine.get()).getNextStartedActivity()).setup().get();
        // Pausing the list lets its later resume trigger the reload, as happens when the form
        // covers it.
        mine.pause();
        // The category picker is hidden for teacher questions.
        assertEquals(View.GONE, form.findViewById(R.id.rl_category).getVisibility());

        ((EditText) form.findViewById(R.id.et_description)).setText("برای بازنشستگی چه کنم؟");
        form.findViewById(R.id.tv_submit).performClick();
        waitUntil(form::isFinishing);
        Intent ok = shadowOf(form).getNextStartedActivity();
        assertEquals(Dialog_Ok.class.getName(), ok.getComponent().getClassName());
        assertEquals("teacher", ok.getStringExtra("type"));
        // The form sets the reload flag, so the list refreshes on its next resume.
        assertTrue(new ClsSharedPreference(RuntimeEnvironment.getApplication()).getReloadTicket());

        mine.resume();
        // The new question is listed first.
        waitUntil(() -> rows(list) == 2);
        assertEquals("برای بازنشستگی چه کنم؟", ((TextView) row(list, 0).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aPickedPictureIsUploadedAndSentWithTheQuestion() throws Exception {
        login("tk-maryam");
        givePlan(api.store, "tk-maryam");
        // The upload flag is static, so it is reset here rather than carried over from an earlier
        // test in the same JVM.
        Act_Send_Question.uploadingFile = false;
        Act_Send_Question form = Robolectric.buildActivity(Act_Send_Question.class,
                new Intent().putExtra("type_tiket", "teacher")).setup().get();
        form.findViewById(R.id.rl_addfile).performClick();
        // The add-file button starts the picker for a result; its intent is kept so the result can
        // be fed back.
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Dialog_SelectTypeFile.class.getName(), picker.getComponent().getClassName());
        byte[] picture = {1, 2, 3, 4, 5, 6, 7, 8};
        File file = new File(form.getCacheDir(), "photo.jpg");
        Files.write(file.toPath(), picture);
        // The result reports an image at this path with file_volume "0", which starts the upload.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("file_type", "image")
                .putExtra("file_volume", "0").putExtra("file_uri", file.getPath()));
        // Sending waits until the static flag shows the upload has finished, so the message
        // carries the uploaded file's path.
        waitUntil(() -> !Act_Send_Question.uploadingFile);

        ((EditText) form.findViewById(R.id.et_description)).setText("این نمودار را چطور بخوانم؟");
        form.findViewById(R.id.tv_submit).performClick();
        waitUntil(form::isFinishing);
        JsonArray questions = api.store.list("questions");
        // The last question in the store is the one just sent; its first message holds the text
        // and the file.
        JsonObject sent = questions.get(questions.size() - 1).getAsJsonObject().getAsJsonArray("messages").get(0).getAsJsonObject();
        assertEquals("این نمودار را چطور بخوانم؟", sent.get("description").getAsString());
        // The bytes stored under the message's path must match the eight written to the picked
        // file.
        assertArrayEquals(picture, api.store.file(sent.getAsJsonObject("file").get("path").getAsString()));
    }

    @Test
    public void aShortQuestionIsRefused() {
        login("tk-maryam");
        Act_Send_Question form = Robolectric.buildActivity(Act_Send_Question.class,
                new Intent().putExtra("type_tiket", "teacher")).setup().get();
        ((EditText) form.findViewById(R.id.et_description)).setText("چه");
        form.findViewById(R.id.tv_submit).performClick();
        assertEquals("لطفا متن سوال خود را وارد نمایید", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }
}
