/*
 * Shows a paged list of Ser_Subset.Obj_Subset entries and implements the view callbacks (showWait,
 * removeWait, Response, failures) for SubSetPresenter. initi_list resets paging to page 1,
 * requests that page and installs an endless-scroll listener. The listener asks for further pages
 * only while the last reply was a full page. Response either replaces or extends listinfo, and
 * either attaches the adapter or just notifies it. The loading, no-connection, retry and main
 * panels are toggled around each request, and an unauthorized reply logs the user out to Splash.
 */
package garvidor.company.agaahimaali.Project.Earns_Money.Activity.SubSet;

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
import garvidor.company.agaahimaali.Project.Earns_Money.Adapter.Adapter_SubSet;
import garvidor.company.agaahimaali.Project.Earns_Money.model.Ser_Subset;
import garvidor.company.agaahimaali.Project.Splash.Splash;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

public class Act_SubSet extends AppCompatActivity implements SubSetView , UnauthorizedView{
     private ClsSharedPreference sharedPreference;
     private SubSetPresenter subSetPresenter;
     private Context contInst;
     /**
      * Page number sent with each request. Page 1 selects the full-screen loader in showWait and
      * the replacing branch in Response.
      */
     private int current_paging = 1;
     private LinearLayoutManager mLayoutManager;
     /**
      * True only after a reply held exactly perPage items. It gates further page requests, and
      * Response uses it to choose between appending and replacing.
      */
     private boolean mHaveMoreDataToLoad = false;
     private boolean first_loading=true;
     private List<Ser_Subset.Obj_Subset> listinfo;
     private Adapter_SubSet adapter_subSet;
     RecyclerView rvList;
     RelativeLayout rlNoWifi, rlMain, rlRetry,rlLoading;
     TextView tvNotItem, tvTitle;
     ProgressView pv_loadingbt;
     /**
      * Filled by the Dagger component call in onCreate, and must be set before the presenter is
      * built.
      */
     @Inject
     RetrofitApiInterface retrofitInterface;


