/*
 * Checks the offline screens under Robolectric: the training list, its chapter list, and the
 * per-type file tabs, along with playing, opening and deleting downloaded files. Each test logs in
 * and seeds downloads through `downloaded`, which writes both a database row and the file's bytes
 * at the path `Downloader.target` computes, so the screens find a row and its file. The test then
 * walks the screens by capturing each started intent and building the next activity from it.
 * Before list rows are read, the main looper is idled so RecyclerView has laid them out.
 */
package garvidor.company.agaahimaali.Project.Offline.Activity;

import static garvidor.company.agaahimaali.Project.Course.Activity.CourseTest.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Data.DbAdapter;
import garvidor.company.agaahimaali.Project.Act_VideoPlayer;
import garvidor.company.agaahimaali.Project.Course.Activity.CourseTest;
import garvidor.company.agaahimaali.Project.Course.Model.Obj_File;
import garvidor.company.agaahimaali.Project.Download.Downloader;
import garvidor.company.agaahimaali.Project.Login_Activation_Register.Login.Act_Login;
import garvidor.company.agaahimaali.Project.PlayFile.Activity.Act_PlayFile;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.StandInCase;

public class OfflineTest extends StandInCase {

    @Before
    public void storage() throws Exception {
        // Reuses CourseTest's @Before step through a fresh instance, so these tests start from the
        // same storage state as the course tests; `stored` from the same class reads rows back
        // after a delete.
        new CourseTest().storage();
    }

    /** A finished download: its row and the stand-in's bytes in its folder. */
    private void downloaded(String id, String name, int type, String token, String course) throws Exception {
        // Gson's fromJson parses this leniently, so single quotes and unquoted keys are accepted.
        // The values are joined in unescaped, so none may contain a single quote. The chapter name
        // is a fixed prefix plus the course id, which for "c-1" matches the `course_name` extra
        // that `files()` sends.
        Obj_File file = new Gson().fromJson("{id:'" + id + "',name:'" + name + "',type:" + type + ",token:'" + token + "',time:'12',size:'4096',is_free:1,status:2,"
                + "id_course:'" + course + "',name_course:'فصل " + course + "',id_train:'tr-1',name_train:'آموزش بازار سرمایه'}", Obj_File.class);
        DbAdapter db = new DbAdapter(RuntimeEnvironment.getApplication());
        db.open();
        // The row is stored under user uuid "u-1001"; the database is closed straight away so the
        // screen opens its own connection.
        db.INSERT_File(file, "u-1001");
        db.close();
        File target = Downloader.target(file);
        // Files.write does not create missing folders, so the parent is made first; without it the
        // write throws NoSuchFileException.
        target.getParentFile().mkdirs();
        // The file token is also the key the store serves the content under, so the bytes on disk
        // are exactly what the store holds for that token.
        Files.write(target.toPath(), api.store.file(token));
    }

