/*
 * Shows the stored wallet balance, lists the wallet's history page by page with a row of bank
 * choices, and sends a charge request for the typed amount through WalletPresenter. onCreate binds
 * the views, injects retrofitInterface, builds the presenter with this activity as both callback
 * views, then loads page 1. Paging state is shared between initialList, the scroll listener and
 * RessponseListHistoryWallet: current_paging picks which loader shows and when the list is
 * cleared, and mHaveMoreDataToLoad decides whether another page is fetched. A successful charge
 * opens the returned payment URL in a browser and closes the activity.
 */
package garvidor.company.agaahimaali.Project.Wallet_Payment.Activity.wallet_charge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rey.material.widget.ProgressView;
import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.EndlessRecyclerOnScrollListener;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Component.Number_Formater_Aln;
import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.Splash.Splash;
import garvidor.company.agaahimaali.Project.Wallet_Payment.Adapter.Adapter_Bank;
import garvidor.company.agaahimaali.Project.Wallet_Payment.Adapter.Adapter_History_Wallet;
import garvidor.company.agaahimaali.Project.Wallet_Payment.Model.Obj_Bank;
import garvidor.company.agaahimaali.Project.Wallet_Payment.Model.Obj_History_Wallet;
import garvidor.company.agaahimaali.Project.Wallet_Payment.Model.Ser_History_Wallet;
import garvidor.company.agaahimaali.Project.Wallet_Payment.Model.Ser_Submit_Payment;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

public class Act_WalletCharge extends AppCompatActivity implements WalletView , UnauthorizedView {

    TextView tvValueBag,tvTitle,tvNotItem,tv_submit;
    EditText edt_price;
    AVLoadingIndicatorView AVLLoading;
    private Context contInst ;
    RecyclerView rv_list,rv_bank;
    LinearLayout ll_main;
    private String price;
    RelativeLayout rlNoWifi  , rlLoading  ,rlRetry;
    private WalletPresenter walletPresenter;
    /**
     * Bank uuid sent with a charge. Only select_link sets it, and Adapter_Bank calls select_link
     * for the highlighted row each time that row is bound. It stays null until the bank list has
     * been shown.
     */
    String uuid_bank;
    @Inject
    RetrofitApiInterface retrofitInterface;

    private ClsSharedPreference clsSharedPreference;
    private LinearLayoutManager mLayoutManager;
    private Adapter_History_Wallet adapter_history_wallet;
    private ArrayList<Obj_History_Wallet>listinfo;


    /// adapter Bank
    private Adapter_Bank adapter_bank;
    private List<Obj_Bank>listinfo_bank;

    /**
     * True only when the last page came back full, meaning the server may have more. It gates
     * onLoadMore requests and chooses between setAdapter and notifyDataSetChanged.
     */
    private boolean mHaveMoreDataToLoad;
    /**
     * Reset to 1 by initialList and raised on every onLoadMore, even when no request is made.
     * showwaitList and RessponseListHistoryWallet test it against 1 to spot a first-page load.
     */
    private int current_paging;
    private Number_Formater_Aln number_aln;
    ProgressView pv_loadingbt;

