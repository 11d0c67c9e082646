/*
 * The activity first asks the presenter for the bank gateways and keeps the first gateway's uuid.
 * "Check code" sends the typed code; when the server accepts it, the activity remembers that code
 * and shows the lowered price. "Submit" then charges the price the activity was opened with,
 * together with the remembered code. The charge reply's URL is opened outside the app and the
 * activity closes, while SetLogOut ends the session when the presenter calls it.
 */
package garvidor.company.agaahimaali.Project.Wallet_Payment.Dialog;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import javax.inject.Inject;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Component.Number_Formater_Aln;
import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.Splash.Splash;
import garvidor.company.agaahimaali.Project.Teacher.BuyAbleDiscuss.Act_Buy_AbleDiscuss;
import garvidor.company.agaahimaali.Project.Wallet_Payment.Activity.payment_codeoff.PaymentPresenter;
import garvidor.company.agaahimaali.Project.Wallet_Payment.Activity.payment_codeoff.PaymentView;
import garvidor.company.agaahimaali.Project.Wallet_Payment.Model.Ser_Banks;
import garvidor.company.agaahimaali.Project.Wallet_Payment.Model.Ser_Code_Off;
import garvidor.company.agaahimaali.Project.Wallet_Payment.Model.Ser_Submit_Payment;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

/**
 * Dialog that pays for a product (extras uuid_value, type_param, price) online, through the first
 * bank gateway, after an optional discount code. Dialog_Codeoffe_wallet pays from the wallet
 * instead.
 */
public class Dialog_Codeoff extends AppCompatActivity implements PaymentView, UnauthorizedView {
    /**
     * Set by the inject_codeoff call in onCreate; it is null before that call.
     */
    @Inject
    RetrofitApiInterface retrofitInterface;
    PaymentPresenter paymentPresenter;
    ClsSharedPreference sharedPreference;
    Context contInst;
    /**
     * code stays "" until a code check succeeds and then holds the accepted code, which tv_submit
     * sends; editing the field later changes nothing until it is checked again. uuid_bank stays
     * null until ResponseBanks gets a non-empty list.
     */
    String uuid_value, type_param, price, code = "", uuid_bank;

    TextView tv_title_dialog, tv_price, tv_wallet;
    EditText edt_code;
    LinearLayout ll_submit;
    AVLoadingIndicatorView AVLLoading;

    /**
     * An empty field only shows a hint toast and sends no request.
     */
    public void tv_check_code() {
        if (edt_code.getText().toString().length() == 0) {
            Toast.makeText(contInst, R.string.w_enter_code_off, Toast.LENGTH_SHORT).show();
        } else {
            paymentPresenter.CheckCode(sharedPreference.get_api_token(), sharedPreference.get_uuid(), uuid_value, type_param, price, edt_code.getText().toString());
        }
    }

    /**
     * price is always the value from the intent; the discount travels only as code, so an
     * unchecked or rejected code sends "".
     */
    public void tv_submit() {
        paymentPresenter.Charge(sharedPreference.get_api_token(), sharedPreference.get_uuid(), uuid_value, type_param, 1, price, code, Global.ASSIST_AGENT_UUID, uuid_bank);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump's interceptors act on every view this activity
        // inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_codeoff);
        // The window takes the full screen width, with its height fitted to the content.
        getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        _bindViews();
        contInst = this;
        sharedPreference = new ClsSharedPreference(this);
        ((Global) getApplication()).getGitHubComponent().inject_codeoff(this);
        // retrofitInterface is set by the inject_codeoff call just above; building the presenter
        // before that call would hand it null.
        paymentPresenter = new PaymentPresenter(retrofitInterface, this, this);
        uuid_value = getIntent().getStringExtra("uuid_value");
        type_param = getIntent().getStringExtra("type_param");
        price = getIntent().getStringExtra("price");
        tv_title_dialog.setText(R.string.w_pay_online);
        tv_price.setText(Number_Formater_Aln.GetMoneyFormat(price) + " تومان");
        // Without a connection no gateways are requested, so uuid_bank stays null.
        if (Global.NetworkConnection()) {
            paymentPresenter.GetBanks(sharedPreference.get_api_token(), sharedPreference.get_uuid());
        } else {
            Toast.makeText(contInst, R.string.check_net, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showWait() {
        AVLLoading.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the button row's space in the layout while the loader shows.
        ll_submit.setVisibility(View.INVISIBLE);
    }

    @Override
    public void removeWait() {
        AVLLoading.setVisibility(View.GONE);
        ll_submit.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure(String msg) {
        // msg is not shown; the user always sees the same generic error text.
        Toast.makeText(contInst, R.string.errorserver, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onServerFailure() {
        Toast.makeText(contInst, R.string.error_server_Failure, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void ResponseBanks(Ser_Banks ser) {
        // Only the first gateway is used; an empty list leaves uuid_bank unchanged.
        if (!ser.getBanks().isEmpty()) uuid_bank = ser.getBanks().get(0).getUuid();
    }

    @Override
    public void ResponseCode(Ser_Code_Off ser) {
        Toast.makeText(contInst, ser.getMessage(), Toast.LENGTH_SHORT).show();
        if (ser.isStatus()) {
            // The code is read from the field when the reply arrives, not when the check was sent.
            code = edt_code.getText().toString();
            // The lowered price is only displayed; the price field sent with the charge keeps the
            // original value.
            tv_price.setText(Number_Formater_Aln.GetMoneyFormat(ser.getPrice()) + " تومان");
        }
    }

    @Override
    public void ResponseWallet(Ser_Code_Off ser) {
        // This dialog pays only through a bank gateway.
    }

    @Override
    public void ResponsePayment(Ser_Submit_Payment ser) {
        // The purchase sheet held statically by Act_Buy_AbleDiscuss is closed too, when it exists.
        if (Act_Buy_AbleDiscuss.mBottomSheetDialog != null) Act_Buy_AbleDiscuss.mBottomSheetDialog.dismiss();
        // The gateway page opens in whatever app handles ACTION_VIEW for that URL, usually a
        // browser.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ser.getUrl())));
        finish();
    }

    @Override
    public void SetLogOut() {
        sharedPreference.logoutUser();
        Intent intent = new Intent(this, Splash.class);
        // NEW_TASK with CLEAR_TASK leaves Splash as the only activity in a fresh task, so Back
        // cannot return to this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_FROM_BACKGROUND);
        startActivity(intent);
        finish();
    }

    private void _bindViews() {
        tv_title_dialog = findViewById(R.id.tv_title_dialog);
        tv_price = findViewById(R.id.tv_price);
        tv_wallet = findViewById(R.id.tv_wallet);
        edt_code = findViewById(R.id.edt_code);
        ll_submit = findViewById(R.id.ll_submit);
        AVLLoading = findViewById(R.id.AVLLoading);

        findViewById(R.id.iv_close).setOnClickListener(v -> finish());
        findViewById(R.id.tv_check_code).setOnClickListener(v -> tv_check_code());
        findViewById(R.id.tv_submit).setOnClickListener(v -> tv_submit());
    }
}
