/*
 * Shows a paged list of the user's past payments with three earning totals, loaded from the server
 * through LastPayDetailsPresenter. onCreate binds the views, injects the Retrofit interface, and
 * builds the list and layout manager. initi_list then requests page 1 and installs an
 * endless-scroll listener for later pages. The presenter reports back through the view callbacks:
 * showWait and RemoveWait switch the loaders, Response merges each page into listinfo, and the
 * failure callbacks show a retry panel. current_paging and mHaveMoreDataToLoad are shared by the
 * scroll listener and Response, and they decide whether a page replaces or extends the list.
 */
package garvidor.company.agaahimaali.Project.Earns_Money.Activity.Last_Pay_Details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rey.material.widget.ProgressView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.EndlessRecyclerOnScrollListener;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.Earns_Money.Adapter.Adapter_LastPayDetails;
import garvidor.company.agaahimaali.Project.Earns_Money.model.Ser_Last_Pay;
import garvidor.company.agaahimaali.Project.Splash.Splash;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

public class Act_LastPayDetails extends AppCompatActivity implements LastPayDetailsView , UnauthorizedView {

    private LastPayDetailsPresenter lastPayDetailsPresenter;
    /**
     * Rows shown so far, filled page by page in Response. The adapter is handed this same list
     * every time.
     */
    private List<Ser_Last_Pay.obj_detail> listinfo;
    private LinearLayoutManager mLayoutManager;
    private Context contInst;
    /**
     * Local page counter, reset to 1 by initi_list. showWait reads it to choose the full-screen
     * loader (page 1) or the bottom spinner (later pages). It grows on every onLoadMore call, even
     * when no request is sent.
     */
    private int current_paging;
    /**
     * True only while the last page received was full, meaning its row count equalled the server's
     * per-page size. It gates further requests and tells Response whether to append rows or
     * replace them.
     */
    private boolean mHaveMoreDataToLoad = false;
    private boolean first_loading = true;

    private Adapter_LastPayDetails adapter_lastPayDetails;

    /**
     * Filled by the application's injection component in onCreate; initi_list builds the presenter
     * from it.
     */
    @Inject
    RetrofitApiInterface retrofitApiInterface;

    RecyclerView rv_more_info_pay_details;
    RelativeLayout rlNoWifi;
    RelativeLayout rlRetry;
    RelativeLayout rlLoading;
    RelativeLayout cl_root;
    ConstraintLayout cl_table;
    ProgressView pv_loadingbt;
    TextView tvNotItem;
    TextView tvTitle;
    TextView tv_total_earned;
    TextView tv_payed_earned;
    TextView tv_remaining_earned;

    ClsSharedPreference sharedPreference;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so views inflated here pass through its
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public void back(){finish();}
    /**
     * Retry entry point for both the offline panel and the error panel. It restarts from page 1
     * rather than repeating the failed page.
     */
    public void clicktvAll_tryconnection()
    {
        initi_list();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_last_pay_details);
        ((Global)getApplication()).getGitHubComponent().inject_last_pay(this);

