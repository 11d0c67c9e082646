/*
 * Lets the user pick a paid or free discussion-access plan and then either activate it or go on to
 * payment. onCreate injects the Retrofit interface, builds BuyAccountPresenter and asks it for the
 * plan list; the presenter reports back through the view callbacks (showWait, removeWait,
 * Response, failures, SetLogOut). Response fills the spinner, and each selection sets
 * describe_uuid, price and isFree, which tv_submit and show_payment read later. The activity
 * stores itself and its bottom sheet in static fields so they can be reached through getInstance.
 */
package garvidor.company.agaahimaali.Project.Teacher.BuyAbleDiscuss;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.List;

import javax.inject.Inject;

import garvidor.company.agaahimaali.BaseModels.Obj_Data;
import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Component.Number_Formater_Aln;
import garvidor.company.agaahimaali.Component.RichText;
import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.Splash.Splash;
import garvidor.company.agaahimaali.Project.Teacher.Adapter.Adapter_BuyAble;
import garvidor.company.agaahimaali.Project.Teacher.Model.Ser_BuyAble_Discuss;
import garvidor.company.agaahimaali.Project.Teacher.Model.Ser_FreeAccount;
import garvidor.company.agaahimaali.Project.Wallet_Payment.Activity.payment_codeoff.ActivityPayment_codeoff;
import garvidor.company.agaahimaali.Project.Wallet_Payment.Dialog.Dialog_Codeoff;
import garvidor.company.agaahimaali.Project.Wallet_Payment.Dialog.Dialog_Codeoffe_wallet;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

public class Act_Buy_AbleDiscuss extends AppCompatActivity implements BuyAbleDiscussView, UnauthorizedView {
    private Adapter_BuyAble adapter_buyAble;
    private List<Obj_Data> listinfo;
    private Context contInst;
    private ClsSharedPreference sharedPreference;
    @Inject
    RetrofitApiInterface retrofitApiInterface;

    RelativeLayout rlNoWifi, rlRetry, rlLoading;
    RichText rt_content;
    LinearLayout ll_Main;
    TextView tv_price, tv_submit, tvTitle;
    Spinner s_selector;
    private Number_Formater_Aln number_aln;
    /**
     * Set only by spinner selection; until the first selection fires, submit takes the payment
     * path with a null price and uuid.
     */
    private boolean isFree=false;
    private String  price;
    private BuyAccountPresenter buyAccountPresenter;
    private String describe_uuid,title;
    /**
     * Assigned in onCreate and never cleared, so it keeps pointing at the last created instance
     * even after finish.
     */
    public static Act_Buy_AbleDiscuss act_buy_ableDiscuss;

    public static Act_Buy_AbleDiscuss getInstance() {
        return act_buy_ableDiscuss;
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // ViewPump wraps the base context so that its interceptors see every view this activity
        // inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public void Back() {
        finish();
    }

