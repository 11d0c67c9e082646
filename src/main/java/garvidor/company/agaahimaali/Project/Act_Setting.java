/*
 * Runs the settings screen: font size radios, an auto-download switch, a crash-report switch and
 * buttons that delete downloaded media by category. onCreate binds the views, asks for storage
 * permissions where needed and copies the stored preferences into the widgets. Font size is
 * written only when the user submits, which restarts the app from Splash. Each delete button goes
 * through the same chain: stop PlayerService if it is running, then check read and write
 * permissions, then confirm, then remove database rows and directories, then finish. Both dialogs
 * share one Dialog_Custom field.
 */
package garvidor.company.agaahimaali.Project;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import cat.ereza.customactivityoncrash.config.CaocConfig;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.Dialog_Custom;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Data.DbAdapter;
import garvidor.company.agaahimaali.Project.Splash.Splash;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.Service.PlayerService;

public class Act_Setting extends AppCompatActivity {
    TextView tvTitle;
    RadioButton rb_small, rb_medium,rb_large;
    Switch sw_autodownload,scCrash;
    private ClsSharedPreference sharedPreference;
    private Context contInst;
    private DbAdapter dbInst;
    /**
     * Holds whichever dialog was built last. The dialog listeners dismiss through this field, so
     * each new dialog replaces the reference before it is shown.
     */
    private Dialog_Custom Dialog_CustomeInst;




    /**
     * tv_large, tv_small and tv_medium only move the radio selection; nothing is stored until
     * tv_submit.
     */
    public void tv_large() {
        rb_large.setChecked(true);
    }

    public void tv_small() {
        rb_small.setChecked(true);
    }

    public void tv_medium() {
        rb_medium.setChecked(true);
    }

    /**
     * Saves the chosen size, then relaunches Splash with NEW_TASK, CLEAR_TOP and NO_HISTORY.
     * finishAffinity closes this activity and the ones beneath it in its affinity, so the app
     * starts again with the new font size.
     */
    public void tv_submit() {
        changeFontSize();
        Intent intent = new Intent(contInst, Splash.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
        finishAffinity();
    }

    /**
     * Runs after the tap has already toggled the switch, so isChecked gives the new state to
     * store.
     */
    public void click(){
        if (sw_autodownload.isChecked()){
            sharedPreference.set_auto_download(true);
        } else{
            sharedPreference.set_auto_download(false);
        }
    }





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Views must be bound before tvTitle is used. The preference object must exist before the
        // widgets are filled below.
        _bindViews();
        this.contInst = this;
        dbInst = new DbAdapter(contInst);
        tvTitle.setText(R.string.setting);
        sharedPreference = new ClsSharedPreference(contInst);

        String[] PERMISSIONS = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };


