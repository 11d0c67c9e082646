/*
 * Searches tickets by a text query and lists the results, loading more pages as the list scrolls.
 * onCreate takes the "value" extra as the first query, puts it in the search box, wires the
 * keyboard search action to ivSearch and starts page 1 through InitList. InitList resets the list
 * and paging state, requests page 1 and installs a new endless-scroll listener. That listener asks
 * for further pages only while mHaveMoreDataToLoad is true. Response merges each page into
 * listinfo and compares the page size with perPage to decide whether more pages exist. The paging
 * fields, listinfo and value are shared by all of these steps.
 */
package garvidor.company.agaahimaali.Project.Tiket.Activity.Search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import garvidor.company.agaahimaali.Project.Splash.Splash;
import garvidor.company.agaahimaali.Project.Tiket.Adapter.Adapter_Repetitive_Tiket;
import garvidor.company.agaahimaali.Project.Tiket.Model.Obj_Tiket;
import garvidor.company.agaahimaali.Project.Tiket.Model.Ser_Search_ticket;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

public class Act_Search_Tiket extends AppCompatActivity implements SearchTiketView, UnauthorizedView {

    @Inject
    RetrofitApiInterface retrofitInterface;
    private SearchTiketPresenter searchTiketPresenter;

    RecyclerView rvList;
    RelativeLayout rlNoWifi;
    RelativeLayout rlMain;
    RelativeLayout rlLoading;
    TextView tvNotItem;
    ProgressView pv_loadingbt;
    RelativeLayout rlRetry;
    EditText etSearch;

    private Context contInst;
    private ClsSharedPreference sharedPreference;
    private List<Obj_Tiket> listinfo;
    private Adapter_Repetitive_Tiket adapter_tiketSearch;
    private LinearLayoutManager mLayoutManager;
    //pagination
    private int current_paging=1;
    /**
     * Set from the size of the last page. While false, the next Response replaces the list and
     * attaches the adapter again.
     */
    private boolean mHaveMoreDataToLoad =false;
    private boolean first_loading = true;
    /**
     * The query sent with every page request. It changes only in ivSearch, so later pages keep the
     * query that started the search.
     */
    private String value;






    public void Back() {
        finish();
    }


