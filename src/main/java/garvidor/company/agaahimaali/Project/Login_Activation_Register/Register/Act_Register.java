/*
 * Registration screen that asks for a first name, a family name and a reagent code. It sends them,
 * with the stored api token and uuid, through RegisterPresenter, which reports back through the
 * RegisterView callbacks implemented here. While a request runs, the submit text is hidden and a
 * loading indicator is shown. When a reply has a true status flag, it finishes the login screen if
 * one is registered and saves the names. It then greets the user and replaces itself with the
 * Splash screen.
 */
package garvidor.company.agaahimaali.Project.Login_Activation_Register.Register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import javax.inject.Inject;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.Login_Activation_Register.Login.Act_Login;
import garvidor.company.agaahimaali.Project.Login_Activation_Register.Model.Ser_User_Update;
import garvidor.company.agaahimaali.Project.Splash.Splash;
import garvidor.company.agaahimaali.R;

public class Act_Register extends AppCompatActivity implements RegisterView {
    EditText et_name, et_family, et_reagent_code;
    private Context contInst;
    TextView tv_submit;
    AVLoadingIndicatorView pb_submit;
    private RegisterPresenter registerPresenter;
    @Inject
    RetrofitApiInterface retrofitApiInterface;
    private ClsSharedPreference sharedPreference;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Proceeds only when validateRegister passes. The reagent code is sent as typed, even empty,
     * along with Global.ASSIST_AGENT_UUID.
     */
    public void Submit(){
        if (validateRegister()){
            registerPresenter.Update(sharedPreference.get_api_token(), sharedPreference.get_uuid(), et_name.getText().toString(),
                    et_family.getText().toString(),et_reagent_code.getText().toString(), Global.ASSIST_AGENT_UUID);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        _bindViews();
        contInst = this;
        sharedPreference = new ClsSharedPreference(this);
        ((Global) getApplication()).getGitHubComponent().inject_register(this);
        // Built after the injection call so the presenter gets the injected retrofitApiInterface.
        registerPresenter = new RegisterPresenter(this, retrofitApiInterface);

    }
    /**
     * Each name needs at least three characters: Al fails and Ali passes. The first name is
     * checked first, so at most one toast shows per attempt.
     */
    public boolean validateRegister() {
        String name = et_name.getText().toString();
        String family = et_family.getText().toString();
        if (name.isEmpty() || name.length()<3 ) {
            Toast.makeText(this, "لطفا نام خود را بررسی کنید", Toast.LENGTH_SHORT).show();
            return false;
        }else {

            if (family.isEmpty() || family.length()<3 ) {
                Toast.makeText(this, "لطفا نام خانوادگی خود را بررسی کنید", Toast.LENGTH_SHORT).show();
                return false;
            }
            else
                return true;
        }

    }


    @Override
    public void ShowWaitRegister() {
        pb_submit.setVisibility(View.VISIBLE);
        tv_submit.setVisibility(View.INVISIBLE);
    }

    @Override
    public void RemoveWaitRegister() {
        pb_submit.setVisibility(View.INVISIBLE);
        tv_submit.setVisibility(View.VISIBLE);
    }

    /**
     * The error text is not shown; the user sees the generic server message resource instead.
     */
    @Override
    public void OnFailureRegister(String err) {
        Toast.makeText(this, R.string.errorserver, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void OnServerFailureRegister(Ser_User_Update ser_user_update) {
        Toast.makeText(this, R.string.error_server_Failure, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void OnFailureReagentCode(Ser_User_Update ser_user_update) {
        Toast.makeText(contInst, "کد معرف وارد شده صحیح نیست", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void Register(Ser_User_Update ser_user_update) {
        // A reply with a false status leaves the screen as it is and shows no message.
        if(ser_user_update.isStatus()) {
            if (Act_Login.getInstance() != null) {
                Act_Login.getInstance().finish();
            }
            Intent intent = new Intent(this, Splash.class);
            // The saved and greeted names are read from the edit texts when the reply arrives.
            sharedPreference.updateUser(et_name.getText().toString(), et_family.getText().toString());
            Toast.makeText(contInst, et_name.getText().toString()+" عزیز خوش آمدید.",
                    Toast.LENGTH_SHORT).show();
            // finish before startActivity removes this screen from the back stack; the new
            // activity still starts because finish only schedules destruction.
            finish();
            startActivity(intent);

        }
    }
    /**
     * Must run after setContentView so the views exist; the submit listener depends on
     * registerPresenter, which onCreate creates after this call.
     */
    private void _bindViews(){
        et_name = findViewById(R.id.et_name);
        et_family = findViewById(R.id.et_family);
        et_reagent_code = findViewById(R.id.et_regent_code);
        pb_submit = findViewById(R.id.pb_submit);
        tv_submit = findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(v->{
            Submit();
        });
    }
}
