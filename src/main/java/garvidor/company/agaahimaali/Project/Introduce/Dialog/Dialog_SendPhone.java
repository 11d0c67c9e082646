/*
 * Adds a user, identified by phone number, to a product in two server steps: a check, then an add.
 * The user picks a country code from the spinner and types a number. Submit sends "code*number" to
 * Submit_Introducer_Check. On success, the form is swapped for a panel with the found name, and
 * tvAdd sends the number with product_uuid to Submit_Introducer_Add. A successful add sets
 * Global.add_user and closes the screen, so Act_Introduce_List reloads on resume. Presenter
 * callbacks carry a _check or _add suffix by step.
 */
package garvidor.company.agaahimaali.Project.Introduce.Dialog;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import javax.inject.Inject;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.Introduce.Model.Ser_Introduce_Add;
import garvidor.company.agaahimaali.Project.Introduce.Model.Ser_Introduce_Check;
import garvidor.company.agaahimaali.Project.Login_Activation_Register.Adapter.CountriesListAdapter;
import garvidor.company.agaahimaali.Project.Splash.Splash;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

public class Dialog_SendPhone extends AppCompatActivity implements AdapterView.OnItemSelectedListener, Dialog_SendPhoneView, UnauthorizedView {

    EditText edtPhone, edtCode;
    TextView tv_submit, tvName, tvPhone;
    RelativeLayout rlNoWifi;
    LinearLayout llInformation;
    RelativeLayout rl_main;
    private ClsSharedPreference sharedPreference;
    /**
     * Captured when the check is submitted and reused by tvadd, so the add sends the number that
     * was checked even if the field is edited afterwards.
     */
    private String textPhone;
    private Dialog_SendPhonePresenter dialog_sendPhonePresenter;
    @Inject
    RetrofitApiInterface retrofitInterface;
    private Context contInst;
    Spinner spinner;
    AVLoadingIndicatorView AVLoading;

