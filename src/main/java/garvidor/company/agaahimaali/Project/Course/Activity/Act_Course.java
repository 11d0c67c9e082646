/*
 * Shows one folder level of a course's files at a time, loaded through ListFilesPresenter and
 * listed by Adapter_Course_Files, whose rows call back into open and download. The current level
 * is parentId, and the stack parents holds the levels above it: opening a folder pushes, back
 * pops, and both reload with initList. Each loaded result replaces detail, which open and download
 * read for prices, titles and images. Download changes arrive as a local broadcast that rebinds
 * the rows. The presenter also receives this activity as its UnauthorizedView, so it can end the
 * session through SetLogOut.
 */
package garvidor.company.agaahimaali.Project.Course.Activity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Stack;

import javax.inject.Inject;

import garvidor.company.agaahimaali.BaseModels.Ser_Message;
import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Component.ProviderPermission;
import garvidor.company.agaahimaali.Data.DbAdapter;
import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.Act_VideoPlayer;
import garvidor.company.agaahimaali.Project.Course.Adapter.Adapter_Course_Files;
import garvidor.company.agaahimaali.Project.Course.Fragment.ListFile.ListFilesPresenter;
import garvidor.company.agaahimaali.Project.Course.Fragment.ListFile.ListFilesView;
import garvidor.company.agaahimaali.Project.Course.Model.Obj_File;
import garvidor.company.agaahimaali.Project.Course.Model.Ser_Products_Detail;
import garvidor.company.agaahimaali.Project.Download.Downloader;
import garvidor.company.agaahimaali.Project.PlayFile.Activity.Act_PlayFile;
import garvidor.company.agaahimaali.Project.Splash.Splash;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.Service.PlayerService;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;
import garvidor.company.agaahimaali.utils.TYPE_VIDEO;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * A course's files, one folder level at a time: a folder opens its level, a voice file plays once
 * downloaded, a video plays online, a pdf opens in an outside viewer once downloaded. Files the
 * server hands no token for are locked until the course is bought.
 */
public class Act_Course extends AppCompatActivity implements ListFilesView, UnauthorizedView {

    /**
     * Last created instance, reachable by other code through getInstance. onDestroy clears it only
     * if it still points at this activity.
     */
    private static Act_Course act_course;

    public static Act_Course getInstance() {
        return act_course;
    }

    @Inject RetrofitApiInterface retrofitApiInterface;
    protected ListFilesPresenter listFilesPresenter;
    protected Context contInst;
    protected ClsSharedPreference sharedPreference;
    protected String product_uuid, uuid_train;
    private Ser_Products_Detail detail;
    private Adapter_Course_Files adapter;
    /**
     * Levels above the current one, innermost on top; empty at the course's top level.
     */
    private final Stack<Integer> parents = new Stack<>();
    /**
     * Id of the level now shown. It is 0, the int default, until a folder is opened, and it is
     * sent to Get_files_list as the parent.
     */
    private int parentId;

    /******* _bindViews **********/
    RelativeLayout rlLoading, rlRetry, rlMain;
    RecyclerView rvList;
    TextView tvTitle, tvNotItem;

