/*
 * Shows a two-column grid of Obj_FreeProduct items for the product whose uuid and title arrive as
 * intent extras, loaded page by page through AllFilesPresenter. onCreate binds the views, injects
 * retrofitInterface through the application's component, builds the presenter and the
 * RecyclerView, then calls getData, which requests page 1 and attaches an endless-scroll listener
 * for later pages. The AllFilesView callbacks each make one of four panels visible (loading, no
 * connection, retry, main), while Response fills or extends the shared list. current_paging and
 * mHaveMoreDataToLoad are the paging state that getData resets and that the scroll listener and
 * Response read.
 */
package garvidor.company.agaahimaali.Project.AllFiles;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnykov.fab.FloatingActionButton;
import com.rey.material.widget.ProgressView;
import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.CustomTextView;
import garvidor.company.agaahimaali.Component.EndlessRecyclerOnScrollListener;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.AllFiles.Models.Ser_AllFiles;
import garvidor.company.agaahimaali.Project.Main.Adapter.Adapter_FreeProduct;
import garvidor.company.agaahimaali.Project.Main.Model.Obj_FreeProduct;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

public class Act_AllFiles extends AppCompatActivity implements AllFilesView, UnauthorizedView {

    private Context context;
    private String title, product_uuid;
    private ClsSharedPreference sharedPreferences;
    /**
     * Filled by the inject_all_files call in onCreate, so it is null until then; the presenter
     * must be built after that call.
     */
    @Inject
    RetrofitApiInterface retrofitInterface;
    private AllFilesPresenter presenter;
    CustomTextView tvTitle;
    ImageView ivBack;
    Toolbar toolbar;
    RelativeLayout rlToolbar;
    RecyclerView rvList;
    CustomTextView tvNotItem;
    ProgressView pvLoadingbt;
    FloatingActionButton fabCreate;
    RelativeLayout rlMain;
    AVLoadingIndicatorView pbSubmit;
    CustomTextView tvLoadingText;
    RelativeLayout rlLoading;
    CustomTextView tvAllNetconnection;
    CustomTextView tvAllTryconnection;
    RelativeLayout rlNoWifi;
    CustomTextView tvRetry;
    RelativeLayout rlRetry;
    FloatingActionButton fab;
    /**
     * Shared by the RecyclerView and each EndlessRecyclerOnScrollListener, which reads the scroll
     * position from it.
     */
    private Global.RtlGridLayoutManager layoutManager;
    private Adapter_FreeProduct adapter;
    /**
     * Backing list for the adapter; Response replaces it on page 1 and appends to it on later
     * pages, and the empty-state check reads it.
     */
    private List<Obj_FreeProduct> list;
    /**
     * Set true by each getData and false once a page comes back empty; while false, scrolling
     * requests no further pages.
     */
    private boolean mHaveMoreDataToLoad;
    /**
     * Page counter: getData resets it to 1 and each onLoadMore call increments it, so Response
     * treats a reply as page 1 only until the first scroll-triggered load.
     */
    private int current_paging;

    @Override
    public void SetLogOut() {

    }

    public void Back() {
        finish();
    }

    /**
     * Handler for both the no-connection text and the retry text; it restarts loading from page 1.
     */
    public void tvAll_tryconnection() {
        getData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        // Must run right after setContentView, since every view field is null until it does and
        // the next steps use tvTitle and rvList.
        _bindViews();
        context = Act_AllFiles.this;
        sharedPreferences = new ClsSharedPreference(context);
        // getStringExtra returns null when an extra is absent; product_uuid is sent as is in each
        // request.
        product_uuid = getIntent().getStringExtra("product_uuid");
        title = getIntent().getStringExtra("title");
        tvTitle.setText(title);
        ((Global) getApplication()).getGitHubComponent().inject_all_files(Act_AllFiles.this);
        presenter = new AllFilesPresenter(retrofitInterface, this, Act_AllFiles.this);
        // Runs before getData so layoutManager exists when the scroll listener is created.
        setUpRecyclerView();
        getData();
    }

