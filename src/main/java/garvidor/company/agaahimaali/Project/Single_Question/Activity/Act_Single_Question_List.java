/*
 * Lists the messages for the title uuid passed in the intent, page by page.
 * SingleQuestionPresenter fetches each page and calls back through showWait, removeWait, Response
 * or onFailure, and an endless scroll listener asks for the next page only while the last one came
 * back full. A row tap plays that row's audio file through one shared MediaPlayer: it is prepared
 * on an AsyncTask from a locally cached proxy URL, and a Handler runnable then refreshes that
 * row's time labels and wave. A row switch sends the message's channel state through
 * Get_check_canal, reported back in Responsechanel. onDestroy stops the loader, the player and the
 * runnable, and flags the question list for refresh.
 */
package garvidor.company.agaahimaali.Project.Single_Question.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.danikula.videocache.HttpProxyCacheServer;
import com.rey.material.widget.ProgressView;
import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rm.com.audiowave.AudioWaveView;
import rm.com.audiowave.OnProgressListener;

import garvidor.company.agaahimaali.BaseModels.Obj_Message;
import garvidor.company.agaahimaali.BaseModels.Ser_Message;
import garvidor.company.agaahimaali.BaseModels.Ser_Status_Change;
import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.EndlessRecyclerOnScrollListener;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.Question.Act_Question_List;
import garvidor.company.agaahimaali.Project.Single_Question.Adapter.Adapter_SingleQuestion_list;
import garvidor.company.agaahimaali.Project.Splash.Splash;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

