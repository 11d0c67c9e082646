/*
 * Shows the user's referral code and share text from shared preferences. When cl_code is tapped,
 * it copies the installed APK into the external cache and opens a share chooser offering that file
 * along with the referral code. The copy runs in an AsyncTask while a loading indicator replaces
 * the share panel, and the panel returns in onPostExecute whether the share succeeded or not.
 */
package garvidor.company.agaahimaali.Project.Main.Activity.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.R;

public class Act_share_app extends AppCompatActivity {

    /**
     * Assigned in onCreate; shareApplication reads it, so sharing works only after onCreate has
     * run.
     */
    private Context continst;
    private ClsSharedPreference sharedPreference;
    TextView tvTitle, tv_code, tv_desc;
    AVLoadingIndicatorView progress;
    LinearLayout ll_share;
    /**
     * Written by shareApplication on the background thread, just before the chooser text is built.
     */
    String code;
    private String gift = "";

    public void ivBack() {
      finish();
    }

    public void cl_code() {
        // INVISIBLE keeps the panel's space in the layout, so the indicator appears without the
        // screen reflowing.
        ll_share.setVisibility(View.INVISIBLE);
        progress.setVisibility(View.VISIBLE);
        // An AsyncTask instance can execute only once, so each tap creates a new one; repeated
        // taps can run several copies of the same file at once.
        new Asynccreate().execute();
    }

    private class Asynccreate extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {

            shareApplication();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread after every outcome, including the early returns and the
            // IOException path in shareApplication.
            progress.setVisibility(View.GONE);
            ll_share.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // Must run before the setText calls below, since the view fields stay null until it binds
        // them.
        _bindViews();

        continst = this;
        sharedPreference = new ClsSharedPreference(this);
        tv_code.setText(sharedPreference.getReagent_code());
        tvTitle.setText("اشتراک گذاری");
        tv_desc.setText(sharedPreference.getshare_app());

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept inflation of every view in this
        // activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    private void shareApplication() {

        code = sharedPreference.getReagent_code();
        ApplicationInfo app = continst.getApplicationContext().getApplicationInfo();
        // sourceDir is the path of the installed base APK, which is the file copied and shared.
        String filePath = app.sourceDir;
        Intent intent = new Intent(Intent.ACTION_SEND);

        intent.setType("*/*");

        // Append file and send Intent
        File originalApk = new File(filePath);

        // If the cache directory or the target file cannot be created, the method returns without
        // any chooser or toast.
        try {

            //Make new directory in new location
            File tempFile = new File(continst.getExternalCacheDir() + "/agahimali");
            //If directory doesn't exists create new
            if (!tempFile.isDirectory())
                if (!tempFile.mkdirs())
                    return;
            //Get application's name and convert to lowercase
            tempFile = new File(tempFile.getPath() + "/" + getString(app.labelRes).toLowerCase() + ".apk");
            //If file doesn't exists create new
            if (!tempFile.exists()) {
                // The file name is the app label in lowercase plus ".apk"; an existing file is
                // reused, and FileOutputStream overwrites its contents.
                if (!tempFile.createNewFile()) {
                    return;
                }
            }
            //Copy file to new location; both streams are closed even when the copy fails
            try (InputStream in = new FileInputStream(originalApk);
                 OutputStream out = new FileOutputStream(tempFile)) {

                // Copies 1024 bytes at a time until read returns -1 at end of file.
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // The authority string must match the provider declared in the manifest, or
                // getUriForFile throws IllegalArgumentException, which this catch does not handle.
                Uri uri = FileProvider.getUriForFile(continst,
                        "garvidor.company.agaahimaali.provider", tempFile);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.putExtra(Intent.EXTRA_TEXT, "کد معرف" + " : " + code);

            } else {

                // Below API 24 the raw file URI is accepted, so no provider is needed.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(tempFile));
                intent.putExtra(Intent.EXTRA_TEXT, "کد معرف" + " : " + code);

            }

            startActivity(Intent.createChooser(intent, "اشتراک گذاری با"));


        } catch (IOException e) {

            e.printStackTrace();

            // This runs in doInBackground; a toast needs the main thread.
            runOnUiThread(() -> Toast.makeText(continst, "خطا در ارسال نرم افزار", Toast.LENGTH_SHORT).show());
        }

    }

    private void _bindViews() {
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tv_code = (TextView) findViewById(R.id.tv_code);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        ll_share = (LinearLayout) findViewById(R.id.ll_share);
        progress = (AVLoadingIndicatorView) findViewById(R.id.progress);
        findViewById(R.id.ivBack).setOnClickListener(view -> ivBack());
        findViewById(R.id.cl_code).setOnClickListener(view -> cl_code());

    }

}