    /**
     * Starts a fresh load: with a network connection it resets paging, requests page 1 and
     * installs a new endless-scroll listener; without one it only shows the no-connection panel
     * and sends nothing.
     */
    private void getData() {
        if (Global.NetworkConnection()) {
            current_paging = 1;
            mHaveMoreDataToLoad = true;
            presenter.getData(sharedPreferences.get_uuid(), sharedPreferences.get_api_token(), product_uuid, current_paging);
            // drop the listener of an earlier attempt so pages are not loaded twice
            rvList.clearOnScrollListeners();
            rvList.addOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {
                @Override
                public void onLoadMore(int current_page) {
                    // Counted even when no request follows; the request itself uses the listener's
                    // own page number, not current_paging.
                    current_paging++;
                    if (mHaveMoreDataToLoad) {
                        presenter.getData(sharedPreferences.get_uuid(), sharedPreferences.get_api_token(), product_uuid, current_page);
                    }
                }
            });
        } else
            rlNoWifi.setVisibility(View.VISIBLE);
    }

    private void setUpRecyclerView() {
        list = new ArrayList<>();
        // Two columns, vertical scrolling, not reversed.
        layoutManager = new Global.RtlGridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        adapter = new Adapter_FreeProduct(context, "all");

        // The adapter holds this reference; Response calls setData again whenever list is
        // replaced.
        adapter.setData(list);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(adapter);
    }

    @Override
    public void showWait() {
        rlLoading.setVisibility(View.VISIBLE);
        rlNoWifi.setVisibility(View.GONE);
        rlRetry.setVisibility(View.GONE);
        rlMain.setVisibility(View.GONE);
    }

    @Override
    public void removeWait() {
        rlLoading.setVisibility(View.GONE);
        rlNoWifi.setVisibility(View.GONE);
        rlRetry.setVisibility(View.GONE);
        rlMain.setVisibility(View.VISIBLE);
    }

    /**
     * Both failure callbacks show only the retry panel and ignore the message or server body.
     */
    @Override
    public void onFailure(String appErrorMessage) {
        rlLoading.setVisibility(View.GONE);
        rlNoWifi.setVisibility(View.GONE);
        rlRetry.setVisibility(View.VISIBLE);
        rlMain.setVisibility(View.GONE);
    }

    @Override
    public void onServerFailure(Ser_AllFiles ser) {
        rlLoading.setVisibility(View.GONE);
        rlNoWifi.setVisibility(View.GONE);
        rlRetry.setVisibility(View.VISIBLE);
        rlMain.setVisibility(View.GONE);
    }

    /**
     * Example: page 1 with 10 items replaces list; after one scroll current_paging is 2, so a
     * reply with 10 more is appended, making 20. An empty reply leaves list unchanged, shows the
     * no-items text only if nothing was loaded, and stops further requests.
     */
    @Override
    public void Response(Ser_AllFiles ser) {
        if (ser.getList().size() > 0) {
            if (current_paging == 1)
                list = ser.getList();
            else
                list.addAll(ser.getList());
            adapter.setData(list);
            adapter.notifyDataSetChanged();
            tvNotItem.setVisibility(View.GONE);
        } else {
            tvNotItem.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            tvNotItem.setText("آیتمی یافت نشد");
            mHaveMoreDataToLoad = false;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Looks up each view by id and wires the back arrow and both retry texts to their handlers.
     */
    private void _bindViews() {
        tvTitle = findViewById(R.id.tvTitle);
        ivBack = findViewById(R.id.ivBack);
        toolbar = findViewById(R.id.toolbar);
        rlToolbar = findViewById(R.id.rl_toolbar);
        rvList = findViewById(R.id.rvList);
        tvNotItem = findViewById(R.id.tvNotItem);
        pvLoadingbt = findViewById(R.id.pv_loadingbt);
        fabCreate = findViewById(R.id.fab_create);
        rlMain = findViewById(R.id.rlMain);
        pbSubmit = findViewById(R.id.pb_submit);
        tvLoadingText = findViewById(R.id.tvLoading_text);
        rlLoading = findViewById(R.id.rlLoading);
        tvAllNetconnection = findViewById(R.id.tvAll_netconnection);
        tvAllTryconnection = findViewById(R.id.tvAll_tryconnection);
        rlNoWifi = findViewById(R.id.rlNoWifi);
        tvRetry = findViewById(R.id.tvRetry);
        rlRetry = findViewById(R.id.rlRetry);
        fab = findViewById(R.id.fab);

        findViewById(R.id.ivBack).setOnClickListener(v -> {
            Back();
        });
        findViewById(R.id.tvAll_tryconnection).setOnClickListener(v -> {
            tvAll_tryconnection();
        });
        findViewById(R.id.tvRetry).setOnClickListener(v -> {
            tvAll_tryconnection();
        });
    }
}
