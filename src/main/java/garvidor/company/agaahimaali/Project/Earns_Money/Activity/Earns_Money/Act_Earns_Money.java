package garvidor.company.agaahimaali.Project.Earns_Money.Activity.Earns_Money;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import javax.inject.Inject;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Component.Number_Formater_Aln;
import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.Earns_Money.Activity.Last_Pay_Details.Act_LastPayDetails;
import garvidor.company.agaahimaali.Project.Earns_Money.Activity.Request_Pay_Details.Act_RequestPayDetails;
import garvidor.company.agaahimaali.Project.Earns_Money.Activity.SubSet.Act_SubSet;
import garvidor.company.agaahimaali.Project.Earns_Money.Activity.Way_Earns.Act_WayEarnsMoney;
import garvidor.company.agaahimaali.Project.Earns_Money.Activity.Way_Earns.WayEarnsPresenter;
import garvidor.company.agaahimaali.Project.Earns_Money.Activity.Way_Earns.WayEarnsView;
import garvidor.company.agaahimaali.Project.Earns_Money.Adapter.Adapter_MyEarns;
import garvidor.company.agaahimaali.Project.Earns_Money.Adapter.Adapter_TopSellers;
import garvidor.company.agaahimaali.Project.Earns_Money.Dialog.Dialog_Request_Gift;
import garvidor.company.agaahimaali.Project.Earns_Money.model.Ser_Earning;
import garvidor.company.agaahimaali.Project.Splash.Splash;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

/**
 * Earnings hub: the balance that can be requested, the latest earnings and the top sellers, and
 * the way to each earnings screen. Loads the same earnings reply as Act_WayEarnsMoney.
 */
public class Act_Earns_Money extends AppCompatActivity implements WayEarnsView, UnauthorizedView {
    @Inject
    RetrofitApiInterface retrofitApiInterface;
    private WayEarnsPresenter presenter;
    private Context continst;
    private ClsSharedPreference sharedPreference;
    private Ser_Earning.Data earning;

    RelativeLayout rlNoWifi, rlRetry, rlLoading;
    NestedScrollView sv_main;
    TextView tvTitle, tv_gift_price, tv_no_earns;
    RecyclerView rv_my_earns, rv_top_sellers;

    public void Back() {
        finish();
    }

    public void tvAll_tryconnection() {
        getInfo();
    }

    /**
     * Opens the withdrawal dialog with the balance, the minimum and the numbers used last time.
     */
    public void tv_request_gift() {
        Intent intent = new Intent(continst, Dialog_Request_Gift.class);
        intent.putExtra("sheba_number", earning.getSheba_number());
        intent.putExtra("card_number", earning.getCard_number());
        intent.putExtra("gift_price", earning.getGift_price());
        intent.putExtra("minimum_request", earning.getMinimum_request());
        startActivity(intent);
    }

    public void open(Class<?> screen, String type) {
        Intent intent = new Intent(continst, screen);
        if (type != null) intent.putExtra("type", type);
        startActivity(intent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earns_money);
        _bindViews();
        continst = this;
        sharedPreference = new ClsSharedPreference(this);
        ((Global) getApplication()).getGitHubComponent().inject_earns_money(this);
        presenter = new WayEarnsPresenter(retrofitApiInterface, this, this);
        tvTitle.setText(R.string.w_earns_money);
        rv_my_earns.setLayoutManager(new LinearLayoutManager(continst, RecyclerView.VERTICAL, false));
        rv_top_sellers.setLayoutManager(new LinearLayoutManager(continst, RecyclerView.HORIZONTAL, true));
        getInfo();
    }

    /**
     * Dialog_Request_Gift sets gift_mine after a request; the balance is then loaded again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (sharedPreference.getgift_mine()) {
            sharedPreference.setgift_mine(false);
            getInfo();
        }
    }

    private void getInfo() {
        if (Global.NetworkConnection())
            presenter.GetInfo(sharedPreference.get_api_token(), sharedPreference.get_uuid());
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
    public void Response(Ser_Earning ser_earning) {
        earning = ser_earning.getData();
        tv_gift_price.setText(Number_Formater_Aln.GetMoneyFormat(earning.getGift_price()) + " تومان");
        rv_my_earns.setAdapter(new Adapter_MyEarns(continst, earning.getMy_earns()));
        tv_no_earns.setVisibility(earning.getMy_earns().isEmpty() ? View.VISIBLE : View.GONE);
        rv_top_sellers.setAdapter(new Adapter_TopSellers(continst, earning.getTop_sellers()));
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
        rlNoWifi = findViewById(R.id.rlNoWifi);
        rlRetry = findViewById(R.id.rlRetry);
        rlLoading = findViewById(R.id.rlLoading);
        sv_main = findViewById(R.id.sv_main);
        tvTitle = findViewById(R.id.tvTitle);
        tv_gift_price = findViewById(R.id.tv_gift_price);
        tv_no_earns = findViewById(R.id.tv_no_earns);
        rv_my_earns = findViewById(R.id.rv_my_earns);
        rv_top_sellers = findViewById(R.id.rv_top_sellers);

        findViewById(R.id.ivBack).setOnClickListener(v -> Back());
        findViewById(R.id.tvAll_tryconnection).setOnClickListener(v -> tvAll_tryconnection());
        findViewById(R.id.tvRetry).setOnClickListener(v -> tvAll_tryconnection());
        findViewById(R.id.tv_request_gift).setOnClickListener(v -> tv_request_gift());
        findViewById(R.id.tv_way_earns).setOnClickListener(v -> open(Act_WayEarnsMoney.class, null));
        findViewById(R.id.tv_last_pay).setOnClickListener(v -> open(Act_LastPayDetails.class, null));
        findViewById(R.id.tv_requestable).setOnClickListener(v -> open(Act_RequestPayDetails.class, "requestableList"));
        findViewById(R.id.tv_unrequestable).setOnClickListener(v -> open(Act_RequestPayDetails.class, "unRequestableList"));
        findViewById(R.id.tv_subset).setOnClickListener(v -> open(Act_SubSet.class, null));
    }
}
