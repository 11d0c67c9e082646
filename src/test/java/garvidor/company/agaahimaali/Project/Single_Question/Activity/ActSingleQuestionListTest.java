/*
 * Tests the thread screen that lists one question's messages, fetched from the fake API's store by
 * the title uuid passed in the intent. Voice answers play through Robolectric's ShadowMediaPlayer.
 * Before the screen starts, the player is given each file's duration or load error, keyed by the
 * full URL under Global.BASE_URL_FILE. The screen's mPlayer field shows whether a voice is playing
 * and is null once stopped. Other cases cover the answerer withdrawing a message from the channel,
 * paging past the first ten messages, two rows tapped while loads are held back, and time labels
 * after the screen is destroyed.
 */
package garvidor.company.agaahimaali.Project.Single_Question.Activity;

import static garvidor.company.agaahimaali.Project.Question.QuestionTesting.addQuestion;
import static garvidor.company.agaahimaali.Project.Question.QuestionTesting.row;
import static garvidor.company.agaahimaali.Project.Question.QuestionTesting.rows;
import static garvidor.company.agaahimaali.Project.Question.QuestionTesting.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.StandInCase;

public class ActSingleQuestionListTest extends StandInCase {

    /**
     * Loading is asynchronous, so this waits until at least one row is bound and rows can be read
     * right after.
     */
    private Act_Single_Question_List open(String titleUuid) {
        Act_Single_Question_List thread = Robolectric.buildActivity(Act_Single_Question_List.class,
                new Intent().putExtra("messageTitle_uuid", titleUuid)).setup().get();
        RecyclerView list = thread.findViewById(R.id.rvList);
        waitUntil(() -> rows(list) >= 1);
        return thread;
    }

    @Test
    public void theMessagesShowAndAnAnswersVoicePlays() {
        login("tk-maryam");
        // A duration of 125000 ms sets the final time label checked below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Global.BASE_URL_FILE + "voice/answer-1001.mp3"),
                new ShadowMediaPlayer.MediaInfo(125000, 0));
        Act_Single_Question_List thread = open("qt-1001");
        RecyclerView list = thread.findViewById(R.id.rvList);
        View row = row(list, 0);
        assertEquals("با درآمد ماهانه کم از کجا شروع کنم؟", ((TextView) row.findViewById(R.id.tv_question)).getText().toString());
        // The channel controls stay hidden for an ordinary user.
        assertEquals(View.GONE, row.findViewById(R.id.ll_channel).getVisibility());

        row.findViewById(R.id.rl_play).performClick();
        waitUntil(() -> thread.mPlayer != null && thread.mPlayer.isPlaying());
        settle();
        // 125000 ms is 2 minutes 5 seconds, shown as "2 : 5" without zero padding.
        assertEquals("2 : 5", ((TextView) row(list, 0).findViewById(R.id.tvPlayeFile_finalTime)).getText().toString());

