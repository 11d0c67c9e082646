/*
 * Shows a paged list of teacher questions and lets the user start a new question from the same
 * screen. initi_list resets the paging state and asks TeacherPresenter for page 1, and an
 * endless-scroll listener asks for later pages. The presenter calls back showWait, removeWait,
 * Response or the failure methods, which switch between the loading, retry, no-network and main
 * panels. Response fills listinfo, records the question button's status and message, and decides
 * from the page size whether more pages exist. Tapping send uses that recorded status to either
 * call the presenter's Submit or show the message, and the Submit callback opens the next screen.
 */
package garvidor.company.agaahimaali.Project.Teacher.TeacherList;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rey.material.widget.ProgressView;
import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import garvidor.company.agaahimaali.BaseModels.Obj_Data;
import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.EndlessRecyclerOnScrollListener;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.Splash.Splash;
import garvidor.company.agaahimaali.Project.Teacher.Adapter.Adapter_Teacher;
import garvidor.company.agaahimaali.Project.Teacher.BuyAbleDiscuss.Act_Buy_AbleDiscuss;
import garvidor.company.agaahimaali.Project.Teacher.Model.Ser_DiscussTeacher;
import garvidor.company.agaahimaali.Project.Teacher.Model.Ser_Status_Discuss;
import garvidor.company.agaahimaali.Project.Teacher.Single_Question.Act_Single_Question;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

public class Act_Teacher extends AppCompatActivity implements TeacherView, UnauthorizedView {

    /**
     * Set to the most recent instance in onCreate; getInstance returns it, and it is null until
     * the first onCreate runs.
     */
    public static Act_Teacher act_teacher;
    RelativeLayout rlNoWifi;
    RelativeLayout rlRetry;
    RelativeLayout rlLoading;
    ConstraintLayout cl_main;
    TextView tvTitle;
    ProgressView pv_loadingbt;
    TextView tvNotItem;
    RecyclerView rv_list;
    AVLoadingIndicatorView pb_send;
    TextView tv_send;
    @Inject
    RetrofitApiInterface retrofitApiInterface;
    private LinearLayoutManager mLayoutManager;
    private Adapter_Teacher adapter_teacher;
    private List<Obj_Data> listinfo;
    /**
     * 1-based page counter; showWait and Response treat the value 1 as a fresh load.
     */
    private int current_paging = 1;
    /**
     * True when the last page came back full, meaning another page may exist; Response also reads
     * it to decide between appending and replacing and between attaching and only notifying the
     * adapter.
     */
    private boolean mHaveMoreDataToLoad = false;
    private boolean first_loading = true;
    private ClsSharedPreference sharedPreference;
    private Context contInst;
    private String type;
    private TeacherPresenter teacherPresenter;

    /**
     * Copied from the question button of the latest list response and read by tv_send, so before
     * the first response the status is false and the message is null.
     */
    private String show_question_message;
    private boolean show_question_status;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so ViewPump can intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public void Back() {
        finish();
    }

    public void tv_send() {
        // The button state comes from the last list response; when it is disabled, the server's
        // message is shown instead of sending anything.
        if (show_question_status){
            if (Global.NetworkConnection()) {
                teacherPresenter.Submit(sharedPreference.get_api_token(), sharedPreference.get_uuid());
            }else
            {
                Toast.makeText(contInst,R.string.errorconnection,Toast.LENGTH_SHORT).show();
            }
        }else {
            Toast.makeText(contInst,show_question_message,Toast.LENGTH_SHORT).show();
        }
    }

    public static Act_Teacher getInstance() {
        return act_teacher;
    }

    public void tvAll_tryconnection() {
        initi_list();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher);
        _bindViews();

        contInst = Act_Teacher.this;
        act_teacher = this;

        sharedPreference = new ClsSharedPreference(contInst);

        // Clearing the flag here keeps the onResume that follows onCreate from loading the list a
        // second time.
        sharedPreference.setReloadTicket(false);