public class Act_Single_Question_List extends AppCompatActivity implements
        SingleQuestionView,
        UnauthorizedView,
        Adapter_SingleQuestion_list.OnclickListener {


    private ClsSharedPreference sharedPreference;
    private Context contInst;
    private Adapter_SingleQuestion_list adapter_singleQuestion_list;
    /**
     * Page counter. showWait and Response only check whether it equals 1, which picks the
     * full-screen loader and clears the list before adding.
     */
    private int current_paging = 1;
    /**
     * Set after each Response to whether that page was full. It gates onLoadMore, and it picks
     * between attaching the adapter and just notifying it.
     */
    private boolean mHaveMoreDataToLoad = false;
    private boolean first_loading = true;
    private LinearLayoutManager mLayoutManager;
    /**
     * Accumulated rows. Onclick_check replaces it with the list the adapter passes in.
     */
    private List<Obj_Message> listinfo;
    private SingleQuestionPresenter questionPresenter;
    private AVLoadingIndicatorView pb_switch;
    private String token_file;
    /**
     * Row of the latest play or switch tap. Playback, completion and Responsechanel all index
     * listinfo with it.
     */
    private int position;
    private AVLoadingIndicatorView AVLoading;
    private ImageView iv_play;
    private RelativeLayout rl_play;


    private TextView tvPlayeFile_firstTime, tvPlayeFile_finalTime;
    /**
     * Playback position and duration in milliseconds, shown as "minutes : seconds".
     */
    private long timeElapsed = 0, finalTime = 0;
    /**
     * Created while the activity is constructed on the UI thread, so posted runnables run there
     * and may touch views.
     */
    private Handler durationHandler = new Handler();

    private Switch sw_screenchanel;
    private int swchanel;


    RelativeLayout rlNoWifi, rlRetry;


    TextView tvTitle;

    RecyclerView rvList;
    private String messageTitle_uuid;
    private AudioWaveView wave;
    public MediaPlayer mPlayer;
    private String message;

    @Inject
    RetrofitApiInterface retrofitApiInterface;


    ProgressView pv_loadingbt;
    RelativeLayout rlLoading;
    RelativeLayout rlMain;

    TextView tvNotItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        _bindViews();
        contInst = this;
        sharedPreference = new ClsSharedPreference(contInst);

        ((Global) getApplication()).getGitHubComponent().inject_Singlequestion_list(this);
        // The presenter takes the Retrofit interface injected just above, so the injection has to
        // run first or the presenter would get null.
        questionPresenter = new SingleQuestionPresenter(retrofitApiInterface, this, this);

        // Sent with every page request and every channel update.
        messageTitle_uuid = getIntent().getStringExtra("messageTitle_uuid");

        tvTitle.setText(R.string.question_list);

        create_adapter();
        InitList();

    }

    /**
     * Only builds the adapter and layout manager. The adapter is attached to the list on the first
     * Response.
     */
    private void create_adapter() {
        adapter_singleQuestion_list = new Adapter_SingleQuestion_list(contInst);
        listinfo = new ArrayList<>();
        mLayoutManager = new LinearLayoutManager(contInst, LinearLayoutManager.VERTICAL, false);
        rvList.setLayoutManager(mLayoutManager);
    }

    /**
     * Reloads from page 1: clears rows, requests the first page and installs a fresh scroll
     * listener. Without a network it shows the no-connection view, whose retry button calls this
     * again.
     */
    public void InitList() {


        if (Global.NetworkConnection()) {
            if (!listinfo.isEmpty()) {
                listinfo.clear();
                adapter_singleQuestion_list.notifyDataSetChanged();
            }
            current_paging = 1;
            mHaveMoreDataToLoad = false;
            questionPresenter.get_question(
                    sharedPreference.get_uuid(),
                    sharedPreference.get_api_token(),
                    messageTitle_uuid,
                    current_paging);
            // One listener per load: a stale one would page on with its own counter.
            rvList.clearOnScrollListeners();
            rvList.addOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
                @Override
                public void onLoadMore(int current_page) {
                    // Raising the counter past 1 makes showWait show the footer loader and makes
                    // Response append. The request itself uses the listener's current_page.
                    current_paging++;

                    // Nothing is requested after a short page. For example, with 10 per page, a
                    // 4-row reply stops paging.
                    if (mHaveMoreDataToLoad) {
                        questionPresenter.get_question(
                                sharedPreference.get_uuid(),
                                sharedPreference.get_api_token(),
                                messageTitle_uuid,
                                current_page);

                    }
                }
            });
        } else {
            rlNoWifi.setVisibility(View.VISIBLE);
            rlMain.setVisibility(View.GONE);
        }


    }


    /**
     * On page 1 the list is hidden behind the full-screen loader. Later pages keep the list
     * visible and show the footer loader below it.
     */
    @Override
    public void showWait() {
        rlNoWifi.setVisibility(View.GONE);
        rlRetry.setVisibility(View.GONE);

        if (current_paging ==1) {
            rlMain.setVisibility(View.GONE);
            rlLoading.setVisibility(View.VISIBLE);
            pv_loadingbt.setVisibility(View.GONE);
        }
        else {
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
        Toast.makeText(contInst, R.string.errorserver, Toast.LENGTH_SHORT).show();
        // The retry view's button reruns InitList, which restarts from page 1.
        rlRetry.setVisibility(View.VISIBLE);

    }

    @Override
    public void onServerFailure(Ser_Message jsonResponse) {
        Toast.makeText(contInst, R.string.error_server_Failure, Toast.LENGTH_SHORT).show();
        rlRetry.setVisibility(View.VISIBLE);

    }

    /**
     * Example with 10 per page: page 1 returns 10 rows, so the list is cleared, 10 rows are added,
     * the adapter is attached and more is set to true. A scroll then requests page 2, which
     * returns 4 rows. They are appended to make 14, the adapter is notified, and more becomes
     * false, so no further page is requested.
     */
    @Override
    public void Response(Ser_Message response) {
        if (current_paging == 1 || !mHaveMoreDataToLoad) {
            if (!listinfo.isEmpty())
                listinfo.clear();
        }
        // Stores the discussion count carried in the response message.
        sharedPreference.setDiscussCount(response.getMessage().getCount_discuss());

        adapter_singleQuestion_list.setListener(Act_Single_Question_List.this);
        listinfo.addAll(response.getData());
        adapter_singleQuestion_list.setData(listinfo, messageTitle_uuid);

        // Shows the empty-list text only when no rows have arrived at all.
        if (listinfo.size() == 0){
            tvNotItem.setVisibility(View.VISIBLE);
            tvNotItem.setText(R.string.no_discuss);
        }else tvNotItem.setVisibility(View.GONE);

        // mHaveMoreDataToLoad is still false on the first page, so the adapter is attached then.
        // Appended pages only notify it.
        if (!mHaveMoreDataToLoad)
            rvList.setAdapter(adapter_singleQuestion_list);
        else adapter_singleQuestion_list.notifyDataSetChanged();
        // A page exactly as long as perPage may have a successor, so loading stays on.
        if (response.getData().size() == response.getMeta().getPerPage())
            mHaveMoreDataToLoad = true;
        else mHaveMoreDataToLoad = false;

    }

    @Override
    public void showWaitchanel() {
        sw_screenchanel.setVisibility(View.INVISIBLE);
        pb_switch.setVisibility(View.VISIBLE);
    }

    @Override
    public void removeWaitchanel() {
        sw_screenchanel.setVisibility(View.VISIBLE);
        pb_switch.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onFailurechanel(String appErrorMessage) {
        Toast.makeText(contInst, R.string.errorserver, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onServerFailurechanel(Ser_Status_Change jsonResponse) {
        Toast.makeText(contInst, R.string.error_server_Failure, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void Responsechanel(Ser_Status_Change response) {
        // The message depends on the row's public_msg value, read from the row stored by
        // Onclick_check.
        if (response.isStatus()) {
            if (listinfo.get(position).getPublic_msg() == 1)
                Toast.makeText(contInst, " در کانال ثبت شد", Toast.LENGTH_SHORT).show();
            else Toast.makeText(contInst, " در کانال ثبت نشد", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Below Android M, or when context or permissions are null, this returns true without
     * checking. Otherwise it returns false at the first permission not granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    @Override
    public void SetLogOut() {

        // Clears the stored session, then opens Splash as the only activity in a new task and
        // closes this one.
        sharedPreference.logoutUser();
        Intent act = new Intent(this, Splash.class);
        act.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_FROM_BACKGROUND);
        startActivity(act);
        finish();
    }

    /**
     * Row the current player belongs to, or -1 before any tap. A tap on a different row forces a
     * new player.
     */
    int last_position = -1;

    @Override
    public void Onclick(int position, String token_file, ImageView iv_play, AVLoadingIndicatorView AVLoading, AudioWaveView wave, TextView tvPlayeFile_firstTime, TextView tvPlayeFile_finalTime, RelativeLayout rl_play) {
        // A row still loading gets its control back before another row's tap cancels its load.
        if (async != null && async.getStatus() == AsyncTask.Status.RUNNING) {
            this.rl_play.setClickable(true);
            this.AVLoading.setVisibility(View.GONE);
            this.iv_play.setVisibility(View.VISIBLE);
        }
        this.position = position;
        this.token_file = token_file;
        this.iv_play = iv_play;
        this.AVLoading = AVLoading;
        this.wave = wave;
        this.tvPlayeFile_firstTime = tvPlayeFile_firstTime;
        this.tvPlayeFile_finalTime = tvPlayeFile_finalTime;
        this.rl_play = rl_play;

        if (async != null) {
            // A cancelled AsyncTask skips onPostExecute, which is why the previous row's controls
            // are restored above and not there.
            async.cancel(true);
            async.isCancelled();
            durationHandler.removeCallbacks(updateSeekBarTime);
        }
        // On a different row, the player is released, playing or still loading, which lets a new
        // one be created below.
        if (last_position != position) {
            if (mPlayer != null) {
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                }
                mPlayer.release();
                mPlayer = null;
                durationHandler.removeCallbacks(updateSeekBarTime);
            }
            last_position = position;
        }

        // With no player, the file is prepared off the UI thread. The loader shows and the row
        // stays unclickable until onPostExecute or another row's tap; otherwise the tap toggles
        // playback.
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            AVLoading.setVisibility(View.VISIBLE);
            iv_play.setVisibility(View.INVISIBLE);
            rl_play.setClickable(false);
            async = new Asynccreate();
            async.execute();
        } else {
            // Same row with a ready player: toggles between playing and stopped.
            startPlayStopFile();

        }
    }

    @Override
    public void Onclick_check(int position, List<Obj_Message> listinfo, Switch sw_screenchanel, AVLoadingIndicatorView pb_switch, int swchanel) {
        this.position = position;
        this.listinfo = listinfo;
        this.pb_switch = pb_switch;
        this.sw_screenchanel = sw_screenchanel;
        this.swchanel = swchanel;
        if (Global.NetworkConnection())
            questionPresenter.Get_check_canal(
                    sharedPreference.get_uuid(),
                    sharedPreference.get_api_token(),
                    messageTitle_uuid,
                    this.listinfo.get(position).getUuid(),
                    this.listinfo.get(position).getAnswer().getUuid(),
                    swchanel);
        else Toast.makeText(this, R.string.check_net, Toast.LENGTH_SHORT).show();
    }

    Asynccreate async;
    private HttpProxyCacheServer proxy;
    String proxyUrl;

    public HttpProxyCacheServer getProxy(Context context) {
        // Creates the cache proxy on first use and reuses it for later files in this activity.
        HttpProxyCacheServer proxy = this.proxy;
        return proxy == null ? (this.proxy = newProxy(context)) : proxy;
    }

    private static HttpProxyCacheServer newProxy(Context ct) {
        // Caps the on-disk cache at 1024 × 1024 × 1024 bytes, which is 1 GiB.
        return new HttpProxyCacheServer.Builder(ct)
                .maxCacheSize(1024 * 1024 * 1024)
                .build();
    }

    /**
     * Runs on the AsyncTask background thread, where prepare() blocks until the remote file is
     * ready. An IOException is logged and leaves the player unprepared; it returns false then.
     */
    private boolean initPlayFile() {
        try {

            proxy = getProxy(this);
            // The remote address is BASE_URL_FILE followed by the row's token. The proxy serves it
            // through a local URL and caches what it downloads.
            proxyUrl = proxy.getProxyUrl(Global.BASE_URL_FILE + token_file);
            mPlayer.setDataSource(proxyUrl);

            mPlayer.prepare();

            // Keeps the CPU awake while the file plays.
            mPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);

            wave.setOnProgressListener(new OnProgressListener() {
                @Override
                public void onProgressChanged(float progress, boolean fromUser) {
                    // progress is a percentage from 0 to 100. For a 200000 ms file, dragging to 25
                    // seeks to 50000 ms.
                    if (fromUser) {
                        // seek the player to the position chosen on the wave
                        int pos = (int) (mPlayer.getDuration() * progress / 100.0F);
                        mPlayer.seekTo(pos);

                    }
                }

                @Override
                public void onStartTracking(float v) {
                }

                @Override
                public void onStopTracking(float v) {

                }
            });


        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private void startPlayStopFile() {
        // Stopping releases the player and sets it to null, so the next tap on the row prepares
        // the file again.
        if (mPlayer.isPlaying()) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;

            tvPlayeFile_firstTime.setText(String.format("%d : %d",
                    TimeUnit.MILLISECONDS.toMinutes(Long.parseLong("0")),
                    TimeUnit.MILLISECONDS.toSeconds(finalTime) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(finalTime))));

            // Clears the row's playing mark and stops the timer, so the adapter redraws it as
            // idle.
            listinfo.get(position).setStatus_play(0);
            durationHandler.removeCallbacks(updateSeekBarTime);
            adapter_singleQuestion_list.notifyDataSetChanged();

        } else {
            mPlayer.start();
            // First refresh after 100 ms. The runnable then repeats every 1200 ms.
            durationHandler.postDelayed(updateSeekBarTime, 100);
            // Only one row is marked as playing at a time: all are reset, then the tapped row is
            // set.
            for (int i = 0; i < listinfo.size(); i++) {
                listinfo.get(i).setStatus_play(0);
            }
            listinfo.get(position).setStatus_play(1);
            adapter_singleQuestion_list.notifyDataSetChanged();

        }
    }

    /**
     * prepared is written on the background thread and read in onPostExecute, which AsyncTask runs
     * on the UI thread after doInBackground returns.
     */
    public class Asynccreate extends AsyncTask<Void, Void, Void> {
        private boolean prepared;

        @Override
        protected Void doInBackground(Void... params) {
            prepared = initPlayFile();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Gives the row its control back whether or not the file loaded.
            rl_play.setClickable(true);

            AVLoading.setVisibility(View.GONE);
            iv_play.setVisibility(View.VISIBLE);
            // A file that failed to load is reported and its player dropped; a tap loads it again.
            if (!prepared) {
                Toast.makeText(contInst, R.string.errorserver, Toast.LENGTH_SHORT).show();
                mPlayer.release();
                mPlayer = null;
                return;
            }

            // At the end of the file the player is released and the row is reset, so the next tap
            // loads the file again.
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer arg0) {
                    if (mPlayer != null) {
                        mPlayer.stop();
                        mPlayer.release();
                        mPlayer = null;
                        listinfo.get(position).setStatus_play(0);
                        adapter_singleQuestion_list.notifyDataSetChanged();

                    }
                    durationHandler.removeCallbacks(updateSeekBarTime);
                }

            });

            // Duration is read once the file is prepared. startPlayStopFile then takes its start
            // branch, because a freshly prepared player is not yet playing.
            finalTime = mPlayer.getDuration();

            timeElapsed = mPlayer.getCurrentPosition();
            startPlayStopFile();

        }
    }

    private Runnable updateSeekBarTime = new Runnable() {
        // Reposts itself until a removeCallbacks call. Times are not zero-padded: 125000 ms gives
        // 2 minutes and 125 − 120 = 5 seconds, shown as "2 : 5".
        public void run() {
            if (mPlayer != null) {
                //get current position
                timeElapsed = mPlayer.getCurrentPosition();
                finalTime = mPlayer.getDuration();


            } else {
                timeElapsed = 0;
                finalTime = 0;
            }
            tvPlayeFile_firstTime.setText(String.format("%d : %d",
                    TimeUnit.MILLISECONDS.toMinutes(timeElapsed),
                    TimeUnit.MILLISECONDS.toSeconds(timeElapsed) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeElapsed))));

            tvPlayeFile_finalTime.setText(String.format("%d : %d",
                    TimeUnit.MILLISECONDS.toMinutes(finalTime),
                    TimeUnit.MILLISECONDS.toSeconds(finalTime) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(finalTime))));
            // Wave progress in percent. For example, 30000 ms into a 120000 ms file gives 25.
            wave.setProgress((float) (mPlayer.getCurrentPosition() * 100) / mPlayer.getDuration());

            durationHandler.postDelayed(this, 1200);
        }
    };

    private void ChangeiconPlayPause(boolean pause) {
        // true shows the pause icon and false shows the play icon.
        if (pause)
            iv_play.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_item_gray));
        else
            iv_play.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_item_gray));
    }

    @Override
    public void onDestroy() {
        // Tells the question list to reload when it is shown again. Back sets the same flag.
        Act_Question_List.refresh = true;
        if (async != null) {
            async.cancel(true);
            async.isCancelled();
        }
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            mPlayer.release();
            mPlayer = null;
        }
        // Removing the callbacks stops the runnable from running again after the player and the
        // views are gone.
        durationHandler.removeCallbacks(updateSeekBarTime);
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so ViewPump's inflation interceptors apply to this activity's
        // views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The status_answer preference flag triggers a full reload from page 1, and it is reset so
        // the reload happens only once.
        if (sharedPreference.getStatus_answer()) {
            sharedPreference.setStatus_answer(false);
            if (!listinfo.isEmpty()) {
                listinfo.clear();
                adapter_singleQuestion_list.clear();
                adapter_singleQuestion_list.notifyDataSetChanged();
            }

            InitList();
        }
    }

    public void Back() {
        Act_Question_List.refresh = true;
        finish();
    }

    public void tvAll_tryconnection() {
        InitList();
    }

    /**
     * Runs first in onCreate, because every later step uses these views. Both retry buttons rerun
     * InitList.
     */
    private void _bindViews() {

        rlNoWifi = findViewById(R.id.rlNoWifi);
        rlRetry = findViewById(R.id.rlRetry);
        rlLoading = findViewById(R.id.rlLoading);
        rlMain = findViewById(R.id.rlMain);

        tvTitle = findViewById(R.id.tvTitle);
        pv_loadingbt = findViewById(R.id.pv_loadingbt);
        tvNotItem = findViewById(R.id.tvNotItem);

        rvList = findViewById(R.id.rvList);

        findViewById(R.id.ivBack).setOnClickListener(view -> Back());
        findViewById(R.id.tvAll_tryconnection).setOnClickListener(view -> tvAll_tryconnection());
        findViewById(R.id.tvRetry).setOnClickListener(view -> tvAll_tryconnection());

    }


}
