/*
 * Tests the downloads list screen against records written straight into the local database.
 * record() inserts a file row for user u-1001. The screen lists those rows, and the CourseTest
 * helpers find them by text and read back their status. tap() clicks a row, builds the
 * Dialog_Clickdl activity the list started for a result, confirms it, and sends RESULT_OK back to
 * the list. The test then follows one file from waiting to downloaded, and another from stopped to
 * resumed.
 */
package garvidor.company.agaahimaali.Project.Download;

import static garvidor.company.agaahimaali.Project.Course.Activity.CourseTest.row;
import static garvidor.company.agaahimaali.Project.Course.Activity.CourseTest.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Data.DbAdapter;
import garvidor.company.agaahimaali.Project.Course.Model.Obj_File;
import garvidor.company.agaahimaali.Project.Download.Activity.Act_ListDownload;
import garvidor.company.agaahimaali.Project.Download.Dialog.Dialog_Clickdl;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.StandInCase;

public class DownloadTest extends StandInCase {

    /**
     * The values are spliced into lenient Gson JSON with single-quoted strings, so they must not
     * contain a single quote. Size is always "4096", which the list shows as 4096 / 1024 = "4.0
     * KiB". The record is stored under user u-1001.
     */
    private static void record(String id, String name, int type, String token, int status) {
        Obj_File file = new Gson().fromJson("{id:'" + id + "',name:'" + name + "',type:" + type + ",token:'" + token
                + "',size:'4096',status:" + status + ",id_course:'c-1',id_train:'tr-1',name_train:'آموزش بازار سرمایه'}", Obj_File.class);
        DbAdapter db = new DbAdapter(RuntimeEnvironment.getApplication());
        db.open();
        db.INSERT_File(file, "u-1001");
        db.close();
    }

    /** Taps a row of the list, answers its dialog and hands the result back as the list would get it. */
    private static Intent tap(Act_ListDownload list, String name) {
        row(list, name).performClick();
        // The row's dialog is started for a result, so the test takes the request from the
        // activity-for-result queue.
        Intent asked = shadowOf(list).getNextStartedActivityForResult().intent;
        Dialog_Clickdl dialog = Robolectric.buildActivity(Dialog_Clickdl.class, asked).setup().get();
        dialog.findViewById(R.id.tv_ok).performClick();
        // Confirming must finish the dialog with RESULT_OK. Only then is the same result delivered
        // back to the list.
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        shadowOf(list).receiveResult(asked, Activity.RESULT_OK, null);
        return asked;
    }

    @Test
    public void theListShowsEachStatusAndItsDialogStartsStopsAndResumes() {
        login("tk-maryam");
        record("f-103", "کار با سامانه معاملات", 1, "course/c-1/video-1.mp4", 0);
        record("f-101", "معرفی بازار", 2, "course/c-1/voice-1.mp3", 3);
        Act_ListDownload list = Robolectric.buildActivity(Act_ListDownload.class).setup().get();
        assertNotNull(row(list, "در صف دانلود"));
        assertNotNull(row(list, "در حال دانلود"));
        assertEquals("4.0 KiB", ((TextView) row(list, "معرفی بازار").findViewById(R.id.tvItemDl_size)).getText().toString());

        Intent start = tap(list, "کار با سامانه معاملات");
        // The dialog receives the record's status (0 here) in statu_dl and the file id in id_file.
        assertEquals(0, start.getIntExtra("statu_dl", -1));
        assertEquals("f-103", start.getStringExtra("id_file"));
        waitUntil(() -> stored("f-103").getStatus() == 2);
        assertTrue(new File(Global.GET_DIRECTORY_FILE_encrypt, Global.namefileEncrtput("course/c-1/video-1.mp4")).exists());
        waitUntil(() -> row(list, "دانلود شده") != null);

        // Tapping the status 3 record stops it: its status becomes 1, the row shows the stopped
        // text, and the intent has no name_file extra.
        Intent stop = tap(list, "معرفی بازار");
        assertEquals(3, stop.getIntExtra("statu_dl", -1));
        assertNull(stop.getStringExtra("name_file"));
        assertEquals(1, stored("f-101").getStatus());
        assertNotNull(row(list, "متوقف شده"));

        // Tapping the stopped record again resumes it. The type 2 file lands in
        // GET_DIRECTORY_FILE_voice, while the type 1 file above landed in
        // GET_DIRECTORY_FILE_encrypt.
        tap(list, "معرفی بازار");
        waitUntil(() -> stored("f-101").getStatus() == 2);
        assertTrue(new File(Global.GET_DIRECTORY_FILE_voice, Global.namefileEncrtput("course/c-1/voice-1.mp3")).exists());
        waitUntil(() -> row(list, "متوقف شده") == null && row(list, "در حال دانلود") == null);
    }
}