     public void Back() {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the scale animation for the closing transition after the default back handling.
        overridePendingTransition(R.anim.anim_scale_in,R.anim.anim_scale_out);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its inflation interceptors apply to this
        // activity's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public void clicktvAll_tryconnection() {
        initi_list();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_set);
        _bindViews();
        contInst = this;
        sharedPreference=new ClsSharedPreference(contInst);
        tvTitle.setText(R.string.subset);
        ((Global) getApplication()).getGitHubComponent().inject_subset_list(this);
        // The activity is passed twice: as the subset view and as the UnauthorizedView whose
        // SetLogOut handles a rejected session.
        subSetPresenter = new SubSetPresenter(retrofitInterface, this, this);
        create_adapter();
        initi_list();
    }

    /**
     * Builds the list holder and adapter but does not attach the adapter; Response attaches it
     * when the first page arrives.
     */
    private void create_adapter() {
        listinfo = new ArrayList<>();
        adapter_subSet = new Adapter_SubSet(contInst);
        mLayoutManager = new LinearLayoutManager(contInst);
        rvList.setLayoutManager(mLayoutManager);
        rvList.setNestedScrollingEnabled(true);

    }
    /**
     * Called at start and from both retry buttons. Without a connection it only shows the
     * no-connection panel and sends nothing.
     */
    private void initi_list() {
        if (Global.NetworkConnection())
        {
            // Resetting here makes a retry start over at page 1, so Response replaces the list
            // rather than appending to it.
            current_paging=1;
            mHaveMoreDataToLoad=false;
            first_loading=true;
            subSetPresenter.Get_List(sharedPreference.get_api_token(),sharedPreference.get_uuid(),current_paging);
            // Requests the next page when the list is scrolled to its end
            rvList.clearOnScrollListeners();
            // The clear call above keeps repeated retries from stacking several listeners that
            // would each request pages.
            rvList.addOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager)
            {
                @Override
                public void onLoadMore(int current_page)
                {
                    // The counter advances on every load-more call, but a request is sent only
                    // when the previous page was full.
                    current_paging = current_paging + 1;
                    if (mHaveMoreDataToLoad )
                        subSetPresenter.Get_List(sharedPreference.get_api_token(),sharedPreference.get_uuid(),current_paging);
                }
            });
        } else
            rlNoWifi.setVisibility(View.VISIBLE);
    }

    @Override
    public void showWait() {

        rlNoWifi.setVisibility(View.GONE);
        rlRetry.setVisibility(View.GONE);
        // For page 1 the whole list is hidden behind the full-screen loader. Later pages keep the
        // list visible and show the small ProgressView instead.
        if (current_paging==1) {
            rlMain.setVisibility(View.GONE);
            rlLoading.setVisibility(View.VISIBLE);
            pv_loadingbt.setVisibility(View.GONE);
        }
        else {
            rlMain.setVisibility(View.VISIBLE);
            pv_loadingbt.setVisibility(View.VISIBLE);
            rlLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void removeWait() {
        rlLoading.setVisibility(View.GONE);
        rlNoWifi.setVisibility(View.GONE);
        rlMain.setVisibility(View.VISIBLE);
        rlRetry.setVisibility(View.GONE);
        pv_loadingbt.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(String appErrorMessage) {
        Toast.makeText(contInst, R.string.errorserver, Toast.LENGTH_SHORT).show();
        rlRetry.setVisibility(View.VISIBLE);
    }

    @Override
    public void onServerFailure(Ser_Subset data) {
        Toast.makeText(contInst, R.string.error_server_Failure, Toast.LENGTH_SHORT).show();
        rlRetry.setVisibility(View.VISIBLE);
    }

    @Override
    public void Response(final Ser_Subset subset) {
        // Replaces the list for page 1 or when no more data was expected, and appends otherwise.
        // Example with perPage 10: page 1 returns 10 items, giving a list of 10 and more=true;
        // page 2 returns 4, which are appended to make 14, and more becomes false.
        if ((current_paging == 1 || !mHaveMoreDataToLoad) && !listinfo.isEmpty())
            listinfo.clear();
        listinfo.addAll(subset.getData());
        adapter_subSet.setData(listinfo);
        if (listinfo.size()==0) {
            tvNotItem.setVisibility(View.VISIBLE);

        }
        else{
            tvNotItem.setVisibility(View.GONE);

        }
        // mHaveMoreDataToLoad still holds the previous page's result at this point. So a first
        // page attaches the adapter, and later pages only notify it.
        if (!mHaveMoreDataToLoad){
            rvList.setAdapter(adapter_subSet);

        }
        else
        adapter_subSet.notifyDataSetChanged();
        // A full page means there may be more pages to load
        if (subset.getData().size()==subset.getMeta().getPerPage())
            mHaveMoreDataToLoad=true;
        else
            mHaveMoreDataToLoad=false;
    }

    @Override
    public void SetLogOut() {
        sharedPreference.logoutUser();
        Intent intent = new Intent(contInst, Splash.class);
        // Clearing the task after logoutUser leaves Splash as the only screen, so Back cannot
        // return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_FROM_BACKGROUND);
        startActivity(intent);
        finish();
    }
    private void _bindViews() {
          rvList = (RecyclerView) findViewById(R.id.rvList);
         rlNoWifi = (RelativeLayout) findViewById(R.id.rlNoWifi);
        rlMain = (RelativeLayout) findViewById(R.id.rlMain);
        rlLoading = (RelativeLayout) findViewById(R.id.rlLoading);
        tvNotItem = (TextView) findViewById(R.id.tvNotItem);
        pv_loadingbt = (ProgressView) findViewById(R.id.pv_loadingbt);
        rlRetry = (RelativeLayout) findViewById(R.id.rlRetry);
        tvTitle = (TextView) findViewById(R.id.tvTitle);


        findViewById(R.id.ivBack).setOnClickListener(v -> Back());
        findViewById(R.id.tvAll_tryconnection).setOnClickListener(v -> clicktvAll_tryconnection());



        findViewById(R.id.tvRetry).setOnClickListener(v -> clicktvAll_tryconnection());



    }





}
