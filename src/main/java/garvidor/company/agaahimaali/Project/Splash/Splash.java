/*
 * Opens the app as its launch screen. When there is no network it goes straight to the offline
 * training screen. When online it asks a fixed-base-URL server whether the app is active and which
 * API base URL to use. If the status is active, it stores that URL, rebuilds the Dagger components
 * with it and, after a short delay, opens the main screen with any link extras passed on. An
 * inactive status shows the server's message and closes the app. A non-200 reply or a failed
 * request still reaches the main screen after the same delay, but without rebuilding the
 * components.
 */
package garvidor.company.agaahimaali.Project.Splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Data.DbAdapter;
import garvidor.company.agaahimaali.Network.ApplicationComponent;
import garvidor.company.agaahimaali.Network.ApplicationModule;
import garvidor.company.agaahimaali.Network.DaggerApplicationComponent;
import garvidor.company.agaahimaali.Network.DaggerNetComponent;
import garvidor.company.agaahimaali.Network.NetComponent;
import garvidor.company.agaahimaali.Network.NetModule;
import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.Login_Activation_Register.Login.Act_Login;
import garvidor.company.agaahimaali.Project.Main.Activity.Act_Main;
import garvidor.company.agaahimaali.Project.Offline.Activity.Act_Offline_Train;
import garvidor.company.agaahimaali.Project.Splash.Model.Ser_Check_Active;
import garvidor.company.agaahimaali.R;

public class Splash extends AppCompatActivity {

    /**
     * Read once from the "panel.url" system property, with a built-in default. It is used only by
     * provideRetrofit for the activity check, not by the injected API interface.
     */
    static final String BASE_URL = System.getProperty("panel.url", "http://panel.company.example/api/v1/");
    /**
     * Delay in milliseconds before goTo on every path that reaches the main screen, including
     * server errors and failed requests.
     */
    private static int SPLASH_TIME_OUT = 2000;
    @Inject
    RetrofitApiInterface retrofitInterface;
    AVLoadingIndicatorView pvLoading_view;
    TextView tv_version;
    private Context contInst;
    private NetComponent mNetComponent;
    private ApplicationComponent applicationComponent;
    private DbAdapter dbAdapter;
    private ClsSharedPreference clsSharedPreference;
    RelativeLayout rlNoWifi, rlRetry;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    /**
     * The retry entry points, this one and clicktvAll_tryconnection below, rerun the whole check,
     * including the online test.
     */
    public void tvAll_tryconnection(View view) {
        InitView();
    }

    public void clicktvAll_tryconnection() {
        InitView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        _bindViews();
        contInst = this;
        // A launcher MAIN intent that arrives while this activity is not the task root finishes at
        // once and returns. This brings the existing task forward instead of starting a second
        // splash and skipping the setup below.
        if (!isTaskRoot()
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && getIntent().getAction() != null
                && getIntent().getAction().equals(Intent.ACTION_MAIN)) {

            finish();
            return;
        }

        clsSharedPreference = new ClsSharedPreference(contInst);

        tv_version.setText("V 1.3.0_B 39 ".concat(""));
        dbAdapter = new DbAdapter(contInst);
        // Runs before InitView, so the database is prepared even when the offline path opens the
        // offline screen right away.
        dbAdapter.createDatabase();

        InitView();
    }

