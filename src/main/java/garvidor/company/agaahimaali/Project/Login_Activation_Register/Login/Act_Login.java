/*
 * Login screen that collects a country code and a mobile number. Once the number passes
 * validation, it saves them as country*number in shared preferences and opens the activation
 * screen with both as intent extras. The country spinner is filled from the CountryCodes array and
 * preselected to the device's country when the adapter finds a match. Each selection overwrites
 * the country field. The activity publishes itself in a static field so the register screen can
 * finish it, and its base context is wrapped by ViewPump.
 */
package garvidor.company.agaahimaali.Project.Login_Activation_Register.Login;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import javax.inject.Inject;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.Login_Activation_Register.Activation.Act_Activation;
import garvidor.company.agaahimaali.Project.Login_Activation_Register.Adapter.CountriesListAdapter;
import garvidor.company.agaahimaali.R;

public class Act_Login extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    Spinner spinner;
    EditText ed_phone;
    TextView tv_submit;
    AVLoadingIndicatorView pb_submit;
    private Context contInst;
    private ClsSharedPreference sharedPreference;
    /**
     * Current country code, 98 until the spinner reports a selection; validatePhone applies its
     * length rules only for 98.
     */
    private String country = "98";
    private int type_device = 0;
    private ArrayList<String> country_code;
    private LoginPresenter loginPresenter;
    private CountriesListAdapter adapter;
    @Inject
    RetrofitApiInterface retrofitApiInterface;
    /**
     * Set in onCreate; Act_Register reads it through getInstance to finish this screen after a
     * successful registration.
     */
    public static Act_Login act_login;

    public static Act_Login getInstance(){
        return act_login;
    }
    /**
     * Runs from the submit button; when validatePhone rejects the input only its toast appears.
     * Example: country 98 and text 9123456789 are stored as 98*9123456789, while the extras carry
     * 9123456789 and 98 separately.
     */
    public void tv_submit(){
        if (validatePhone()) {
            Intent intent = new Intent(contInst, Act_Activation.class);
            sharedPreference.set_phone(country+"*"+ed_phone.getText().toString());
            intent.putExtra("phone", ed_phone.getText().toString());
            intent.putExtra("country_code", country);
            startActivity(intent);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        _bindViews();
        // tv_submit and validatePhone use contInst, and the shared preference below is built from
        // it.
        contInst = this;
        act_login = this;
        // The spinner's initial selection also reports through onItemSelected, replacing the
        // default country.
        setupSpinner();
        // --------------------------------sharedPreference----------------------------------------
        sharedPreference = new ClsSharedPreference(contInst);
    }

    private String getAndroidDeviceId() {
        return Settings.Secure.getString(contInst.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    private void setupSpinner() {
        spinner.setOnItemSelectedListener(this);
        String[] country_codes = getResources().getStringArray(R.array.CountryCodes);
        adapter = new CountriesListAdapter(this, country_codes);
        spinner.setAdapter(adapter);

        // default spinner selection
        int countryCodeIndex = adapter.getPositionForDeviceCountry();
        // -1 means the adapter found no row for the device country, so the spinner keeps its
        // default first row.
        if (countryCodeIndex != -1) {
            spinner.setSelection(countryCodeIndex);
        }

    }

    /**
     * Empty input fails for every country, and other countries need nothing more. For 98 the text
     * must be 10 or 11 characters, and a 10-character text must not start with 0. So 0912345678
     * fails, while 9123456789 and 09123456789 pass. Only the length is checked, not whether the
     * characters are digits.
     */
    public boolean validatePhone() {
        boolean valid = true;
        String phone = ed_phone.getText().toString();
        if (phone.isEmpty()) {
            valid = false;
            Toast.makeText(contInst, "شماره موبایل خود را وارد نمایید", Toast.LENGTH_SHORT).show();
        } else {
            if (country.equals("98")) {
                if (phone.length() != 10 && phone.length() != 11) {
                    valid = false;
                    Toast.makeText(contInst, "شماره موبایل خود را به صورت صحیح وارد نمایید", Toast.LENGTH_SHORT).show();
                }
                if (phone.length()==10)
                    if (phone.charAt(0) == '0') {
                        valid = false;
                        Toast.makeText(contInst, "شماره موبایل خود را به صورت صحیح وارد نمایید", Toast.LENGTH_SHORT).show();
                    }
            }
        }
        return valid;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Keeps country in step with the spinner; tv_submit reads it at submit time.
        country = adapter.getCountryCode(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * If the model already starts with the manufacturer, only the model is used. Otherwise the two
     * are joined with a space, and capitalize uppercases the first letter either way.
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Null or empty input gives an empty string. A string that already starts with an uppercase
     * letter is returned unchanged; otherwise only the first character is uppercased.
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Must run after setContentView, since findViewById looks up views in the inflated layout.
     */
    private void _bindViews() {
        spinner = findViewById(R.id.countrySelector);
        ed_phone = findViewById(R.id.edtMobileNum);
        tv_submit = findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(v -> {
            tv_submit();
        });
        pb_submit = findViewById(R.id.pb_submit);
    }
}
