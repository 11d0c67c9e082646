/*
 * Shows one of two paged payment lists, chosen by the launching intent's "type" extra:
 * "requestableList" or "unRequestableList". Each type has its own adapter, title and presenter
 * call. The list, layout manager, paging counters and loading panels are shared between them.
 * onCreate binds the views, builds the matching adapter, loads page 1, and installs an
 * endless-scroll listener that fetches later pages through RequestPayDetailsPresenter. The
 * presenter answers through the view callbacks: Response merges each page into listinfo and feeds
 * the current type's adapter, while failures show a retry panel that reloads from page 1.
 */
package garvidor.company.agaahimaali.Project.Earns_Money.Activity.Request_Pay_Details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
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
import garvidor.company.agaahimaali.Project.Earns_Money.Adapter.Adapter_UnRequestPayDetails;
import garvidor.company.agaahimaali.Project.Earns_Money.Adapter.Adapter_requestpay_detail;
import garvidor.company.agaahimaali.Project.Earns_Money.model.Ser_Pay_Detail;
import garvidor.company.agaahimaali.Project.Splash.Splash;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

public class Act_RequestPayDetails extends AppCompatActivity implements RequestPayDetailsView, UnauthorizedView {

    private RequestPayDetailsPresenter requestPayDetailsPresenter;
    /**
     * Rows shown so far for the current type. Response fills it page by page and passes the same
     * list to the active adapter.
     */
    private List<Ser_Pay_Detail.obj_detail> listinfo;
    private LinearLayoutManager mLayoutManager;
    private Context contInst;
    /**
     * Local page counter, reset to 1 by each loader. showWait uses it to pick the full-screen
     * loader or the bottom spinner. It grows on every onLoadMore call, even when no request is
     * sent.
     */
    private int current_paging;
    /**
     * True only while the last page received held exactly the per-page row count. It gates further
     * requests and tells Response to append rather than replace.
     */
    private boolean mHaveMoreDataToLoad = false;
    private boolean first_loading = true;
    /**
     * Set once in onCreate from the intent. Retry, onCreate and Response read it to choose the
     * list, adapter and presenter call; only the two known values are handled.
     */
    private String type;
    /**
     * Only the adapter matching type is ever created. Response relies on type so that it never
     * touches the other, null one.
     */
    private Adapter_requestpay_detail adapter;
    private Adapter_UnRequestPayDetails adapterMoreInfoPayDetails;

    @Inject
    RetrofitApiInterface retrofitApiInterface;

    RecyclerView rv_more_info_pay_details;
    RelativeLayout rlNoWifi;
    RelativeLayout rlRetry;
    RelativeLayout rlLoading;
    RelativeLayout cl_root;
    ProgressView pv_loadingbt;
    TextView tvNotItem;
    TextView tvTitle;

    ClsSharedPreference sharedPreference;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public void back() {
        finish();
    }

    public void clicktvAll_tryconnection() {
        // Sends retry to the loader for the current type, starting again from page 1; any other
        // type does nothing.
        if (type.equals("requestableList")) {
            initi_list_requestableList();
        } else if (type.equals("unRequestableList")) {
            initi_list_unRequestableList();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_pay_details);
        ((Global) getApplication()).getGitHubComponent().inject_moreInfo_paydetail(this);

        _bindViews();
        contInst = this;
        rv_more_info_pay_details.setFocusable(false);
        sharedPreference = new ClsSharedPreference(contInst);

        // getStringExtra returns null when the extra is absent, and type.equals below would then
        // throw. Callers must therefore always pass "type" with one of the two values.
        type = getIntent().getStringExtra("type");

        if (type.equals("requestableList")) {

            // The adapter setup must come first, since the scroll listener uses mLayoutManager and
            // Response uses listinfo and the adapter.
            createAdapter();
            tvTitle.setText(R.string.Requestable);
            initi_list_requestableList();


        } else if (type.equals("unRequestableList")) {

            createAdapterunRequestable();
            tvTitle.setText(R.string.unRequestable);
            initi_list_unRequestableList();

        }





    }

    /**
     * Same setup as createAdapter but for the unrequestable list. In this mode the field adapter
     * stays null.
     */
    private void createAdapterunRequestable() {

        listinfo = new ArrayList<>();
        adapterMoreInfoPayDetails = new Adapter_UnRequestPayDetails(this);
        mLayoutManager = new LinearLayoutManager(contInst, RecyclerView.VERTICAL, false);
        rv_more_info_pay_details.setLayoutManager(mLayoutManager);
    }

    private void createAdapter() {
        listinfo = new ArrayList<>();
        // The adapter is not attached to the RecyclerView yet; Response attaches it when a page
        // arrives.
        adapter = new Adapter_requestpay_detail(this);
        mLayoutManager = new LinearLayoutManager(contInst, RecyclerView.VERTICAL, false);
        rv_more_info_pay_details.setLayoutManager(mLayoutManager);
    }

