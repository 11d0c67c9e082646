/*
 * Shows a screen of free courses under an auto-advancing image slider, loading everything through
 * a presenter that calls back into this activity. onCreate binds views, injects the Retrofit
 * interface, builds the presenter and an empty list adapter, then asks for data. Response stores
 * the courses and starts a chain that fetches files for one course at a time, where each
 * ResponseAllFiles reply attaches files at list_position, moves on, and refreshes the adapter
 * after the last course. The slider is driven by a Handler tick that reposts itself while
 * stopSliding is false; touch pauses and restarts it. Failures show a retry panel, and the retry
 * and no-network buttons re-run the same load.
 */
package garvidor.company.agaahimaali.Project.MoreFreeCourse;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.relex.circleindicator.CircleIndicator;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.CustomTextView;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.AllFiles.Models.Ser_AllFiles;
import garvidor.company.agaahimaali.Project.MoreFreeCourse.Adapters.Adapter_MoreFreeCourse;
import garvidor.company.agaahimaali.Project.MoreFreeCourse.Models.Obj_FreeCourse;
import garvidor.company.agaahimaali.Project.MoreFreeCourse.Models.Ser_SingleFreeProduct;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.Slider.ImageSlideAdapter;
import garvidor.company.agaahimaali.Slider.Ser_Slider;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

public class Act_MoreFreeCourse extends AppCompatActivity implements MoreFreeCourseView, UnauthorizedView {

    public void Back() {
        finish();
    }

    public void tvAll_tryconnection() {
        getData();
    }


    private Context context;
    private ClsSharedPreference sharedPreference;
    private Adapter_MoreFreeCourse adapter;
    private LinearLayoutManager layoutManager;
    private List<Obj_FreeCourse> list;
    private MoreFreeCoursePresenter presenter;
    @Inject
    RetrofitApiInterface retrofitInterface;
    ViewPager vpSlider;
    CardView cvSlider;
    /**
     * Both delays are in milliseconds: 5000 between automatic page turns, and 10000 as the first
     * wait after the user lets go of the slider.
     */
    private final long ANIM_VIEWPAGER_DELAY = 5000;
    private final long ANIM_VIEWPAGER_DELAY_USER_VIEW = 10000;
    private Runnable animateViewPager;
    private Handler handler;
    /**
     * Shared by the touch listener and the tick: while true the tick neither turns the page nor
     * reposts itself, so the loop stays stopped until something posts it again.
     */
    boolean stopSliding = false;
    private List<Ser_Slider> listSlider;


