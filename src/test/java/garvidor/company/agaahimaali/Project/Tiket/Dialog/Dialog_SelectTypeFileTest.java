/*
 * Checks the file picker screen, which shows a bottom sheet tagged "attach_file" and returns the
 * chosen file as its type, its size in KB and a local path. A recorded voice comes back from
 * Act_RecordVoice, requested with code 5, and is passed through unchanged. A picture chosen
 * through a chooser is read from a content URI, copied to a file and returned with its size.
 * Dismissing the sheet cancels the picker.
 */
package garvidor.company.agaahimaali.Project.Tiket.Dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.fragment.app.DialogFragment;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import garvidor.company.agaahimaali.Project.Tiket.Activity.Act_RecordVoice;
import garvidor.company.agaahimaali.Project.Tiket.TicketCase;
import garvidor.company.agaahimaali.R;

public class Dialog_SelectTypeFileTest extends TicketCase {

    /** A file app's provider: the type and size of one picture (its bytes are registered with the resolver). */
    public static class Pictures extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; the test sets the file
         * before any query reaches it.
         */
        static File served;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has a single SIZE column and one row holding the served file's length in
            // bytes; the requested projection is ignored.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.SIZE});
            cursor.addRow(new Object[]{served.length()});
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // No test writes through this provider, so the write operations return null or 0.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Settling after setup lets the sheet fragment attach before tap looks it up by tag.
     */
    private static Dialog_SelectTypeFile openSheet() {
        Dialog_SelectTypeFile picker = Robolectric.buildActivity(Dialog_SelectTypeFile.class).setup().get();
        settle();
        return picker;
    }

    private static void tap(Dialog_SelectTypeFile picker, int option) {
        // The sheet is found by its tag and the option clicked in its view; settling afterwards
        // lets the activity that the click starts be recorded.
        DialogFragment sheet = (DialogFragment) picker.getSupportFragmentManager().findFragmentByTag("attach_file");
        sheet.getView().findViewById(option).performClick();
        settle();
    }

    @Test
    public void aRecordedVoiceIsReturned() {
        Dialog_SelectTypeFile picker = openSheet();
        tap(picker, R.id.tv_voice);
        ShadowActivity.IntentForResult recorder = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Act_RecordVoice.class.getName(), screen(recorder.intent));
        // The recorder's result is matched to request code 5.
        assertEquals(5, recorder.requestCode);
        // The picker stays open while the recorder runs and finishes only once the result arrives.
        assertTrue(!picker.isFinishing());

        // The recorder's extras become the picker's own result unchanged.
        shadowOf(picker).receiveResult(recorder.intent, Activity.RESULT_OK, new Intent()
                .putExtra("file_type", "voice").putExtra("file_volume", "12").putExtra("file_uri", "/cache/voice_1.m4a"));
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("voice", result.getStringExtra("file_type"));
        assertEquals("/cache/voice_1.m4a", result.getStringExtra("file_uri"));
    }

    @Test
    public void aChosenPictureIsCopiedToAFileAndReturnedWithItsSize() throws Exception {
        // Storage and wake-lock permissions are granted first, so tapping the picture option
        // starts the chooser straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WAKE_LOCK);
        Dialog_SelectTypeFile picker = openSheet();
        Pictures.served = new File(picker.getCacheDir(), "photo.jpg");
        // 5*1024 zero bytes make the expected size exactly "5" KB.
        Files.write(Pictures.served.toPath(), new byte[5 * 1024]);
        // Registers the provider under the files.example authority, so a resolver query on the
        // photo URI reaches it for the size.
        Robolectric.setupContentProvider(Pictures.class, "files.example");
        Uri photo = Uri.parse("content://files.example/photo/1");
        // The file's bytes come from a stream registered with the shadow resolver for this URI,
        // not from the provider.
        shadowOf(picker.getContentResolver()).registerInputStream(photo, new FileInputStream(Pictures.served));

        tap(picker, R.id.tv_image);
        ShadowActivity.IntentForResult chooser = shadowOf(picker).getNextStartedActivityForResult();
        // The picture option opens a chooser, which the test answers with the photo URI as its
        // data.
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        shadowOf(picker).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(photo));

        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("image", result.getStringExtra("file_type"));
        // 5120 bytes divided by 1024 give "5".
        assertEquals("5", result.getStringExtra("file_volume"));
        // The returned path must hold a copy of the same bytes that were served.
        assertArrayEquals(Files.readAllBytes(Pictures.served.toPath()), Files.readAllBytes(new File(result.getStringExtra("file_uri")).toPath()));
    }

    @Test
    public void closingTheSheetWithoutAChoiceClosesThePicker() {
        Dialog_SelectTypeFile picker = openSheet();
        ((DialogFragment) picker.getSupportFragmentManager().findFragmentByTag("attach_file")).dismiss();
        settle();
        assertTrue(picker.isFinishing());
        // The picker finishes with RESULT_CANCELED when no choice was made.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    }
}
