/*
 * Shows the signed-in user's tickets as a paged list, loaded through DeatilTiketPresenter and
 * drawn by Adapter_AllTickets. onCreate checks the login, injects the Retrofit interface, builds
 * the recycler and calls getData. getData requests page 1 and attaches an endless-scroll listener
 * that asks for later pages. The presenter reports back through showWait, removeWait, Responce,
 * onFailure, onServerFailure and SetLogOut. current_paging and mHaveMoreDataToLoad are shared by
 * these callbacks: they decide whether a response replaces or extends the list, and whether more
 * pages are requested. onResume reloads from page 1 when the adapter has set a reload flag in
 * shared preferences.
 */
package garvidor.company.agaahimaali.Project.All_Tickets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnykov.fab.FloatingActionButton;
import com.rey.material.widget.ProgressView;
import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import garvidor.company.agaahimaali.BaseModels.Obj_Data;
import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.CustomTextView;
import garvidor.company.agaahimaali.Component.EndlessRecyclerOnScrollListener;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.All_Tickets.Adapters.Adapter_AllTickets;
import garvidor.company.agaahimaali.Project.Splash.Splash;
import garvidor.company.agaahimaali.Project.Tiket.Activity.Detail.DeatilTiketPresenter;
import garvidor.company.agaahimaali.Project.Tiket.Activity.Send.Act_Send_Tiket;
import garvidor.company.agaahimaali.Project.Tiket.Activity.Detail.DeatilTiketView;
import garvidor.company.agaahimaali.Project.Tiket.Model.Ser_Messagelist_Tiket;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

public class Act_All_Tickets_Supporter extends AppCompatActivity implements DeatilTiketView, UnauthorizedView {

    private Context context;

    private ClsSharedPreference sharedPreference;

    private LinearLayoutManager layoutManager;
    private List<Obj_Data> list;

    /**
     * A value of 1 means the first page: showWait then shows the full loading panel, and Responce
     * replaces the list instead of appending to it.
     */
    private  int current_paging=1;
    /**
     * Becomes false once a page comes back empty, after which onLoadMore stops sending requests;
     * getData sets it back to true.
     */
    private boolean mHaveMoreDataToLoad=true;

    private Adapter_AllTickets adapterAllTickets;


    private DeatilTiketPresenter presenter;
    /**
     * Stays null until the component's inject call in onCreate fills it, so the presenter must be
     * built after that call.
     */
    @Inject
    RetrofitApiInterface retrofitApiInterface;
    ImageView ivBack;
    Toolbar toolbar;
    RelativeLayout rlToolbar;
    RecyclerView rvList;
    CustomTextView tvTitle;

    CustomTextView tvNotItem;
    ProgressView pvLoadingbt;
    FloatingActionButton fabCreate;
    RelativeLayout rlMain;

    // Loading part
    AVLoadingIndicatorView pbSubmit;
    CustomTextView tvLoadingText;
    RelativeLayout rlLoading;
    CustomTextView tvAllNetconnection;
    CustomTextView tvAllTryconnection;
    RelativeLayout rlNoWifi;
    CustomTextView tvRetry;
    RelativeLayout rlRetry;


    FloatingActionButton fab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        _bindViews();
        context = Act_All_Tickets_Supporter.this;
        sharedPreference = new ClsSharedPreference(context);

        // Without a login, the activity shows the login dialog and closes; the return keeps
        // injection and the first request from running.
        if(!sharedPreference.isLoggedIn()) {
            Global.showdialogin(context);
            finish();
            return;
        }
        tvTitle.setText(getResources().getString(R.string.tiket));

        ((Global) getApplication()).getGitHubComponent().inject_list_allTicket(this);

        // The activity is passed both as the ticket view and as the unauthorized view, so every
        // presenter callback, including SetLogOut, lands here.
        presenter = new DeatilTiketPresenter(retrofitApiInterface,this,this);

        setUpRecycler();

