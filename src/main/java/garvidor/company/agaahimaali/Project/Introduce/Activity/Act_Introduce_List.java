/*
 * Shows the list of introducers (name and phone entries) for the product passed in the
 * "product_uuid" intent extra. ListIntroducePresenter fetches the list and reports back through
 * showWait, removeWait, Response, onFailure, onServerFailure and SetLogOut. Items go into
 * listinfo, which the adapter holds by reference. The floating button opens Dialog_SendPhone only
 * when the last response granted access. After a successful add, that screen sets Global.add_user,
 * and onResume checks the flag to reload the list.
 */
package garvidor.company.agaahimaali.Project.Introduce.Activity;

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

import com.melnykov.fab.FloatingActionButton;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.Introduce.Adapter.Adapter_List_Introduce;
import garvidor.company.agaahimaali.Project.Introduce.Dialog.Dialog_SendPhone;
import garvidor.company.agaahimaali.Project.Introduce.Model.Obj_Introduce;
import garvidor.company.agaahimaali.Project.Introduce.Model.Ser_Introduce_List;
import garvidor.company.agaahimaali.Project.Splash.Splash;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

public class Act_Introduce_List extends AppCompatActivity implements ListIntroduceView, UnauthorizedView {

    private LinearLayoutManager mLayoutManager;
    private Adapter_List_Introduce adapter;
    /**
     * Backing list shared with the adapter by reference through setData, so clearing it and
     * calling notifyDataSetChanged empties the rows on screen.
     */
    private List<Obj_Introduce> listinfo;
    /**
     * Copied from the last successful response; stays false until one arrives, so the button only
     * shows the limit toast before data loads.
     */
    boolean access;
    private ClsSharedPreference sharedPreference;
    private ListIntroducePresenter listIntroducePresenter;
    RelativeLayout rlNoWifi, rlMain, rlLoading, rlRetry;
    RecyclerView rvList;
    @Inject
    RetrofitApiInterface retrofitInterface;
    TextView tvTitle, tvNotItem;
    private Context contInst;
    String product_uuid;
    FloatingActionButton fab;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_list);
        _bindViews();
        contInst = this;
        sharedPreference = new ClsSharedPreference(contInst);
        ((Global) this.getApplication()).getGitHubComponent().inject_introduce_list(Act_Introduce_List.this);
        listIntroducePresenter = new ListIntroducePresenter(retrofitInterface, this, this);
        fab.setVisibility(View.VISIBLE);
        fab.attachToRecyclerView(rvList);

        // May be null if the extra is absent; it is passed unchanged both to the presenter and to
        // Dialog_SendPhone.
        product_uuid = getIntent().getStringExtra("product_uuid");
        // Clears a flag left over from an earlier add, so the first onResume after onCreate does
        // not trigger a second load.
        Global.add_user = false;
        tvTitle.setText(R.string.numbers);
        create_adapter();
        initi_userlist();
    }


    /**
     * Only prepares the adapter, list and layout manager; the adapter is attached to rvList later,
     * in Response.
     */
    private void create_adapter() {
        adapter = new Adapter_List_Introduce(contInst);
        listinfo = new ArrayList<>();
        mLayoutManager = new LinearLayoutManager(contInst, RecyclerView.VERTICAL, false);
        rvList.setHasFixedSize(true);
        rvList.setLayoutManager(mLayoutManager);
    }

    /**
     * Online, it empties the current rows, shows the empty-list message and requests the list
     * using the stored token and uuid. Offline, it only shows the no-connection panel and sends no
     * request. The retry views call it again.
     */
    public void initi_userlist() {
        if (Global.NetworkConnection()) {
            if (!listinfo.isEmpty()) {
                listinfo.clear();
                adapter.notifyDataSetChanged();
            }
            // The list was just cleared, so this branch always shows the empty message; Response
            // hides it again if items arrive.
            if (listinfo.size() == 0) {
                tvNotItem.setVisibility(View.VISIBLE);
                tvNotItem.setText(R.string.no_item_introduce);
            } else {
                tvNotItem.setVisibility(View.GONE);
            }
            listIntroducePresenter.Get_Introduce_list(sharedPreference.get_api_token(), sharedPreference.get_uuid(), product_uuid);
        } else {
            rlNoWifi.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void showWait() {
        rlNoWifi.setVisibility(View.GONE);
        rlRetry.setVisibility(View.GONE);
        rlMain.setVisibility(View.GONE);
        rlLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void removeWait() {
        rlLoading.setVisibility(View.GONE);
        rlMain.setVisibility(View.VISIBLE);
        rlNoWifi.setVisibility(View.GONE);
        rlRetry.setVisibility(View.GONE);
    }

    /**
     * The presenter's message is not shown; a generic toast appears and the retry panel is made
     * visible.
     */
    @Override
    public void onFailure(String appErrorMessage) {
        Toast.makeText(contInst, R.string.errorserver, Toast.LENGTH_SHORT).show();
        rlRetry.setVisibility(View.VISIBLE);
    }

    @Override
    public void onServerFailure(Ser_Introduce_List response) {
        Toast.makeText(this, R.string.error_server_Failure, Toast.LENGTH_SHORT).show();
        rlRetry.setVisibility(View.VISIBLE);
    }

    /**
     * Appends the server items to listinfo, which initi_userlist emptied before the request, and
     * rebinds the adapter. For example, three introducers hide the empty message, while zero show
     * it.
     */
    @Override
    public void Response(Ser_Introduce_List response) {
        access = response.getAccess();
        listinfo.addAll(response.getIntroducers());
        adapter.setData(listinfo);
        rvList.setAdapter(adapter);
        if (listinfo.size() == 0) {
            tvNotItem.setVisibility(View.VISIBLE);
            tvNotItem.setText(R.string.no_item_introduce);
        } else {
            tvNotItem.setVisibility(View.GONE);
        }

    }

    /**
     * Global.add_user is set by Dialog_SendPhone after a successful add. It is reset before
     * reloading so that later resumes do not fetch again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Global.add_user) {
            Global.add_user = false;
            listinfo.clear();
            adapter.notifyDataSetChanged();
            initi_userlist();
        }
    }

    /**
     * If access is false, a fixed toast is shown instead of opening the add screen.
     */
    public void fab() {
        if (access) {
            Intent intent = new Intent(contInst, Dialog_SendPhone.class);
            intent.putExtra("product_uuid", product_uuid);
            startActivity(intent);
        } else {
            Toast.makeText(contInst, "تعداد کاربران دسترسی داده بیش از حد مجاز است.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clears the stored session and restarts at Splash in a new task with the back stack cleared.
     */
    @Override
    public void SetLogOut() {
        sharedPreference.logoutUser();
        Intent i = new Intent(this, Splash.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_FROM_BACKGROUND);
        startActivity(i);
        finish();
    }

    private void _bindViews() {
        tvTitle = findViewById(R.id.tvTitle);
        rlNoWifi = findViewById(R.id.rlNoWifi);
        rlMain = findViewById(R.id.rlMain);
        rvList = findViewById(R.id.rvList);
        rlLoading = findViewById(R.id.rlLoading);
        tvNotItem = findViewById(R.id.tvNotItem);
        rlRetry = findViewById(R.id.rlRetry);
        fab = findViewById(R.id.fab);
        findViewById(R.id.fab).setOnClickListener(view -> fab());
        // Both the no-connection and retry views rerun the same load.
        findViewById(R.id.tvAll_tryconnection).setOnClickListener(view -> clicktvAll_tryconnection());
        findViewById(R.id.tvRetry).setOnClickListener(view -> clicktvAll_tryconnection());
        findViewById(R.id.ivBack).setOnClickListener(view -> back());
    }

    public void clicktvAll_tryconnection() {
        initi_userlist();
    }

    public void back() {
        finish();
    }

}
