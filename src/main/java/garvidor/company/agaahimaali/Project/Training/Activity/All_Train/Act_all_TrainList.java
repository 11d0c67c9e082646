/*
 * Lists every training in a vertical grid of two columns. onCreate binds the views, injects the
 * API interface, builds the presenter and attaches an empty adapter before the first load. getData
 * then asks the presenter for all trainings or, when offline, shows the no-connection panel. The
 * presenter switches the panels through showWait, removeWait and the failure callbacks. Response
 * refills the one list that the adapter shares and toggles the empty-state text. A 401 ends in
 * SetLogOut, which wipes the stored session and restarts the app at the splash screen.
 */
package garvidor.company.agaahimaali.Project.Training.Activity.All_Train;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import garvidor.company.agaahimaali.BaseModels.Obj_Data;
import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.CustomTextView;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.Main.Adapter.Adapter_All_Train;
import garvidor.company.agaahimaali.Project.Splash.Splash;
import garvidor.company.agaahimaali.Project.Training.Model.Ser_Train_List;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

/**
 * Every training in a two-column grid; a card opens that training (Adapter_All_Train).
 */
public class Act_all_TrainList extends AppCompatActivity implements AllTrainView, UnauthorizedView {

    /**
     * Set by inject_all_train in onCreate, so the presenter is built only after that call.
     */
    @Inject
    RetrofitApiInterface retrofitInterface;
    private Context context;
    private ClsSharedPreference sharedPreference;
    private AllTrainPresenter presenter;
    private Adapter_All_Train adapter;
    /**
     * Handed to the adapter once in setUpRecyclerView. Response then refills this same instance in
     * place and notifies the adapter.
     */
    private List<Obj_Data> list;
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
     * Used by both the offline button and the retry button.
     */
    public void tvAll_tryconnection() {
        getData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        _bindViews();
        context = Act_all_TrainList.this;
        sharedPreference = new ClsSharedPreference(context);
        ((Global) getApplication()).getGitHubComponent().inject_all_train(Act_all_TrainList.this);
        presenter = new AllTrainPresenter(retrofitInterface, this, this);
        tvTitle.setText(R.string.home_all_train);
        // Runs before getData, so the list and the adapter exist when Response fills them.
        setUpRecyclerView();
        getData();
    }

    private void getData() {
        // When offline, no request is made; only the no-connection panel is shown, and the other
        // panels keep their current state.
        if (Global.NetworkConnection())
            presenter.getAllTrain(sharedPreference.get_uuid(), sharedPreference.get_api_token());
        else
            rlNoWifi.setVisibility(View.VISIBLE);
    }

    private void setUpRecyclerView() {
        list = new ArrayList<>();
        adapter = new Adapter_All_Train(context, "all");
        adapter.setData(list);
        // Two columns, laid out vertically, with reverseLayout false.
        rvList.setLayoutManager(new Global.RtlGridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false));
        rvList.setAdapter(adapter);
    }

    @Override
    public void showWait() {
        // Hides every panel but the spinner while a load runs.
        rlLoading.setVisibility(View.VISIBLE);
        rlNoWifi.setVisibility(View.GONE);
        rlRetry.setVisibility(View.GONE);
        rlMain.setVisibility(View.GONE);
    }

    @Override
    public void removeWait() {
        // Also hides the offline and retry panels, so a successful retry clears them.
        rlLoading.setVisibility(View.GONE);
        rlNoWifi.setVisibility(View.GONE);
        rlRetry.setVisibility(View.GONE);
        rlMain.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure(String appErrorMessage) {
        // The message is not used; the retry panel replaces the grid.
        rlRetry.setVisibility(View.VISIBLE);
        rlMain.setVisibility(View.GONE);
    }

    @Override
    public void onServerFailure(Ser_Train_List body) {
        // The body is not used; this gives the same retry state as a transport failure.
        rlRetry.setVisibility(View.VISIBLE);
        rlMain.setVisibility(View.GONE);
    }

    @Override
    public void Response(Ser_Train_List body) {
        // Cleared before refilling, so each load replaces the grid's contents instead of appending
        // to them.
        list.clear();
        // addAll throws NullPointerException on a null collection, so the body must carry a data
        // list.
        list.addAll(body.getData());
        adapter.notifyDataSetChanged();
        // An empty result, such as zero trainings, leaves the grid empty and shows the no-item
        // text; any item hides that text again.
        if (list.isEmpty()) {
            tvNotItem.setVisibility(View.VISIBLE);
            tvNotItem.setText(R.string.no_item_train);
        } else {
            tvNotItem.setVisibility(View.GONE);
        }
    }

    @Override
    public void SetLogOut() {
        sharedPreference.logoutUser();
        Intent intent = new Intent(this, Splash.class);
        // NEW_TASK combined with CLEAR_TASK empties the task, so Back cannot return to a screen of
        // the logged-out session.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_FROM_BACKGROUND);
        startActivity(intent);
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    private void _bindViews() {
        // Must run after setContentView, because findViewById looks inside the layout set there.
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
