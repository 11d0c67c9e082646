/*
 * Collects the payment for one item. onCreate reads the item and price from the intent, shows the
 * price and asks PaymentPresenter for the bank gateways and the wallet balance. The buttons then
 * run the presenter's code check, wallet payment or gateway charge, each sending the intent's
 * price with whatever code has been confirmed so far. Replies return through the PaymentView
 * callbacks. A confirmed code is kept in the code field, a successful wallet payment stores the
 * new balance and closes, and a gateway reply opens its URL and closes.
 */
package garvidor.company.agaahimaali.Project.Wallet_Payment.Activity.payment_codeoff;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import javax.inject.Inject;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Component.Number_Formater_Aln;
import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.Splash.Splash;
import garvidor.company.agaahimaali.Project.Wallet_Payment.Adapter.Adapter_Bank;
import garvidor.company.agaahimaali.Project.Wallet_Payment.Model.Ser_Banks;
import garvidor.company.agaahimaali.Project.Wallet_Payment.Model.Ser_Code_Off;
import garvidor.company.agaahimaali.Project.Wallet_Payment.Model.Ser_Submit_Payment;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

/**
 * Pays for a product (extras uuid_value, type_param, price): a discount code lowers the price, and
 * the payment goes from the wallet or through the chosen bank gateway, whose page opens outside
 * the app. The server applies the code again to the price it is sent.
 */
public class ActivityPayment_codeoff extends AppCompatActivity implements PaymentView, UnauthorizedView {
    @Inject
    RetrofitApiInterface retrofitInterface;
    private PaymentPresenter paymentPresenter;
    private ClsSharedPreference sharedPreference;
    private Context contInst;
    private Adapter_Bank adapter_bank;
    /**
     * code stays empty until the server confirms one in ResponseCode; uuid_bank stays null until
     * select_link is called.
     */
    private String uuid_value, type_param, price, code = "", uuid_bank;

    TextView tvTitle, tv_price, tv_wallet;
    EditText edt_code;
    RecyclerView rv_bank;
    LinearLayout ll_submit;
    AVLoadingIndicatorView AVLLoading;

    public void Back() {
        finish();
    }

    public void select_link(String uuid) {
        // The last gateway passed here is the one tv_submit charges through.
        uuid_bank = uuid;
    }

    public void tv_check_code() {
        // An empty field is stopped locally with a toast, and no request is sent.
        if (edt_code.getText().toString().length() == 0) {
            Toast.makeText(contInst, R.string.w_enter_code_off, Toast.LENGTH_SHORT).show();
        } else {
            // The price sent is always the one from the intent, not a lowered one shown after an
            // earlier check.
            paymentPresenter.CheckCode(sharedPreference.get_api_token(), sharedPreference.get_uuid(), uuid_value, type_param, price, edt_code.getText().toString());
        }
    }

    public void tv_submit() {
        // Sends the price from the intent, the confirmed code (empty if none), the agent uuid from
        // Global and the selected gateway uuid.
        paymentPresenter.Charge(sharedPreference.get_api_token(), sharedPreference.get_uuid(), uuid_value, type_param, 1, price, code, Global.ASSIST_AGENT_UUID, uuid_bank);
    }

