/*
 * Robolectric tests of the home activity Act_Main for a signed-in user: its profile entry starts
 * Act_Profile, and checks made against the test server can end the session. downloads() seeds one
 * row in each of files and fav_file and two files on disk, and assertWiped later checks that all
 * of them are gone. assertLoggedOut checks that the login flag is cleared, the activity is
 * finishing and Splash is the next screen. A blocked user loses the downloads before a notice and
 * is logged out only after its OK; an extra device loses both at once, with a toast and no dialog.
 */
package garvidor.company.agaahimaali.Project.Main.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonObject;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Data.DbAdapter;
import garvidor.company.agaahimaali.Project.Profile.Show.Act_Profile;
import garvidor.company.agaahimaali.Project.Splash.Splash;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.StandInCase;

/** The account side of the home screen: its profile entry and the session the server ends. */
public class SessionTest extends StandInCase {

    /**
     * The one application object that every helper and test uses for permissions, the database,
     * preferences and started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by downloads() and read by assertWiped, so assertWiped only works after downloads() has
     * run in the same test.
     */
    private SQLiteDatabase db;
    private File video, voice;

    /** A signed-in user with a downloaded video and voice, their rows and a note. */
    private void downloads() throws Exception {
        login("tk-maryam");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // createDatabase runs before the database is opened; the inserts below rely on the files
        // and fav_file tables it provides.
        new DbAdapter(app).createDatabase();
        db = app.openOrCreateDatabase("agaahimaali.db", Context.MODE_PRIVATE, null);
        ContentValues row = new ContentValues();
        // The same one-column row goes into both tables, so each holds exactly one row before the
        // home screen opens.
        row.put("id_user", "u-1001");
        db.insert("files", null, row);
        db.insert("fav_file", null, row);
        video = new File(Global.GET_DIRECTORY_FILE_encrypt, "a.mp4");
        voice = new File(Global.GET_DIRECTORY_FILE_voice, "b.mp3");
        // mkdirs and createNewFile return false when the directory or file is already there, so
        // leftovers from an earlier run fail the setup here.
        assertTrue(video.getParentFile().mkdirs() && video.createNewFile() && voice.getParentFile().mkdirs() && voice.createNewFile());
    }

    private void assertWiped() {
        // Both tables must be empty and neither file may remain on disk.
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "files"));
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "fav_file"));
        assertFalse(video.exists() || voice.exists());
    }

    private void assertLoggedOut(Act_Main main) {
        // The flag is checked first, then that the activity is closing itself, then that the
        // splash screen is what it started.
        assertFalse(new ClsSharedPreference(app).isLoggedIn());
        assertTrue(main.isFinishing());
        assertEquals(Splash.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theProfileEntryOpensTheProfile() {
        login("tk-maryam");
        Act_Main main = Robolectric.buildActivity(Act_Main.class).setup().get();
        main.findViewById(R.id.tv_profile).performClick();
        assertEquals(Act_Profile.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBlockedUserLosesTheDownloadsAndIsLoggedOutAfterTheNotice() throws Exception {
        downloads();
        // The user record behind the token is marked blocked before the activity is built, so the
        // server reports the block from the start.
        api.store.userByToken("tk-maryam").addProperty("blocked", 1);
        Act_Main main = Robolectric.buildActivity(Act_Main.class).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        // The wipe is already done while the notice is up, yet the user is still logged in:
        // logging out waits for the notice to be dismissed.
        assertWiped();
        assertTrue(new ClsSharedPreference(app).isLoggedIn());

        // Only the OK button of the notice ends the session.
        ShadowDialog.getLatestDialog().findViewById(R.id.shared_tv_ok).performClick();
        assertLoggedOut(main);
    }

    @Test
    public void aDeviceBeyondTheLimitLosesTheDownloadsAndIsLoggedOut() throws Exception {
        downloads();
        // Two more devices are stored for the user's id u-1001, which takes this user beyond the
        // device limit the test relies on.
        for (String id : new String[]{"phone-1", "tablet-1"}) {
            JsonObject device = new JsonObject();
            device.addProperty("user_uuid", "u-1001");
            device.addProperty("device_id", id);
            api.store.list("devices").add(device);
        }
        Act_Main main = Robolectric.buildActivity(Act_Main.class).setup().get();
        // No dialog is shown here, so the test waits for the activity to finish on its own.
        waitUntil(main::isFinishing);
        assertWiped();
        assertLoggedOut(main);
        // The device case also leaves this exact toast text.
        assertEquals("دستگاه شما مسدود شده است", ShadowToast.getTextOfLatestToast());
    }
}
