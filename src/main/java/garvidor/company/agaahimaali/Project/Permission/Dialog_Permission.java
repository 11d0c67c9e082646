/*
 * An activity shown as a centred, dialog-sized window that asks the user for storage access before
 * course content is used. Its submit button picks a path by platform level. On Android 11 and
 * later, when Global.needManagePermission is set, it opens the all-files-access settings screen
 * unless that access is already granted. From Android 6.0 it otherwise requests the read/write
 * storage runtime permissions, and below 6.0 it requests nothing. Closing or going back also
 * finishes any live course screens reachable through their static getInstance().
 */
package garvidor.company.agaahimaali.Project.Permission;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Project.Course.Activity.Act_Course;
import garvidor.company.agaahimaali.Project.Course.Activity.Act_Course_Single_Voice;
import garvidor.company.agaahimaali.R;

public class Dialog_Permission extends AppCompatActivity {

    private Context continst;
    private ClsSharedPreference sharedPreference;

    /**
     * Request code passed with both requestPermissions calls below, so a result can be matched to
     * this request.
     */
    public static final int ASK_MULTIPLE_PERMISSION_REQUEST_CODE = 123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Full width and content height on the window give the activity its dialog shape; gravity
        // then centres it vertically.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().getAttributes().gravity = Gravity.CENTER;

        setContentView(R.layout.dialog_permission);
        _bindViews();

        continst = Dialog_Permission.this;
        sharedPreference = new ClsSharedPreference(this);

        // Touches outside the window do not dismiss it, so the user must choose submit, close or
        // back.
        setFinishOnTouchOutside(false);

        // The portrait lock is applied only below Android 8.0; on newer versions the requested
        // orientation is left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void tv_submit() {



        // With the flag off, Android 11+ falls through to the runtime-permission branch below, the
        // same as Android 6 to 10.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Global.needManagePermission) {

            // When all-files access is already granted, only the ordinary runtime permissions are
            // still requested.
            if (Environment.isExternalStorageManager()) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, ASK_MULTIPLE_PERMISSION_REQUEST_CODE);
            } else { //request for the permission
                try {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // The package: URI points the settings screen at this app's own entry instead
                    // of the full app list.
                    intent.setData(Uri.parse(String.format("package:%s", continst.getPackageName())));
                    startActivityForResult(intent, 2296);
                } catch (Exception e) {
                    // If launching the app-specific screen throws, the general all-files-access
                    // screen is opened instead, with no package data.
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                    startActivityForResult(intent, 2296);
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, ASK_MULTIPLE_PERMISSION_REQUEST_CODE);
        }



        // Reached on every path, right after the permission request or the settings launch.
        finish();
    }

    /**
     * Besides this dialog, each course activity whose getInstance() is non-null is finished, so
     * the user leaves the course flow altogether.
     */
    public void iv_close() {
        finish();
        if (Act_Course_Single_Voice.getInstance() != null)
            Act_Course_Single_Voice.getInstance().finish();
        if (Act_Course.getInstance() != null)
            Act_Course.getInstance().finish();
    }

    @Override
    public void onBackPressed() {
        // Back follows the same close path as iv_close after the default handling.
        super.onBackPressed();
        finish();
        if (Act_Course_Single_Voice.getInstance() != null)
            Act_Course_Single_Voice.getInstance().finish();
        if (Act_Course.getInstance() != null)
            Act_Course.getInstance().finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context routes view inflation through ViewPump's interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Called from onCreate after setContentView, since both ids must already be in the inflated
     * layout.
     */
    private void _bindViews() {
        findViewById(R.id.tv_submit).setOnClickListener(v -> tv_submit());
        findViewById(R.id.iv_close).setOnClickListener(v -> iv_close());
    }

}
