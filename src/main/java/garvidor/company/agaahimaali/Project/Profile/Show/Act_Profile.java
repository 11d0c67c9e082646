/*
 * Shows the profile screen. On creation it binds its views, gets the injected API interface and
 * asks ProfilePresenter for the user by the stored mobile number and token. The presenter calls
 * back into this activity both as ProfileView, for the wait state, data and failures, and as
 * UnauthorizedView, for logout. onDestroy lets the presenter drop its pending request.
 */
package garvidor.company.agaahimaali.Project.Profile.Show;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import javax.inject.Inject;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.Login_Activation_Register.Model.Ser_User_Show;
import garvidor.company.agaahimaali.Project.Splash.Splash;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

/**
 * The signed-in user as the server knows them: name, family name and mobile number.
 */
public class Act_Profile extends AppCompatActivity implements ProfileView, UnauthorizedView {
    TextView tvTitle, tv_name, tv_family, tv_phone;
    LinearLayout ll_info;
    AVLoadingIndicatorView pb_loading;
    private Context contInst;
    private ClsSharedPreference sharedPreference;
    private ProfilePresenter profilePresenter;
    @Inject
    RetrofitApiInterface retrofitApiInterface;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // Views are bound first, because the presenter's first callback, ShowWait, touches them.
        _bindViews();
        contInst = this;
        sharedPreference = new ClsSharedPreference(contInst);
        ((Global) getApplication()).getGitHubComponent().inject_profile(this);
        // Constructed after injection, since it captures retrofitApiInterface, which is null until
        // inject_profile runs.
        profilePresenter = new ProfilePresenter(retrofitApiInterface, this, this);
        tvTitle.setText(R.string.account_profile);
        // Act_Login keeps the number as code, "*", then the number.
        String phone = sharedPreference.get_phone();
        // With a stored value of 44*7000, indexOf gives 2 and the request uses 7000. A value
        // without a star gives -1, so the whole string is sent.
        profilePresenter.GetInfo(phone.substring(phone.indexOf('*') + 1), sharedPreference.get_api_token());
    }

    @Override
    public void ShowWait() {
        pb_loading.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the info block's space, so the layout does not jump
        // when the data arrives.
        ll_info.setVisibility(View.INVISIBLE);
    }

    @Override
    public void RemoveWait() {
        pb_loading.setVisibility(View.GONE);
        ll_info.setVisibility(View.VISIBLE);
    }

    @Override
    public void GetInfo(Ser_User_Show response) {
        tv_name.setText(response.getName());
        tv_family.setText(response.getFamily());
        tv_phone.setText(response.getPhone());
    }

    @Override
    public void OnServerFailure(Ser_User_Show response) {
        // The server's response body is not read; both failure paths show a fixed toast.
        Toast.makeText(contInst, R.string.error_server_Failure, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void OnFailure(String message) {
        Toast.makeText(contInst, R.string.errorserver, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void SetLogOut() {
        sharedPreference.logoutUser();
        Intent intent = new Intent(this, Splash.class);
        // Clearing the task removes every screen of the signed-in session, so Back cannot return
        // to it after the stored user is wiped.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Disposed before super, so no callback reaches this activity's views once it is going
        // away.
        profilePresenter.onDestroy();
        super.onDestroy();
    }

    private void _bindViews() {
        tvTitle = findViewById(R.id.tvTitle);
        tv_name = findViewById(R.id.tv_name);
        tv_family = findViewById(R.id.tv_family);
        tv_phone = findViewById(R.id.tv_phone);
        ll_info = findViewById(R.id.ll_info);
        pb_loading = findViewById(R.id.pb_loading);
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
    }
}