    private static View row(RecyclerView list, int position) {
        // Runs pending main-looper work so the list has bound and laid out its rows. getChildAt
        // indexes visible children, not adapter positions, so it returns null for a row that is
        // not on screen.
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static RecyclerView tab(Fragment fragment) {
        // The fragment must already have created its view; before that getView() is null and this
        // throws.
        return fragment.getView().findViewById(R.id.rvList);
    }

    /**
     * Seeds three files of chapter c-1 with types 2, 1 and 3, which the play test treats as voice,
     * video and pdf. The tests then expect rows 0, 1 and 2 of the "all" tab in this seeding order,
     * so reordering these calls breaks their row indexes.
     */
    private Act_Offline_File files() throws Exception {
        login("tk-maryam");
        downloaded("f-101", "معرفی بازار", 2, "course/c-1/voice-1.mp3", "c-1");
        downloaded("f-103", "کار با سامانه معاملات", 1, "course/c-1/video-1.mp4", "c-1");
        downloaded("f-104", "جزوه فصل اول", 3, "course/c-1/book-1.pdf", "c-1");
        // The extras mirror the ones the chapter screen sends, so the file screen opens as if
        // reached by navigation.
        return Robolectric.buildActivity(Act_Offline_File.class, new Intent().putExtra("uuid_course", "c-1")
                .putExtra("course_name", "فصل c-1").putExtra("uuid_training", "tr-1")).setup().get();
    }

    @Test
    public void trainingsLeadToTheirChaptersAndTheChaptersFilesByType() throws Exception {
        login("tk-maryam");
        downloaded("f-101", "معرفی بازار", 2, "course/c-1/voice-1.mp3", "c-1");
        downloaded("f-104", "جزوه فصل اول", 3, "course/c-1/book-1.pdf", "c-1");
        // Chapter c-1 gets two files and c-3 one, all under training tr-1, so the training row
        // counts 2 chapters and c-1's chapter row counts 2 files.
        downloaded("f-301", "بخش اول", 2, "course/c-3/voice-1.mp3", "c-3");
        Act_Offline_Train trains = Robolectric.buildActivity(Act_Offline_Train.class).setup().get();
        View training = row(trains.findViewById(R.id.rvList), 0);
        assertEquals("آموزش بازار سرمایه", text(training, R.id.tv_name));
        assertEquals("تعداد فصل دانلود شده : 2 فصل", text(training, R.id.tv_count));
        training.performClick();
        // getNextStartedActivity removes the intent from the queue, and the next screen is built
        // from it, so the extras are checked exactly as they were sent.
        Intent toCourses = shadowOf(trains).getNextStartedActivity();
        assertEquals("tr-1", toCourses.getStringExtra("uuid_training"));

        Act_Offline_Course courses = Robolectric.buildActivity(Act_Offline_Course.class, toCourses).setup().get();
        View chapter = row(courses.findViewById(R.id.rvList), 0);
        assertEquals("تعداد فایل دانلود شده : 2 فایل", text(chapter, R.id.tv_count));
        chapter.performClick();
        Intent toFiles = shadowOf(courses).getNextStartedActivity();
        assertEquals("c-1", toFiles.getStringExtra("uuid_course"));

        Act_Offline_File files = Robolectric.buildActivity(Act_Offline_File.class, toFiles).setup().get();
        // Four tabs, with the first selected by default. Its list holds both c-1 files, the voice
        // and the pdf.
        assertEquals(4, files.tablayout.getTabCount());
        assertEquals("همه", files.tablayout.getTabAt(files.tablayout.getSelectedTabPosition()).getText().toString());
        assertEquals(2, tab(files.frg_file_all_Offline).getAdapter().getItemCount());
        files.viewpager.setCurrentItem(1);
        // Switching pages only queues the fragment's creation; idling lets the voice fragment
        // build its view before `tab` reads it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("معرفی بازار", text(row(tab(files.frg_file_voice_offline), 0), R.id.tv_title));
        // The voice tab filters by type, so of c-1's two files only the type-2 one is listed.
        assertEquals(1, tab(files.frg_file_voice_offline).getAdapter().getItemCount());
    }

    @Test
    public void anEmptyOfflineListShowsItsEmptyState() {
        login("tk-maryam");
        Act_Offline_Train trains = Robolectric.buildActivity(Act_Offline_Train.class).setup().get();
        // With nothing downloaded, the empty-state view is shown with its message instead of rows.
        assertEquals(View.VISIBLE, trains.findViewById(R.id.tvNotItem).getVisibility());
        assertEquals("دوره ای یافت نشد", ((TextView) trains.findViewById(R.id.tvNotItem)).getText().toString());
    }

    @Test
    public void aGuestIsSentToLogIn() {
        // A screen finished in onCreate goes on to onDestroy alone, as on a device.
        Act_Offline_Train trains = Robolectric.buildActivity(Act_Offline_Train.class).create().get();
        // No login here, so the screen finishes itself and starts the login screen as its only
        // navigation.
        assertTrue(trains.isFinishing());
        assertEquals(Act_Login.class.getName(), shadowOf(trains).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDownloadedVoicePlaysAVideoOpensAndAPdfGoesToAViewer() throws Exception {
        Act_Offline_File files = files();
        RecyclerView all = tab(files.frg_file_all_Offline);
        // The play icon on the voice row both starts the player service with the file and course
        // ids and opens the play screen in offline mode.
        row(all, 0).findViewById(R.id.iv_play).performClick();
        Intent service = shadowOf(files).getNextStartedService();
        assertEquals("garvidor.company.agaahimaali.component.action.startservicep", service.getAction());
        assertEquals("f-101", service.getStringExtra("idfile"));
        assertEquals("c-1", service.getStringExtra("course_id"));
        Intent player = shadowOf(files).getNextStartedActivity();
        assertEquals(Act_PlayFile.class.getName(), player.getComponent().getClassName());
        assertEquals("offline", player.getStringExtra("type_introduce"));

        // Tapping the whole video row opens the video player with the token as file name and no
        // "type" extra.
        row(all, 1).performClick();
        Intent video = shadowOf(files).getNextStartedActivity();
        assertEquals(Act_VideoPlayer.class.getName(), video.getComponent().getClassName());
        assertEquals("course/c-1/video-1.mp4", video.getStringExtra("file_name"));
        assertNull(video.getStringExtra("type"));

        row(all, 2).performClick();
        // The pdf tap starts an intent that carries the real view intent in EXTRA_INTENT, as a
        // chooser does. Each getNextStartedActivity call takes the intent from the click just
        // before it.
        Intent view = shadowOf(files).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", view.getType());
        // The uri comes from the app's own content provider authority, not from a plain file path.
        assertEquals("garvidor.company.agaahimaali.provider", view.getData().getAuthority());
        // Opening the pdf leaves a copy named after the file's display name under the pdf folder's
        // "file" subfolder.
        assertTrue(new File(Global.GET_DIRECTORY_FILE_pdf + "/file/", "جزوه فصل اول").exists());
    }

    @Test
    public void aDeletedFileLeavesNoFileAndNoRow() throws Exception {
        Act_Offline_File files = files();
        RecyclerView all = tab(files.frg_file_all_Offline);
        // The voice file is stored under the name Global.namefileEncrtput derives from its token,
        // not under the token itself.
        File voice = new File(Global.GET_DIRECTORY_FILE_voice, Global.namefileEncrtput("course/c-1/voice-1.mp3"));
        assertTrue(voice.exists());
        row(all, 0).findViewById(R.id.iv_delete).performClick();
        // Delete asks for confirmation first; only the dialog's ok view removes the file and its
        // row.
        ShadowDialog.getLatestDialog().findViewById(R.id.shared_tv_ok).performClick();
        assertFalse(voice.exists());
        // Only the deleted file's row is gone; its sibling's row stays.
        assertNull(stored("f-101"));
        assertNotNull(stored("f-103"));
        // The list is refreshed in place: three rows become two, and the video row moves up to
        // position 0.
        assertEquals(2, all.getAdapter().getItemCount());
        assertEquals("کار با سامانه معاملات", text(row(all, 0), R.id.tv_title));
    }
}
