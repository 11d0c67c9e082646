package garvidor.company.agaahimaali.Project.Tiket.Dialog;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks the attachment of a message through the attachment sheet and returns it as file_type
 * ("image", "voice" or "video"), file_volume (KB) and file_uri (an image as a file path, voice and
 * video as a Uri). The sheet starts the recorder (request 5) or the file chooser (request 0) on
 * this activity; closing the sheet without a choice closes it too.
 */
public class Dialog_SelectTypeFile extends AppCompatActivity {
    private static final int FILE_SELECT_CODE = 0;
    private static final int FILE_voice = 5;
    private boolean picking = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                if (!picking) finish();
            }
        }, false);
        if (savedInstanceState == null)
            new BottomSheet_Import_Loader().show(getSupportFragmentManager(), "attach_file");
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        picking = true;
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == FILE_voice) {
                // The recorder returns its clip in the same extras.
                setResult(RESULT_OK, data);
            } else if (requestCode == FILE_SELECT_CODE && data.getData() != null) {
                Intent picked = picked(data.getData());
                if (picked != null) setResult(RESULT_OK, picked);
            }
        }
        finish();
    }

    /** The chosen file by its MIME type; an image is copied to a file, as the send screen reads its path. */
    private Intent picked(Uri uri) {
        String mime = getContentResolver().getType(uri);
        String type = mime == null ? "" : mime.startsWith("image/") ? "image" : mime.startsWith("video/") ? "video" : mime.startsWith("audio/") ? "voice" : "";
        if (type.isEmpty()) {
            Toast.makeText(this, "فقط عکس، ویدئو یا صوت قابل ارسال است", Toast.LENGTH_SHORT).show();
            return null;
        }
        Intent result = new Intent();
        result.putExtra("file_type", type);
        if (type.equals("image")) {
            File copy = new File(getCacheDir(), "image_" + System.currentTimeMillis());
            try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            } catch (IOException e) {
                Toast.makeText(this, "خواندن فایل ممکن نشد", Toast.LENGTH_SHORT).show();
                return null;
            }
            result.putExtra("file_volume", String.valueOf(copy.length() / 1024));
            result.putExtra("file_uri", copy.getPath());
        } else {
            long size = 0;
            try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) size = cursor.getLong(0);
            }
            result.putExtra("file_volume", String.valueOf(size / 1024));
            result.putExtra("file_uri", uri.toString());
        }
        return result;
    }
}