        _bindViews();
        contInst = this;
        rv_more_info_pay_details.setFocusable(false);
        sharedPreference = new ClsSharedPreference(contInst);
        tvTitle.setText(R.string.bill);
        // createAdapter must come before initi_list: the scroll listener needs mLayoutManager, and
        // Response needs listinfo and the adapter.
        createAdapter();
        initi_list();



    }

    private void createAdapter() {
        listinfo = new ArrayList<>();
        // The adapter is not attached to the RecyclerView here; Response attaches it when a page
        // arrives.
        adapter_lastPayDetails = new Adapter_LastPayDetails(contInst);
        mLayoutManager = new LinearLayoutManager(contInst, RecyclerView.VERTICAL, false);
        rv_more_info_pay_details.setLayoutManager(mLayoutManager);
    }
    public void initi_list() {
        if (Global.NetworkConnection()) {
            // A fresh presenter is built for each load. The paging state is reset so the next
            // response counts as page 1 and clears the old rows.
            lastPayDetailsPresenter = new LastPayDetailsPresenter(retrofitApiInterface,this,this);
            current_paging = 1;
            mHaveMoreDataToLoad = false;
            first_loading = true;
            lastPayDetailsPresenter.Get_lastPayment(sharedPreference.get_api_token(), sharedPreference.get_uuid(), 1);
            // Dropping earlier listeners keeps repeated retries from stacking listeners that would
            // each request pages.
            rv_more_info_pay_details.clearOnScrollListeners();
            rv_more_info_pay_details.addOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
                @Override
                public void onLoadMore(int current_page) {
                    // current_page comes from EndlessRecyclerOnScrollListener and is the page
                    // asked of the server. current_paging only feeds showWait and Response.
                    current_paging++;
                    if (mHaveMoreDataToLoad) {
                        lastPayDetailsPresenter.Get_lastPayment(sharedPreference.get_api_token(), sharedPreference.get_uuid(), current_page);
                    }
                }
            });
        } else {
            // With no connection nothing is requested; the panel's try-again button calls
            // initi_list again.
            rlNoWifi.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void showWait() {
        rlNoWifi.setVisibility(View.GONE);
        rlRetry.setVisibility(View.GONE);
        // On the first page the content is hidden behind the full-screen loader. Later pages keep
        // the rows visible and show only the small spinner.
        if (current_paging == 1)
        {
            cl_root.setVisibility(View.GONE);
            rlLoading.setVisibility(View.VISIBLE);
            pv_loadingbt.setVisibility(View.GONE);
        }
        else
        {
            cl_root.setVisibility(View.VISIBLE);
            pv_loadingbt.setVisibility(View.VISIBLE);
            rlLoading.setVisibility(View.GONE);
        }

    }
    @Override
    public void RemoveWait() {
        rlNoWifi.setVisibility(View.GONE);
        cl_root.setVisibility(View.VISIBLE);
        rlLoading.setVisibility(View.GONE);
        rlRetry.setVisibility(View.GONE);
        pv_loadingbt.setVisibility(View.GONE);
    }

    @Override
    public void OnFailure(String message) {
        Toast.makeText(contInst, R.string.errorserver, Toast.LENGTH_SHORT).show();
        rlRetry.setVisibility(View.VISIBLE);
    }

    @Override
    public void OnServerFailure(Ser_Last_Pay response) {
        Toast.makeText(contInst, R.string.error_server_Failure, Toast.LENGTH_SHORT).show();
        rlRetry.setVisibility(View.VISIBLE);
    }

    @Override
    public void Response(Ser_Last_Pay lastPay) {
        // The list is replaced when this is the first page or when the previous page was short.
        // Example with 10 per page: page 1 returns 10 rows, so the list is cleared, filled to 10,
        // and more data is flagged. Page 2 returns 4 rows; with current_paging 2 and the flag
        // true, they are appended to make 14, and the flag turns false.
        if ( (current_paging == 1 || !mHaveMoreDataToLoad) ){
            if (!listinfo.isEmpty()){
                listinfo.clear();
            }
        }
        listinfo.addAll(lastPay.getList());
        adapter_lastPayDetails.setData(listinfo);
        tv_payed_earned.setText(lastPay.getEarningPayed());
        tv_remaining_earned.setText(lastPay.getEarningRemaining());
        tv_total_earned.setText(lastPay.getEarningAll());
        // An empty result hides the totals table and shows the no-item message.
        if (listinfo.size() == 0)
        {
            cl_table.setVisibility(View.GONE);
            tvNotItem.setVisibility(View.VISIBLE);
        }
        else
        {
            cl_table.setVisibility(View.VISIBLE);
            tvNotItem.setVisibility(View.GONE);
        }
        // While no further page was expected, the adapter is attached again, which also covers the
        // first response. Otherwise only a refresh is signalled for the appended rows.
        if (!mHaveMoreDataToLoad){
            rv_more_info_pay_details.setAdapter(adapter_lastPayDetails);
        }
        else {
            adapter_lastPayDetails.notifyDataSetChanged();

        }
        // A full page means more may follow. A shorter or empty page stops the scroll listener
        // from requesting.
        if (lastPay.getList().size() == lastPay.getMeta().getPerPage()) {
            mHaveMoreDataToLoad = true;
        } else {
            mHaveMoreDataToLoad = false;
        }
    }

    @Override
    public void SetLogOut() {
        // The stored session is cleared, and Splash starts in a new task that replaces the back
        // stack, so the user cannot navigate back here.
        sharedPreference.logoutUser();
        Intent mainIntent = new Intent(Act_LastPayDetails.this, Splash.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_FROM_BACKGROUND);
        startActivity(mainIntent);
        finish();
    }

    private void _bindViews() {
        rv_more_info_pay_details = (RecyclerView) findViewById(R.id.rv_more_info_pay_details);
        rlNoWifi = (RelativeLayout) findViewById(R.id.rlNoWifi);
        rlRetry = (RelativeLayout) findViewById(R.id.rlRetry);
        rlLoading = (RelativeLayout) findViewById(R.id.rlLoading);
        cl_root = (RelativeLayout) findViewById(R.id.cl_root);
        cl_table = (ConstraintLayout) findViewById(R.id.cl_table);
        pv_loadingbt = (ProgressView) findViewById(R.id.pv_loadingbt);
        tvNotItem = (TextView) findViewById(R.id.tvNotItem);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tv_total_earned = (TextView) findViewById(R.id.tv_total_earned);
        tv_payed_earned = (TextView) findViewById(R.id.tv_payed_earned);
        tv_remaining_earned = (TextView) findViewById(R.id.tv_remaining_earned);
        // The offline button and the error retry button both run the same reload from page 1.
        findViewById(R.id.ivBack).setOnClickListener(view -> back());
        findViewById(R.id.tvAll_tryconnection).setOnClickListener(view -> clicktvAll_tryconnection());
        findViewById(R.id.tvRetry).setOnClickListener(view -> clicktvAll_tryconnection());
    }
}