    RecyclerView rvCourse;
    AVLoadingIndicatorView pbSubmit;
    CustomTextView tvLoadingText;
    RelativeLayout rlLoading;
    CustomTextView tvAllNetconnection, tvAllTryconnection;
    RelativeLayout rlNoWifi;
    CustomTextView tvRetry;
    RelativeLayout rlRetry;
    LinearLayout clMain;
    CustomTextView tvTitle;
    CircleIndicator indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_free_course);
        _bindViews();

        context = Act_MoreFreeCourse.this;
        sharedPreference = new ClsSharedPreference(this);
        ((Global) getApplication()).getGitHubComponent().inject_more_freeCourse(Act_MoreFreeCourse.this);
        // The injection on the line above must run first, since it is what fills retrofitInterface
        // before it is handed to the presenter.
        presenter = new MoreFreeCoursePresenter(retrofitInterface, this, Act_MoreFreeCourse.this);

        setUpRecyclerView();
        getData();
        tvTitle.setText(R.string.free_train);

        ViewGroup.LayoutParams params = cvSlider.getLayoutParams();
        // The slider card is sized to half the value Global.getSizeScreen returns for this
        // context.
        params.height = (Global.getSizeScreen(context) / 2);
        cvSlider.setLayoutParams(params);

    }

    private void getData() {
        // Without a connection no request is made; only the no-network panel is shown, and its
        // button calls this method again.
        if (Global.NetworkConnection()) {
            presenter.getData(sharedPreference.get_uuid(), sharedPreference.get_api_token());
        } else {
            rlNoWifi.setVisibility(View.VISIBLE);
        }
    }

    private void setUpRecyclerView() {
        // The adapter starts with an empty list so getItemCount has something to count before the
        // first response arrives.
        list = new ArrayList<>();
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        adapter = new Adapter_MoreFreeCourse(context);
        adapter.setData(list);
        rvCourse.setLayoutManager(layoutManager);
        rvCourse.setNestedScrollingEnabled(true);
        rvCourse.setAdapter(adapter);
    }

    /**
     * Here list is the slider parameter and hides the course field, so the touch listener below
     * checks and counts slides, not courses.
     */
    private void initSlider(List<Ser_Slider> list) {
        ImageSlideAdapter imageSlideAdapter = new ImageSlideAdapter(context, list);
        imageSlideAdapter.registerDataSetObserver(indicator.getDataSetObserver());
        vpSlider.setOnPageChangeListener(new PageChangeListener());

        // Pause auto-sliding while the user drags, resume after release
        vpSlider.setOnTouchListener((v, event) -> {
            // Keeps parent scroll containers from taking over the gesture while the pager is
            // touched; returning false below still lets the ViewPager handle the touch itself.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (handler != null && !stopSliding) {
                        stopSliding = true;
                        handler.removeCallbacks(animateViewPager);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (list == null || list.size() == 0) {
                        return false;
                    }
                    stopSliding = false;
                    // After release, sliding restarts with the longer first delay, then continues
                    // every 5 s. The old tick goes first, as a tap without a drag left it queued.
                    handler.removeCallbacks(animateViewPager);
                    runnable(list.size());
                    handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY_USER_VIEW);
                    break;
            }
            return false;
        });
        vpSlider.setAdapter(new ImageSlideAdapter(context, list));
        indicator.setViewPager(vpSlider);
        // A reload drops the tick of the earlier slider.
        if (handler != null)
            handler.removeCallbacks(animateViewPager);
        runnable(list.size());
        handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
    }

    /**
     * Creates a new Handler on the calling thread and a tick bound to size; callers remove the
     * earlier tick first, because a new handler cannot cancel callbacks posted to the old one.
     */
    public void runnable(int size) {
        handler = new Handler();
        animateViewPager = new Runnable() {
            public void run() {
                if (!stopSliding) {
                    // With 3 slides, ticks move pages 0 to 1 to 2, and on page 2 (size minus 1)
                    // the next tick goes back to 0.
                    if (vpSlider.getCurrentItem() == size - 1) {
                        vpSlider.setCurrentItem(0);
                    } else {
                        vpSlider.setCurrentItem(vpSlider.getCurrentItem() + 1, true);
                    }
                    handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
                }
            }
        };
    }


    /**
     * Every callback is empty, so changing pages triggers nothing here.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }
    }


    //////presenter
    @Override
    public void showWait() {
        // While loading, only the loading panel shows; main content, retry and no-network panels
        // are hidden.
        rlLoading.setVisibility(View.VISIBLE);
        rlNoWifi.setVisibility(View.GONE);
        rlRetry.setVisibility(View.GONE);
        clMain.setVisibility(View.GONE);
    }

    @Override
    public void removeWait() {
        rlLoading.setVisibility(View.GONE);
        rlNoWifi.setVisibility(View.GONE);
        rlRetry.setVisibility(View.GONE);
        clMain.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure(String message) {
        // The message text is not shown; the user only sees the retry panel.
        rlLoading.setVisibility(View.GONE);
        rlNoWifi.setVisibility(View.GONE);
        rlRetry.setVisibility(View.VISIBLE);
        clMain.setVisibility(View.GONE);
    }

    @Override
    public void onServerFailure(Ser_SingleFreeProduct response) {
        rlLoading.setVisibility(View.GONE);
        rlNoWifi.setVisibility(View.GONE);
        rlRetry.setVisibility(View.VISIBLE);
        clMain.setVisibility(View.GONE);
    }

    @Override
    public void SetLogOut() {

    }

    @Override
    public void Response(Ser_SingleFreeProduct response) {
        // With no courses, the adapter and the file chain are left untouched, but the slider is
        // still set up from the same response.
        if (response.getData().size() > 0) {
            list = response.getData();
            adapter.setData(list);
            adapter.notifyDataSetChanged();
            if (Global.NetworkConnection()) {
                // Resets the index so a reload starts the file chain again from the first course.
                list_position = 0;
                presenter.getFiles(sharedPreference.get_uuid(), sharedPreference.get_api_token(),
                        list.get(list_position).getUuid(), 1);
            } else {
                // If offline here, the chain stops and the no-network panel offers a reload.
                rlNoWifi.setVisibility(View.VISIBLE);
            }
        }
        initSlider(response.getSlider());
    }

    /**
     * Index of the course whose files are being awaited; written by Response and advanced by
     * ResponseAllFiles, one request at a time.
     */
    private int list_position = 0;

    @Override
    public void onServerFailureAllFiles(Ser_AllFiles response) {
        rlLoading.setVisibility(View.GONE);
        rlNoWifi.setVisibility(View.GONE);
        rlRetry.setVisibility(View.VISIBLE);
        clMain.setVisibility(View.GONE);
    }

    @Override
    public void ResponseAllFiles(Ser_AllFiles response) {
        // Files are attached to the course object that the adapter's list also holds. With 3
        // courses, replies arrive for indexes 0, 1 and 2; after the third, list_position is 3, not
        // below 3, so the adapter is refreshed once.
        list.get(list_position).setListFiles(response.getList());
        list_position++;

        if (list_position < list.size()) {
            if (Global.NetworkConnection()) {
                presenter
                        .getFiles(sharedPreference.get_uuid(), sharedPreference.get_api_token(),
                                list.get(list_position).getUuid(), 1);
            } else {
                // Offline mid-chain, later courses get no files; the no-network panel's button
                // restarts the whole load from the first course.
                rlNoWifi.setVisibility(View.VISIBLE);
            }
        } else {
            // The adapter already holds this list from Response; notifyDataSetChanged is what
            // redraws rows with their files.
            adapter.setData(list);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Neither the slider's tick nor a pending reply outlives the screen.
        if (handler != null)
            handler.removeCallbacks(animateViewPager);
        presenter.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its inflation interceptors apply to every view
        // this screen inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    private void _bindViews() {
        vpSlider = findViewById(R.id.vp_slider);
        cvSlider = findViewById(R.id.cv_slider);
        rvCourse = findViewById(R.id.rv_course);
        pbSubmit = findViewById(R.id.pb_submit);
        tvLoadingText = findViewById(R.id.tvLoading_text);
        rlLoading = findViewById(R.id.rlLoading);
        tvAllNetconnection = findViewById(R.id.tvAll_netconnection);
        tvAllTryconnection = findViewById(R.id.tvAll_tryconnection);
        rlNoWifi = findViewById(R.id.rlNoWifi);
        tvRetry = findViewById(R.id.tvRetry);
        rlRetry = findViewById(R.id.rlRetry);
        clMain = findViewById(R.id.cl_main);
        indicator = findViewById(R.id.indicator);
        tvTitle = findViewById(R.id.tvTitle);

        // Both the no-network and the retry buttons run the same full reload through getData.
        findViewById(R.id.ivBack).setOnClickListener(v -> Back());
        findViewById(R.id.tvAll_tryconnection).setOnClickListener(v -> tvAll_tryconnection());
        findViewById(R.id.tvRetry).setOnClickListener(v -> tvAll_tryconnection());
    }
}
