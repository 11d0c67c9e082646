/*
 * Drives the settings screen under Robolectric and checks what its controls change outside the
 * screen. The font size is saved, the app restarts through Splash, and the next opening shows
 * scaled text. The auto-download and crash-report switches are stored in shared preferences, and
 * the crash switch toggles the crash library both at once and on application start. Voice deletion
 * clears the rows of type 2 and the voice folder, and missing storage access starts the permission
 * dialog. open builds a fresh activity through its whole setup, so each call reads the preferences
 * as they stand at that moment.
 */
package garvidor.company.agaahimaali.Project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Switch;
import android.widget.TextView;

import java.io.File;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Data.DbAdapter;
import garvidor.company.agaahimaali.Project.Permission.Dialog_Permission;
import garvidor.company.agaahimaali.Project.Splash.Splash;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.StandInCase;

public class SettingTest extends StandInCase {

    /**
     * The test's application; the preferences the screen writes are read back through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private Act_Setting open() {
        return Robolectric.buildActivity(Act_Setting.class).setup().get();
    }

    /**
     * Opens a new screen each time, so the size reflects whatever font size is stored when this is
     * called.
     */
    private float titleSize() {
        return ((TextView) open().findViewById(R.id.tvTitle)).getTextSize();
    }

    @Test
    public void theFontSizeIsSavedAndScalesTextAfterTheRestart() {
        // The baseline is taken before any change; Large should multiply it by 1.15, so a 20px
        // title would become 23px, checked within 0.01.
        float medium = titleSize();
        Act_Setting activity = open();
        activity.findViewById(R.id.tv_large).performClick();
        activity.findViewById(R.id.tv_submit).performClick();

        assertEquals("Large", new ClsSharedPreference(app).get_font_size());
        // Submitting finishes the screen and restarts from Splash instead of redrawing in place.
        assertTrue(activity.isFinishing());
        assertEquals(Splash.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // titleSize opens yet another screen, which picks up the saved Large setting.
        assertEquals(medium * 1.15f, titleSize(), 0.01f);
    }

    @Test
    public void theSwitchesAreSavedAndTheCrashReportIsAppliedAtStart() {
        // The crash library's handler must already be installed by application start, before any
        // screen opens.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler().getClass().getName().startsWith("cat.ereza.customactivityoncrash"));
        Act_Setting activity = open();
        // The click turns auto-download on; the crash switch is then set off directly.
        activity.findViewById(R.id.sw_autodownload).performClick();
        ((Switch) activity.findViewById(R.id.scCrash)).setChecked(false);

        ClsSharedPreference sp = new ClsSharedPreference(app);
        assertTrue(sp.get_auto_download());
        assertFalse(sp.getCheckCrashReport());
        assertFalse(CustomActivityOnCrash.getConfig().isEnabled());
        // Running the application's start again must leave the library disabled, because the
        // stored switch is now off.
        app.onCreate();
        assertFalse(CustomActivityOnCrash.getConfig().isEnabled());
        ((Switch) open().findViewById(R.id.scCrash)).setChecked(true);
        assertTrue(CustomActivityOnCrash.getConfig().isEnabled());
        // The library handles a crash (its last step, ending the process, is a no-op in the tests).
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("crash"));
    }

    @Test
    public void deletingVoicesEmptiesTheirRowsAndFolderOnly() throws Exception {
        // Storage permissions are granted so opening the screen does not divert to the permission
        // dialog.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        new DbAdapter(app).createDatabase();
        SQLiteDatabase db = app.openOrCreateDatabase("agaahimaali.db", Context.MODE_PRIVATE, null);
        // One row of type 1 and one of type 2 go into each table; deletion should remove only the
        // type 2 rows, leaving one row per table.
        for (int type = 1; type <= 2; type++) {
            ContentValues row = new ContentValues();
            row.put("type", type);
            db.insert("files", null, row);
            db.insert("fav_file", null, row);
        }
        // The voice file sits in the folder the deletion clears; the video sits in the encrypted
        // folder, which must survive.
        File voice = new File(Global.GET_DIRECTORY_FILE_voice_Delete, "a.mp3");
        File video = new File(Global.GET_DIRECTORY_FILE_encrypt, "b.mp4");
        assertTrue(voice.getParentFile().mkdirs() && voice.createNewFile() && video.getParentFile().mkdirs() && video.createNewFile());

        Act_Setting activity = open();
        activity.findViewById(R.id.tv_delete_voice).performClick();
        // Deletion runs only after OK in the confirmation dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.shared_tv_ok).performClick();

        assertEquals("تمامی فایل ها حذف گردید", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // The voice folder itself is gone, not just its file.
        assertFalse(voice.getParentFile().exists());
        assertTrue(video.exists());
        for (String table : new String[]{"files", "fav_file"}) {
            assertEquals(0, DatabaseUtils.queryNumEntries(db, table, "type=2"));
            assertEquals(1, DatabaseUtils.queryNumEntries(db, table, "type=1"));
        }
    }

    @Test
    public void withoutStorageAccessThePermissionDialogAsksForIt() {
        // No storage permission is granted in this test, so opening the screen starts
        // Dialog_Permission.
        open();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Dialog_Permission.class.getName(), started.getComponent().getClassName());

        Dialog_Permission dialog = Robolectric.buildActivity(Dialog_Permission.class, started).setup().get();
        dialog.findViewById(R.id.tv_submit).performClick();
        // Submitting requests permissions; the entry at index 1 of the requested array must be
        // read storage.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(dialog).getLastRequestedPermission().requestedPermissions[1]);
        assertTrue(dialog.isFinishing());
    }
}
