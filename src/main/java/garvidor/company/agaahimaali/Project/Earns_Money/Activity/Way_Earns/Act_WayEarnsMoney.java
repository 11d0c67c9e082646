/*
 * Shows the user's referral code with its description and rules, fetched through
 * WayEarnsPresenter, and offers three ways to pass the code on. Copying puts the stored code on
 * the clipboard. The share row sends the stored share_app text plus the code. Tapping the code
 * runs Asynccreate, which copies the installed APK into the external cache and shares it as a
 * stream with the same text. These actions use the code read from ClsSharedPreference in onCreate,
 * while Response fills the screen from the server reply, and an unauthorized reply logs the user
 * out to Splash.
 */
package garvidor.company.agaahimaali.Project.Earns_Money.Activity.Way_Earns;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;

import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.inject.Inject;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Component.RichText;
import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.Earns_Money.model.Ser_Earning;
import garvidor.company.agaahimaali.Project.Splash.Splash;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

public class Act_WayEarnsMoney extends AppCompatActivity implements WayEarnsView , UnauthorizedView {
    LinearLayout ll_share;
    LinearLayout ll_copy;
    RichText rt_role;
    RichText tv_desc;
    TextView tv_code;
    TextView tvTitle;
    RelativeLayout rlNoWifi,rlRetry,rlLoading;
    NestedScrollView sv_main;
    AVLoadingIndicatorView progress;
    @Inject
    RetrofitApiInterface retrofitApiInterface;
    private WayEarnsPresenter presenter;
    private Context continst;
    /**
     * Referral code read from shared preferences in onCreate. Copy and both share actions use it,
     * not the value Response later shows from the server.
     */
    String code;
    private ClsSharedPreference sharedPreference;










    public void ivBack() {
        finish();
    }
    public void tvAll_tryconnection(View view) {
        getInfo();
    }
    /**
     * Puts the code on the clipboard as plain text under a fixed label, then shows a short
     * confirmation toast.
     */
    public void ll_code() {

        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label",code);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(continst, "کد معرف کپی شد", Toast.LENGTH_SHORT).show();


    }
    /**
     * Hides the share row and shows the progress indicator; Asynccreate's onPostExecute restores
     * them after the APK share attempt.
     */
    public void cl_code() {
        ll_share.setVisibility(View.INVISIBLE);
        progress.setVisibility(View.VISIBLE);

        Asynccreate asynccreate  = new Asynccreate();
        asynccreate.execute();
    }
    /**
     * Shares text only: the stored share_app message, a line break, a fixed label and the code,
     * offered through a chooser of ACTION_SEND handlers.
     */
    public void rl_share() {

        ll_share.setVisibility(View.INVISIBLE);
        progress.setVisibility(View.VISIBLE);

        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("*/*");
        // On Android N and later the read-URI grant flag is set; older versions get
        // FLAG_ACTIVITY_NO_HISTORY instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        }
        shareIntent.putExtra(Intent.EXTRA_TEXT,
                sharedPreference.getshare_app()+"\n"+"کد معرف : "+code);

        startActivity(Intent.createChooser(shareIntent, "اشتراک گذاری با"));
        // The progress is hidden right after the chooser starts, since nothing here waits for a
        // result.
        progress.setVisibility(View.INVISIBLE);
        ll_share.setVisibility(View.VISIBLE);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money);
        _bindViews();
        continst=this;
      sharedPreference=new ClsSharedPreference(this);
      code=sharedPreference.getReagent_code();
        ((Global) getApplication()).getGitHubComponent().inject_Way_EarnsMoney(this);
        presenter = new WayEarnsPresenter(retrofitApiInterface, this, this);
        tvTitle.setText(R.string.way_money);
        getInfo();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Sends the request only when connected. Otherwise it just shows the no-connection panel,
     * whose button calls back here.
     */
    private void getInfo() {
        if (Global.NetworkConnection())
            presenter.GetInfo(sharedPreference.get_api_token(),sharedPreference.get_uuid());
                else
            rlNoWifi.setVisibility(View.VISIBLE);
        }

    @Override
    public void showWait() {
        rlNoWifi.setVisibility(View.GONE);
        sv_main.setVisibility(View.GONE);
        rlLoading.setVisibility(View.VISIBLE);
       rlRetry.setVisibility(View.GONE);

    }
    @Override
    public void removeWait() {
        rlNoWifi.setVisibility(View.GONE);
        sv_main.setVisibility(View.VISIBLE);
        rlLoading.setVisibility(View.GONE);
        rlRetry.setVisibility(View.GONE);
    }
    @Override
    public void onFailure(String appErrorMessage) {
        Toast.makeText(continst, R.string.errorserver, Toast.LENGTH_SHORT).show();
        rlRetry.setVisibility(View.VISIBLE);

    }

