/*
 * Shows a paged list of discussion messages for one product, with a button that opens the
 * ticket-sending screen for that product. onCreate binds views, gets the injected API interface
 * and builds the adapter. It then creates a CommentDiscussPresenter, with this activity as both
 * its view and its unauthorized-view callback, and calls InitList. InitList requests page 1 and
 * installs an endless-scroll listener, and the presenter reports back through showWait,
 * removeWait, Response, onFailure, onServerFailure and SetLogOut. The scroll listener, showWait
 * and Response share current_paging and mHaveMoreDataToLoad to choose between a full-screen loader
 * and a footer spinner, and between replacing and appending list items.
 */
package garvidor.company.agaahimaali.Project.Course.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnykov.fab.FloatingActionButton;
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
import garvidor.company.agaahimaali.Project.Course.Adapter.Adapter_Comments_Discuss;
import garvidor.company.agaahimaali.Project.Course.Fragment.CommentDiscuss.CommentDiscussPresenter;
import garvidor.company.agaahimaali.Project.Course.Fragment.CommentDiscuss.CommentDiscussView;
import garvidor.company.agaahimaali.Project.Splash.Splash;
import garvidor.company.agaahimaali.Project.Tiket.Activity.Send.Act_Send_Tiket;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

public class Act_Discuss extends AppCompatActivity implements CommentDiscussView, UnauthorizedView {
    RecyclerView rvList;
    TextView tvTitle;
    TextView tvNotItem;
    TextView tvAll_tryconnection;
    FloatingActionButton fab_add;
    RelativeLayout rlNoWifi;
    RelativeLayout rlLoading;
    RelativeLayout rlMain;
    RelativeLayout rlRetry;
    ProgressView pv_loadingbt;

    private ClsSharedPreference sharedPreference;
    private String product_uuid, title;
    private FragmentActivity continst;
    /**
     * True when the last response filled a whole page. It gates further page requests from the
     * scroll listener and decides in Response whether to append to the list or reset it.
     */
    private boolean mHaveMoreDataToLoad;
    private Adapter_Comments_Discuss adapter_comments_discuss;
    private LinearLayoutManager mLayoutManager;
    private List<Obj_Message> listinfo;
    /**
     * Set to 1 for the first load and incremented by the scroll listener on each load-more;
     * showWait and Response read it to tell the first page from later ones.
     */
    private int current_paging;

    @Inject RetrofitApiInterface retrofitApiInterface;
    private CommentDiscussPresenter discussPresenter;

    /**
     * Opens the ticket screen for the current product, passing "training" as the ticket type.
     */
    public void fab_add(){
        Intent intent = new Intent(continst , Act_Send_Tiket.class);
        intent.putExtra("type_tiket" , "training");
        intent.putExtra("product_uuid" , product_uuid);
        startActivity(intent);
    }
    public void back(){
        finish();
    }
    /**
     * Bound to both the try-connection and the retry buttons; reloads from page 1.
     */
    public void tvAll_tryconnection(View view){
        InitList();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discuss);
        ((Global) getApplication()).getGitHubComponent().inject_comment_discuss(this);
        _bindViews();
        // continst is set after the views are bound but before CreateAdapter and the presenter,
        // which both use it as their context.
        continst = this;

        sharedPreference = new ClsSharedPreference(continst);
        CreateAdapter();
        discussPresenter = new CommentDiscussPresenter(retrofitApiInterface , this , this , continst);
        // product_uuid is read before InitList, which is the first place it is sent to the server.
        product_uuid = getIntent().getStringExtra("product_uuid");
        // Lets the floating button react to rvList scrolling.
        fab_add.attachToRecyclerView(rvList);
        title = getResources().getString(R.string.comment_discuss);
        tvTitle.setText(title);