        // On Android 11 and later, all-files access is requested when it is missing and
        // Global.needManagePermission is set. In every other case, including Android 11 with that
        // access already granted, the check falls back to the runtime read and write permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager() && Global.needManagePermission) {
            Global.permition();
        } else {
            if (!hasPermissions(this, PERMISSIONS)) {
                Global.permition();
            }
        }

        if (sharedPreference.get_auto_download()){
            sw_autodownload.setChecked(true);
        }
        else{
            sw_autodownload.setChecked(false);
        }

        // An unknown stored value selects Medium, through the final else of changeDefaultFont.
        changeDefaultFont(sharedPreference.get_font_size());
        scCrash.setChecked(sharedPreference.getCheckCrashReport());
        // The listener is attached after the stored value is set, so restoring the switch does not
        // fire it; only later changes do.
        scCrash.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {

                sharedPreference.setCheckCrashReport(checked);
                // Rebuilds the CustomActivityOnCrash configuration on each toggle, with enabled
                // set to the new state and crashes at least 3000 ms apart.
                CaocConfig.Builder.create()
                        .backgroundMode(CaocConfig.BACKGROUND_MODE_SHOW_CUSTOM)
                        .enabled(checked)
                        .showErrorDetails(true)
                        .showRestartButton(true)
                        .logErrorOnRestart(false)
                        .trackActivities(true)
                        .minTimeBetweenCrashesMs(3000)
                        .errorDrawable(R.drawable.ic_launcher)
                        .apply();
            }
        });
    }

    /**
     * The three ifs are independent. If more than one radio were checked, the last write (Large)
     * would win. If none is checked, the stored size stays as it was.
     */
    private void changeFontSize() {
        if (rb_small.isChecked()) {
            sharedPreference.set_font_size("Small");
        } if(rb_medium.isChecked()) {
            sharedPreference.set_font_size("Medium");

        }  if(rb_large.isChecked()) {
            sharedPreference.set_font_size("Large");

        }
    }

    /**
     * The comparison is case-sensitive, so a value such as "small" falls through to Medium.
     */
    private void changeDefaultFont(String currentFont) {
        if (currentFont.equals("Small")) {
            rb_small.setChecked(true);
        } else if (currentFont.equals("Medium")) {
            rb_medium.setChecked(true);
        } else if (currentFont.equals("Large")) {
            rb_large.setChecked(true);
        } else {
            rb_medium.setChecked(true);
        }
    }

    /**
     * Returns true before Android M, when context or permissions is null, or when every permission
     * is granted. Otherwise it returns false at the first permission that is missing.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }



    /**
     * The four delete handlers differ only in the type string they pass on. When playback is
     * running, the stop dialog goes straight to the removal confirmation, so permissions are not
     * checked on that path.
     */
    public void rl_delete_all() {
        if (isMyServiceRunning(PlayerService.class)) {
            dialog_stopservice("all");
        } else {
            if (Global.checkPermissionReadEx(contInst)) {
                if (Global.checkPermissionWriteEx(contInst)) {
                    showDialogRemoveData("all");
                } else {
                    Global.permition();
                }
            } else {
                Global.permition();
            }
        }


    }

    public void rl_delete_video() {
        if (isMyServiceRunning(PlayerService.class)) {
            dialog_stopservice("video");
        } else {
            if (Global.checkPermissionReadEx(contInst)) {
                if (Global.checkPermissionWriteEx(contInst)) {
                    showDialogRemoveData("video");
                } else {
                    Global.permition();
                }
            } else {
                Global.permition();
            }
        }

    }

    public void rl_delete_voice() {
        if (isMyServiceRunning(PlayerService.class)) {
            dialog_stopservice("voice");
        } else {
            if (Global.checkPermissionReadEx(contInst)) {
                if (Global.checkPermissionWriteEx(contInst)) {
                    showDialogRemoveData("voice");
                } else {
                    Global.permition();
                }
            } else {
                Global.permition();
            }
        }
    }

    public void rl_delete_pdf() {
        if (isMyServiceRunning(PlayerService.class)) {
            dialog_stopservice("pdf");
        } else {
            if (Global.checkPermissionReadEx(contInst)) {
                if (Global.checkPermissionWriteEx(contInst)) {
                    showDialogRemoveData("pdf");
                } else {
                    Global.permition();
                }
            } else {
                Global.permition();
            }
        }
    }

    public void Back() {
        finish();
    }


    /**
     * Recurses into subdirectories and deletes plain files, then deletes the directory itself. The
     * return value is only the result of that final delete, so it is false when the directory did
     * not exist. Results for the individual files are ignored.
     */
    public static boolean deleteDirectory(File dir) {
        if (dir.exists()) {
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteDirectory(files[i]);
                } else {
                    files[i].delete();
                }
            }
        }
        return (dir.delete());
    }

    /**
     * Scans every running service the system reports, up to Integer.MAX_VALUE, and matches by
     * fully qualified class name.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }



    /**
     * On confirm, the type selects what to remove. "video" removes download and favourite rows of
     * type "1" and the encrypt directory. "voice" removes rows of type "2" and the voice
     * directory. "pdf" removes only download rows of type "3" and the pdf directory. "all" clears
     * three tables and two directories. Rows are deleted before files.
     */
    private void showDialogRemoveData(final String type) {
        Dialog_CustomeInst = new Dialog_Custom(contInst, new View.OnClickListener() {
            @Override
            public void onClick(View viewa) {
                Dialog_CustomeInst.dismiss();

                switch (type){
                    case "video":
                        dbInst.open();
                        dbInst.DELETE_BYTYPE_DOWNLOAD("1");
                        dbInst.DELETE_BYTYPE_Fav("1");
                        dbInst.close();
                        deleteDirectory(new File(Global.GET_DIRECTORY_FILE_encrypt));
                        break;
                    case"voice":
                        dbInst.open();
                        dbInst.DELETE_BYTYPE_DOWNLOAD("2");
                        dbInst.DELETE_BYTYPE_Fav("2");
                        dbInst.close();
                        deleteDirectory(new File(Global.GET_DIRECTORY_FILE_voice_Delete));
                        break;
                    case "pdf":
                        dbInst.open();
                        dbInst.DELETE_BYTYPE_DOWNLOAD("3");
                        dbInst.close();
                        deleteDirectory(new File(Global.GET_DIRECTORY_FILE_pdf_Delete));

                        break;
                    case "all":
                        dbInst.open();
                        dbInst.DELETE_ALL_DATA_TABLE("files");
                        dbInst.DELETE_ALL_DATA_TABLE("fav_file");
                        dbInst.DELETE_ALL_DATA_TABLE("current_file");
                        dbInst.close();
                        deleteDirectory(new File(Global.GET_DIRECTORY_FILE_DELETE));
                        deleteDirectory(new File(Global.GET_DIRECTORY_FILE_encrypt));
                        break;
                }
                // Runs after the switch for any type, including one the switch does not match, so
                // the screen always closes and shows the toast.
                finish();
                Toast.makeText(contInst, "تمامی فایل ها حذف گردید", Toast.LENGTH_SHORT).show();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog_CustomeInst.dismiss();
            }
        });
        Dialog_CustomeInst.setMessag("تمامی فایل های دانلود شده حذف شود؟");
        Dialog_CustomeInst.setOkText("بلی ، حذف شود");
        Dialog_CustomeInst.setCancelText("خیر");
        Dialog_CustomeInst.setTitle("حذف داده های نرم افزاری");
        Dialog_CustomeInst.show();
    }


    /**
     * Cancel ends the whole deletion. On confirm, the service is checked again because it may have
     * stopped while the dialog was open. The stop action is sent through startService, and then
     * the removal confirmation opens for the same type.
     */
    private void dialog_stopservice(final String type_param) {
        Dialog_CustomeInst = new Dialog_Custom(contInst, new View.OnClickListener() {
            @Override
            public void onClick(View viewa) {
                Dialog_CustomeInst.dismiss();


                if (isMyServiceRunning(PlayerService.class)) {
                    Intent nextIntent = new Intent(contInst, PlayerService.class);
                    nextIntent.setAction("garvidor.company.agaahimaali.component.action.stopservicep");
                    startService(nextIntent);
                }
                showDialogRemoveData(type_param);

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog_CustomeInst.dismiss();
            }
        });
        Dialog_CustomeInst.setTitle("توقف پخش");
        Dialog_CustomeInst.setMessag("پخش فایل صوتی متوقف شود؟");
        Dialog_CustomeInst.setOkText("بلی");
        Dialog_CustomeInst.setCancelText("نه،ادامه بده");
        Dialog_CustomeInst.show();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping the base context makes views inflated here pass through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    /**
     * The auto-download switch uses a click listener rather than a change listener, so only user
     * taps save the setting, not the setChecked calls in onCreate.
     */
    private void _bindViews() {
        tvTitle = findViewById(R.id.tvTitle);
        rb_small = findViewById(R.id.rb_small);
        rb_medium = findViewById(R.id.rb_medium);
        rb_large = findViewById(R.id.rb_large);
        sw_autodownload = findViewById(R.id.sw_autodownload);
        scCrash = findViewById(R.id.scCrash);
        findViewById(R.id.tv_large).setOnClickListener(view -> tv_large());
        findViewById(R.id.tv_small).setOnClickListener(view -> tv_small());
        findViewById(R.id.tv_medium).setOnClickListener(view -> tv_medium());
        findViewById(R.id.tv_submit).setOnClickListener(view -> tv_submit());
        findViewById(R.id.sw_autodownload).setOnClickListener(view -> click());
        findViewById(R.id.tv_all_delete).setOnClickListener(view -> rl_delete_all());
        findViewById(R.id.tv_delete_video).setOnClickListener(view -> rl_delete_video());
        findViewById(R.id.tv_delete_voice).setOnClickListener(view -> rl_delete_voice());
        findViewById(R.id.tv_delete_pdf).setOnClickListener(view -> rl_delete_pdf());
        findViewById(R.id.ivBack).setOnClickListener(view -> Back());
    }
}
