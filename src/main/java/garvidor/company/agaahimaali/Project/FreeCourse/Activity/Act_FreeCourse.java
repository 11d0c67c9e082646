/*
 * A screen listing the files of one free product, given by the product_uuid intent extra. onCreate
 * binds the views, injects the Retrofit interface, builds an AllFilesPresenter, and requests page
 * 1 with the saved uuid and api token. The presenter drives four panels through the AllFilesView
 * callbacks: loading, main list, retry, and no connection. A response replaces the contents of a
 * list shared with Adapter_FreeFile. Both retry controls call getData again.
 */
package garvidor.company.agaahimaali.Project.FreeCourse.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.CustomTextView;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.AllFiles.AllFilesPresenter;
import garvidor.company.agaahimaali.Project.AllFiles.AllFilesView;
import garvidor.company.agaahimaali.Project.AllFiles.Models.Ser_AllFiles;
import garvidor.company.agaahimaali.Project.FreeCourse.Adapter.Adapter_FreeFile;
import garvidor.company.agaahimaali.Project.Main.Model.Obj_FreeProduct;
import garvidor.company.agaahimaali.R;

/**
 * The files of one free product (product_uuid); a file opens in the image viewer, the video player or
 * the voice player by its type (Adapter_FreeFile).
 */
public class Act_FreeCourse extends AppCompatActivity implements AllFilesView {

    /**
     * Dagger fills this field in onCreate through inject_free_course, and the presenter built
     * right after depends on it.
     */
    @Inject
    RetrofitApiInterface retrofitInterface;
    private Context context;
    private ClsSharedPreference sharedPreference;
    private AllFilesPresenter presenter;
    private String product_uuid;
    private Adapter_FreeFile adapter;
    /**
     * The same list object is handed to the adapter, so Response changes it in place instead of
     * replacing it.
     */
    private List<Obj_FreeProduct> list;
    CustomTextView tvTitle;
    CustomTextView tvNotItem;
    RecyclerView rvList;
    RelativeLayout rlMain;
    RelativeLayout rlLoading;
    RelativeLayout rlNoWifi;
    RelativeLayout rlRetry;

    public void Back() {
        finish();
    }

    /**
     * Both the no-connection and retry controls call this, so each one repeats the full page-1
     * request.
     */
    public void tvAll_tryconnection() {
        getData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        _bindViews();
        context = Act_FreeCourse.this;
        sharedPreference = new ClsSharedPreference(context);
        // This is null if the extra is missing, and it is passed to the presenter as is.
        product_uuid = getIntent().getStringExtra("product_uuid");
        tvTitle.setText(R.string.home_free_files);
        ((Global) getApplication()).getGitHubComponent().inject_free_course(Act_FreeCourse.this);
        // Built after injection; built before it, the presenter would receive a null
        // retrofitInterface.
        presenter = new AllFilesPresenter(retrofitInterface, this, context);
        list = new ArrayList<>();
        adapter = new Adapter_FreeFile(context);
        adapter.setData(list);
        rvList.setLayoutManager(new LinearLayoutManager(context));
        rvList.setAdapter(adapter);
        // The first load always asks for page 1, and no later page is requested here.
        getData();
    }

    private void getData() {
        // When offline only the no-connection panel is shown; the other panels keep their current
        // state until a retry.
        if (Global.NetworkConnection())
            presenter.getData(sharedPreference.get_uuid(), sharedPreference.get_api_token(), product_uuid, 1);
        else
            rlNoWifi.setVisibility(View.VISIBLE);
    }

    @Override
    public void showWait() {
        // Each state method sets all four panels, so exactly one state is visible after the call.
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

    @Override
    public void onFailure(String appErrorMessage) {
        // The message is ignored. removeWait has already hidden the loading panel, so only retry
        // and main need changing.
        rlRetry.setVisibility(View.VISIBLE);
        rlMain.setVisibility(View.GONE);
    }

    @Override
    public void onServerFailure(Ser_AllFiles ser) {
        // A server error gives the same retry view as a network failure.
        rlRetry.setVisibility(View.VISIBLE);
        rlMain.setVisibility(View.GONE);
    }

    @Override
    public void Response(Ser_AllFiles ser) {
        // Clearing first makes a retry replace the old items instead of appending to them.
        list.clear();
        list.addAll(ser.getList());
        adapter.notifyDataSetChanged();
        if (list.isEmpty()) {
            tvNotItem.setVisibility(View.VISIBLE);
            // The empty text is a fixed literal, not a string resource like the title.
            tvNotItem.setText("آیتمی یافت نشد");
        } else {
            tvNotItem.setVisibility(View.GONE);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump's inflation interceptors apply to this
        // activity's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * This must run after setContentView; before it, findViewById returns null.
     */
    private void _bindViews() {
        tvTitle = findViewById(R.id.tvTitle);
        tvNotItem = findViewById(R.id.tvNotItem);
        rvList = findViewById(R.id.rvList);
        rlMain = findViewById(R.id.rlMain);
        rlLoading = findViewById(R.id.rlLoading);
        rlNoWifi = findViewById(R.id.rlNoWifi);
        rlRetry = findViewById(R.id.rlRetry);

        findViewById(R.id.ivBack).setOnClickListener(v -> Back());
        findViewById(R.id.tvAll_tryconnection).setOnClickListener(v -> tvAll_tryconnection());
        findViewById(R.id.tvRetry).setOnClickListener(v -> tvAll_tryconnection());
    }
}
