/*
 * Fills a header with an admin's name, message total and picture, and below it a paged list, all
 * from each Ser_Messagelist_Tiket response that DeatilTiketPresenter delivers to the callbacks
 * here. InitList resets to page 1 and installs an endless-scroll listener that requests further
 * pages only while mHaveMoreDataToLoad is true, and Responce uses the page size to decide whether
 * more pages exist. Responce also sets the shared reload flag to false, so a later onResume
 * fetches again only after that flag has been set true elsewhere. The floating button opens
 * Act_Send_Tiket.
 */
package garvidor.company.agaahimaali.Project.Tiket.Activity.Detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.melnykov.fab.FloatingActionButton;
import com.rey.material.widget.ProgressView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import garvidor.company.agaahimaali.BaseModels.Obj_Data;
import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.EndlessRecyclerOnScrollListener;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.Splash.Splash;
import garvidor.company.agaahimaali.Project.Tiket.Activity.Send.Act_Send_Tiket;
import garvidor.company.agaahimaali.Project.Tiket.Adapter.Adapter_Send_Tiket;
import garvidor.company.agaahimaali.Project.Tiket.Model.Ser_Messagelist_Tiket;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

/**
 * List of the user's own tickets under a header for the support admin. It pages the same way as
 * the ticket list and reloads in onResume when the shared reload flag is set.
 */
public class Act_Deatil_Tiket extends AppCompatActivity implements DeatilTiketView, UnauthorizedView {
    RelativeLayout rlNoWifi, rlRetry, rlLoading, rl_Main;
    @Inject RetrofitApiInterface retrofitApiInterface;
    private Adapter_Send_Tiket adapter_sendTiket;
    /**
     * Advanced on each load-more call and reset to 1 by InitList; showWait reads it to show the
     * full-screen loader for 1 and the footer spinner for any higher value.
     */
    private int current_paging = 1;
    /**
     * True only after a response filled a whole page; it gates the scroll listener's requests and
     * tells Responce whether to append or rebuild.
     */
    private boolean mHaveMoreDataToLoad = false;
    /**
     * Backing list passed to the adapter through setData; emptied on reload and on page 1,
     * extended by later pages.
     */
    private List<Obj_Data> listinfo;
    private LinearLayoutManager mLayoutManager;
    private boolean first_loading = true;
    private DeatilTiketPresenter deatilTiketPresenter;
    private ClsSharedPreference sharedPreference;
    TextView tvNotItem, tvTitle, tv_name, tv_number_tiket;
    LinearLayout ll_number;
    ImageView iv_user;

    ProgressView pv_loadingbt;
    RecyclerView rv_list_sendtiket;
    private Context contInst;
    FloatingActionButton fab_add;

    public void Back() {
        finish();
    }

    //-----------------------------------------------------------------------------
    public void tvAll_tryconnection() {
        InitList();
    }

    //---------------------------------------------------------------------------------------
    public void fab_add() {
        // Opens the send screen with the "type_tiket" extra set to "tiket".
        Intent mainIntent = new Intent(contInst, Act_Send_Tiket.class);
        mainIntent.putExtra("type_tiket", "tiket");
        startActivity(mainIntent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_tiket);
        // _bindViews must follow setContentView, since findViewById returns null before a layout
        // is set.
        _bindViews();
        contInst = this;
        sharedPreference = new ClsSharedPreference(contInst);
        ((Global) getApplication()).getGitHubComponent().inject_list_tiket(this);
        // The presenter is built after the inject call, because it receives retrofitApiInterface,
        // which that call fills in.
        deatilTiketPresenter = new DeatilTiketPresenter(retrofitApiInterface, this, this);
        tvTitle.setText(R.string.sendtiket);
        // create_adapter must run before InitList, which reads listinfo and mLayoutManager.
        create_adapter();
        InitList();
        // Attaching the button to the RecyclerView lets it react to scrolling of the list.
        fab_add.attachToRecyclerView(rv_list_sendtiket);

    }

