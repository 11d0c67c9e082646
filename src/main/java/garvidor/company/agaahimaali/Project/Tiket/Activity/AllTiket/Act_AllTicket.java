/*
 * Shows a paged list of tickets fetched through AllTiketPresenter, which reports back to this
 * activity through showWait, removeWait, Response, onFailure, onServerFailure and SetLogOut.
 * InitList resets paging, requests page 1 and installs an endless-scroll listener that asks for
 * later pages only while mHaveMoreDataToLoad is true. Response uses the size of each page to
 * decide whether more pages exist, so current_paging, mHaveMoreDataToLoad and listinfo are state
 * shared by the scroll listener and the callbacks. The search field opens a separate search
 * screen, and the send button opens Act_Deatil_Tiket.
 */
package garvidor.company.agaahimaali.Project.Tiket.Activity.AllTiket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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
import garvidor.company.agaahimaali.Project.Splash.Splash;
import garvidor.company.agaahimaali.Project.Tiket.Activity.Detail.Act_Deatil_Tiket;
import garvidor.company.agaahimaali.Project.Tiket.Activity.Search.Act_Search_Tiket;
import garvidor.company.agaahimaali.Project.Tiket.Adapter.Adapter_Repetitive_Tiket;
import garvidor.company.agaahimaali.Project.Tiket.Model.Obj_Tiket;
import garvidor.company.agaahimaali.Project.Tiket.Model.Ser_SendTiket;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

public class Act_AllTicket extends AppCompatActivity implements AllTiketView, UnauthorizedView {
    ConstraintLayout cl_main,cl_send;
    RelativeLayout rlNoWifi, rlRetry,rlLoading;
    @Inject RetrofitApiInterface retrofitApiInterface;
    private Adapter_Repetitive_Tiket adapter_repetitiveTiket;
    /**
     * Counter advanced on every load-more call and reset to 1 by InitList; showWait reads it to
     * choose the full-screen loader for 1 and the footer spinner for anything above 1.
     */
    private int current_paging = 1;
    /**
     * Becomes true only after a response filled a whole page; it gates the scroll listener's
     * requests and tells Response whether to append or rebuild.
     */
    private boolean mHaveMoreDataToLoad = false;
    /**
     * Backing list passed to the adapter through setData; it is emptied on reload and on page 1,
     * and grows by one page per later response.
     */
    private List<Obj_Tiket> listinfo;
    private LinearLayoutManager mLayoutManager;
    private boolean first_loading = true;
    private AllTiketPresenter allTiketPresenter;
    private ClsSharedPreference sharedPreference;
    TextView tvNotItem,tvTitle;
    EditText etsearch;
    ProgressView pv_loadingbt;
    RecyclerView rv_list_question;
    private Context contInst;
    public void Back() {
        finish();
    }

    public void tv_sendTiket() {
        startActivity(new Intent(Act_AllTicket.this, Act_Deatil_Tiket.class));
    }


    //-----------------------------------------------------------------------------
    public void tvAll_tryconnection() {
        // Both the no-network panel and the retry panel land here, so a retry always starts again
        // from page 1 rather than repeating the failed page.
        InitList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // _bindViews must follow setContentView, because findViewById returns null before a layout
        // is set.
        setContentView(R.layout.activity_all_tiket);
        _bindViews();
        contInst= this;
        sharedPreference = new ClsSharedPreference(contInst);
        ((Global) getApplication()).getGitHubComponent().inject_TiketList(this);
        // The presenter is built after the inject call, since it receives retrofitApiInterface,
        // which that call fills in.
        allTiketPresenter = new AllTiketPresenter(retrofitApiInterface, this, this);
        tvTitle.setText(R.string.Alltiket);
        // create_adapter must run before InitList, which reads listinfo and mLayoutManager.
        create_adapter();
        InitList();

    }