    /**
     * Validates the typed amount before calling getData. Tracing the checks: 5000 and 10000000
     * both pass, 4000 shows limitCharge, 20000000 shows maxCharge, and an empty field shows the
     * fixed prompt toast.
     */
    public void tv_submit(){
        price=edt_price.getText().toString();
        if (price.length() != 0) {
             if (Integer.parseInt(price)>=5000 && Integer.parseInt(price) <=10000000) {
                 getData(price);

            }else if (Integer.parseInt(price) <=5000){
                Toast.makeText(contInst, R.string.limitCharge, Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(contInst, R.string.maxCharge, Toast.LENGTH_SHORT).show();
            }


        }else {
            Toast.makeText(contInst, "لطفا مبلغ را وارد کنید.", Toast.LENGTH_SHORT).show();
        }


    }
    public void Back() {
        finish();
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public void tvAll_tryconnection(View view) {
        initialList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        _bindViews();
        contInst = this;
        clsSharedPreference=new ClsSharedPreference(this);
        number_aln = new Number_Formater_Aln();
        ((Global) getApplication()).getGitHubComponent().inject_walletcharge(this);
        walletPresenter = new WalletPresenter(retrofitInterface, this, this);
        tvValueBag.setText(Number_Formater_Aln.GetMoneyFormat(clsSharedPreference.getwallet())+" "+"تومان"+"  ");
        tvTitle.setText(R.string.wallet);
        createAdapter();
        initialList();


    }

    /**
     * Sends the charge only when Global reports a connection. The request takes the saved token
     * and uuid, the typed price, the assist agent uuid and the currently selected bank uuid, along
     * with the literal empty strings and 2 passed as they stand.
     */
    public void getData(String price) {
        if (Global.NetworkConnection()) {
            walletPresenter.Charge(clsSharedPreference.get_api_token(),clsSharedPreference.get_uuid(),"","",2,price,""
                    , Global.ASSIST_AGENT_UUID
            ,uuid_bank);
        } else {
            Toast.makeText(contInst, R.string.check_net, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only sets up adapters and layout managers. rv_list gets its adapter later, in the first
     * history response, and rv_bank gets its adapter on every response. The bank row uses a
     * reversed horizontal layout, so position 0 appears at the start edge of that reversed order.
     */
    private void createAdapter() {

        adapter_history_wallet=new Adapter_History_Wallet(contInst);
        listinfo=new ArrayList<>();
        mLayoutManager = new LinearLayoutManager(contInst, RecyclerView.VERTICAL,false);
        rv_list.setLayoutManager(mLayoutManager);


        listinfo_bank=new ArrayList<>();
        adapter_bank=new Adapter_Bank(contInst);
        rv_bank.setLayoutManager(new LinearLayoutManager(contInst, RecyclerView.HORIZONTAL,true));

        rv_bank.setHasFixedSize(true);
        rv_bank.setNestedScrollingEnabled(true);



    }

    /**
     * Called back by Adapter_Bank on a click or a bind. The last call wins.
     */
    public void select_link(String uuid) {
        uuid_bank=uuid;

    }




    /// get List Wallet
    private void initialList() {
        listinfo=new ArrayList<>();

        if (Global.NetworkConnection()){

            current_paging=1;
            mHaveMoreDataToLoad = false;
            if (!listinfo.isEmpty()){
                listinfo.clear();
                adapter_history_wallet.notifyDataSetChanged();
            }
            //////get list
            walletPresenter.GetListHistoryWallet(clsSharedPreference.get_api_token(),clsSharedPreference.get_uuid(),1);
            // Removing old listeners first keeps a retry, which calls initialList again, from
            // stacking several listeners that would each fetch more pages.
            rv_list.clearOnScrollListeners();
            rv_list.addOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
                @Override
                public void onLoadMore(int current_page) {
                    current_paging++;
                    if (mHaveMoreDataToLoad){
                        // Requests the listener's own current_page count, not current_paging.
                        walletPresenter.GetListHistoryWallet(clsSharedPreference.get_api_token(),clsSharedPreference.get_uuid(),current_page);
                    }
                }
            });

        }else {
            // Without a connection only the no-network panel is shown. Its try-again button calls
            // initialList again.
            rlNoWifi.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void showWait() {
        // Hiding the submit button while a charge is pending stops a second request from being
        // sent.
        AVLLoading.setVisibility(View.VISIBLE);
        tv_submit.setVisibility(View.INVISIBLE);
    }

    @Override
    public void removeWait() {
        AVLLoading.setVisibility(View.GONE);
        tv_submit.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure(String msg) {

        Toast.makeText(contInst, getResources().getString(R.string.errorserver), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onServerFailure(Ser_Submit_Payment ser) {
        Toast.makeText(contInst, getResources().getString(R.string.error_server_Failure), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void Response(Ser_Submit_Payment ser) {
        String urlString=ser.getUrl(); // make sure the payment URL has a scheme before opening it
        if (!urlString.startsWith("www.") && !urlString.startsWith("http://")&& !urlString.startsWith("https://"))
            urlString = "www." + urlString;
        if (!urlString.startsWith("http://")&& !urlString.startsWith("https://"))
            urlString = "https://" + urlString;
        Intent intent= new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(urlString));
        startActivity(intent);
        finish();
    }


    /// get list wallet
    @Override
    public void showwaitList() {
        ll_main.setVisibility(View.GONE);
        rlNoWifi.setVisibility(View.GONE);
        rlRetry.setVisibility(View.GONE);
        // A first-page load replaces the screen with the full loader. Later pages show only the
        // small bottom progress view, although ll_main is hidden in both cases.
        if (current_paging==1) {
            rlLoading.setVisibility(View.VISIBLE);
            pv_loadingbt.setVisibility(View.GONE);
        }else {
            pv_loadingbt.setVisibility(View.VISIBLE);
            rlLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void RemoveWaitList() {
        ll_main.setVisibility(View.VISIBLE);
        rlLoading.setVisibility(View.GONE);
        rlNoWifi.setVisibility(View.GONE);
        rlRetry.setVisibility(View.GONE);
        pv_loadingbt.setVisibility(View.GONE);
    }

    @Override
    public void OnFailureList(String msg) {
        Toast.makeText(contInst, R.string.errorserver, Toast.LENGTH_SHORT).show();
        rlRetry.setVisibility(View.VISIBLE);
    }

    @Override
    public void OnServerFailureList(Ser_History_Wallet ser) {
        Toast.makeText(contInst, R.string.error_server_Failure, Toast.LENGTH_SHORT).show();
        rlRetry.setVisibility(View.VISIBLE);
    }

    @Override
    public void RessponseListHistoryWallet(Ser_History_Wallet ser) {
        // Clears the old rows before appending on a first page or after a short page, so a reload
        // from page 1 does not duplicate entries.
        if ((current_paging == 1 || !mHaveMoreDataToLoad) && !listinfo.isEmpty()){
                listinfo.clear();
        }

        // The bank list is replaced and its adapter reattached on every response, including later
        // pages. That rebinds the rows, so the highlighted bank is reported to select_link again.
        listinfo_bank = ser.getBanks();
        if (listinfo_bank.size()==0){
            rv_bank.setVisibility(View.GONE);
        }else {
            rv_bank.setVisibility(View.VISIBLE);
        }
        // "wallet" makes Adapter_Bank route its callbacks to this activity's select_link.
        adapter_bank.setData(listinfo_bank,"wallet");
        rv_bank.setAdapter(adapter_bank);

        listinfo.addAll(ser.getData());
        adapter_history_wallet.setData(listinfo);

        if (listinfo.size() == 0){
            tvNotItem.setVisibility(View.VISIBLE);
        }else {
            tvNotItem.setVisibility(View.GONE);
        }
        // The adapter is attached when mHaveMoreDataToLoad is still false, which is the first
        // page. On later pages the shared listinfo is already held by the adapter, so a notify is
        // enough.
        if (!mHaveMoreDataToLoad) {rv_list.setAdapter(adapter_history_wallet);
        }else {
            adapter_history_wallet.notifyDataSetChanged();
        }

        // For example, with a per-page size of 10, a page of 10 items allows another request, but
        // a page of 7 stops further onLoadMore fetches.
        if (ser.getData().size() == ser.getMeta().getPerPage()) {
            mHaveMoreDataToLoad = true;
        } else {
            mHaveMoreDataToLoad = false;
        }



    }

    @Override
    public void SetLogOut() {
        // Clears the saved user, then restarts at Splash with a fresh task so Back cannot return
        // to this screen.
        clsSharedPreference.logoutUser();
        Intent intent=new Intent(this, Splash.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_FROM_BACKGROUND);
        startActivity(intent);
        finish();
    }








    /**
     * Must run right after setContentView, because every later step reads these fields. Both retry
     * buttons reload the history from page 1.
     */
    private void _bindViews(){
        findViewById(R.id.tv_submit).setOnClickListener(view -> tv_submit());
        findViewById(R.id.ivBack).setOnClickListener(view -> Back());
        findViewById(R.id.tvAll_tryconnection).setOnClickListener(view -> tvAll_tryconnection(view));
        findViewById(R.id.tvRetry).setOnClickListener(view -> tvAll_tryconnection(view));

        tvValueBag = findViewById(R.id.tvValueBag);
        edt_price = findViewById(R.id.edt_price);
        tv_submit = findViewById(R.id.tv_submit);
        AVLLoading = findViewById(R.id.AVLLoading);
        tvTitle = findViewById(R.id.tvTitle);
        rv_list = findViewById(R.id.rv_list);
        rlNoWifi = findViewById(R.id.rlNoWifi);
        ll_main = findViewById(R.id.ll_main);
        rlRetry = findViewById(R.id.rlRetry);
        tvNotItem = findViewById(R.id.tvNotItem);
        rlLoading = findViewById(R.id.rlLoading);
        pv_loadingbt = findViewById(R.id.pv_loadingbt);
        rv_bank = findViewById(R.id.rv_bank);


    }


}