    //-----------------------------------------------------------------------------
    private void create_adapter() {
        adapter_sendTiket = new Adapter_Send_Tiket(contInst);
        listinfo = new ArrayList<>();
        mLayoutManager = new LinearLayoutManager(contInst, LinearLayoutManager.VERTICAL, false);
        rv_list_sendtiket.setLayoutManager(mLayoutManager);

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context routes every layout inflation of this screen through
        // ViewPump's interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public void InitList() {

        // With no connection nothing is requested; only the no-network panel shows and the main
        // area is hidden.
        if (Global.NetworkConnection()) {
            // Emptying old rows first keeps stale messages off the screen while page 1 reloads.
            if (!listinfo.isEmpty()) {
                listinfo.clear();
                adapter_sendTiket.notifyDataSetChanged();
            }
            current_paging = 1;
            // Resetting to false makes the next Responce clear the list and attach the adapter
            // again, as on a fresh load.
            mHaveMoreDataToLoad = false;
            // The third argument is 0 for the first page and for every later page; only the last
            // argument, the page number, changes between requests.
            deatilTiketPresenter.get_message_list(sharedPreference.get_api_token(), sharedPreference.get_uuid(), 0, 1);
            // drop the listener of an earlier load so pages are not requested twice
            rv_list_sendtiket.clearOnScrollListeners();
            rv_list_sendtiket.addOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
                @Override
                public void onLoadMore(int current_page) {
                    // current_paging moves on every load-more call, even when no request follows;
                    // the page number actually sent is the listener's current_page.
                    current_paging++;
                    if (mHaveMoreDataToLoad)
                        deatilTiketPresenter.get_message_list(sharedPreference.get_api_token(), sharedPreference.get_uuid(), 0, current_page);

                }
            });
        } else {
            rlNoWifi.setVisibility(View.VISIBLE);
            rl_Main.setVisibility(View.GONE);
        }

    }


    //----------------------------------------------------------------------------------------------------------------------
    @Override
    public void showWait() {
        rlNoWifi.setVisibility(View.GONE);
        rlRetry.setVisibility(View.GONE);
        if (current_paging == 1) {
            rl_Main.setVisibility(View.GONE);
            rlLoading.setVisibility(View.VISIBLE);
            pv_loadingbt.setVisibility(View.GONE);
        } else { //pagination
            rl_Main.setVisibility(View.VISIBLE);
            pv_loadingbt.setVisibility(View.VISIBLE);
            rlLoading.setVisibility(View.GONE);
        }
    }
    @Override
    public void removeWait() {
        rlLoading.setVisibility(View.GONE);
        rlNoWifi.setVisibility(View.GONE);
        rl_Main.setVisibility(View.VISIBLE);
        rlRetry.setVisibility(View.GONE);
        pv_loadingbt.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(String appErrorMessage) {
        Toast.makeText(contInst, R.string.errorserver, Toast.LENGTH_SHORT).show();
        // The retry panel leads back to InitList, so after a failed later page the list restarts
        // from page 1.
        rlRetry.setVisibility(View.VISIBLE);
    }

    @Override
    public void onServerFailure(Ser_Messagelist_Tiket response) {
        Toast.makeText(contInst, R.string.error_server_Failure, Toast.LENGTH_SHORT).show();
        rlRetry.setVisibility(View.VISIBLE);

    }

    @Override
    public void Responce(Ser_Messagelist_Tiket response) {
        // The flag is cleared on every successful response, later pages included, so onResume will
        // not refetch until the flag is set true again.
        sharedPreference.setReloadTicket(false);
        tv_name.setText(response.getObj_admin().getName());
        // A total of 0 hides the counter block, and any other total shows it again.
        if(response.getObj_admin().getMessage_total()==0){
            ll_number.setVisibility(View.GONE);
        } else {
            ll_number.setVisibility(View.VISIBLE);
            tv_number_tiket.setText(""+response.getObj_admin().getMessage_total());
        }

        // The picture URL is BASE_URL_FILE followed by the admin's image path; CircleCrop makes it
        // round and the placeholder shows while it loads.
        Glide.with(contInst).load(Global.BASE_URL_FILE + response.getObj_admin().getImage()).transform(new CircleCrop()).dontAnimate().placeholder(R.drawable.ic_placeholder_user).into(iv_user);

        // Page 1, or any response arriving while no further pages were expected, replaces the list
        // instead of appending to it.
        if (current_paging == 1 || mHaveMoreDataToLoad == false)
            if (!listinfo.isEmpty()) listinfo.clear();
        listinfo.addAll(response.getData());
        adapter_sendTiket.setData(listinfo);
        if (listinfo.size() == 0) {
            tvNotItem.setVisibility(View.VISIBLE);
            tvNotItem.setText(R.string.no_tiket);
        } else
            tvNotItem.setVisibility(View.GONE);
        // On a fresh load the adapter is set on the RecyclerView; for a later page the existing
        // adapter is only notified, so rows already shown stay in place.
        if (!mHaveMoreDataToLoad)
            rv_list_sendtiket.setAdapter(adapter_sendTiket);
        else
            adapter_sendTiket.notifyDataSetChanged();
        // A full page means more may follow: with a per-page size of 10, a page of 10 rows allows
        // the next request, while 4 rows stops further loading.
        if (response.getData().size()==response.getMeta().getPerPage()) mHaveMoreDataToLoad=true;
        else mHaveMoreDataToLoad=false;
    }

    @Override
    public void SetLogOut() {
        sharedPreference.logoutUser();
        Intent intent = new Intent(contInst, Splash.class);
        // NEW_TASK together with CLEAR_TASK empties the back stack, so after logout Back cannot
        // return to this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_FROM_BACKGROUND);
        startActivity(intent);
        finish();

    }

    @Override
    protected void onResume() {
        // The flag is read before super.onResume; when it is true, InitList drops the shown rows
        // and the header is refreshed from a new page 1.
        if (sharedPreference.getReloadTicket() )     InitList();
        super.onResume();
    }

    //-------------------------BindView------------------------------------
    private void _bindViews() {
        rlNoWifi = (RelativeLayout) findViewById(R.id.rlNoWifi);
        rlRetry = (RelativeLayout) findViewById(R.id.rlRetry);
        rlLoading = (RelativeLayout) findViewById(R.id.rlLoading);
        rl_Main = (RelativeLayout) findViewById(R.id.rl_Main);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tv_name = (TextView) findViewById(R.id.tv_name);
        iv_user = (ImageView) findViewById(R.id.iv_user);
        tv_number_tiket = (TextView) findViewById(R.id.tv_number_tiket);
        ll_number = (LinearLayout) findViewById(R.id.ll_number);
        pv_loadingbt = (ProgressView) findViewById(R.id.pv_loadingbt);
        tvNotItem = (TextView) findViewById(R.id.tvNotItem);
        rv_list_sendtiket = (RecyclerView) findViewById(R.id.rv_list_sendtiket);
        fab_add = (FloatingActionButton) findViewById(R.id.fab_add);
        findViewById(R.id.ivBack).setOnClickListener(view -> Back());
        findViewById(R.id.tvAll_tryconnection).setOnClickListener(view -> tvAll_tryconnection());
        findViewById(R.id.tvRetry).setOnClickListener(view -> tvAll_tryconnection());
        findViewById(R.id.fab_add).setOnClickListener(view -> fab_add());
    }
}