        // A second tap on the playing row stops it and clears mPlayer.
        row(list, 0).findViewById(R.id.rl_play).performClick();
        assertEquals(null, thread.mPlayer);
    }

    @Test
    public void theOneWhoAnswersWithdrawsAnAnswerFromTheChannel() {
        login("tk-ali");
        // Marks the logged-in user as a supporter, which makes the channel switch act.
        new ClsSharedPreference(RuntimeEnvironment.getApplication()).setIs_Supporter(1);
        Act_Single_Question_List thread = open("qt-1001");
        View sw = row(thread.findViewById(R.id.rvList), 0).findViewById(R.id.sw_screenchanel);
        // Tapping the switch sends the change; the toast then reports it, and the store must hold
        // public_msg 0 for the first message.
        sw.performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(" در کانال ثبت نشد", ShadowToast.getTextOfLatestToast());
        assertEquals(0, api.store.find("questions", "uuid", "qt-1001").getAsJsonArray("messages")
                .get(0).getAsJsonObject().get("public_msg").getAsInt());
    }

    @Test
    public void messagesComeInPages() {
        login("tk-maryam");
        // Adds a question with 13 messages to the store.
        addQuestion(api.store, "u-1001", "qt-long", 13);
        Act_Single_Question_List thread = open("qt-long");
        RecyclerView list = thread.findViewById(R.id.rvList);
        // The first page holds 10 messages; scrolling to index 9, the last of them, loads the
        // remaining 3.
        assertEquals(10, rows(list));
        settle();
        list.scrollToPosition(9);
        settle();
        waitUntil(() -> rows(list) == 13);
        list.scrollToPosition(12);
        // The 13th message's text ends with its index, 12.
        assertTrue(((TextView) row(list, 12).findViewById(R.id.tv_question)).getText().toString().endsWith("12"));
    }

    @Test
    public void aRowTappedWhileAnotherLoadsPlaysItsOwnVoice() {
        login("tk-maryam");
        JsonArray messages = api.store.find("questions", "uuid", "qt-1001").getAsJsonArray("messages");
        // A copy of the first message, with its own uuid and voice path, forms a second row.
        JsonObject other = messages.get(0).getAsJsonObject().deepCopy();
        other.addProperty("uuid", "qm-1002");
        other.getAsJsonObject("answer").getAsJsonObject("file").addProperty("path", "voice/answer-1002.mp3");
        messages.add(other);
        for (String file : new String[]{"voice/answer-1001.mp3", "voice/answer-1002.mp3"})
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Global.BASE_URL_FILE + file),
                    new ShadowMediaPlayer.MediaInfo(125000, 0));
        Act_Single_Question_List thread = open("qt-1001");
        RecyclerView list = thread.findViewById(R.id.rvList);
        View first = row(list, 0), second = row(list, 1);
        List<Runnable> loads = new ArrayList<>();
        // AsyncTask work is held in this list instead of running, so both taps happen before any
        // load finishes.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);

        first.findViewById(R.id.rl_play).performClick();
        second.findViewById(R.id.rl_play).performClick();
        // The loads run in tap order; afterwards the player must hold the second row's file and
        // the first row's spinner must be hidden.
        loads.forEach(Runnable::run);
        settle();
        assertEquals(View.GONE, first.findViewById(R.id.AVLoading).getVisibility());
        assertTrue(thread.mPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(Global.BASE_URL_FILE + "voice/answer-1002.mp3"), shadowOf(thread.mPlayer).getDataSource());
    }

    @Test
    public void aVoiceThatFailsToLoadIsReported() {
        login("tk-maryam");
        // Loading this URL throws an IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(Global.BASE_URL_FILE + "voice/answer-1001.mp3"),
                new IOException("unreachable"));
        Act_Single_Question_List thread = open("qt-1001");
        View row = row(thread.findViewById(R.id.rvList), 0);
        row.findViewById(R.id.rl_play).performClick();
        // The spinner hiding marks the end of the failure path; mPlayer must then be null.
        waitUntil(() -> row.findViewById(R.id.AVLoading).getVisibility() == View.GONE);
        assertEquals("خطا در ارتباط با سرور", ShadowToast.getTextOfLatestToast());
        assertEquals(null, thread.mPlayer);
    }

    @Test
    public void closingTheScreenWhileAVoicePlaysStopsItsTimeLabels() {
        login("tk-maryam");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Global.BASE_URL_FILE + "voice/answer-1001.mp3"),
                new ShadowMediaPlayer.MediaInfo(125000, 0));
        ActivityController<Act_Single_Question_List> screen = Robolectric.buildActivity(Act_Single_Question_List.class,
                new Intent().putExtra("messageTitle_uuid", "qt-1001")).setup();
        RecyclerView list = screen.get().findViewById(R.id.rvList);
        waitUntil(() -> rows(list) >= 1);
        row(list, 0).findViewById(R.id.rl_play).performClick();
        waitUntil(() -> screen.get().mPlayer != null && screen.get().mPlayer.isPlaying());
        TextView elapsed = row(list, 0).findViewById(R.id.tvPlayeFile_firstTime);
        // The screen is destroyed while playing, and the label is blanked afterwards so any later
        // update would show.
        screen.pause().stop().destroy();
        elapsed.setText("");
        // Three seconds of main-looper time pass; an empty label shows that no timer still writes
        // to it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("", elapsed.getText().toString());
    }
}
