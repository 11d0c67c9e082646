package garvidor.company.agaahimaali.Project.Course.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Data.DbAdapter;
import garvidor.company.agaahimaali.Project.Act_VideoPlayer;
import garvidor.company.agaahimaali.Project.Course.Model.Obj_File;
import garvidor.company.agaahimaali.Project.Login_Activation_Register.Login.Act_Login;
import garvidor.company.agaahimaali.Project.PlayFile.Activity.Act_PlayFile;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.StandInCase;

public class CourseTest extends StandInCase {

    /** Storage granted; FileProvider forgets the folders it read in an earlier test's sandbox. */
    @Before
    public void storage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    static <T extends Activity> T open(Class<T> screen, String course) {
        T activity = Robolectric.buildActivity(screen, new Intent().putExtra("product_uuid", course)
                .putExtra("uuid_parent", "pk-1").putExtra("uuid_train", "tr-1")).setup().get();
        waitUntil(() -> ((RecyclerView) activity.findViewById(R.id.rvList)).getChildCount() > 0);
        return activity;
    }

    /** The row of a list whose name is the text, or null. */
    public static View row(Activity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.rvList);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (has(list.getChildAt(i), name)) return list.getChildAt(i);
        }
        return null;
    }

    private static boolean has(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (has(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    public static Obj_File stored(String id) {
        DbAdapter db = new DbAdapter(RuntimeEnvironment.getApplication());
        db.open();
        Obj_File file = db.SELECT_File(id, new ClsSharedPreference(RuntimeEnvironment.getApplication()).get_uuid());
        db.close();
        return file;
    }

    @Test
    public void aFolderOpensItsLevelAndBackGoesUp() {
        login("tk-maryam");
        Act_Course course = open(Act_Course.class, "c-1");
        assertNull(row(course, "معرفی بازار"));
        row(course, "جلسه اول").performClick();
        waitUntil(() -> row(course, "معرفی بازار") != null);
        assertNull(row(course, "جزوه فصل اول"));
        course.onBackPressed();
        waitUntil(() -> row(course, "جزوه فصل اول") != null);
        assertTrue(!course.isFinishing());
    }

    @Test
    public void aVoiceFileIsDownloadedRecordedAndThenPlays() throws Exception {
        login("tk-maryam");
        Act_Course_Single_Voice course = open(Act_Course_Single_Voice.class, "c-3");
        assertTrue(Act_Course_Single_Voice.getInstance() == course);
        row(course, "بخش اول").performClick();
        waitUntil(() -> stored("f-301") != null && stored("f-301").getStatus() == 2);
        Obj_File file = stored("f-301");
        File onDisk = new File(Global.GET_DIRECTORY_FILE_voice, Global.namefileEncrtput("course/c-3/voice-1.mp3"));
        assertArrayEquals(api.store.file("course/c-3/voice-1.mp3"), Files.readAllBytes(onDisk.toPath()));
        assertEquals("c-3", file.getId_course());
        assertEquals("tr-1", file.getId_train());
        assertEquals("آموزش بازار سرمایه", file.getName_train());
        waitUntil(() -> row(course, "دانلود شده") != null);

        row(course, "بخش اول").performClick();
        Intent service = shadowOf(course).getNextStartedService();
        assertEquals("garvidor.company.agaahimaali.component.action.init", service.getAction());
        assertEquals("f-301", service.getStringExtra("idfile"));
        assertEquals("c-3", service.getStringExtra("course_id"));
        Intent player = shadowOf(course).getNextStartedActivity();
        assertEquals(Act_PlayFile.class.getName(), player.getComponent().getClassName());
        assertEquals("c-3", player.getStringExtra("uuid_course"));
        assertEquals("online", player.getStringExtra("type_introduce"));
        // Each opening is reported to the server as seen.
        waitUntil(() -> api.store.list("file_views").size() == 1);
    }

    @Test
    public void aVideoPlaysOnlineAndADownloadedPdfGoesToAnOutsideViewer() {
        login("tk-maryam");
        Act_Course course = open(Act_Course.class, "c-1");
        row(course, "کار با سامانه معاملات").performClick();
        Intent video = shadowOf(course).getNextStartedActivity();
        assertEquals(Act_VideoPlayer.class.getName(), video.getComponent().getClassName());
        assertEquals(Global.BASE_URL_FILE + "course/c-1/video-1.mp4", video.getStringExtra("file_name"));
        assertEquals("online", video.getStringExtra("type"));

        row(course, "جزوه فصل اول").performClick();
        waitUntil(() -> stored("f-104") != null && stored("f-104").getStatus() == 2);
        assertTrue(new File(Global.GET_DIRECTORY_FILE_pdf, Global.namefileEncrtput("course/c-1/book-1.pdf")).exists());
        row(course, "جزوه فصل اول").performClick();
        Intent chooser = shadowOf(course).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("garvidor.company.agaahimaali.provider", view.getData().getAuthority());
    }

    @Test
    public void aPaidCoursesFileStaysLockedUntilBought() {
        login("tk-maryam");
        Act_Course course = open(Act_Course.class, "c-2");
        row(course, "حمایت و مقاومت").performClick();
        assertEquals(course.getString(R.string.course_locked), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(stored("f-202"));
        // Its free sample opens for anyone.
        row(course, "نمونه رایگان: روند").performClick();
        waitUntil(() -> stored("f-201") != null && stored("f-201").getStatus() == 2);

        JsonObject bought = new JsonObject();
        bought.addProperty("user_uuid", "u-1001");
        bought.addProperty("product_uuid", "pk-2");
        api.store.list("purchases").add(bought);
        Act_Course again = open(Act_Course.class, "c-2");
        row(again, "حمایت و مقاومت").performClick();
        waitUntil(() -> stored("f-202") != null && stored("f-202").getStatus() == 2);
    }

    @Test
    public void aGuestWhoDownloadsIsSentToLogIn() {
        Act_Course course = open(Act_Course.class, "c-1");
        row(course, "جزوه فصل اول").performClick();
        assertEquals(Act_Login.class.getName(), shadowOf(course).getNextStartedActivity().getComponent().getClassName());
        assertNull(stored("f-104"));
    }

    @Test
    public void withAutoDownloadTheQueuedFileFollowsAndWithoutItWaits() {
        login("tk-maryam");
        Act_Course course = open(Act_Course.class, "c-1");
        View video = row(course, "کار با سامانه معاملات"), pdf = row(course, "جزوه فصل اول");
        video.findViewById(R.id.iv_download).performClick();
        pdf.findViewById(R.id.iv_download).performClick();
        waitUntil(() -> stored("f-103").getStatus() == 2);
        assertEquals(0, stored("f-104").getStatus());
        assertTrue(new File(Global.GET_DIRECTORY_FILE_encrypt, Global.namefileEncrtput("course/c-1/video-1.mp4")).exists());

        new ClsSharedPreference(course).set_auto_download(true);
        row(course, "جلسه اول").performClick();
        waitUntil(() -> row(course, "معرفی بازار") != null);
        View first = row(course, "معرفی بازار"), second = row(course, "انواع سهام");
        first.findViewById(R.id.iv_download).performClick();
        second.findViewById(R.id.iv_download).performClick();
        // The queue runs in the order asked: the waiting pdf, then the second voice.
        waitUntil(() -> stored("f-101").getStatus() == 2 && stored("f-104").getStatus() == 2 && stored("f-102").getStatus() == 2);
    }
}