    public void initi_list_requestableList() {
        if (Global.NetworkConnection()) {
            // A fresh presenter is built for each load, and the paging state is reset so the next
            // response counts as page 1 and clears the old rows.
            requestPayDetailsPresenter = new RequestPayDetailsPresenter(retrofitApiInterface, this, this);
            current_paging = 1;
            mHaveMoreDataToLoad = false;
            first_loading = true;
            requestPayDetailsPresenter.Get_requestableList(sharedPreference.get_api_token(), sharedPreference.get_uuid(), 1);
            // Dropping earlier listeners keeps repeated retries from stacking listeners that would
            // each fetch pages.
            rv_more_info_pay_details.clearOnScrollListeners();
            rv_more_info_pay_details.addOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
                @Override
                public void onLoadMore(int current_page) {
                    // current_page from the scroll listener is what the server is asked for.
                    // current_paging only feeds showWait and Response.
                    current_paging++;
                    if (mHaveMoreDataToLoad) {
                        requestPayDetailsPresenter.Get_requestableList(sharedPreference.get_api_token(), sharedPreference.get_uuid(), current_page);
                    }
                }
            });
        } else {
            // Offline: nothing is requested, and the panel's try-again button runs this loader
            // again through clicktvAll_tryconnection.
            rlNoWifi.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirrors initi_list_requestableList. The only difference is the presenter call used for page
     * 1 and for later pages.
     */
    public void initi_list_unRequestableList() {
        if (Global.NetworkConnection()) {
            requestPayDetailsPresenter = new RequestPayDetailsPresenter(retrofitApiInterface, this, this);
            current_paging = 1;
            mHaveMoreDataToLoad = false;
            first_loading = true;
            requestPayDetailsPresenter.Get_unRequestableList(sharedPreference.get_api_token(), sharedPreference.get_uuid(), 1);
            rv_more_info_pay_details.clearOnScrollListeners();
            rv_more_info_pay_details.addOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
                @Override
                public void onLoadMore(int current_page) {
                    current_paging++;
                    if (mHaveMoreDataToLoad) {
                        requestPayDetailsPresenter.Get_unRequestableList(sharedPreference.get_api_token(), sharedPreference.get_uuid(), current_page);
                    }
                }
            });
        } else {
            rlNoWifi.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void showWait() {
        rlNoWifi.setVisibility(View.GONE);
        rlRetry.setVisibility(View.GONE);
        // On the first page the content is hidden behind the full-screen loader. Later pages keep
        // the rows visible and show the small spinner.
        if (current_paging == 1) {
            cl_root.setVisibility(View.GONE);
            rlLoading.setVisibility(View.VISIBLE);
            pv_loadingbt.setVisibility(View.GONE);
        } else {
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
        // The retry panel's button reloads the current type from page 1.
        rlRetry.setVisibility(View.VISIBLE);
    }

    @Override
    public void OnServerFailure(Ser_Pay_Detail response) {
        Toast.makeText(contInst, R.string.error_server_Failure, Toast.LENGTH_SHORT).show();
        rlRetry.setVisibility(View.VISIBLE);
    }

    @Override
    public void Response(Ser_Pay_Detail pay_detail) {
        // The list is replaced on the first page or after a short page. Example with 10 per page:
        // page 1 returns 10 rows, so the list is cleared to 10 and more is flagged. Page 2 returns
        // 3 rows; with current_paging 2 and the flag true, they are appended to make 13, and the
        // flag turns false.
        if ((current_paging == 1 || !mHaveMoreDataToLoad)) {
            if (!listinfo.isEmpty()) {
                listinfo.clear();
            }
        }
        listinfo.addAll(pay_detail.getList());

        // Any type other than "requestableList" falls through to the second adapter, which exists
        // only for "unRequestableList".
        if (type.equals("requestableList")) {
            adapter.setData(listinfo);

        } else {
            adapterMoreInfoPayDetails.setData(listinfo);
        }

        // Only the no-item message toggles here; the RecyclerView stays visible, just empty.
        if (listinfo.size() == 0) {
            tvNotItem.setVisibility(View.VISIBLE);
        } else {
            tvNotItem.setVisibility(View.GONE);
        }
        // While no further page was expected, the current type's adapter is attached again, which
        // covers the first response. Otherwise only a refresh is signalled for the appended rows.
        if (!mHaveMoreDataToLoad) {
            if (type.equals("requestableList")) {
                rv_more_info_pay_details.setAdapter(adapter);
            } else {
                rv_more_info_pay_details.setAdapter(adapterMoreInfoPayDetails);
            }
        } else {
            if (type.equals("requestableList")) {
                adapter.notifyDataSetChanged();
            } else {
                adapterMoreInfoPayDetails.notifyDataSetChanged();
            }
        }
        // A full page means more may follow. A shorter or empty page stops further scroll
        // requests.
        if (pay_detail.getList().size() == pay_detail.getMeta().getPerPage()) {
            mHaveMoreDataToLoad = true;
        } else {
            mHaveMoreDataToLoad = false;
        }
    }

    @Override
    public void SetLogOut() {
        // The stored session is cleared, and Splash starts in a new task that replaces the back
        // stack, so this screen cannot be reached with Back.
        sharedPreference.logoutUser();
        Intent mainIntent = new Intent(Act_RequestPayDetails.this, Splash.class);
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
        pv_loadingbt = (ProgressView) findViewById(R.id.pv_loadingbt);
        tvNotItem = (TextView) findViewById(R.id.tvNotItem);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        // The offline button and the error retry button both dispatch by type to the same reload.
        findViewById(R.id.ivBack).setOnClickListener(view -> back());
        findViewById(R.id.tvAll_tryconnection).setOnClickListener(view -> clicktvAll_tryconnection());
        findViewById(R.id.tvRetry).setOnClickListener(view -> clicktvAll_tryconnection());
    }
}