        // Inject
        ((Global) getApplication()).getGitHubComponent().inject_Teacher_List(this);
        // Must come after injection, because retrofitApiInterface stays null until
        // inject_Teacher_List fills it.
        teacherPresenter = new TeacherPresenter(retrofitApiInterface, this, this, this);

        tvTitle.setText(R.string.teacher_question);

        create_adapter();
        initi_list();
    }

    /**
     * Builds the adapter, backing list and layout manager once; the adapter is attached to the
     * RecyclerView only later, in Response, when the first page arrives.
     */
    private void create_adapter() {
        adapter_teacher = new Adapter_Teacher(contInst);
        listinfo = new ArrayList<>();

        mLayoutManager = new LinearLayoutManager(contInst, RecyclerView.VERTICAL, false);
        rv_list.setHasFixedSize(true);
        rv_list.setNestedScrollingEnabled(true);
        rv_list.setLayoutManager(mLayoutManager);
    }

    private void initi_list() {

        if (Global.NetworkConnection()) {

            // Resetting these three makes the next Response treat its result as a fresh first
            // page, so it clears listinfo and re-attaches the adapter.
            current_paging = 1;
            mHaveMoreDataToLoad = false;
            first_loading = true;

            teacherPresenter.getList(sharedPreference.get_api_token(),
                    sharedPreference.get_uuid(),
                    1);

            // One listener per load: a stale one would page on with its own counter.
            rv_list.clearOnScrollListeners();
            rv_list.addOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
                @Override
                public void onLoadMore(int current_page) {
                    // Example: after a full page 1, the first scroll to the end raises the counter
                    // to 2 and requests page 2; once a short page sets the flag to false, no
                    // further requests are sent.
                    current_paging++;
                    if (mHaveMoreDataToLoad) {
                        teacherPresenter.getList(sharedPreference.get_api_token(),
                                sharedPreference.get_uuid(),
                                current_paging);
                    }
                }
            });

        } else {
            // Shows the no-network panel, whose try button runs initi_list again.
            rlNoWifi.setVisibility(View.VISIBLE);
            cl_main.setVisibility(View.GONE);
        }
    }

    @Override
    public void showWait() {
        rlNoWifi.setVisibility(View.GONE);
        rlRetry.setVisibility(View.GONE);
        // Page 1 hides the list behind a full-screen loader, while later pages keep the list
        // visible and show the small bottom loader.
        if (current_paging == 1) {
            cl_main.setVisibility(View.GONE);
            rlLoading.setVisibility(View.VISIBLE);
            pv_loadingbt.setVisibility(View.GONE);
        } else {
            cl_main.setVisibility(View.VISIBLE);
            pv_loadingbt.setVisibility(View.VISIBLE);
            rlLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void removeWait() {
        rlLoading.setVisibility(View.GONE);
        rlNoWifi.setVisibility(View.GONE);
        cl_main.setVisibility(View.VISIBLE);
        rlRetry.setVisibility(View.GONE);
        pv_loadingbt.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(String failureLogs) {
        Toast.makeText(contInst, R.string.errorserver, Toast.LENGTH_SHORT).show();
        // The retry panel's button calls tvAll_tryconnection, which reloads from page 1.
        rlRetry.setVisibility(View.VISIBLE);
    }

    @Override
    public void onServerFailure(Ser_DiscussTeacher body) {
        Toast.makeText(contInst, R.string.error_server_Failure, Toast.LENGTH_SHORT).show();
        rlRetry.setVisibility(View.VISIBLE);
    }

    @Override
    public void Response(Ser_DiscussTeacher response) {


        // A fresh load replaces the list; on a later page with more data pending, the new items
        // are appended to what is already shown.
        if (current_paging == 1 || !mHaveMoreDataToLoad) {
            if (!listinfo.isEmpty()) {
                listinfo.clear();
            }
        }

        show_question_status=response.getQuestion_button().isStatus();
        show_question_message=response.getQuestion_button().getMessage();
        listinfo.addAll(response.getData());
        adapter_teacher.setData(listinfo);
        if (listinfo.size() == 0) {
            tvNotItem.setVisibility(View.VISIBLE);
            // Shown only when the combined list is empty; the text is a fixed string rather than a
            // resource.
            tvNotItem.setText("\u0633\u0648\u0627\u0644\u06cc \u06cc\u0627\u0641\u062a \u0646\u0634\u062f");
        } else {
            tvNotItem.setVisibility(View.GONE);
        }
        // The flag still holds the previous page's value here: false on a fresh load, so the
        // adapter is attached, and true on a later page, so only a refresh is needed.
        if (!mHaveMoreDataToLoad) {
            rv_list.setAdapter(adapter_teacher);
        } else {
            adapter_teacher.notifyDataSetChanged();
        }

        // Example: with perPage 10, a page of 10 items allows another request, while a page of 7
        // ends paging.
        if (response.getData().size() == response.getMeta().getPerPage()) {
            mHaveMoreDataToLoad = true;
        } else {
            mHaveMoreDataToLoad = false;
        }
    }

    @Override
    public void ShowWaitSubmit() {
        pb_send.setVisibility(View.VISIBLE);
        tv_send.setVisibility(View.INVISIBLE);
    }

    @Override
    public void RemoveWaitSubmit() {
        pb_send.setVisibility(View.GONE);
        tv_send.setVisibility(View.VISIBLE);
    }

    @Override
    public void OnFailureSubmit(String failureLogs) {
        Toast.makeText(contInst, R.string.errorserver, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void OnServerFailureSubmit(Ser_Status_Discuss body) {
        Toast.makeText(contInst, R.string.error_server_Failure, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void Submit(Ser_Status_Discuss response) {
        // On success, opens the question form marked as a teacher ticket; otherwise a
        // message_title_status of 0 only shows the message, and any other value opens the purchase
        // screen.
        if (response.isStatus()) {
            Intent intent = new Intent(this, Act_Single_Question.class);
            intent.putExtra("type_tiket", "teacher");
            startActivity(intent);
        } else {
            if (response.getMessage_title_status() == 0) {
                Toast.makeText(contInst, response.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(this, Act_Buy_AbleDiscuss.class);
                intent.putExtra("type", type);
                startActivity(intent);
            }
        }
    }

    @Override
    public void SetLogOut() {
        sharedPreference.logoutUser();
        Intent i = new Intent(this, Splash.class);
        // Starts Splash in a new task and clears the existing one, so this screen and earlier ones
        // are not left on the back stack after logout.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_FROM_BACKGROUND);
        startActivity(i);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 only when the shared reload flag has been set since onCreate cleared
        // it.
        if (sharedPreference.getReloadTicket()) {
            initi_list();
        }
    }

    /**
     * Must run after setContentView, because every lookup searches the inflated layout; both the
     * no-network try button and the retry button reload the list.
     */
    private void _bindViews() {
        rlNoWifi = (RelativeLayout) findViewById(R.id.rlNoWifi);
        rlRetry = (RelativeLayout) findViewById(R.id.rlRetry);
        rlLoading = (RelativeLayout) findViewById(R.id.rlLoading);
        cl_main = (ConstraintLayout) findViewById(R.id.cl_main);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        pv_loadingbt = (ProgressView) findViewById(R.id.pv_loadingbt);
        tvNotItem = (TextView) findViewById(R.id.tvNotItem);
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        pb_send = (AVLoadingIndicatorView) findViewById(R.id.pb_send);
        tv_send = (TextView) findViewById(R.id.tv_send);
        findViewById(R.id.ivBack).setOnClickListener(view -> Back());
        findViewById(R.id.tv_send).setOnClickListener(view -> tv_send());
        findViewById(R.id.tvAll_tryconnection).setOnClickListener(view -> tvAll_tryconnection());
        findViewById(R.id.tvRetry).setOnClickListener(view -> tvAll_tryconnection());
    }
}