    private CountriesListAdapter adapter;
    /**
     * Code without the plus sign; it holds "98" until onItemSelected replaces it with the
     * spinner's choice.
     */
    private String country = "98";
    private ArrayList<String> country_code;
    String product_uuid;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full width, height wrapped to content and centered, so the activity is laid out like a
        // dialog.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setContentView(R.layout.dialog_send_phone);
        // Touches outside the window do not close it.
        setFinishOnTouchOutside(false);
        _bindViews();
        // Runs after _bindViews because it uses spinner, and its selection callback writes into
        // edtCode.
        setupSpinner();
        contInst = this;
        sharedPreference = new ClsSharedPreference(this);
        product_uuid = getIntent().getStringExtra("product_uuid");
        // Portrait is locked only on versions below API 26.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        ((Global) this.getApplication()).getGitHubComponent().inject_introduce_Add_Check(Dialog_SendPhone.this);
        dialog_sendPhonePresenter = new Dialog_SendPhonePresenter(retrofitInterface, this, this);
        rl_main.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the info panel's layout space while the form is shown.
        llInformation.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds the number from the current code and the typed text: code "98" and input "123456"
     * give "98*123456". Empty input only shows a toast and sends no request; the text is not
     * trimmed.
     */
    public void tv_submit(View view) {
        textPhone = edtPhone.getText().toString();
        if (!textPhone.isEmpty()) {
            dialog_sendPhonePresenter.Submit_Introducer_Check(sharedPreference.get_api_token(), sharedPreference.get_uuid(), (country + "*" + textPhone));
        } else {
            Toast.makeText(contInst, "ابتدا شماره کاربر را وارد نمایید", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * getPositionForDeviceCountry returns -1 when no entry matches, and then the spinner keeps its
     * default selection.
     */
    private void setupSpinner() {
        spinner.setOnItemSelectedListener(this);
        String[] locales = getResources().getStringArray(R.array.CountryCodes);
        adapter = new CountriesListAdapter(this, locales);
        spinner.setAdapter(adapter);
        int defaultLocalePosition = adapter.getPositionForDeviceCountry();
        if (defaultLocalePosition != -1) {
            spinner.setSelection(defaultLocalePosition);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Closes with the scale-in and scale-out transition.
        overridePendingTransition(R.anim.anim_scale_in, R.anim.anim_scale_out);

    }

    /**
     * Same check request as tv_submit, triggered from the retry view.
     */
    public void tvAll_tryconnection(View view) {
        textPhone = edtPhone.getText().toString();
        if (!textPhone.isEmpty()) {
            dialog_sendPhonePresenter.Submit_Introducer_Check(sharedPreference.get_api_token(), sharedPreference.get_uuid(), (country + "*" + textPhone));
        } else {
            Toast.makeText(contInst, "ابتدا شماره کاربر را وارد نمایید", Toast.LENGTH_SHORT).show();
        }
    }

    public void tvCancle() {
        finish();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Stores the bare code and shows it with a plus sign, for example "98" becomes "+98".
        country = adapter.getCountryCode(i);
        edtCode.setText("+" + country);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Hides the submit button while the request runs, so it cannot be tapped again until
     * removeWait_add shows it.
     */
    @Override
    public void showWait_add() {
        AVLoading.setVisibility(View.VISIBLE);
        tv_submit.setVisibility(View.INVISIBLE);
        rlNoWifi.setVisibility(View.GONE);
    }

    @Override
    public void removeWait_add() {
        AVLoading.setVisibility(View.INVISIBLE);
        tv_submit.setVisibility(View.VISIBLE);
    }

    /**
     * The message argument is ignored; the screen stays open so the user can try again.
     */
    @Override
    public void onFailure_add(String appErrorMessage) {
        Toast.makeText(this, R.string.errorserver, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onServerFailure_add(Ser_Introduce_Add response) {
        Toast.makeText(this, R.string.error_server_Failure, Toast.LENGTH_SHORT).show();
    }

    /**
     * On true, the flag makes the list screen reload on resume, then the screen closes. On false,
     * a toast is shown and the screen closes with the scale animation without setting the flag, so
     * the list is not reloaded.
     */
    @Override
    public void submit_introduce_add(Ser_Introduce_Add response) {
        if (response.isStatus()) {
            Toast.makeText(contInst, "شماره مورد نظر شما ثبت شد.", Toast.LENGTH_SHORT).show();
            Global.add_user = true;
            finish();
        } else {
            Toast.makeText(contInst, "به کاربر قبلا دسترسی داده شده است", Toast.LENGTH_SHORT).show();
            finish();
            overridePendingTransition(R.anim.anim_scale_in, R.anim.anim_scale_out);
        }
    }


    public void tvadd() {
        // The country code is read at call time, while the number comes from textPhone as captured
        // by the last submit; product_uuid comes from the intent.
        dialog_sendPhonePresenter.Submit_Introducer_Add(sharedPreference.get_api_token(), sharedPreference.get_uuid(), (country + "*" + textPhone), product_uuid);

    }

    @Override
    public void showWait_check() {
        AVLoading.setVisibility(View.VISIBLE);
        tv_submit.setVisibility(View.INVISIBLE);
        rlNoWifi.setVisibility(View.GONE);
    }

    @Override
    public void removeWait_check() {
        AVLoading.setVisibility(View.INVISIBLE);
        tv_submit.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure_check(String appErrorMessage) {
        Toast.makeText(this, R.string.errorserver, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onServerFailure_check(Ser_Introduce_Check response) {
        Toast.makeText(this, R.string.error_server_Failure, Toast.LENGTH_SHORT).show();
    }

    /**
     * On true, the form is replaced by the info panel showing the returned name and the edit
     * text's number without its code. On false, a toast is shown and the screen closes.
     */
    @Override
    public void submit_introduce_check(Ser_Introduce_Check response) {
        if (response.isStatus()) {
            rl_main.setVisibility(View.INVISIBLE);
            llInformation.setVisibility(View.VISIBLE);
            tvName.setText(response.getName() + " ");
            tvPhone.setText(edtPhone.getText().toString());
        } else {
            Toast.makeText(contInst, "کاربری یافت نشد", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    @Override
    public void SetLogOut() {
        sharedPreference.logoutUser();
        Intent i = new Intent(this, Splash.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_FROM_BACKGROUND);
        startActivity(i);
        finish();
    }

    /**
     * Besides finding the views, this wires the submit, retry, cancel and add click listeners to
     * their handlers.
     */
    private void _bindViews() {

        rlNoWifi = findViewById(R.id.rlNoWifi);
        llInformation = findViewById(R.id.llInformation);
        rl_main = findViewById(R.id.rl_main);
        tv_submit = findViewById(R.id.tv_submit);
        tvName = findViewById(R.id.tvName);
        tvPhone = findViewById(R.id.tvPhone);
        AVLoading = findViewById(R.id.AVLoading);
        spinner = (Spinner) findViewById(R.id.countrySelector);
        edtCode = (EditText) findViewById(R.id.edtCode);
        edtPhone = (EditText) findViewById(R.id.edtMobileNum);
        findViewById(R.id.tv_submit).setOnClickListener(view -> tv_submit(view));
        findViewById(R.id.tvAll_tryconnection).setOnClickListener(view -> tvAll_tryconnection(view));
        findViewById(R.id.tvCancle).setOnClickListener(view -> tvCancle());
        findViewById(R.id.tvAdd).setOnClickListener(view -> tvadd());

    }

}