    /**
     * Builds a new client on every call, with 60-second read and connect timeouts and lenient Gson
     * parsing.
     */
    Retrofit provideRetrofit() {
        OkHttpClient okHttpClient =
                new OkHttpClient
                        .Builder()
                        .readTimeout(60, TimeUnit.SECONDS)
                        .connectTimeout(60, TimeUnit.SECONDS)
                        .build();
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttpClient)
                .build();
    }

    private void InitView() {
        if (Global.NetworkConnection()) {

            // Uses the client from provideRetrofit, not the injected retrofitInterface, because
            // the injected one is only set up after this call succeeds.
            RetrofitApiInterface retrofitApi = provideRetrofit().create(RetrofitApiInterface.class);
            pvLoading_view.setVisibility(View.VISIBLE);
            rlRetry.setVisibility(View.GONE);
            rlNoWifi.setVisibility(View.GONE);


            // The two arguments are fixed values sent with every activity check.
            retrofitApi.check_active("agahimali", 39).enqueue(new Callback<Ser_Check_Active>() {
                @Override
                public void onResponse(Call<Ser_Check_Active> call, Response<Ser_Check_Active> response) {

                    // Only HTTP 200 reads the body. On that path body() and getData() are used
                    // without null checks, so a 200 reply must carry data.
                    if (response.code() == 200) {

                        // Status 1 means active; any other value ends in the inactive branch.
                        if (response.body().getData().getStatus() == 1) {

                            String url = response.body().getData().getBase_url();
                            ClsSharedPreference check_data = new ClsSharedPreference(Splash.this.getApplicationContext());
                            // The raw value from the server is saved before the fallback check, so
                            // an empty or null URL is stored as received while the fallback below
                            // is used only for the NetModule.
                            check_data.setApiUrl(url);


                            if (url == null || url.equals("")) {
                                url = "http://app.provider.example/api/";
                            }

                            // The NetModule gets the chosen URL. The result replaces the shared
                            // static Global.applicationComponent before the injection that
                            // follows, so retrofitInterface is built against that URL.
                            mNetComponent = DaggerNetComponent.builder()
                                    .appModule(Global.appModule)
                                    .netModule(new NetModule(url))
                                    .build();

                            Global.applicationComponent = DaggerApplicationComponent.builder()
                                    .netComponent(mNetComponent)
                                    .applicationModule(new ApplicationModule())
                                    .build();

                            ((Global) getApplication()).getGitHubComponent().inject_check_active(Splash.this);

                            new Handler().postDelayed(() -> {
                                pvLoading_view.setVisibility(View.INVISIBLE);
                                goTo();
                            }, SPLASH_TIME_OUT);


                        } else {
                            // An inactive status shows the server's text and closes without
                            // opening any other screen.
                            pvLoading_view.setVisibility(View.INVISIBLE);
                            Toast.makeText(contInst, response.body().getData().getMsg(), Toast.LENGTH_SHORT).show();
                            finish();
                        }

                    } else {

                        // A non-200 reply goes on to the main screen after the delay, but leaves
                        // Global.applicationComponent as it was, because no components are rebuilt
                        // on this path.
                        pvLoading_view.setVisibility(View.INVISIBLE);
                        new Handler().postDelayed(() -> {
                            pvLoading_view.setVisibility(View.INVISIBLE);
                            goTo();
                        }, SPLASH_TIME_OUT);


                    }


                }

                @Override
                public void onFailure(Call<Ser_Check_Active> call, Throwable t) {

                    // A network or parse failure takes the same path as a non-200 reply.
                    pvLoading_view.setVisibility(View.INVISIBLE);
                    new Handler().postDelayed(() -> {
                        pvLoading_view.setVisibility(View.INVISIBLE);
                        goTo();
                    }, SPLASH_TIME_OUT);

                }
            });
        } else {
            // With no connection the offline training screen opens, and the check is never
            // attempted.
            startActivity(new Intent(contInst, Act_Offline_Train.class));
            finish();
        }
    }


    private void goTo() {
        goToMain();
    }

    private void goToMain() {
        Intent intent = new Intent(contInst, Act_Main.class);
        // Passes on the splash intent's link extras. Missing string extras arrive as null, and a
        // missing audioCourse arrives as 0.
        intent.putExtra("value_link", getIntent().getStringExtra("value_link"));
        intent.putExtra("type_link", getIntent().getStringExtra("type_link"));
        intent.putExtra("audioCourse", getIntent().getIntExtra("audioCourse", 0));
        startActivity(intent);
        finish();
    }

    private void goToLogin() {
        startActivity(new Intent(contInst, Act_Login.class));
        finish();
    }


    private void _bindViews() {
        pvLoading_view = (AVLoadingIndicatorView) findViewById(R.id.pvLoading_view);
        rlNoWifi = (RelativeLayout) findViewById(R.id.rlNoWifi);
        rlRetry = (RelativeLayout) findViewById(R.id.rlRetry);
        tv_version = (TextView) findViewById(R.id.tv_version);
        findViewById(R.id.tvAll_tryconnection).setOnClickListener(v -> clicktvAll_tryconnection());
        findViewById(R.id.tvRetry).setOnClickListener(v -> clicktvAll_tryconnection());
        // A view keeps only one click listener, so these two calls replace the ones set just
        // above. Both versions end in InitView.
        findViewById(R.id.tvAll_tryconnection).setOnClickListener(v -> tvAll_tryconnection(v));
        findViewById(R.id.tvRetry).setOnClickListener(v -> tvAll_tryconnection(v));
    }


}
