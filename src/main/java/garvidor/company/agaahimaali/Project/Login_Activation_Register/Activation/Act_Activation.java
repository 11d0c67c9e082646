/*
 * Asks for a code as soon as the screen is created, then moves through three presenter calls in
 * order: login, CheckCode, and GetInfo once the code is accepted. Every stage's wait callbacks map
 * onto the same showWait and removeWait, which swap the submit button for a spinner and disable
 * resend while a request runs. unique_id and device_id go with both login and CheckCode. The
 * api_token and uuid are saved to preferences before GetInfo is asked to load the user, and
 * GetInfo finishes this screen in both branches.
 */
package garvidor.company.agaahimaali.Project.Login_Activation_Register.Activation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.UUID;

import javax.inject.Inject;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.Login_Activation_Register.Login.Act_Login;
import garvidor.company.agaahimaali.Project.Login_Activation_Register.Model.Ser_User_Check_Code;
import garvidor.company.agaahimaali.Project.Login_Activation_Register.Model.Ser_User_Number;
import garvidor.company.agaahimaali.Project.Login_Activation_Register.Model.Ser_User_Show;
import garvidor.company.agaahimaali.Project.Login_Activation_Register.Register.Act_Register;
import garvidor.company.agaahimaali.Project.Main.Activity.Act_Main;
import garvidor.company.agaahimaali.R;

/**
 * Asks the server to send a code to the number typed in Act_Login, checks the code typed here,
 * keeps the session it returns and loads the user: one with no name yet registers, the others go
 * home.
 */
public class Act_Activation extends AppCompatActivity implements ActivationView {
    TextView tv_desc, tv_submit, tv_resend;
    EditText et_code;
    AVLoadingIndicatorView pb_submit;
    private Context contInst;
    private ClsSharedPreference sharedPreference;
    private ActivationPresenter activationPresenter;
    @Inject
    RetrofitApiInterface retrofitApiInterface;
    /**
     * phone and country_code come from the "phone" and "country_code" Intent extras; device_id is
     * Settings.Secure.ANDROID_ID.
     */
    private String phone, country_code, device_id;
    /**
     * Each instance generates its own random UUID, so a recreated activity sends a new one with
     * its fresh code request.
     */
    private final String unique_id = UUID.randomUUID().toString();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context with ViewPump so its interceptors apply to views inflated in this
        // activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation);
        _bindViews();
        contInst = this;
        sharedPreference = new ClsSharedPreference(contInst);
        ((Global) getApplication()).getGitHubComponent().inject_activation(this);
        // Must follow the injection call above, or retrofitApiInterface would still be null when
        // the presenter receives it.
        activationPresenter = new ActivationPresenter(this, retrofitApiInterface);