    public void ivSearch() {
        etsearch.clearFocus();
        // Needs at least two characters: for "ab" the search screen opens with "ab" under the
        // "value" extra and the field is emptied, while "a" only shows a toast and keeps the text.
        if (etsearch.length()>=2){
            Intent mainIntent = new Intent(contInst, Act_Search_Tiket.class);
            mainIntent.putExtra("value", "" + etsearch.getText().toString());
            contInst.startActivity(mainIntent);
            etsearch.setText("");
        }else
            Toast.makeText(contInst, "حداقل دو حرف وارد نماييد", Toast.LENGTH_SHORT).show();




    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context routes every layout inflation of this screen through
        // ViewPump's interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    //-----------------------------------------------------------------------------
    private void create_adapter() {
        // The adapter is only created here; Response attaches it to the RecyclerView when the
        // first page arrives.
        adapter_repetitiveTiket = new Adapter_Repetitive_Tiket(contInst);
        listinfo = new ArrayList<>();
        mLayoutManager = new LinearLayoutManager(contInst, LinearLayoutManager.VERTICAL, false);
        rv_list_question.setLayoutManager(mLayoutManager);

    }

    //---------------------------------------------------------------------------------------
    public void InitList() {

        // With no connection nothing is requested; only the no-network panel shows, and the list
        // and send areas are hidden.
        if (Global.NetworkConnection()) {
            // Emptying old rows first keeps stale tickets off the screen while page 1 reloads.
            if (! listinfo.isEmpty()) {
                listinfo.clear();
                adapter_repetitiveTiket.notifyDataSetChanged();
            }
            current_paging = 1;
            // Resetting to false makes the next Response clear the list and attach the adapter
            // again, as on a fresh load.
            mHaveMoreDataToLoad = false;
            allTiketPresenter.Get_question_tiket(sharedPreference.get_api_token(), sharedPreference.get_uuid(), 1);
            // drop the listener of an earlier load so pages are not requested twice
            rv_list_question.clearOnScrollListeners();
            rv_list_question.addOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
                @Override
                public void onLoadMore(int current_page) {
                    // current_paging moves on every load-more call, even when no request follows;
                    // the page number actually sent is the listener's current_page.
                    current_paging++;
                    if (mHaveMoreDataToLoad)
                        allTiketPresenter.Get_question_tiket(sharedPreference.get_api_token(), sharedPreference.get_uuid(), current_page);

                }
            });
        } else {
            rlNoWifi.setVisibility(View.VISIBLE);
            cl_main.setVisibility(View.GONE);
            cl_send.setVisibility(View.GONE);
        }

    }


    //----------------------------------------------------------------------------------------------------------------------
    @Override
    public void showWait() {
        rlNoWifi.setVisibility(View.GONE);
        rlRetry.setVisibility(View.GONE);
        if (current_paging == 1) {
            cl_main.setVisibility(View.GONE);
            cl_send.setVisibility(View.GONE);
            rlLoading.setVisibility(View.VISIBLE);
            pv_loadingbt.setVisibility(View.GONE);
        } else { //pagination
            cl_main.setVisibility(View.VISIBLE);
            cl_send.setVisibility(View.VISIBLE);
            pv_loadingbt.setVisibility(View.VISIBLE);
            rlLoading.setVisibility(View.GONE);
        }
    }
    @Override
    public void removeWait() {
        rlLoading.setVisibility(View.GONE);
        rlNoWifi.setVisibility(View.GONE);
        cl_main.setVisibility(View.VISIBLE);
        cl_send.setVisibility(View.VISIBLE);
        rlRetry.setVisibility(View.GONE);
        pv_loadingbt.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(String appErrorMessage) {
        Toast.makeText(contInst, R.string.errorserver, Toast.LENGTH_SHORT).show();
        rlRetry.setVisibility(View.VISIBLE);
    }
    @Override
    public void onServerFailure(Ser_SendTiket response) {
        Toast.makeText(contInst, R.string.error_server_Failure, Toast.LENGTH_SHORT).show();
        rlRetry.setVisibility(View.VISIBLE);

    }


    @Override
    public void Response(Ser_SendTiket response) {
        // Page 1, or any response arriving while no further pages were expected, replaces the list
        // instead of appending to it.
        if (current_paging == 1 || mHaveMoreDataToLoad == false)
            if (!listinfo.isEmpty())listinfo.clear();
        listinfo.addAll(response.getData());
        adapter_repetitiveTiket.setData(listinfo);
        if (listinfo.size() == 0) {
            tvNotItem.setVisibility(View.VISIBLE);
            tvNotItem.setText(R.string.no_item_train);
        } else
            tvNotItem.setVisibility(View.GONE);
        // On a fresh load the adapter is set on the RecyclerView; for a later page the existing
        // adapter is only notified, so rows already shown stay in place.
        if (!mHaveMoreDataToLoad)
            rv_list_question.setAdapter(adapter_repetitiveTiket);
        else
            adapter_repetitiveTiket.notifyDataSetChanged();
        // A full page means more may follow: with a per-page size of 10, a page of 10 rows allows
        // the next request, while a page of 7 stops further loading.
        if (response.getData().size()==response.getMeta().getPerPage()) mHaveMoreDataToLoad=true;
        else mHaveMoreDataToLoad=false;

    }

    @Override
    public void SetLogOut() {
        sharedPreference.logoutUser();
        Intent intent = new Intent(this, Splash.class);
        // NEW_TASK together with CLEAR_TASK empties the back stack, so after logout Back cannot
        // return to this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_FROM_BACKGROUND);
        startActivity(intent);
        finish();

    }
    //-------------------------BindView------------------------------------
    private void _bindViews() {
        rlNoWifi = (RelativeLayout) findViewById(R.id.rlNoWifi);
        rlRetry = (RelativeLayout) findViewById(R.id.rlRetry);
        rlLoading = (RelativeLayout) findViewById(R.id.rlLoading);
        cl_main = (ConstraintLayout) findViewById(R.id.cl_main);
        etsearch= (EditText) findViewById(R.id.etsearch);
        tvTitle= (TextView) findViewById(R.id.tvTitle);
        pv_loadingbt = (ProgressView) findViewById(R.id.pv_loadingbt);
        tvNotItem = (TextView) findViewById(R.id.tvNotItem);
        cl_send = (ConstraintLayout) findViewById(R.id.cl_send);
        rv_list_question = (RecyclerView) findViewById(R.id.rv_list_question);
        findViewById(R.id.ivBack).setOnClickListener(view -> Back());
        findViewById(R.id.tv_sendTiket).setOnClickListener(view -> tv_sendTiket());
        findViewById(R.id.tvAll_tryconnection).setOnClickListener(view -> tvAll_tryconnection());
        findViewById(R.id.tvRetry).setOnClickListener(view -> tvAll_tryconnection());
        findViewById(R.id.iv_search).setOnClickListener(view -> ivSearch());
        // Tapping the search field itself runs the same check and search as the search icon.
        findViewById(R.id.etsearch).setOnClickListener(view -> ivSearch());


    }
}