        // Setup data in recycleView
        getData();

    }

    private void setUpRecycler(){
        // The adapter starts with this same empty list; for page 1, Responce swaps in the
        // response's list and hands the new one over with setData.
        list = new ArrayList<>();
        layoutManager = new LinearLayoutManager(context,RecyclerView.VERTICAL,false);
        rvList.setLayoutManager(layoutManager);

        adapterAllTickets = new Adapter_AllTickets(context);
        adapterAllTickets.setData(list);

        rvList.setAdapter(adapterAllTickets);
    }

    // Get Data
    public void getData(){
        if(Global.NetworkConnection()){
            // Resetting both fields makes the page-1 response replace the list rather than append
            // to it, and lets scrolling request pages again after a refresh or retry.
            current_paging = 1;
            mHaveMoreDataToLoad = true;
            // Get all tickets
            presenter.get_message_list(sharedPreference.get_api_token() , sharedPreference.get_uuid() ,  0 , current_paging );

            // drop the listener of an earlier load so pages are not requested twice
            rvList.clearOnScrollListeners();
            // Each load installs a fresh listener, so its own page counter starts over together
            // with current_paging.
            rvList.addOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {
                @Override
                public void onLoadMore(int current_page) {
                    // The counter is raised before the request, so showWait sees a value above 1
                    // and keeps the list on screen. For example, on the first scroll to the end,
                    // current_paging goes from 1 to 2 and the page number the listener supplies is
                    // requested.
                    current_paging ++;
                    if(mHaveMoreDataToLoad){
                        presenter.get_message_list(sharedPreference.get_api_token() , sharedPreference.get_uuid() ,  0 , current_page );
                    }
                }
            });

        }else{
            // With no network, the no-wifi panel replaces the list; its try-again text calls
            // getData again.
            rlNoWifi.setVisibility(View.VISIBLE);
            rlMain.setVisibility(View.GONE);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context routes this activity's view inflation through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    // Show the loading state
    @Override
    public void showWait()
    {
        rlNoWifi.setVisibility(View.GONE);
        rlRetry.setVisibility(View.GONE);
        // Only the first page hides the list behind the loading panel; later pages load while the
        // current rows stay visible.
        if(current_paging == 1){
            rlMain.setVisibility(View.GONE);
            // Show the loading
            rlLoading.setVisibility(View.VISIBLE);
        }else{
            // Show main responce
            rlMain.setVisibility(View.VISIBLE);
            // Remove the loading
            rlLoading.setVisibility(View.GONE);
        }

    }

    // Remove the loading state
    @Override
    public void removeWait()
    {
        rlLoading.setVisibility(View.GONE);
        rlNoWifi.setVisibility(View.GONE);
        // Show main responce
        rlMain.setVisibility(View.VISIBLE);
        rlRetry.setVisibility(View.GONE);
    }

    // Error from request server
    @Override
    public void onFailure(String appErrorMessage)
    {
        Toast.makeText(context , R.string.errorserver, Toast.LENGTH_SHORT).show();
        // The retry panel's tvRetry calls getData, which starts again from page 1 rather than from
        // the failed page.
        rlRetry.setVisibility(View.VISIBLE);
    }

    @Override
    public void onServerFailure(Ser_Messagelist_Tiket response)
    {
        Toast.makeText(context , R.string.error_server_Failure, Toast.LENGTH_SHORT).show();
        rlRetry.setVisibility(View.VISIBLE);
    }

    @Override
    public void Responce(Ser_Messagelist_Tiket response)
    {
        // An empty page marks the end. For example, if page 3 returns 0 items, mHaveMoreDataToLoad
        // turns false and the list keeps the rows from pages 1 and 2.
        if(response.getData().size()>0){
            if(current_paging == 1){
                list = response.getData();
            }else{
                list.addAll(response.getData());
            }

            adapterAllTickets.setData(list);
            // The whole list is rebound, because setData only stores the reference.
            adapterAllTickets.notifyDataSetChanged();
        }else {
            mHaveMoreDataToLoad = false;
        }




    }


    @Override
    public void SetLogOut()
    {
        // Starting Splash with NEW_TASK and CLEAR_TASK makes it the root of a new task, which
        // clears this and every other activity from the back stack.
        sharedPreference.logoutUser();
        Intent intent = new Intent(context , Splash.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_FROM_BACKGROUND);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(sharedPreference.getUpdateTicketList()){
            // The flag is cleared before reloading, so each time the adapter sets it, exactly one
            // reload follows.
            sharedPreference.updateTicketList(false);
            getData();
        }
    }

    private void _bindViews() {
        tvTitle = (CustomTextView)findViewById( R.id.tvTitle );
        ivBack = (ImageView)findViewById( R.id.ivBack );
        toolbar = (Toolbar)findViewById( R.id.toolbar );
        rlToolbar = (RelativeLayout)findViewById( R.id.rl_toolbar );
        rvList = (RecyclerView)findViewById( R.id.rvList );
        tvNotItem = (CustomTextView)findViewById( R.id.tvNotItem );
        pvLoadingbt = (ProgressView)findViewById( R.id.pv_loadingbt );
        fabCreate = (FloatingActionButton)findViewById( R.id.fab_create );
        rlMain = (RelativeLayout)findViewById( R.id.rlMain );
        pbSubmit = (AVLoadingIndicatorView)findViewById( R.id.pb_submit );
        tvLoadingText = (CustomTextView)findViewById( R.id.tvLoading_text );
        rlLoading = (RelativeLayout)findViewById( R.id.rlLoading );
        tvAllNetconnection = (CustomTextView)findViewById( R.id.tvAll_netconnection );
        tvAllTryconnection = (CustomTextView)findViewById( R.id.tvAll_tryconnection );
        rlNoWifi = (RelativeLayout)findViewById( R.id.rlNoWifi );
        tvRetry = (CustomTextView)findViewById( R.id.tvRetry );
        rlRetry = (RelativeLayout)findViewById( R.id.rlRetry );
        fab = (FloatingActionButton)findViewById( R.id.fab );
        // Retry and try-again both restart loading from page 1; both floating buttons open the
        // new-ticket form.
        ivBack.setOnClickListener(view -> finish());
        tvAllTryconnection.setOnClickListener(view -> getData());
        tvRetry.setOnClickListener(view -> getData());
        fabCreate.setOnClickListener(view -> fab());
        fab.setOnClickListener(view -> fab());
    }

    public void fab() {
        Intent intent = new Intent(context, Act_Send_Tiket.class);
        // The new-ticket screen gets the extra type_tiket with the value tiket.
        intent.putExtra("type_tiket", "tiket");
        startActivity(intent);
    }

}
