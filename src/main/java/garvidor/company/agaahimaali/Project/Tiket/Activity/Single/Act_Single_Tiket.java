/*
 * Shows one message thread in a vertical list and lets the user reply to it. onCreate binds the
 * views, injects the API interface and builds the presenter, then calls InitList. InitList asks
 * the presenter for the thread or, when offline, shows the no-connection panel. The presenter
 * switches the loading, main and retry panels through showWait, removeWait and the failure
 * callbacks, and fills the list through Response. Response also clears the stored reload flag that
 * onResume checks. A 401 reaches SetLogOut, which wipes the stored session and restarts the app at
 * the splash screen in a fresh task.
 */
package garvidor.company.agaahimaali.Project.Tiket.Activity.Single;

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

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import javax.inject.Inject;

import garvidor.company.agaahimaali.BaseModels.Ser_Message;
import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.Splash.Splash;
import garvidor.company.agaahimaali.Project.Tiket.Activity.Send.Act_Send_Tiket;
import garvidor.company.agaahimaali.Project.Tiket.Adapter.Adapter_Single_Tiket;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

/**
 * The messages of one ticket ("message_uuid") with their attachments. The button answers in the
 * thread through the send screen; the thread reloads when a send has set the reload flag.
 */
public class Act_Single_Tiket extends AppCompatActivity implements SingleTiketView, UnauthorizedView {
    /**
     * Filled by the injection call in onCreate, so it is null until then and the presenter must be
     * built after that call.
     */
    @Inject
    RetrofitApiInterface retrofitApiInterface;
    private SingleTiketPresenter singleTiketPresenter;
    private ClsSharedPreference sharedPreference;
    private Context contInst;
    private Adapter_Single_Tiket adapter_singleTiket;
    /**
     * Read once from the launching intent and passed unchanged to the server and to the reply
     * screen; it is null if the extra is absent.
     */
    private String message_uuid;
    RelativeLayout rlNoWifi, rlRetry, rlLoading, rlMain;
    TextView tvTitle;
    RecyclerView rvList;

    public void Back() {
        finish();
    }

    /**
     * Shared by the offline panel's button and the retry panel's button; both simply repeat the
     * load.
     */
    public void tvAll_tryconnection() {
        InitList();
    }

    public void fab() {
        Intent intent = new Intent(contInst, Act_Send_Tiket.class);
        // Opens the send screen in "reply" mode and passes this thread's id as messageTitle_uuid.
        intent.putExtra("type_tiket", "reply");
        intent.putExtra("messageTitle_uuid", message_uuid);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        _bindViews();
        // Must be set before ClsSharedPreference and the adapter are built, because both receive
        // it.
        contInst = this;
        sharedPreference = new ClsSharedPreference(contInst);
        ((Global) getApplication()).getGitHubComponent().inject_single_tiket(this);
        // Built after injection, because the presenter keeps the retrofitApiInterface it is given
        // at construction.
        singleTiketPresenter = new SingleTiketPresenter(retrofitApiInterface, this, this);
        tvTitle.setText(R.string.single_tiket);
        message_uuid = getIntent().getStringExtra("message_uuid");
        adapter_singleTiket = new Adapter_Single_Tiket(contInst);
        // The adapter is attached to the list only when data arrives, in Response.
        rvList.setLayoutManager(new LinearLayoutManager(contInst, LinearLayoutManager.VERTICAL, false));
        InitList();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public void InitList() {
        // Checked on every load, retry and reload. When offline, no request is made; the
        // no-connection panel is shown and the list is hidden.
        if (Global.NetworkConnection()) {
            singleTiketPresenter.get_single_tiket(sharedPreference.get_api_token(), sharedPreference.get_uuid(), message_uuid);
        } else {
            rlNoWifi.setVisibility(View.VISIBLE);
            rlMain.setVisibility(View.GONE);
        }
    }

    @Override
    public void showWait() {
        // Hides every other panel first, so only the spinner is visible while a load runs.
        rlNoWifi.setVisibility(View.GONE);
        rlRetry.setVisibility(View.GONE);
        rlMain.setVisibility(View.GONE);
        rlLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void removeWait() {
        // The offline and retry panels stay hidden, as showWait left them.
        rlLoading.setVisibility(View.GONE);
        rlMain.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure(String appErrorMessage) {
        // The error text is not shown; a fixed message appears, and the retry panel becomes
        // visible next to the main panel that removeWait has just shown.
        Toast.makeText(contInst, R.string.errorserver, Toast.LENGTH_SHORT).show();
        rlRetry.setVisibility(View.VISIBLE);
    }

    @Override
    public void onServerFailure(Ser_Message response) {
        Toast.makeText(contInst, R.string.error_server_Failure, Toast.LENGTH_SHORT).show();
        rlRetry.setVisibility(View.VISIBLE);
    }

    @Override
    public void Response(Ser_Message response) {
        // Cleared on every successful load, so onResume reloads again only after a later send sets
        // the flag.
        sharedPreference.setReloadTicket(false);
        adapter_singleTiket.setData(response.getData());
        // The adapter is set on every success, which attaches it to the list on the first load.
        rvList.setAdapter(adapter_singleTiket);
        // The newest message is last.
        rvList.scrollToPosition(adapter_singleTiket.getItemCount() - 1);
    }

    @Override
    public void SetLogOut() {
        sharedPreference.logoutUser();
        Intent intent = new Intent(contInst, Splash.class);
        // NEW_TASK combined with CLEAR_TASK removes every activity in the task, so Back cannot
        // return to a screen of the logged-out session.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_FROM_BACKGROUND);
        startActivity(intent);
        // Ends this screen as well, so it does not stay behind the splash screen.
        finish();
    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so a flag that is still set at that moment
        // causes a second load straight after the first.
        super.onResume();
        // An answer sent from here sets the flag, so the thread shows it on return.
        if (sharedPreference.getReloadTicket()) InitList();
    }

    private void _bindViews() {
        // Must run after setContentView, because findViewById looks inside the layout set there.
        rlNoWifi = (RelativeLayout) findViewById(R.id.rlNoWifi);
        rlRetry = (RelativeLayout) findViewById(R.id.rlRetry);
        rlLoading = (RelativeLayout) findViewById(R.id.rlLoading);
        rlMain = (RelativeLayout) findViewById(R.id.rlMain);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        rvList = (RecyclerView) findViewById(R.id.rvList);
        findViewById(R.id.ivBack).setOnClickListener(view -> Back());
        findViewById(R.id.tvAll_tryconnection).setOnClickListener(view -> tvAll_tryconnection());
        findViewById(R.id.tvRetry).setOnClickListener(view -> tvAll_tryconnection());
        // The shared list layout keeps its floating button hidden; here it answers in the thread.
        findViewById(R.id.fab).setVisibility(View.VISIBLE);
        findViewById(R.id.fab).setOnClickListener(view -> fab());
    }
}