    /**
     * Fires on each Downloader.ACTION_CHANGE; rebinding makes the adapter re-read every row's
     * status from the files table.
     */
    private final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);
        ((Global) getApplication()).getGitHubComponent().inject_course(this);
        _bindViews();
        act_course = this;
        contInst = this;
        sharedPreference = new ClsSharedPreference(contInst);
        listFilesPresenter = new ListFilesPresenter(retrofitApiInterface, this, contInst, this);
        product_uuid = getIntent().getStringExtra("product_uuid");
        uuid_train = getIntent().getStringExtra("uuid_train");
        adapter = new Adapter_Course_Files(contInst);
        rvList.setLayoutManager(new LinearLayoutManager(contInst, RecyclerView.VERTICAL, false));
        // The receiver stays registered until onDestroy, so rows also refresh while another screen
        // is on top.
        LocalBroadcastManager.getInstance(contInst).registerReceiver(downloadReceiver, new IntentFilter(Downloader.ACTION_CHANGE));
        initList();
    }

    public void initList() {
        // With no connection nothing is requested; the retry panel lets the user call this again
        // at the same parentId.
        if (Global.NetworkConnection()) {
            listFilesPresenter.Get_files_list(sharedPreference.get_uuid(), sharedPreference.get_api_token(), product_uuid, parentId);
        } else {
            Toast.makeText(contInst, R.string.errorconnection, Toast.LENGTH_SHORT).show();
            rlRetry.setVisibility(View.VISIBLE);
        }
    }

    /** A row's tap: a folder opens its level, a file opens by its type. */
    public void open(Obj_File file) {
        if (file.getType() == 0) {
            // Example: at the top level (0), opening folder 5 pushes 0 and sets parentId to 5, and
            // back then pops 0. The id must parse as an int or a NumberFormatException is thrown.
            parents.push(parentId);
            parentId = Integer.parseInt(file.getId());
            initList();
            return;
        }
        // A missing token marks a locked file. Because this check comes first, a locked file is
        // never reported to the server.
        if (file.getToken() == null) {
            Toast.makeText(contInst, R.string.course_locked, Toast.LENGTH_SHORT).show();
            return;
        }
        // Only a logged-in user's opening is reported to the server. The result is not shown, as
        // the Percent callbacks below do nothing.
        if (sharedPreference.isLoggedIn())
            listFilesPresenter.setPercentFile(sharedPreference.get_uuid(), sharedPreference.get_api_token(), file.getId());
        // Video streams from the server by its token and needs no download.
        if (file.getType() == 1) {
            Intent intent = new Intent(contInst, Act_VideoPlayer.class);
            intent.putExtra("file_name", Global.BASE_URL_FILE + file.getToken());
            intent.putExtra("type", TYPE_VIDEO.online.name());
            startActivity(intent);
        } else if (!downloaded(file)) {
            download(file);
        } else if (file.getType() == 2) {
            Intent service = new Intent(contInst, PlayerService.class);
            service.setAction("garvidor.company.agaahimaali.component.action.init");
            service.putExtra("idfile", file.getId());
            service.putExtra("course_id", product_uuid);
            sharedPreference.setIdClassCurrent(product_uuid);
            startService(service);
            Intent intent = new Intent(contInst, Act_PlayFile.class);
            intent.putExtra("uuid_training", uuid_train);
            intent.putExtra("uuid_course", product_uuid);
            intent.putExtra("course_uuid", product_uuid);
            intent.putExtra("type_introduce", "online");
            // detail is set here, since rows exist only after showList has run.
            intent.putExtra("price", detail.getPrice());
            intent.putExtra("introduce_status", detail.getIntroduce_status());
            intent.putExtra("introduce_count", detail.getIntroduce_count());
            intent.putExtra("img_file", detail.getImage());
            startActivity(intent);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(FileProvider.getUriForFile(contInst, "garvidor.company.agaahimaali.provider", Downloader.target(file)), "application/pdf");
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(Intent.createChooser(intent, getString(R.string.course_open_pdf)));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(contInst, R.string.course_no_pdf_app, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** Queues the file for download under this course and its training; a guest is sent to log in. */
    public void download(Obj_File file) {
        if (!sharedPreference.isLoggedIn()) {
            Global.showdialogin(contInst);
            return;
        }
        // download is also called straight from a row's icon, not only from open, so the lock is
        // checked here as well.
        if (file.getToken() == null) {
            Toast.makeText(contInst, R.string.course_locked, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!ProviderPermission.instance().checkPermissionCheckEnvoirmentHide(contInst)) return;
        // The course and training labels are copied onto the file before it is queued, so the
        // download carries them.
        file.setId_course(product_uuid);
        file.setName_course(detail.getTitle());
        file.setCourse_img(detail.getImage());
        file.setId_train(uuid_train);
        file.setName_train(detail.getTrain_title());
        file.setImg_train(detail.getTrain_image());
        Downloader.add(contInst, file);
        Toast.makeText(contInst, R.string.course_download_added, Toast.LENGTH_SHORT).show();
    }

    /**
     * A file counts as downloaded only if this user's row in the files table has status 2, the
     * status the adapter shows as done, and the target file still exists on disk. If the file has
     * been deleted, a tap queues it again.
     */
    private boolean downloaded(Obj_File file) {
        DbAdapter dbAdapter = new DbAdapter(contInst);
        dbAdapter.open();
        Obj_File row = dbAdapter.SELECT_File(file.getId(), sharedPreference.get_uuid());
        dbAdapter.close();
        return row != null && row.getStatus() == 2 && Downloader.target(file).exists();
    }

    protected void showList(Ser_Products_Detail ser_products_detail) {
        detail = ser_products_detail;
        // A training uuid from the intent takes priority; the one in detail fills in only when
        // none was passed.
        if (uuid_train == null) uuid_train = detail.getTrain_uuid();
        tvTitle.setText(detail.getTitle());
        // A null file list becomes empty so getItemCount never reads null, and the empty-text
        // shows instead.
        adapter.setData(detail.getFiles() == null ? new ArrayList<>() : detail.getFiles());
        rvList.setAdapter(adapter);
        tvNotItem.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showWaitPercent() {
    }

    @Override
    public void removeWaitPercent() {
    }

    @Override
    public void ResponsePercent(Ser_Message ser_message) {
    }

    @Override
    public void onServerFailurePercent(Ser_Message ser_message) {
    }

    @Override
    public void onFailurePercent(String msgError) {
    }

    /**
     * Retry is hidden here, but removeWait does not bring it back; only the failure callbacks show
     * it again.
     */
    @Override
    public void showWait() {
        rlRetry.setVisibility(View.GONE);
        rlMain.setVisibility(View.GONE);
        rlLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void removeWait() {
        rlLoading.setVisibility(View.GONE);
        rlMain.setVisibility(View.VISIBLE);
    }

    @Override
    public void Get_List_Files(Ser_Products_Detail ser_products_detail) {
        showList(ser_products_detail);
    }

    /**
     * The server body is not read; any failing status gets the same toast and retry panel.
     */
    @Override
    public void onServerFailure(Ser_Products_Detail ser_products_detail) {
        Toast.makeText(contInst, R.string.error_server_Failure, Toast.LENGTH_SHORT).show();
        rlRetry.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure(String msgError) {
        Toast.makeText(contInst, R.string.errorserver, Toast.LENGTH_SHORT).show();
        rlRetry.setVisibility(View.VISIBLE);
    }

    /**
     * The _all_files callbacks route to the same panels and list, so both presenter requests share
     * one display.
     */
    @Override
    public void showWait_all_files() {
        showWait();
    }

    @Override
    public void removeWait_all_files() {
        removeWait();
    }

    @Override
    public void Get_List_File_all_filess(Ser_Products_Detail ser_products_detail) {
        showList(ser_products_detail);
    }

    @Override
    public void onServerFailure_all_files(Ser_Products_Detail ser_products_detail) {
        onServerFailure(ser_products_detail);
    }

    @Override
    public void onFailure_all_files(String msgError) {
        onFailure(msgError);
    }

    @Override
    public void SetLogOut() {
        // The login is cleared before Splash starts, and the clear-task flags drop this screen and
        // every other one in the task.
        sharedPreference.logoutUser();
        Intent intent = new Intent(contInst, Splash.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_FROM_BACKGROUND);
        startActivity(intent);
        finish();
    }

    /** Back goes up one folder level, and leaves the screen from the course's top level. */
    @Override
    public void onBackPressed() {
        // Example: after opening folders 5 then 9 from the top, the stack holds 0 and 5. Two backs
        // reload 5 and then 0, and a third leaves the screen.
        if (parents.isEmpty()) {
            super.onBackPressed();
        } else {
            parentId = parents.pop();
            initList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(contInst).unregisterReceiver(downloadReceiver);
        // Disposing the presenter's requests stops callbacks into views that are gone.
        listFilesPresenter.onDestroy();
        // Cleared only when it is still this one, since a newer instance may already have taken
        // the slot.
        if (act_course == this) act_course = null;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Views inflated by this screen go through ViewPump's inflation interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    private void _bindViews() {
        rlLoading = findViewById(R.id.rlLoading);
        rlRetry = findViewById(R.id.rlRetry);
        rlMain = findViewById(R.id.rlMain);
        rvList = findViewById(R.id.rvList);
        tvTitle = findViewById(R.id.tvTitle);
        tvNotItem = findViewById(R.id.tvNotItem);

        // The on-screen back arrow follows the same folder stack as the system back key, and retry
        // reloads the current level.
        findViewById(R.id.ivBack).setOnClickListener(view -> onBackPressed());
        findViewById(R.id.tvRetry).setOnClickListener(view -> initList());
    }
}