        InitList();
    }

    /**
     * Creates the backing list, the adapter and a vertical layout manager. The adapter is not
     * attached here; Response attaches it once the first page arrives.
     */
    public void CreateAdapter() {
        listinfo = new ArrayList<>();
        adapter_comments_discuss = new Adapter_Comments_Discuss(continst);
        mLayoutManager = new LinearLayoutManager(continst, RecyclerView.VERTICAL, false);
        rvList.setNestedScrollingEnabled(true);
        rvList.setHasFixedSize(false);
        rvList.setLayoutManager(mLayoutManager);
    }

    /**
     * Without a connection, only the no-wifi panel is shown and no request is made. Otherwise the
     * null checks rebuild any missing collaborators, paging state is reset and page 1 is
     * requested. The old scroll listener is then replaced, so only one listener issues page
     * requests.
     */
    public void InitList() {
        if(Global.NetworkConnection()){
            if (sharedPreference == null)
                sharedPreference = new ClsSharedPreference(continst);
            if (listinfo == null)
                listinfo = new ArrayList<>();
            if (adapter_comments_discuss == null)
                adapter_comments_discuss = new Adapter_Comments_Discuss(continst);
            if (mLayoutManager == null)
                mLayoutManager = new LinearLayoutManager(continst, RecyclerView.VERTICAL, false);

            current_paging = 1;
            // Cleared so that Response treats the reply to page 1 as a fresh list, and so the
            // scroll listener stays idle until that reply reports a full page.
            mHaveMoreDataToLoad = false;
            discussPresenter.get_list(sharedPreference.get_api_token() , sharedPreference.get_uuid() , product_uuid , 1);
            rvList.clearOnScrollListeners();
            rvList.addOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
                @Override
                public void onLoadMore(int current_page) {
                    // The presenter receives the listener's own page counter; current_paging only
                    // makes showWait and Response treat this load as a follow-up page.
                    current_paging = current_paging + 1;
                    if (mHaveMoreDataToLoad) {
                        discussPresenter.get_list(sharedPreference.get_api_token() , sharedPreference.get_uuid() , product_uuid , current_page);
                    }
                }
            });
        }else{
            rlNoWifi.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showWait() {
        rlNoWifi.setVisibility(View.GONE);
        rlRetry.setVisibility(View.GONE);
        if (current_paging == 1) {
            rlMain.setVisibility(View.GONE);
            rlLoading.setVisibility(View.VISIBLE);
            pv_loadingbt.setVisibility(View.GONE);
        } else {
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
        Toast.makeText(continst , R.string.errorserver , Toast.LENGTH_SHORT).show();
        rlRetry.setVisibility(View.VISIBLE);
    }

    @Override
    public void onServerFailure(Ser_Message response) {
        Toast.makeText(continst ,R.string.error_server_Failure , Toast.LENGTH_SHORT).show();
        rlRetry.setVisibility(View.VISIBLE);
    }

    @Override
    public void Response(Ser_Message response) {
        sharedPreference.setReloadTicket(false);
        if (current_paging == 1 || !mHaveMoreDataToLoad) {
            if (!listinfo.isEmpty()) {
                listinfo.clear();
                adapter_comments_discuss.notifyDataSetChanged();
            }
        }
        listinfo.addAll(response.getData());
        adapter_comments_discuss.setData(listinfo);
        if (listinfo.size() == 0) {
            tvNotItem.setVisibility(View.VISIBLE);
        }else{
            tvNotItem.setVisibility(View.GONE);
        }
        if (!mHaveMoreDataToLoad) {
            rvList.setAdapter(adapter_comments_discuss);
        } else {
            adapter_comments_discuss.notifyDataSetChanged();
        }
        ViewCompat.setNestedScrollingEnabled(rvList, false);
        // A full page means the server may have more items to load
        if (response.getData().size() == response.getMeta().getPerPage()) {
            mHaveMoreDataToLoad = true;
        } else {
            mHaveMoreDataToLoad = false;
        }
    }

    @Override
    public void SetLogOut() {
        sharedPreference.logoutUser();
        Intent intent = new Intent(continst, Splash.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_FROM_BACKGROUND);
        startActivity(intent);
        finish();
    }

    @Override
    public void onResume(){
        super.onResume();
        if(sharedPreference.getReloadTicket()){
            InitList();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    private void _bindViews() {
        rlNoWifi = findViewById(R.id.rlNoWifi);
        rlLoading = findViewById(R.id.rlLoading);
        rlMain = findViewById(R.id.rlMain);
        pv_loadingbt = findViewById(R.id.pv_loadingbt);
        tvNotItem = findViewById(R.id.tvNotItem);
        rlRetry = findViewById(R.id.rlRetry);
        tvAll_tryconnection = findViewById(R.id.tvAll_tryconnection);
        fab_add = findViewById(R.id.fab_add);
        rvList = findViewById(R.id.rvList);
        tvTitle = findViewById(R.id.tvTitle);

        // The retry and try-connection buttons both route to the same reload.
        findViewById(R.id.fab_add).setOnClickListener(view -> fab_add());
        findViewById(R.id.ivBack).setOnClickListener(view -> back());
        findViewById(R.id.tvAll_tryconnection).setOnClickListener(view -> tvAll_tryconnection(view));
        findViewById(R.id.tvRetry).setOnClickListener(view -> tvAll_tryconnection(view));
    }
}