    /**
     * A free plan is activated directly through the presenter using the stored token and uuid; any
     * priced plan opens the payment screen with the selected plan's uuid and price, plus the
     * "type" extra this activity was started with.
     */
    public void tv_submit() {
        if(isFree){
            buyAccountPresenter.activeFreeAccount(sharedPreference.get_api_token(), sharedPreference.get_uuid());
        }else {
            Intent intent = new Intent(contInst, ActivityPayment_codeoff.class);
            intent.putExtra("uuid_value", describe_uuid);
            intent.putExtra("type_param", "discuss");
            intent.putExtra("type_activity", getIntent().getStringExtra("type"));
            intent.putExtra("price", price);
            intent.putExtra("is_active", -1);
            startActivity(intent);
        }
    }
    /**
     * Offers wallet or online payment in a bottom sheet; both choices pass the same four extras
     * and differ only in the screen they open.
     */
    public void show_payment(){
        View view = getLayoutInflater().inflate(R.layout.dialog_select_peyment, null);
        view.findViewById(R.id.tv_wallet).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(contInst, Dialog_Codeoffe_wallet.class);
                        intent.putExtra("uuid_value", describe_uuid);
                        intent.putExtra("type_param", "discuss");
                        intent.putExtra("type_activity", getIntent().getStringExtra("type"));
                        intent.putExtra("price", price);
                        startActivity(intent);
                    }
                });
        view.findViewById(R.id.tv_online).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(contInst,Dialog_Codeoff.class);
                        intent.putExtra("uuid_value", describe_uuid);
                        intent.putExtra("type_param", "discuss");
                        intent.putExtra("type_activity", getIntent().getStringExtra("type"));
                        intent.putExtra("price", price);
                        startActivity(intent);
                        }
                });
        mBottomSheetDialog = new BottomSheetDialog(contInst);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.show();
    }
    /**
     * Static, so it outlives this activity and is replaced each time show_payment runs.
     */
    public static BottomSheetDialog mBottomSheetDialog;

    public void tvAll_tryconnection() {
        initi_list();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_add_discuss);
        _bindViews();
        contInst = this;
        act_buy_ableDiscuss = this;
        sharedPreference = new ClsSharedPreference(this);
        number_aln = new Number_Formater_Aln();
        ((Global) getApplication()).getGitHubComponent().inject_buyable_discuss(this);
        buyAccountPresenter = new BuyAccountPresenter(retrofitApiInterface, this, this, this);
        tvTitle.setText(R.string.buy_able_discuss);
        initi_list();
    }

    /**
     * The network check runs first, so no request is sent offline; the no-wifi panel and its retry
     * button call back into this method.
     */
    private void initi_list() {
        if (Global.NetworkConnection()) {
            buyAccountPresenter.getList(
                    sharedPreference.get_api_token(),
                    sharedPreference.get_uuid()
            );
        } else {
            rlNoWifi.setVisibility(View.VISIBLE);
            ll_Main.setVisibility(View.GONE);
        }
    }


    /**
     * Hides every other panel, so the loading view is the only one visible during a request.
     */
    @Override
    public void showWait() {
        rlNoWifi.setVisibility(View.GONE);
        rlRetry.setVisibility(View.GONE);
        ll_Main.setVisibility(View.GONE);
        rlLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void removeWait() {
        rlLoading.setVisibility(View.GONE);
        rlNoWifi.setVisibility(View.GONE);
        ll_Main.setVisibility(View.VISIBLE);
        rlRetry.setVisibility(View.GONE);
    }

    /**
     * Only the retry panel is made visible here; the loading panel stays as removeWait or the
     * presenter left it.
     */
    @Override
    public void onFailure(String appErrorMessage) {
        Toast.makeText(contInst, R.string.errorserver, Toast.LENGTH_SHORT).show();
        rlRetry.setVisibility(View.VISIBLE);
    }

    /**
     * A failed free activation has no visible effect on this screen.
     */
    @Override
    public void onActiveServerFailure(Ser_FreeAccount obj) {

    }

    @Override
    public void onServerFailure(Ser_BuyAble_Discuss obj) {
        Toast.makeText(contInst, R.string.error_server_Failure, Toast.LENGTH_SHORT).show();
        rlRetry.setVisibility(View.VISIBLE);
    }

    @Override
    public void Response(Ser_BuyAble_Discuss obj) {
        // The reason text comes from the response, and each spinner item is one plan from
        // obj.getData().
        rt_content.setRichText(obj.getReason_buy_message());
        adapter_buyAble=new Adapter_BuyAble(this,R.layout.spinner_buyable,obj.getData());
        s_selector.setAdapter(adapter_buyAble);
        s_selector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The "" + concatenation turns a null field into the text "null" rather than
                // leaving it null.
                describe_uuid = "" + obj.getData().get(position).getUuid();
                title = "" + obj.getData().get(position).getTitle()+" روز";
                price = "" + obj.getData().get(position).getDescription();
                // The plan description holds the price as text. For example, "0" shows "رایگان"
                // with an activate button, while "150000" shows the formatted amount followed by "
                // تومان" with a pay button. Only the exact string "0" counts as free, so "00" or
                // "0.0" would be treated as priced.
                if (obj.getData().get(position).getDescription().equals("0")) {
                    isFree=true;
                    tv_price.setText("رایگان");
                    tv_submit.setText("فعال سازی");
                } else {
                    tv_price.setText(Number_Formater_Aln.GetMoneyFormat(price) + " تومان");
                    tv_submit.setText("پرداخت");
                    isFree=false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void activeResponse(Ser_FreeAccount obj) {
        // Only success is reported; a false status shows nothing.
        if(obj.getStatus()){
            Toast.makeText(contInst, "فعال سازی با موفقیت انجام شد", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void SetLogOut() {
        sharedPreference.logoutUser();
        Intent intent = new Intent(this, Splash.class);
        // The new task flags clear the whole back stack, so after logout the user cannot navigate
        // back into signed-in screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_FROM_BACKGROUND);
        startActivity(intent);
        finish();
    }

    private void _bindViews() {
        rlNoWifi = findViewById(R.id.rlNoWifi);
        rlRetry = findViewById(R.id.rlRetry);
        rlLoading = findViewById(R.id.rlLoading);
        ll_Main = findViewById(R.id.ll_Main);
        tvTitle = findViewById(R.id.tvTitle);
        rt_content=findViewById(R.id.rt_content);
        tv_price=findViewById(R.id.tv_price);
        tv_submit=findViewById(R.id.tv_submit);
        s_selector=findViewById(R.id.s_selector);

        // The submit button is looked up again here just to attach its listener; the tv_submit
        // field found above refers to the same view.
        findViewById(R.id.ivBack).setOnClickListener(v -> Back());
        findViewById(R.id.tv_submit).setOnClickListener(v -> tv_submit());
        findViewById(R.id.tvAll_tryconnection).setOnClickListener(v -> tvAll_tryconnection());
        findViewById(R.id.tvRetry).setOnClickListener(v -> tvAll_tryconnection());
    }

}