    public void tv_pay_wallet() {
        // Same item, price and confirmed code as the gateway charge, but without a gateway.
        paymentPresenter.PayWallet(sharedPreference.get_api_token(), sharedPreference.get_uuid(), uuid_value, type_param, price, code);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_codeoff);
        _bindViews();
        contInst = this;
        sharedPreference = new ClsSharedPreference(this);
        ((Global) getApplication()).getGitHubComponent().inject_payment_codeoff(this);
        // The activity serves as both the UnauthorizedView and the PaymentView, matching the
        // presenter's parameter order.
        paymentPresenter = new PaymentPresenter(retrofitInterface, this, this);
        uuid_value = getIntent().getStringExtra("uuid_value");
        type_param = getIntent().getStringExtra("type_param");
        price = getIntent().getStringExtra("price");
        tvTitle.setText(R.string.w_payment);
        // Formats the raw price string for display and appends the currency suffix.
        tv_price.setText(Number_Formater_Aln.GetMoneyFormat(price) + " تومان");
        adapter_bank = new Adapter_Bank(contInst);
        // A horizontal row with reverseLayout set, so items are laid out from the end of the row.
        rv_bank.setLayoutManager(new LinearLayoutManager(contInst, RecyclerView.HORIZONTAL, true));
        if (Global.NetworkConnection()) {
            paymentPresenter.GetBanks(sharedPreference.get_api_token(), sharedPreference.get_uuid());
        } else {
            // Without a network only a toast is shown; the bank list stays empty and nothing
            // retries it.
            Toast.makeText(contInst, R.string.check_net, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showWait() {
        AVLLoading.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the buttons' space so the layout does not shift, and invisible views
        // take no taps during a request.
        ll_submit.setVisibility(View.INVISIBLE);
    }

    @Override
    public void removeWait() {
        AVLLoading.setVisibility(View.GONE);
        ll_submit.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure(String msg) {
        Toast.makeText(contInst, R.string.errorserver, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onServerFailure() {
        Toast.makeText(contInst, R.string.error_server_Failure, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void ResponseBanks(Ser_Banks ser) {
        // The balance is saved to shared preferences as well as shown.
        sharedPreference.setWallet(ser.getWallet());
        tv_wallet.setText(getString(R.string.w_wallet_balance, Number_Formater_Aln.GetMoneyFormat(ser.getWallet())));
        adapter_bank.setData(ser.getBanks(), "payment");
        // The adapter is attached only here, after its data is set.
        rv_bank.setAdapter(adapter_bank);
    }

    /**
     * A valid code shows the lowered price and is sent with the payment; a wrong one shows the
     * server's message and leaves the price.
     */
    @Override
    public void ResponseCode(Ser_Code_Off ser) {
        Toast.makeText(contInst, ser.getMessage(), Toast.LENGTH_SHORT).show();
        if (ser.isStatus()) {
            // The stored code is the field's text at the time the reply arrives.
            code = edt_code.getText().toString();
            tv_price.setText(Number_Formater_Aln.GetMoneyFormat(ser.getPrice()) + " تومان");
        }
    }

    @Override
    public void ResponseWallet(Ser_Code_Off ser) {
        Toast.makeText(contInst, ser.getMessage(), Toast.LENGTH_SHORT).show();
        if (ser.isStatus()) {
            // Only a successful wallet payment updates the saved balance and closes the screen; a
            // failure leaves it open with the server's message.
            sharedPreference.setWallet(ser.getWallet());
            finish();
        }
    }

    @Override
    public void ResponsePayment(Ser_Submit_Payment ser) {
        // The gateway page opens in whatever app handles the URL, and this screen closes so it is
        // not returned to.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ser.getUrl())));
        finish();
    }

    @Override
    public void SetLogOut() {
        sharedPreference.logoutUser();
        Intent intent = new Intent(this, Splash.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_FROM_BACKGROUND);
        startActivity(intent);
        finish();
    }

    private void _bindViews() {
        tvTitle = findViewById(R.id.tvTitle);
        tv_price = findViewById(R.id.tv_price);
        tv_wallet = findViewById(R.id.tv_wallet);
        edt_code = findViewById(R.id.edt_code);
        rv_bank = findViewById(R.id.rv_bank);
        ll_submit = findViewById(R.id.ll_submit);
        AVLLoading = findViewById(R.id.AVLLoading);

        findViewById(R.id.ivBack).setOnClickListener(v -> Back());
        findViewById(R.id.tv_check_code).setOnClickListener(v -> tv_check_code());
        findViewById(R.id.tv_submit).setOnClickListener(v -> tv_submit());
        findViewById(R.id.tv_pay_wallet).setOnClickListener(v -> tv_pay_wallet());
    }
}
