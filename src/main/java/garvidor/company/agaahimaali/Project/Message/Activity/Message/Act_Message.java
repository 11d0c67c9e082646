/*
 * Shows a paged list of messages in a RecyclerView, loaded through MessagePreseter. The activity
 * passes itself to the presenter as both MessageView and UnauthorizedView, so the presenter
 * reports loading, results, errors and logout through the overridden methods here. initi_list
 * starts again from page 1 and installs an endless-scroll listener that asks for further pages
 * while the last reply was a full page. current_paging, mHaveMoreDataToLoad and listinfo are
 * shared by the scroll listener, showWait and Response. Together they decide whether a reply
 * replaces or extends the list, and which loading indicator is shown.
 */
package garvidor.company.agaahimaali.Project.Message.Activity.Message;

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

import garvidor.company.agaahimaali.BaseModels.Obj_Message;
import garvidor.company.agaahimaali.BaseModels.Ser_Message;
import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.EndlessRecyclerOnScrollListener;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.Message.Adapter.Adapter_Message;
import garvidor.company.agaahimaali.Project.Splash.Splash;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

public class Act_Message extends AppCompatActivity implements MessageView , UnauthorizedView {

    /**
     * Filled by the injection component call in onCreate and null until then, so anything that
     * uses it must be created after that call.
     */
    @Inject
    RetrofitApiInterface retrofitInterface;

    private Adapter_Message adapter;
    private Context contInst;
    private ClsSharedPreference sharedPreference;
    private List<Obj_Message> listinfo;
    private MessagePreseter messagePreseter;
    /**
     * Reset to 1 by initi_list and raised by one on every onLoadMore call, even when no request
     * follows. showWait and Response treat the value 1 as the first page.
     */
    private int current_paging = 1;
    private LinearLayoutManager mLayoutManager;
    /**
     * True when the last reply filled a whole page. It gates further page requests and decides
     * whether Response attaches the adapter or only notifies it.
     */
    private boolean mHaveMoreDataToLoad = false;
    private boolean first_loading = true;

    RelativeLayout rlMain,rlNoWifi,rlLoading,rlRetry;
    RecyclerView rvList;
    TextView tvNotItem,tvTitle;
    ProgressView pv_loadingbt;

    public void Back() {
        onBackPressed();
    }

    public void tvAll_tryconnection(){
        initi_list();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context routes this activity's layout inflation through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        _bindViews();

        contInst = this;
        
        sharedPreference = new ClsSharedPreference(this);

       tvTitle.setText(R.string.pm_inbox);

        ((Global) getApplication()).getGitHubComponent().inject_Message(this);

        // Built after the injection call because it takes retrofitInterface, which that call fills
        // in.
        messagePreseter = new MessagePreseter(retrofitInterface, this,this);

        // Needs _bindViews to have run for rvList, and must come before initi_list, whose scroll
        // listener uses mLayoutManager.
        create_adapter();
        initi_list();
    }


    private void create_adapter() {
        adapter = new Adapter_Message(contInst);
        listinfo = new ArrayList<>();
        mLayoutManager = new LinearLayoutManager(contInst, LinearLayoutManager.VERTICAL, false);
        // The adapter is not attached here; Response attaches it on the first reply of each load.
        rvList.setLayoutManager(mLayoutManager);
    }


    /**
     * Starts a fresh load by resetting the paging state, requesting page 1 and replacing the
     * scroll listener. The retry and reconnect buttons also call this, so every retry starts over
     * from page 1. Without a connection it only shows the no-network panel.
     */
    public void initi_list() {

        if (Global.NetworkConnection()) {
            current_paging = 1;
            mHaveMoreDataToLoad = false;
            first_loading = true;
            messagePreseter.Get_Messages_List(
                    sharedPreference.get_api_token(),
                    sharedPreference.get_uuid(),
                    current_paging

            );
            // drop the listener of an earlier attempt so pages are not loaded twice
            rvList.clearOnScrollListeners();
            rvList.addOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
                @Override
                public void onLoadMore(int current_page) {
                    // current_paging counts load-more events for showWait and Response, while the
                    // request itself sends the listener's own current_page.
                    current_paging = current_paging +1;
                    // Another page is requested only when the previous reply was full.
                    if (mHaveMoreDataToLoad) {
                        messagePreseter.Get_Messages_List(
                                sharedPreference.get_api_token(),
                                sharedPreference.get_uuid(),
                                current_page

                        );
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

        // Page 1 swaps the whole content for the full-screen loader. Later pages keep the list
        // visible and show the small footer spinner instead.
        if (current_paging == 1) {
            rlMain.setVisibility(View.GONE);
            rlLoading.setVisibility(View.VISIBLE);
            pv_loadingbt.setVisibility(View.GONE);
        } else {
            rvList.setVisibility(View.VISIBLE);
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
        // The list is left as it is; the retry panel's button restarts from page 1 through
        // initi_list.
        rlRetry.setVisibility(View.VISIBLE);
    }

    @Override
    public void onServerFailure(Ser_Message response) {
        Toast.makeText(contInst, R.string.error_server_Failure, Toast.LENGTH_SHORT).show();
        rlRetry.setVisibility(View.VISIBLE);
    }


    @Override
    public void Response(Ser_Message response) {

        // A first-page reply, or one that follows a short page, replaces the list; any other reply
        // is appended. Example: after a reply of 10 items with perPage 10, the next page's items
        // are added to those 10.
        if ((current_paging == 1 || !mHaveMoreDataToLoad) && !listinfo.isEmpty()) {
            listinfo.clear();
        }

        listinfo.addAll(response.getData());
        adapter.setData(listinfo);

        if (listinfo.size() == 0) {
            tvNotItem.setVisibility(View.VISIBLE);
        } else {
            tvNotItem.setVisibility(View.GONE);
        }

        // This reads the flag left by the previous reply. initi_list sets it to false, so the
        // first reply attaches the adapter and later full-page replies only notify it.
        if (!mHaveMoreDataToLoad) {
            rvList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Example: with perPage 20, a reply of 20 items sets the flag, so reaching the end of the
        // list asks for another page. A reply of 13 items clears it and paging stops.
        if (response.getData().size() == response.getMeta().getPerPage()) {
            mHaveMoreDataToLoad = true;
        } else {
            mHaveMoreDataToLoad = false;
        }

    }

    @Override
    public void SetLogOut() {

        // Clears the stored session, then starts Splash in a new task with the old task cleared,
        // so back cannot return to this screen.
        sharedPreference.logoutUser();
        Intent intent = new Intent(this, Splash.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_FROM_BACKGROUND);
        startActivity(intent);
        finish();
    }


    private void _bindViews() {

        rlMain = (RelativeLayout) findViewById(R.id.rlMain);
        rvList = (RecyclerView) findViewById(R.id.rvList);
        rlNoWifi = (RelativeLayout) findViewById(R.id.rlNoWifi);
        rlLoading = (RelativeLayout) findViewById(R.id.rlLoading);
        tvNotItem = (TextView) findViewById(R.id.tvNotItem);
        pv_loadingbt = (ProgressView) findViewById(R.id.pv_loadingbt);
        rlRetry = (RelativeLayout) findViewById(R.id.rlRetry);
        tvTitle = (TextView) findViewById(R.id.tvTitle);

        findViewById(R.id.ivBack).setOnClickListener(v -> Back());
        findViewById(R.id.tvAll_tryconnection).setOnClickListener(v ->  tvAll_tryconnection());
        findViewById(R.id.tvRetry).setOnClickListener(v -> {       tvAll_tryconnection();
        });

    }
}
