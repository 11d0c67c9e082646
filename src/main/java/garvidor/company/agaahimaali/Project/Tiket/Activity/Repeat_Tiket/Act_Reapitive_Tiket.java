/*
 * Loads one repeated ticket question from the server and shows its title and description. onCreate
 * binds the views, injects the Retrofit interface and builds the presenter with this activity as
 * both its result view and its logout view. It then reads the "Tiket_uuid" extra and calls initi.
 * initi requests the question only when Global.NetworkConnection() reports a connection, and the
 * retry and try-connection buttons run initi again. Results come back through the view callbacks
 * below, which switch between the loading, main, retry and no-wifi panels.
 */
package garvidor.company.agaahimaali.Project.Tiket.Activity.Repeat_Tiket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import javax.inject.Inject;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.ProviderWebView;
import garvidor.company.agaahimaali.Project.Splash.Splash;
import garvidor.company.agaahimaali.Project.Tiket.Model.Ser_Single_Question;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

public class Act_Reapitive_Tiket extends AppCompatActivity implements Repeat_TiketView, UnauthorizedView {

    RelativeLayout rlNoWifi;
    RelativeLayout rlRetry;
    RelativeLayout rlLoading;
    ConstraintLayout cl_main;
    TextView tvTitle;
    TextView tv_title;
    WebView webView;
    LinearLayout llLoading;
    /**
     * Each response replaces this with its description; a null description hides the web view
     * instead of rendering it.
     */
    String desc = "";
    @Inject
    RetrofitApiInterface retrofitApiInterface;

    private Context contInst;
    private ClsSharedPreference sharedPreference;
    private Repeat_TiketPresenter repeat_tiketPresenter;
    /**
     * This is the third argument of every Get_frequentlyQuestion request; it is read once in
     * onCreate, so a retry asks for the same question.
     */
    private String describe_uuid;


    public void Back() {
        finish();
    }


    public void tvAll_tryconnection() {
        initi();
    }










    protected void onCreate(Bundle savedInstanceState)
    {super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_repetitive_tiket);
        // Views must be bound before anything below touches them, such as tvTitle on the next
        // lines and the panels in initi.
        _bindViews();
        contInst=this;
        sharedPreference=new ClsSharedPreference(this);
        ( (Global)getApplication()).getGitHubComponent().inject_Question_single(this);
        repeat_tiketPresenter=new Repeat_TiketPresenter(retrofitApiInterface,this,this);
        tvTitle.setText(R.string.question);
        describe_uuid=getIntent().getStringExtra("Tiket_uuid");
        initi();
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with ViewPump makes layout inflation in this activity go
        // through its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Sends the api token, the user uuid and the question uuid, in that order.
     */
    public void  initi(){
        if (Global.NetworkConnection())
        {repeat_tiketPresenter.Get_frequentlyQuestion(sharedPreference.get_api_token(),sharedPreference.get_uuid(),describe_uuid);
        }else
        {rlNoWifi.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showWait() {

        rlNoWifi.setVisibility(View.GONE);
        rlRetry.setVisibility(View.GONE);
        cl_main.setVisibility(View.GONE);
        rlLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void removeWait() {

        rlLoading .setVisibility(View.GONE);
        rlNoWifi.setVisibility(View.GONE);
        cl_main.setVisibility(View.VISIBLE);
        rlRetry.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(String appErrorMessage) {


        Toast.makeText(contInst, R.string.errorserver, Toast.LENGTH_SHORT).show();
        // The retry panel is shown, but the loading panel is not hidden here.
        rlRetry.setVisibility(View.VISIBLE);
    }

    @Override
    public void onServerFailure(Ser_Single_Question jsonResponse) {

        Toast.makeText(contInst, R.string.error_server_Failure, Toast.LENGTH_SHORT).show();
        rlRetry.setVisibility(View.VISIBLE);
    }

    @Override
    public void Responce(Ser_Single_Question jsonResponse) {

        // The title and description both come from the response's data object.
        tv_title.setText(jsonResponse.getObj_data().getTitle());

        desc = jsonResponse.getObj_data().getDescription();
        // ProviderWebView gets the description, the target web view, the gray style and llLoading
        // as its loading view.
        if (desc!=null)
            new ProviderWebView(contInst,
                    ProviderWebView.TypeUse.Gray_f7f7f7, webView,
                    desc,llLoading);
        else
        {
            webView.setVisibility(View.GONE);
            llLoading.setVisibility(View.GONE);
        }

    }

    @Override
    public void SetLogOut() {

        // The stored session is logged out before Splash is launched.
        sharedPreference.logoutUser();
        Intent intent = new Intent(this, Splash.class);
        // NEW_TASK together with CLEAR_TASK removes the existing back stack, so Splash becomes the
        // root of a fresh task and the user cannot go back here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_FROM_BACKGROUND);
        startActivity(intent);
        finish();
    }



    private void _bindViews() {
        rlNoWifi=(RelativeLayout) findViewById(R.id.rlNoWifi);
        rlRetry=(RelativeLayout) findViewById(R.id.rlRetry);
        rlLoading=(RelativeLayout) findViewById(R.id.rlLoading);
        cl_main=(ConstraintLayout) findViewById(R.id.cl_main);
        tvTitle=(TextView) findViewById(R.id.tvTitle);

        tv_title=(TextView) findViewById(R.id.tv_title);
        webView = findViewById(R.id.webView);
        llLoading = findViewById(R.id.llLoading);

        findViewById(R.id.ivBack).setOnClickListener(view -> Back());
        // The no-connection and retry buttons both rerun the same request.
        findViewById(R.id.tvAll_tryconnection).setOnClickListener(view -> tvAll_tryconnection());
        findViewById(R.id.tvRetry).setOnClickListener(view -> tvAll_tryconnection());

    }
}
