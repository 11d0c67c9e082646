/*
 * Lists question titles page by page in a RecyclerView, loading them through QuestionListPresenter
 * and showing one of the no-network, retry, loading or main panels. InitList resets paging and
 * asks for page 1. An endless-scroll listener then asks for later pages as long as the last page
 * came back full. For each request the presenter calls showWait, then removeWait, then one of
 * Response, onServerFailure, onFailure or SetLogOut. current_paging and mHaveMoreDataToLoad decide
 * whether a response replaces or extends the list.
 */
package garvidor.company.agaahimaali.Project.Question;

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

import garvidor.company.agaahimaali.BaseModels.Obj_Data;
import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.EndlessRecyclerOnScrollListener;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.Question.Adapter.Adapter_Question;
import garvidor.company.agaahimaali.Project.Splash.Splash;
import garvidor.company.agaahimaali.Project.Teacher.Model.Ser_DiscussTeacher;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

/**
 * Every user's question titles, for the one who answers; a title opens its messages. A closed
 * message screen sets refresh, and the list reloads when it shows again.
 */
public class Act_Question_List extends AppCompatActivity implements QuestionListView, UnauthorizedView {

    /**
     * Static, so another screen can set it without a reference to this activity; onResume reads it
     * and clears it.
     */
    public static boolean refresh;
    @Inject
    RetrofitApiInterface retrofitApiInterface;
    protected ClsSharedPreference sharedPreference;
    private Context contInst;
    private QuestionListPresenter questionListPresenter;
    private Adapter_Question adapter_question;
    private List<Obj_Data> listinfo;
    private LinearLayoutManager mLayoutManager;
    /**
     * Counts pages since the last InitList. A value of 1 makes showWait use the full-screen
     * loader; higher values use the small bottom spinner. It grows on every scroll to the end,
     * even when no request is sent.
     */
    private int current_paging = 1;
    /**
     * True when the last page came back full, meaning its size equals the server's per-page size.
     * This lets the scroll listener ask for the next page and makes Response append to the list
     * instead of replacing it.
     */
    private boolean mHaveMoreDataToLoad = false;
    /** 1: every user's questions; 0: the user's own. */
    protected int all = 1;

    RelativeLayout rlNoWifi, rlRetry, rlLoading, rlMain;
    protected TextView tvTitle;
    TextView tvNotItem;
    ProgressView pv_loadingbt;
    RecyclerView rvList;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        _bindViews();
        contInst = this;
        sharedPreference = new ClsSharedPreference(contInst);
        refresh = false;
        ((Global) getApplication()).getGitHubComponent().inject_question_list(this);
        questionListPresenter = new QuestionListPresenter(retrofitApiInterface, this, this);
        tvTitle.setText(R.string.all_questions);
        adapter_question = new Adapter_Question(contInst);
        listinfo = new ArrayList<>();
        mLayoutManager = new LinearLayoutManager(contInst, LinearLayoutManager.VERTICAL, false);
        rvList.setLayoutManager(mLayoutManager);
        // Views, preferences and the presenter must all exist before this call, because it sends
        // the first request.
        InitList();
    }

    public void InitList() {
        // Offline, no request is sent and only the no-network panel shows; its try-again button
        // calls InitList again.
        if (Global.NetworkConnection()) {
            current_paging = 1;
            mHaveMoreDataToLoad = false;
            // Page 1 is requested directly; the scroll listener handles only later pages.
            questionListPresenter.getList(sharedPreference.get_api_token(), sharedPreference.get_uuid(), all, 1);
            // Removing old listeners keeps a reload from stacking several listeners that would
            // each request the next page.
            rvList.clearOnScrollListeners();
            rvList.addOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
                @Override
                public void onLoadMore(int current_page) {
                    // The request uses the page number the listener passes, not current_paging.
                    current_paging++;
                    if (mHaveMoreDataToLoad)
                        questionListPresenter.getList(sharedPreference.get_api_token(), sharedPreference.get_uuid(), all, current_page);
                }
            });
        } else {
            rlNoWifi.setVisibility(View.VISIBLE);
            rlMain.setVisibility(View.GONE);
        }
    }

    @Override
    public void showWait() {
        rlNoWifi.setVisibility(View.GONE);
        rlRetry.setVisibility(View.GONE);
        // On page 1 the list is hidden behind the full-screen loader; on later pages the list
        // stays visible with a spinner below it.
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
        // The presenter's error text is not shown. A fixed message and the retry panel appear
        // instead, and retry reloads from page 1.
        Toast.makeText(contInst, R.string.errorserver, Toast.LENGTH_SHORT).show();
        rlRetry.setVisibility(View.VISIBLE);
    }

    @Override
    public void onServerFailure(Ser_DiscussTeacher response) {
        Toast.makeText(contInst, R.string.error_server_Failure, Toast.LENGTH_SHORT).show();
        rlRetry.setVisibility(View.VISIBLE);
    }

    @Override
    public void Response(Ser_DiscussTeacher response) {
        // Here mHaveMoreDataToLoad still holds the previous page's result. Example with 10 per
        // page: page 1 returns 10, the list is replaced and the flag turns true. Page 2 returns 4,
        // so it is appended, notifyDataSetChanged runs and the flag turns false, and further
        // scrolling sends nothing.
        if (current_paging == 1 || !mHaveMoreDataToLoad)
            listinfo.clear();
        listinfo.addAll(response.getData());
        adapter_question.setData(listinfo);
        if (listinfo.size() == 0) {
            tvNotItem.setVisibility(View.VISIBLE);
            tvNotItem.setText(R.string.no_discuss);
        } else tvNotItem.setVisibility(View.GONE);
        // A first or single page attaches the adapter afresh; an appended page only notifies the
        // adapter, which keeps the scroll position.
        if (!mHaveMoreDataToLoad)
            rvList.setAdapter(adapter_question);
        else adapter_question.notifyDataSetChanged();
        mHaveMoreDataToLoad = response.getData().size() == response.getMeta().getPerPage();
    }

    @Override
    public void SetLogOut() {
        // Clears the stored session, then starts Splash as a new task that replaces the back
        // stack, so Back cannot return to this screen.
        sharedPreference.logoutUser();
        Intent intent = new Intent(this, Splash.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_FROM_BACKGROUND);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (refresh) {
            // Cleared before reloading, so the next resume does not reload again unless the flag
            // is set anew.
            refresh = false;
            InitList();
        }
    }

    public void Back() {
        finish();
    }

    private void _bindViews() {
        rlNoWifi = findViewById(R.id.rlNoWifi);
        rlRetry = findViewById(R.id.rlRetry);
        rlLoading = findViewById(R.id.rlLoading);
        rlMain = findViewById(R.id.rlMain);
        tvTitle = findViewById(R.id.tvTitle);
        tvNotItem = findViewById(R.id.tvNotItem);
        pv_loadingbt = findViewById(R.id.pv_loadingbt);
        rvList = findViewById(R.id.rvList);
        // Both the no-network button and the retry button restart from page 1.
        findViewById(R.id.ivBack).setOnClickListener(view -> Back());
        findViewById(R.id.tvAll_tryconnection).setOnClickListener(view -> InitList());
        findViewById(R.id.tvRetry).setOnClickListener(view -> InitList());
    }
}