    @Override
    public void onServerFailure(Ser_Earning response) {
       Toast.makeText(continst, R.string.error_server_Failure, Toast.LENGTH_SHORT).show();
       rlRetry.setVisibility(View.VISIBLE);

    }
    @Override
    public void Response(final Ser_Earning ser_earning) {
        tv_code.setText(ser_earning.getData().getReagent_code());

        tv_desc.setRichText(ser_earning.getData().getReagent_description());

        rt_role.setRichText(ser_earning.getData().getReagent_rule());

        // Sets the row's click handling to a plain-text send of the server's code. If no app
        // handles ACTION_SEND, the exception is caught and nothing is shown.
        ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        ser_earning.getData().getReagent_code());
                sendIntent.setType("text/plain");
                try {
                    startActivity(sendIntent);
                }catch (ActivityNotFoundException ex)
                {

                }

            }
        });
    }

    @Override
    public void SetLogOut() {
        sharedPreference.logoutUser();
        Intent intent = new Intent(Act_WayEarnsMoney.this, Splash.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_FROM_BACKGROUND);
        startActivity(intent);
        finish();
    }

// Shares the app's APK off the main thread
private class Asynccreate extends AsyncTask<Void, Void, Void> {
    /**
     * Runs shareApplication on a worker thread so the APK copy does not block the UI.
     */
    @Override


    protected Void doInBackground(Void... params) {
       shareApplication();
return null;


    }

    /**
     * Runs on the main thread after the share attempt, whether it succeeded, failed or returned
     * early, and brings the share row back.
     */
    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        progress.setVisibility(View.GONE);
        ll_share.setVisibility(View.VISIBLE);

    }
}

    // Copies the installed APK into the external cache and shares it with the referral text
    private void shareApplication() {


        // sourceDir is the path of the installed base APK, which is the file that gets copied.
        ApplicationInfo applicationInfo = continst.getApplicationContext().getApplicationInfo();
        String filePath = applicationInfo.sourceDir;

        Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
        sendIntent.setType("*/*");


        File originalApk = new File(filePath);

        try {
            // Folder under the external cache. If it cannot be created, the method returns without
            // sharing or telling the user, though onPostExecute still restores the row.
            File tempFile = new File(continst.getExternalCacheDir() + "/agahimali");
            if (!tempFile.isDirectory())
                if (!tempFile.mkdirs())
                    return;
            // The file name is the app label in lower case plus .apk. An existing file is reused
            // and overwritten by the copy below.
            tempFile = new File(tempFile.getPath() + "/" + getString(applicationInfo.labelRes).toLowerCase() + ".apk");

            if (!tempFile.exists())
                if (!tempFile.createNewFile()) {
                    return ;

                }

            // Copies in 1 KB chunks until read returns a non-positive count. Try-with-resources
            // closes both streams even if a write fails.
            try (InputStream in = new FileInputStream(originalApk);
                 OutputStream out = new FileOutputStream(tempFile)) {

            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            }


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                sendIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(continst, "garvidor.company.agaahimaali.provider", tempFile));
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        sharedPreference.getshare_app()+"\n"+"کد معرف : "+code);
            } else {
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(tempFile));
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                       sharedPreference.getshare_app()+"\n"+"کد معرف : "+code);
            }


            startActivity(Intent.createChooser(sendIntent, "اشتراک گذاری با"));


        } catch (IOException e) {
            // The error toast is posted to the UI thread because this code runs on the AsyncTask
            // worker.
            e.printStackTrace();
            runOnUiThread(() -> Toast.makeText(continst, "خطا در ارسال نرم افزار", Toast.LENGTH_SHORT).show());
        }








    }

    /**
     * Binds views and wires the clicks: back, both retry buttons, copy, the code text (APK share)
     * and rlclick_share (text share).
     */
    private void _bindViews() {
        rlNoWifi = (RelativeLayout) findViewById(R.id.rlNoWifi);
        rlRetry = (RelativeLayout) findViewById(R.id.rlRetry);
        rlLoading = (RelativeLayout) findViewById(R.id.rlLoading);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tv_code = (TextView) findViewById(R.id.tv_code);
        tv_desc = (RichText) findViewById(R.id.tv_desc);
       sv_main = (NestedScrollView) findViewById(R.id.sv_main);
        rt_role = (RichText) findViewById(R.id.rt_role);
        ll_copy = (LinearLayout) findViewById(R.id.ll_copy);
        ll_share = (LinearLayout) findViewById(R.id.ll_share);
        progress = (AVLoadingIndicatorView) findViewById(R.id.progress);


        findViewById(R.id.ivBack).setOnClickListener(v -> ivBack());

        findViewById(R.id.tvAll_tryconnection).setOnClickListener(v -> tvAll_tryconnection(v));



        findViewById(R.id.tvRetry).setOnClickListener(v -> tvAll_tryconnection(v));
        findViewById(R.id.ll_copy).setOnClickListener(v -> ll_code());
        findViewById(R.id.tv_code).setOnClickListener(v -> cl_code());
        findViewById(R.id.rlclick_share).setOnClickListener(v -> rl_share());


    }








}