    public void onBackPressed() {
        super.onBackPressed();
        // The scale animation replaces the default exit transition, and it must follow
        // super.onBackPressed.
        overridePendingTransition(R.anim.anim_scale_in,R.anim.anim_scale_out);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public void clicktvAll_tryconnection() {
        InitList();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_tiket);
        _bindViews();
        contInst=this;

        value=getIntent().getStringExtra("value");

        sharedPreference=new ClsSharedPreference(contInst);

        etSearch.setText(value);

        ((Global)getApplication()).getGitHubComponent().inject_ticket_search(this);


        searchTiketPresenter=new SearchTiketPresenter(this,retrofitInterface,this);
     // This must run before InitList, which reads listinfo, the adapter and mLayoutManager.
     create_adapter();

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed by returning true; any other action returns
                // false and gets its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Act_Search_Tiket.this.ivSearch();
                    return true;
                }
                return false;
            }
        });
        InitList();
     }




    public void ivSearch() {

        // Focus is captured first so that the keyboard can be hidden from the focused view once
        // the search starts.
        View view = this.getCurrentFocus();
        // Queries shorter than two characters are refused: "a" shows the toast and leaves value
        // unchanged, while "ab" starts a new search.
        if (etSearch.length() >= 2) {
            value = etSearch.getText().toString();
            InitList();

            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (view != null)
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } else {
            Toast.makeText(contInst, "حداقل دو حرف وارد نمایید", Toast.LENGTH_SHORT).show();
        }

    }






    private void create_adapter(){

        // The adapter is not attached here; Response attaches it when a page replaces the list.
        adapter_tiketSearch=new Adapter_Repetitive_Tiket(contInst);
        listinfo=new ArrayList<Obj_Tiket>();

        // The endless-scroll listener in InitList also reads this manager.
        mLayoutManager = new LinearLayoutManager(contInst, LinearLayoutManager.VERTICAL, false);
        rvList .setLayoutManager(mLayoutManager);

    }


    @Override
    public void ShowWait() {


        rlNoWifi.setVisibility(View.GONE);
        rlRetry.setVisibility(View.GONE);

        // Page 1 hides the list behind the full-screen loader. Later pages keep the list visible
        // and show only the bottom spinner.
        if (current_paging==1){
            rlMain.setVisibility(View.GONE);
            rlLoading.setVisibility(View.VISIBLE);
            pv_loadingbt.setVisibility(View.GONE); }
        else {
            rlMain.setVisibility(View.VISIBLE);
            pv_loadingbt.setVisibility(View.VISIBLE);
            rlLoading.setVisibility(View.GONE); }


    }

    @Override
    public void RemoveWait() {


        rlLoading .setVisibility(View.GONE);
        rlNoWifi.setVisibility(View.GONE);
        rlMain.setVisibility(View.VISIBLE);
        rlRetry.setVisibility(View.GONE);
        pv_loadingbt.setVisibility(View.GONE);

    }

    @Override
    public void OnFailure(String appErrorMessage) {


        Toast.makeText(contInst, R.string.errorserver, Toast.LENGTH_SHORT).show();
        rlRetry.setVisibility(View.VISIBLE);
    }

    @Override
    public void Response(Ser_Search_ticket jsonResponse) {

        // The list is cleared when this is the first page or when the previous page was short, so
        // a fresh result set never appends to an old one.
        if (current_paging==1||mHaveMoreDataToLoad==false){
            if (!listinfo.isEmpty())
                listinfo.clear();}

        listinfo.addAll(jsonResponse.getData());
        adapter_tiketSearch.setData(listinfo);

        if (listinfo.size()==0){
            tvNotItem.setVisibility(View.VISIBLE);
            tvNotItem.setText(R.string.no_tiket);

        }else
            tvNotItem.setVisibility(View.GONE);


        // When the list was replaced, setting the adapter again redraws it from the start;
        // otherwise only the appended rows need a refresh.
        if (mHaveMoreDataToLoad==false)
            rvList.setAdapter(adapter_tiketSearch);
        else
            adapter_tiketSearch.notifyDataSetChanged();


        // A full page means more may follow. With perPage 20, a page of 20 items sets the flag and
        // the next scroll fetches another page, while 13 items clear it. A last page of exactly 20
        // costs one extra request that returns no items and clears the flag.
        if ( jsonResponse.getData().size()==jsonResponse.getMeta().getPerPage())
            mHaveMoreDataToLoad =true;
        else
            mHaveMoreDataToLoad =false;

    }

    @Override
    public void OnServerFailur(Ser_Search_ticket jsonResponse) {

        Toast.makeText(contInst, R.string.error_server_Failure, Toast.LENGTH_SHORT).show();
        rlRetry.setVisibility(View.VISIBLE);
    }

    @Override
    public void SetLogOut() {


        sharedPreference.logoutUser();
        Intent intent = new Intent(contInst, Splash.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_FROM_BACKGROUND);
        startActivity(intent);
        finish();
    }






    public void InitList() {

        if (Global.NetworkConnection()) {
            // Old results are cleared and the adapter is notified so they disappear while the new
            // search loads.
            if (!listinfo.isEmpty()) {
                listinfo.clear();
                adapter_tiketSearch.notifyDataSetChanged();
            }
            current_paging=1;
            mHaveMoreDataToLoad =false;

            // The first page is always requested as 1, whatever page was reached before.
            searchTiketPresenter.GetSearchList(sharedPreference.get_uuid(),sharedPreference.get_api_token(),value,1);

            // drop the listener of an earlier search so pages are not requested twice
            rvList.clearOnScrollListeners();
            rvList.addOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
                @Override
                public void onLoadMore(int current_page) {
                    // This counter increases on every scroll callback, even when no request is
                    // sent. The request itself uses the listener's current_page.
                    current_paging++;
                    if (mHaveMoreDataToLoad)
                        searchTiketPresenter.GetSearchList(sharedPreference.get_uuid(),sharedPreference.get_api_token(),value,current_page);
                }
            });


        } else {

            // When offline, the list is hidden and the no-wifi panel shown, but listinfo is left
            // as it was.
            rlNoWifi.setVisibility(View.VISIBLE);
            rlMain.setVisibility(View.GONE);

        }
    }


    private void _bindViews() {
        rvList=(RecyclerView) findViewById(R.id.rvList);
        rlNoWifi=(RelativeLayout) findViewById(R.id.rlNoWifi);
        rlMain=(RelativeLayout) findViewById(R.id.rlMain);
        rlLoading=(RelativeLayout) findViewById(R.id.rlLoading);
        tvNotItem=(TextView) findViewById(R.id.tvNotItem);
        pv_loadingbt=(ProgressView) findViewById(R.id.pv_loadingbt);
        rlRetry=(RelativeLayout) findViewById(R.id.rlRetry);
        etSearch=(EditText) findViewById(R.id.etSearch);



        findViewById(R.id.ivBack).setOnClickListener(view -> Back());
        findViewById(R.id.tvAll_tryconnection).setOnClickListener(view -> clicktvAll_tryconnection());
        findViewById(R.id.tvRetry).setOnClickListener(view -> clicktvAll_tryconnection());
        // The search icon and the keyboard's search action both go through ivSearch and its
        // two-character check.
        findViewById(R.id.ivSearch).setOnClickListener(view -> ivSearch());

    }
}