        phone = getIntent().getStringExtra("phone");
        country_code = getIntent().getStringExtra("country_code");
        device_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // A country_code of "98" shows as "+98 " followed by the phone number.
        tv_desc.setText(getString(R.string.account_code_sent, "+" + country_code + " " + phone));
        // Runs on every onCreate, so recreating the activity requests a code again.
        SendCode();
    }

    public void SendCode() {
        activationPresenter.login(phone, unique_id, device_id, country_code, "user", 0);
    }

    public void Submit() {
        // Trimmed first, so a code made only of spaces counts as empty and nothing is sent.
        String code = et_code.getText().toString().trim();
        if (code.isEmpty()) {
            Toast.makeText(contInst, R.string.account_enter_code, Toast.LENGTH_SHORT).show();
        } else {
            // The argument order differs from login: the code comes second and country_code last.
            activationPresenter.CheckCode(phone, code, device_id, unique_id, 0, country_code);
        }
    }

    private void showWait() {
        pb_submit.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the button's space so the spinner takes its place without shifting the
        // layout; resend is disabled so no second request starts meanwhile.
        tv_submit.setVisibility(View.INVISIBLE);
        tv_resend.setEnabled(false);
    }

    private void removeWait() {
        pb_submit.setVisibility(View.INVISIBLE);
        tv_submit.setVisibility(View.VISIBLE);
        tv_resend.setEnabled(true);
    }

    private void toast(int message) {
        Toast.makeText(contInst, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void ShowWaitActivationSms() {
        showWait();
    }

    @Override
    public void RemoveWaitActivationSms() {
        removeWait();
    }

    @Override
    public void RemoveWait() {
        removeWait();
    }

    @Override
    public void Response(Ser_User_Number response) {
        // A false status is silent: no toast and no retry.
        if (response.isStatus()) {
            toast(R.string.account_code_sent_toast);
        }
    }

    @Override
    public void onBlockedUser() {
        toast(R.string.account_blocked_user);
    }

    @Override
    public void limitedUser() {
        toast(R.string.account_limited_user);
    }

    @Override
    public void onBlockedDevice() {
        toast(R.string.account_blocked_device);
    }

    @Override
    public void OnServerFailure(Ser_User_Number response) {
        toast(R.string.error_server_Failure);
    }

    @Override
    public void OnFailure(String message) {
        // The exception message is ignored; every transport failure shows the same generic toast.
        toast(R.string.errorserver);
    }

    @Override
    public void ShowWaitActivation() {
        showWait();
    }

    @Override
    public void RemoveWaitActivation() {
        removeWait();
    }

    @Override
    public void CheckCode(Ser_User_Check_Code response) {
        // The session: isLoggedIn() holds from here on.
        sharedPreference.set_api_token(response.getApi_token());
        sharedPreference.set_uuid(response.getUuid());
        // Loads the user with the new token right away, using the phone from the Intent.
        activationPresenter.GetInfo(phone, response.getApi_token());
    }

    @Override
    public void LimitedIP(Ser_User_Check_Code response) {
        toast(R.string.account_limited_ip);
    }

    @Override
    public void IncorrectCode() {
        toast(R.string.account_incorrect_code);
    }

    @Override
    public void LimitedDevice() {
        toast(R.string.account_limited_device);
    }

    @Override
    public void OnServerFailureActivation(Ser_User_Check_Code response) {
        toast(R.string.error_server_Failure);
    }

    @Override
    public void OnFailureActivation(String message) {
        toast(R.string.errorserver);
    }

    @Override
    public void ShowWaitShowInfo() {
        showWait();
    }

    @Override
    public void RemoveWaitShowInfo() {
        removeWait();
    }

    @Override
    public void GetInfo(Ser_User_Show response) {
        // A null or empty name marks an account that is not yet registered.
        if (response.getName() == null || response.getName().isEmpty()) {
            // Act_Register finishes Act_Login itself once the user is registered.
            startActivity(new Intent(contInst, Act_Register.class));
        } else {
            // Saves name and family before Main opens, so the home screen can read them.
            sharedPreference.updateUser(response.getName(), response.getFamily());
            // The static login instance can be null, so it is checked before calling finish.
            if (Act_Login.getInstance() != null) {
                Act_Login.getInstance().finish();
            }
            Intent intent = new Intent(contInst, Act_Main.class);
            // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from Main does not
            // return to the login screens.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        // Runs in both branches, so Back from Act_Register does not come back to this screen.
        finish();
    }

    @Override
    public void OnServerFailurShowInfo(Ser_User_Show response) {
        toast(R.string.error_server_Failure);
    }

    @Override
    public void OnFailureShowInfo(String message) {
        toast(R.string.errorserver);
    }

    @Override
    protected void onDestroy() {
        activationPresenter.onDestroy();
        super.onDestroy();
    }

    private void _bindViews() {
        tv_desc = findViewById(R.id.tv_desc);
        et_code = findViewById(R.id.et_code);
        pb_submit = findViewById(R.id.pb_submit);
        tv_submit = findViewById(R.id.tv_submit);
        tv_resend = findViewById(R.id.tv_resend);
        // Submit validates the code locally first; resend simply repeats the login request.
        tv_submit.setOnClickListener(v -> Submit());
        tv_resend.setOnClickListener(v -> SendCode());
    }
}
