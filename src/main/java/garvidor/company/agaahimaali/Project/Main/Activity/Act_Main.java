/*
 * Runs the app's home screen. It binds the views, wires their click handlers, injects the Retrofit
 * interface and builds a MainPresenter. The presenter answers through the MainView callbacks in a
 * fixed chain: Response stores the server settings in shared preferences and fills the category
 * list and slider, then asks for product progress; ResponseProductProgress fills the progress card
 * and the avatars, then asks for free products; ResponseFreeProduct fills the free list. Most
 * drawer and menu handlers open their screen only for a logged-in user and show a login prompt
 * otherwise. The block callbacks wipe the local download tables and folders before logging out.
 * Slider autoplay runs on a Handler whose Runnable is rebuilt for each response and after each
 * touch.
 */
package garvidor.company.agaahimaali.Project.Main.Activity;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.relex.circleindicator.CircleIndicator;

import garvidor.company.agaahimaali.BaseModels.Obj_Data;
import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.Dialog_Custom;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Component.Number_Formater_Aln;
import garvidor.company.agaahimaali.Data.DbAdapter;
import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.Act_Setting;
import garvidor.company.agaahimaali.Project.All_Tickets.Act_All_Tickets_Supporter;
import garvidor.company.agaahimaali.Project.ContactUs.Act_Contact;
import garvidor.company.agaahimaali.Project.Course.Activity.Act_Course;
import garvidor.company.agaahimaali.Project.Course.Activity.Act_Course_Single_Voice;
import garvidor.company.agaahimaali.Project.Course.Activity.Act_Discuss;
import garvidor.company.agaahimaali.Project.Download.Activity.Act_ListDownload;
import garvidor.company.agaahimaali.Project.Earns_Money.Activity.Earns_Money.Act_Earns_Money;
import garvidor.company.agaahimaali.Project.Earns_Money.Activity.Way_Earns.Act_WayEarnsMoney;
import garvidor.company.agaahimaali.Project.Fav_File.Activity.Act_FavFile_Train;
import garvidor.company.agaahimaali.Project.FreeCourse.Activity.Act_FreeCourse;
import garvidor.company.agaahimaali.Project.Login_Activation_Register.Login.Act_Login;
import garvidor.company.agaahimaali.Project.Main.Adapter.Adapter_All_Train;
import garvidor.company.agaahimaali.Project.Main.Adapter.Adapter_FreeProduct;
import garvidor.company.agaahimaali.Project.Main.Dialog.Dialog_NewVersion;
import garvidor.company.agaahimaali.Project.Main.Dialog.Dialog_UpdateApp;
import garvidor.company.agaahimaali.Project.Main.Model.Obj_FreeProduct;
import garvidor.company.agaahimaali.Project.Main.Model.Ser_First_Page;
import garvidor.company.agaahimaali.Project.Main.Model.Ser_FreeProduct;
import garvidor.company.agaahimaali.Project.Main.Model.Ser_Product_Progress;
import garvidor.company.agaahimaali.Project.Message.Activity.Message.Act_Message;
import garvidor.company.agaahimaali.Project.MoreFreeCourse.Act_MoreFreeCourse;
import garvidor.company.agaahimaali.Project.Offline.Activity.Act_Offline_Train;
import garvidor.company.agaahimaali.Project.Profile.Show.Act_Profile;
import garvidor.company.agaahimaali.Project.Rerouting.Act_Rerouting;
import garvidor.company.agaahimaali.Project.Splash.Splash;
import garvidor.company.agaahimaali.Project.Teacher.Single_Question.Act_Single_Question;
import garvidor.company.agaahimaali.Project.Teacher.TeacherList.Act_Teacher;
import garvidor.company.agaahimaali.Project.Tiket.Activity.AllTiket.Act_AllTicket;
import garvidor.company.agaahimaali.Project.Tiket.Activity.Single.Act_Single_Tiket;
import garvidor.company.agaahimaali.Project.Training.Activity.All_Train.Act_all_TrainList;
import garvidor.company.agaahimaali.Project.Training.Activity.TrainSingle.Act_Train_Single;
import garvidor.company.agaahimaali.Project.Wallet_Payment.Activity.wallet_charge.Act_WalletCharge;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.Slider.ImageSlideAdapter_round;
import garvidor.company.agaahimaali.Slider.Ser_Slider;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

/**
 * Plays three roles: the presenter's view (MainView), the unauthorized-session receiver
 * (UnauthorizedView) and the drawer's item listener. Its callbacks and handlers share the fields
 * below.
 */
public class Act_Main extends AppCompatActivity implements MainView, UnauthorizedView, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set to this in onCreate right after the views are bound. It is the Context for intents,
     * toasts, dialogs and Glide loads everywhere below.
     */
    Context continst;
    /**
     * Holds the most recently created instance, assigned in onCreate. getInstance returns null
     * until the first onCreate has run.
     */
    public static Act_Main main;

    private ClsSharedPreference sharedPreference;

    boolean  status_question;
    /**
     * Filled by ResponseProductProgress and passed as product_uuid by rl_learning. A tap on the
     * progress card before that response arrives sends null.
     */
    String category_uuid;
    /**
     * Set by Response and read by ResponseProductProgress to pick between the user's avatar and
     * the teacher's. That works only because the presenter chain delivers Response first.
     */
    String avatar_user;

    /**
     * Replaced with a new Handler on every runnable() call, and null until the first slider is
     * built. Callers check for null before removing callbacks.
     */
    private Handler handler;

    /**
     * Replaced with an empty list by setDataSlider before each home request, then with the
     * server's list in Response. The slider touch handler reads it to decide whether to restart
     * autoplay.
     */
    private List<Ser_Slider> listSlider;
    CircleIndicator indicator;
    /**
     * Built in onCreate once injection has filled retrofitInterface. Every network request on this
     * screen goes through it.
     */
    private MainPresenter mainPresenter;
    /**
     * Dagger leaves this null until inject_first_page runs in onCreate, so nothing may use it
     * before that call.
     */
    @Inject
    RetrofitApiInterface retrofitInterface;
    private DbAdapter dbAdapter;

    /**
     * Keeps the most recently built dialog, so its own button listeners can dismiss it. Each show
     * method overwrites it.
     */
    private Dialog_Custom Dialog_CustomeInst;
    /**
     * Copied from the progress response's remaining text alongside tv_remainingWeek.
     */
    private String remaning;

    TextView tv_remainingWeek;
    TextView tv_present;
    ProgressBar progressbar;
    ImageView iv_user;
    ImageView iv_image;
    TextView tv_count_complete;
    TextView tv_count_learningtrain;

    RecyclerView rv_train;
    RecyclerView rv_all_train;

    private Adapter_FreeProduct adapter_freeProduct;
    private Adapter_All_Train adapter_train_all;
    private List<Obj_Data> list_all_train;
    private List<Obj_FreeProduct> list_freeProduct;
    private LinearLayoutManager mLayoutManager;
    private LinearLayoutManager mLayoutManager_all;
    private Number_Formater_Aln number_aln;

    LinearLayout ll_content;
    ConstraintLayout cl_toolbar;
    TextView tv_name;
    TextView tv_price;
    TextView tvCountMessage;
    TextView tv_count_tiket;
    TextView tv_name_user;
    RelativeLayout rl_free_trains;
    RelativeLayout rl_all_trains;

    RelativeLayout rl_insta;
    RelativeLayout rl_telegram_channel;
    RelativeLayout rl_top;
    RelativeLayout rl_user;
    RelativeLayout rlNoWifi;
    RelativeLayout rlRetry;
    RelativeLayout rlLoading;
    DrawerLayout drawer;
    RelativeLayout rlLp_slider;
    LinearLayout llMain;
    ViewPager mViewPager;
    NavigationView navView;
    TextView tv_my_question;
    View v_my_question;
    HorizontalScrollView Scroll;
    RelativeLayout rl_new_verion;
    TextView tv_profile;
    TextView tv_exit;

    /**
     * The Android release string, sent with both the home request and the push-token request.
     */
    String device_version = Build.VERSION.RELEASE;
    /**
     * Sent as the device_os argument of the same requests. Nothing in this class changes it from
     * 0.
     */
    private int device_os = 0;
    /**
     * The write and read request codes let onRequestPermissionsResult tell the two permission
     * prompts apart.
     */
    private final int PERMISSION_WRITE_REQUEST_CODE = 1;
    private final int PERMISSION_READ_REQUEST_CODE = 2;
    /**
     * Starts empty and is filled by Response. new_version forwards it to the dialog, so a tap
     * before the first response sends "".
     */
    private String update_msg = "";
    private Animation animScale;
    /**
     * link_app and version_app stay null until Response fills them. Response also parses
     * version_app as an integer.
     */
    private String link_app;
    private String version_app;
    /**
     * Autoplay waits 5000 ms between slides, and 10000 ms before resuming after the user lifts a
     * finger from the slider.
     */
    private final long ANIM_VIEWPAGER_DELAY = 5000;
    private final long ANIM_VIEWPAGER_DELAY_USER_VIEW = 10000;
    /**
     * The self-reposting slide step. runnable() replaces it together with handler, so
     * removeCallbacks must be given the pair that was posted.
     */
    private Runnable animateViewPager;
    /**
     * Set true by a drag and false on release. When the step runs and finds it true, it neither
     * moves nor reposts, and that ends the chain.
     */
    private boolean stopSliding = false;
    /**
     * Static access to the last created home screen. Its result is null before any onCreate.
     */
    public static Act_Main getInstance() {
        return main;
    }


    /**
     * These three hold the launching intent's extras, read once in onCreate.
     */
    private String value_link;
    private String type_link;
    private int audioCourse;
    /**
     * Opens the profile when logged in and the login screen otherwise. Three views share it:
     * tv_profile, ivProfile and iv_user.
     */
    public void tv_profile() {

        if (sharedPreference.isLoggedIn()) {
            startActivity(new Intent(continst, Act_Profile.class));
        } else {
            startActivity(new Intent(continst, Act_Login.class));
        }
    }


    /**
     * Dialog_NewVersion is started as an activity. It gets the stored update message, link and
     * version, which are "", null and null before the first Response.
     */
    public void new_version() {
        Intent intent = new Intent(continst, Dialog_NewVersion.class);
        intent.putExtra("update_msg", update_msg);
        intent.putExtra("link_app", link_app);
        intent.putExtra("version_app", version_app);
        continst.startActivity(intent);
    }

    /**
     * Gated like the other drawer handlers: a logged-out user gets the login prompt from
     * showdialogin instead of the offline training screen.
     */
    public void tv_my_download() {
        if (!sharedPreference.isLoggedIn()) {
            showdialogin();

        } else
            startActivity(new Intent(continst, Act_Offline_Train.class));
    }

    /**
     * Opens Act_WayEarnsMoney only when logged in, and shows the login prompt otherwise.
     */
    public void tv_share() {

        if (!sharedPreference.isLoggedIn()) {
            showdialogin();

        } else
            startActivity(new Intent(continst, Act_WayEarnsMoney.class));

    }

    /**
     * Opens the rerouting screen with no login check.
     */
    public void rlRerouting() {
        startActivity(new Intent(continst, Act_Rerouting.class));
    }

    /**
     * Opens settings when logged in, and shows the login prompt otherwise.
     */
    public void tv_setting() {

        if (!sharedPreference.isLoggedIn()) {
            showdialogin();

        } else
            startActivity(new Intent(continst, Act_Setting.class));
    }

    public void tv_rule() {

        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://privacy.example/policy")));
    }

    /**
     * Opens the favourite files screen when logged in, and shows the login prompt otherwise.
     */
    public void tv_file() {

        if (!sharedPreference.isLoggedIn()) {
            showdialogin();

        } else
            startActivity(new Intent(continst, Act_FavFile_Train.class));
    }

    /**
     * Stops the badge's pulse and hides it before opening messages. onResume rebuilds the badge
     * from the stored message count when the user returns.
     */
    public void rl_message() {
        if (!sharedPreference.isLoggedIn()) {
            showdialogin();

        } else {
            tvCountMessage.clearAnimation();
            tvCountMessage.setVisibility(View.GONE);
            startActivity(new Intent(continst, Act_Message.class));
        }
    }

    /**
     * Opens wallet charging when logged in, and shows the login prompt otherwise.
     */
    public void ll_wallet() {

        if (!sharedPreference.isLoggedIn()) {
            showdialogin();

        } else
            startActivity(new Intent(continst, Act_WalletCharge.class));
    }

    /**
     * The single-question screen gets type "my_question", which selects the user's own questions
     * there.
     */
    public void tv_my_question() {
        if (!sharedPreference.isLoggedIn()) {
            showdialogin();

        } else {
            Intent intent = new Intent(continst, Act_Single_Question.class);
            intent.putExtra("type", "my_question");
            startActivity(intent);
        }
    }

    public void tv_contact() {
        startActivity(new Intent(continst, Act_Contact.class));
    }

    public void tv_train() {
        startActivity(new Intent(continst, Act_all_TrainList.class));
    }

    public void tv_downloader() {
        startActivity(new Intent(continst, Act_ListDownload.class));
    }

    public void tv_exit() {
        showdialog();

    }

    /**
     * Opens the drawer from its right edge.
     */
    public void iv_navbar() {

        drawer.openDrawer(Gravity.RIGHT);

    }

    /**
     * Both the no-network panel and the retry panel call this. initi hides neither panel itself;
     * they stay until showWait or removeWait changes them, or initi shows the no-network panel
     * again.
     */
    public void tvAll_tryconnection(View view) {
        initi();
    }

    /**
     * Serves both rl_complete and rl_learning. Before the progress response, category_uuid is null
     * and the screen opens without a product id.
     */
    public void rl_learning(View view) {
        Intent intent = new Intent(this, Act_Train_Single.class);
        intent.putExtra("product_uuid", category_uuid);
        startActivity(intent);

    }

    public void tv_free_train() {
        startActivity(new Intent(this, Act_MoreFreeCourse.class));
    }

    public void tv_all_train() {
        startActivity(new Intent(this, Act_all_TrainList.class));
    }
    /**
     * A logged-in user whose stored supporter flag is 1 gets the supporter ticket list; any other
     * value opens the normal ticket list.
     */
    public void ll_tiket() {

        if (sharedPreference.isLoggedIn()) {
            if (sharedPreference.getIs_Supporter() == 1)
                startActivity(new Intent(this, Act_All_Tickets_Supporter.class));
            else
                startActivity(new Intent(this, Act_AllTicket.class));
        } else {
            showdialogin();
        }
    }

    /**
     * Opens the earnings screen only for a logged-in user, and shows the login prompt otherwise.
     */
    public void ll_ern_money() {

        if (sharedPreference.isLoggedIn()) {
            startActivity(new Intent(this, Act_Earns_Money.class));
        } else {
            showdialogin();
        }
    }

    /**
     * The order matters: views are bound before anything touches them, continst is set before the
     * preferences object is built from it, and injection happens before the presenter receives the
     * interface.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer);
        _bindViews();
        continst = this;
        main = this;

        sharedPreference = new ClsSharedPreference(continst);

        ((Global) (getApplication())).getGitHubComponent().inject_first_page(this);
        // The presenter gets the interface filled by the injection call just above, and this
        // activity as both of its listener arguments.
        mainPresenter = new MainPresenter(retrofitInterface, this, this);
        navView.setNavigationItemSelectedListener(this);
        dbAdapter = new DbAdapter(continst);

        number_aln = new Number_Formater_Aln();
        // Subscribes to the "push" topic, so topic messages reach this device whether or not it is
        // logged in.
        FirebaseMessaging.getInstance().subscribeToTopic("push");
        // The token is fetched asynchronously. A failed task returns without storing anything; a
        // success stores the token globally and, when it is non-empty, sends it to the server.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {

                        if (!task.isSuccessful()) {
                            return;
                        }

                        // initi runs later in onCreate, but this callback may come after it, so
                        // the first home request can still carry the earlier value of
                        // Global.refreshedToken.
                        Global.refreshedToken = task.getResult().getToken();

                        if (Global.refreshedToken.length() != 0)
                            setPushToken();

                    }
                });


        // These extras come with a launch from a notification. If type_link is present, the
        // linked screen is opened on top of the home screen. audioCourse defaults to 0 when
        // absent.
        value_link = getIntent().getStringExtra("value_link");
        type_link = getIntent().getStringExtra("type_link");
        audioCourse = getIntent().getIntExtra("audioCourse", 0);

        // Only a launch with a type_link, such as one from a notification, opens the linked
        // screen. A plain launch stays on the home screen.
        if (type_link != null) {

            link_intent(type_link, value_link, audioCourse);
        }

        // Shows the stored name at once. Response and onResume overwrite it with fresher values.
        tv_name_user.setText(sharedPreference.getName() + " " + sharedPreference.getFamily());


        // Sizes are set before the first request, so the loading state already has the final
        // layout.
        setSize();
        create_adapter();
        // Starts the request chain, or shows the no-network panel when there is no connection.
        initi();
        if (sharedPreference.isLoggedIn()) {

            tv_profile.setText("پروفایل");
            tv_exit.setVisibility(View.VISIBLE);
        } else {

            tv_profile.setText("ورود و ثبت نام");
            tv_exit.setVisibility(View.GONE);
        }
        // counter starts at 0, so early layout passes do nothing. The first scroll change makes it
        // 1, the next layout pass jumps the strip to its right end, and the scroll change from
        // that jump makes it 2. From then on, layout passes leave the position alone.
        ViewTreeObserver vto = Scroll.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (counter == 1) {
                        Scroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                }
            });
        }
        // Counts every scroll change of the strip, whether the user made it or code did. The
        // layout listener above reads the count.
        Scroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {

                counter++;
            }
        });

        // Makes the update banner draggable sideways and consumes every touch it gets. On release
        // it is either flung away and hidden, or snapped back.
        rl_new_verion.setOnTouchListener((view, event) -> {
            switch (event.getAction()) {

                case MotionEvent.ACTION_MOVE:
                    // The banner is centred under the finger, but only while its left edge would
                    // stay positive; a move further left leaves it where it was.
                    if ((int) event.getRawX() - rl_new_verion.getWidth() / 2 > 0)
                        rl_new_verion.setX((int) event.getRawX() - rl_new_verion.getWidth() / 2);
                    break;
                case MotionEvent.ACTION_UP:
                    // Example: with a 200 px wide banner released at raw x 400, the left edge is
                    // 300, which is more than 250, so the banner slides out by 400 px and is
                    // hidden 300 ms later. Released at raw x 300, the left edge is 200, and it
                    // animates back to translation 0.
                    if ((int) event.getRawX() - rl_new_verion.getWidth() / 2 > 250) {
                        ObjectAnimator anim = ObjectAnimator.ofFloat(rl_new_verion, "translationX", rl_new_verion.getWidth() * 2);
                        anim.setDuration(200);
                        anim.start();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                rl_new_verion.setVisibility(View.GONE);
                            }
                        }, 300);

                    } else {
                        ObjectAnimator anim = ObjectAnimator.ofFloat(rl_new_verion, "translationX", 0);
                        anim.setDuration(200);
                        anim.start();
                    }
                    break;
            }
            return true;
        });

        // Runs on every onCreate. The stored flag and the pinned-shortcut check inside keep it
        // from adding duplicates.
        addShortcutToHomeScreen(continst);
    }

    /**
     * From API 25, the already pinned shortcuts are read, and none are pinned again if any exist.
     * Below API 25 the list stays empty and the legacy broadcast is sent while the stored flag is
     * false. The flag is set after the broadcast or a pin request through ShortcutManagerCompat.
     */
    public void addShortcutToHomeScreen(Context context) {
        List<ShortcutInfo> lst = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            lst = shortcutManager.getPinnedShortcuts();
        } else {
            if (!sharedPreference.getCreateShortCut()) {
                createShortCut();
                sharedPreference.settCreateShortCut(true);
            }
        }

        // Below API 25 the legacy branch has already set the flag, so this block is skipped. On
        // API 25 and up it runs only when nothing is pinned and the flag is still false.
        if (lst.size() == 0) {
            if (!sharedPreference.getCreateShortCut()) {
                if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
                    //Pinning is supported
                    Intent shortcutIntent = new Intent(context, Splash.class).setAction(Intent.ACTION_MAIN);
                    ShortcutInfoCompat pinShortcutInfo = null;
                    {
                        pinShortcutInfo = new ShortcutInfoCompat.Builder(context, "#1")
                                .setIntent(shortcutIntent)
                                .setShortLabel(context.getResources().getString(R.string.app_name))
                                .setIcon(IconCompat.createWithResource(context, R.drawable.ic_launcher))
                                .build();
                    }
                    // No callback intent is given, so the outcome is not reported. The flag is set
                    // as soon as the request is made, so a request the user declines is not
                    // repeated.
                    ShortcutManagerCompat.requestPinShortcut(context, pinShortcutInfo, null);
                    sharedPreference.settCreateShortCut(true);

                }
            }
        }
    }

    /**
     * Sends the launcher's legacy install-shortcut broadcast. The shortcut starts Splash with
     * ACTION_MAIN, under the app name and launcher icon.
     */
    public void createShortCut() {
        Intent shortcutIntent = new Intent(continst, Splash.class);
        shortcutIntent.setAction(Intent.ACTION_MAIN);

        Intent addIntent = new Intent();
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(R.string.app_name));
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,

                Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.ic_launcher));
        addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        getApplicationContext().sendBroadcast(addIntent);
    }

    /**
     * Sends the token with the session credentials and the device details. Without a connection
     * nothing is sent, and this method does not retry.
     */
    public void setPushToken() {
        if (Global.NetworkConnection())
            mainPresenter.Send_PushToken(sharedPreference.get_api_token(), sharedPreference.get_uuid(), Global.refreshedToken, getAndroidDeviceId(), getDeviceName(), device_os, device_version);
    }

    /**
     * Only the lists, adapters and layout managers are created here. The adapters are attached to
     * their RecyclerViews in the response callbacks, once data has arrived.
     */
    private void create_adapter() {

        list_freeProduct = new ArrayList<>();
        adapter_freeProduct = new Adapter_FreeProduct(continst, "main");
        // A reversed horizontal layout places the first item at the right end, and both rows are
        // set up this way.
        mLayoutManager = new LinearLayoutManager(continst, LinearLayoutManager.HORIZONTAL, true);
        rv_train.setLayoutManager(mLayoutManager);
        rv_train.setHasFixedSize(true);
        rv_train.setNestedScrollingEnabled(true);

        list_all_train = new ArrayList<>();
        adapter_train_all = new Adapter_All_Train(continst, "main");
        mLayoutManager_all = new LinearLayoutManager(continst, LinearLayoutManager.HORIZONTAL, true);
        rv_all_train.setLayoutManager(mLayoutManager_all);
        rv_all_train.setHasFixedSize(true);
        rv_all_train.setNestedScrollingEnabled(true);
    }

    /**
     * Resets the slider list, then asks for the home data with the session, device details, push
     * token, the fixed value 39 and Global.ASSIST_AGENT_UUID. Offline, it swaps the main content
     * for the no-network panel.
     */
    public  void initi() {
        if (Global.NetworkConnection()) {
            setDataSlider();
            // The same argument set, the fixed 39 included, is sent again for product progress in
            // Response.
            mainPresenter.getDataHome(sharedPreference.get_uuid(), sharedPreference.get_api_token(), getAndroidDeviceId(), getDeviceName(), device_os, device_version, Global.refreshedToken, 39, Global.ASSIST_AGENT_UUID);
        } else {
            rlNoWifi.setVisibility(View.VISIBLE);
            llMain.setVisibility(View.GONE);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Maps a link type to a screen and passes value_link as that screen's id where one is needed.
     * A type not listed here leaves intent null, and nothing is started.
     */
    private void link_intent(String type_link, String value_link, int audioCourse) {

        Intent intent = null;
        switch (type_link) {

            case "ticket":
                intent = new Intent(continst, Act_Single_Tiket.class);
                intent.putExtra("message_uuid", value_link);

                break;

            case "category":

                intent = new Intent(continst, Act_Train_Single.class);
                intent.putExtra("product_uuid", value_link);


                break;

            // A logged-out user following a message link lands on the login screen instead.
            case "message":

                if (sharedPreference.isLoggedIn()) {

                    intent = new Intent(continst, Act_Message.class);
                } else {
                    intent = new Intent(continst, Act_Login.class);

                }

                break;

            // Both types share one case: "train_discuss" opens the discussion screen, marked with
            // type_push, and "training" opens the single training screen.
            case "training":
            case "train_discuss":
                if (type_link.equals("train_discuss")) {
                    intent = new Intent(continst, Act_Discuss.class);
                    intent.putExtra("product_uuid", value_link);
                    intent.putExtra("type_push", "train_discuss");

                } else {
                    intent = new Intent(continst, Act_Train_Single.class);
                    intent.putExtra("product_uuid", value_link);
                }


                break;

            // audioCourse 1 selects the voice course screen. Any other value, including the
            // default 0 when the extra is absent, opens the regular course screen.
            case "course":

                if (audioCourse == 1) {
                    intent = new Intent(continst, Act_Course_Single_Voice.class);
                    intent.putExtra("product_uuid", value_link);
                } else {
                    intent = new Intent(continst, Act_Course.class);
                    intent.putExtra("product_uuid", value_link);
                }


                break;

            case "freeFile":
                intent = new Intent(continst, Act_FreeCourse.class);
                intent.putExtra("product_uuid", value_link);
                break;
            case "rerouting":
                intent = new Intent(continst, Act_Rerouting.class);
                break;
            case "buyableDiscuss":
                intent = new Intent(continst, Act_Teacher.class);
                break;

            case "teacher_discuss":
                intent = new Intent(continst, Act_Single_Question.class);
                break;

        }
        // A null intent means the type matched no case.
        if (intent != null) {
            startActivity(intent);
        }

    }

    /**
     * Returns the Settings.Secure ANDROID_ID for this app and device, sent as the device id in
     * requests.
     */
    private String getAndroidDeviceId() {

        return android.provider.Settings.Secure.getString(continst.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);


    }

    /**
     * Example: manufacturer "acme" with model "acme x1" starts with the manufacturer and gives
     * "Acme x1". With model "Acme X1" the case-sensitive check fails, so the result is "Acme Acme
     * X1".
     */
    public String getDeviceName() {

        String manufacturer = Build.MANUFACTURER;

        String model = Build.MODEL;

        if (model.startsWith(manufacturer)) {

            return capitalize(model);

        } else {

            return capitalize(manufacturer) + " " + model;

        }

    }

    /**
     * Null or empty input gives "". Only the first character is upper-cased; the rest is returned
     * unchanged.
     */
    private String capitalize(String s) {

        if (s == null || s.length() == 0) {

            return "";

        }

        char first = s.charAt(0);

        if (Character.isUpperCase(first)) {

            return s;

        } else {

            return Character.toUpperCase(first) + s.substring(1);

        }

    }

    /**
     * Called by the presenter. The loading panel is shown, and the main content, no-network and
     * retry panels are hidden.
     */
    @Override
    public void showWait() {

        rlLoading.setVisibility(View.VISIBLE);
        llMain.setVisibility(View.GONE);
        rlNoWifi.setVisibility(View.GONE);
        rlRetry.setVisibility(View.GONE);

    }

    /**
     * Shows the main content and hides the loading, no-network and retry panels.
     */
    @Override
    public void removeWait() {

        llMain.setVisibility(View.VISIBLE);
        rlLoading.setVisibility(View.GONE);
        rlNoWifi.setVisibility(View.GONE);
        rlRetry.setVisibility(View.GONE);
    }


    /**
     * Removes local content for a blocked account, then shows a dialog that cannot be cancelled.
     * Its only button logs out.
     */
    @Override
    public void blockUser() {

        // Deletes the two download folders only when read and write access are both granted
        // already. Otherwise it requests one permission, and a later grant only shows a toast, so
        // the folders are not deleted from here.
        Permission();


        // Empties the "files" and "fav_file" tables. The adapter is opened just for this and
        // closed again.
        dbAdapter.open();
        dbAdapter.DELETE_ALL_DATA_TABLE("files");
        dbAdapter.DELETE_ALL_DATA_TABLE("fav_file");

        dbAdapter.close();


        showdialogSingle();

    }

    /**
     * Does the same local wipe as blockUser, but logs out at once, with a toast instead of a
     * dialog.
     */
    @Override
    public void blockDevice() {

        Permission();
        dbAdapter.open();
        dbAdapter.DELETE_ALL_DATA_TABLE("files");
        dbAdapter.DELETE_ALL_DATA_TABLE("fav_file");

        dbAdapter.close();

        SetLogOut();
        Toast.makeText(continst, "دستگاه شما مسدود شده است", Toast.LENGTH_SHORT).show();
    }


    /**
     * The error text is not shown. The user sees a generic server error toast, and the retry panel
     * appears over whatever is on screen.
     */
    @Override
    public void onFailure(String appErrorMessage) {

        Toast.makeText(continst, R.string.errorserver, Toast.LENGTH_SHORT).show();
        rlRetry.setVisibility(View.VISIBLE);
    }

    /**
     * A response the server marked as failed gets its own toast and the same retry panel.
     */
    @Override
    public void onServerFailure(Ser_First_Page body) {
        Toast.makeText(continst, R.string.error_server_Failure, Toast.LENGTH_SHORT).show();
        rlRetry.setVisibility(View.VISIBLE);

    }

    /**
     * First step of the chain. It fills the category row, stores user and settings values, sets up
     * the update banner, badges, wallet, slider and update dialog, then asks for product progress.
     */
    @Override
    public void Response(Ser_First_Page body) {

        // Clears the reload flag, so onResume will not refetch until something sets the flag
        // again.
        sharedPreference.setReloadMain(false);

        // The list is cleared before refilling, so repeated responses, from retries or reloads,
        // never stack up duplicate categories.
        if (!list_all_train.isEmpty()) {
            list_all_train.clear();
        }
        list_all_train.addAll(body.getCategories());
        // Only a count of exactly one category hides the section; any other count, zero included,
        // shows it.
        if (list_all_train.size() == 1) {

            rl_all_trains.setVisibility(View.GONE);
            rv_all_train.setVisibility(View.GONE);

        } else {
            rl_all_trains.setVisibility(View.VISIBLE);
            rv_all_train.setVisibility(View.VISIBLE);
        }

        if (sharedPreference.isLoggedIn()) {
            tv_name.setText(body.getUser().getName() + " " + body.getUser().getFamily());
            tv_name.setVisibility(View.VISIBLE);
        } else {
            tv_name.setVisibility(View.GONE);
        }


        // The server's name and family replace the stored ones, which onResume then shows.
        if (sharedPreference.isLoggedIn())
            sharedPreference.updateUser(body.getUser().getName(), body.getUser().getFamily());

        // Kept for ResponseProductProgress. An empty value there makes the teacher's avatar stand
        // in for the user's.
        avatar_user = body.getUser().getAvatar();

        adapter_train_all.setData(list_all_train);
        rv_all_train.setAdapter(adapter_train_all);


        sharedPreference.setIs_Supporter(body.getUser().getIs_supporter());
        // Float.parseFloat throws NumberFormatException when the server's upload limit is not
        // numeric text.
        sharedPreference.set_max_size_upload(Float.parseFloat(body.getSettings().getUpload_size_max()));
        sharedPreference.set_tell(body.getSettings().getTell());
        sharedPreference.setTelegram(body.getSettings().getTelegram());
        sharedPreference.setInstagram(body.getSettings().getInstagram());
        sharedPreference.setEmail(body.getSettings().getEmail());
        sharedPreference.set_limited_device(body.getSettings().getLimited_device());
        sharedPreference.setshare_app(body.getSettings().getShare_app());
        sharedPreference.setReagent_code(body.getUser().getReagentCode());
        sharedPreference.set_download_link(body.getSettings().getDownload_link());
        sharedPreference.setMessageCount(body.getMessage_count());
        sharedPreference.setTwitter(body.getSettings().getTwitter());
        sharedPreference.set_about_us(body.getSettings().getAbout_us());
        sharedPreference.setTelegramcanal(body.getSettings().getTelegram_channel());
        sharedPreference.set_link_site(body.getSettings().getWeb());
        sharedPreference.setTwitter(body.getSettings().getTwitter());
        sharedPreference.set_linkedin(body.getSettings().getLinkedin());


        // An update status of 1 shows the draggable update banner; any other value hides it.
        update_msg = body.getSettings().getUpdate_msg();
        if (body.getSettings().getUpdate_status() == 1) {
            rl_new_verion.setVisibility(View.VISIBLE);
        } else {
            body.getSettings().getUpdate_status_googleplay();
            rl_new_verion.setVisibility(View.GONE);

        }

        // The Telegram row is hidden only when the stored value is exactly "". A null value leaves
        // it visible, and the Instagram check below works the same way.
        if (sharedPreference.getTelegramcanal() != null && sharedPreference.getTelegramcanal().equals("")) {
            rl_telegram_channel.setVisibility(View.GONE);
        } else {
            rl_telegram_channel.setVisibility(View.VISIBLE);

        }
        if (sharedPreference.getInstagram() != null && sharedPreference.getInstagram().equals("")) {
            rl_insta.setVisibility(View.GONE);
        } else {
            rl_insta.setVisibility(View.VISIBLE);
        }


        // Zero unread tickets hides the badge and stops its pulse. Any other count shows the
        // number and starts the scale animation.
        if (body.getUnread_ticket_count() == 0) {

            tv_count_tiket.setVisibility(View.GONE);
            tv_count_tiket.clearAnimation();
        } else {


            tv_count_tiket.setVisibility(View.VISIBLE);
            tv_count_tiket.setText(body.getUnread_ticket_count() + "");

            animScale = AnimationUtils.loadAnimation(this, R.anim.anim_scale);
            tv_count_tiket.startAnimation(animScale);
        }
        // Later avatar URLs are built by prefixing this download link, so it must be set before
        // ResponseProductProgress runs.
        Global.BASE_URL_FILE = body.getSettings().getDownload_link();
        sharedPreference.setWallet(body.getUser().getWallet());
        // A wallet string of exactly "0" hides the balance. Any other value is formatted and shown
        // in parentheses with the toman unit.
        if (body.getUser().getWallet().equals("0")){
            tv_price.setVisibility(View.GONE);
        }else {

            tv_price.setVisibility(View.VISIBLE);
            tv_price.setText("(" + Number_Formater_Aln.GetMoneyFormat(body.getUser().getWallet()) + " تومان )");
        }

        // An empty slider list hides the slider area. Otherwise initSlider builds the pager and
        // restarts autoplay.
        listSlider = body.getSliders();
        if (listSlider.size() == 0) {

            rlLp_slider.setVisibility(View.GONE);
        } else {


            initSlider(listSlider);
        }


        // The message badge is updated only for a positive count. A zero count leaves the badge as
        // it was.
        if (body.getMessage_count() > 0)
            initiCountMessage(body.getMessage_count());



        link_app = body.getSettings().getLink();
        version_app = body.getSettings().getVersion_app();
        String versionApp_googleplay = body.getSettings().getVersion_app_googleplay();

        // Integer.valueOf throws on a non-numeric version. Example: "40" is more than 39, so the
        // new-release value is stored and Dialog_UpdateApp opens; "39" skips the dialog.
        if (Integer.valueOf(version_app) > 39) {
            sharedPreference.setNewRelease(body.getSettings().getNew_release());
            Intent intent = new Intent(continst, Dialog_UpdateApp.class);
            intent.putExtra("link_app", link_app);
            intent.putExtra("version_app", version_app);
            startActivity(intent);
        }else if(versionApp_googleplay!=null){
            Integer.valueOf(versionApp_googleplay);
        }

        // Second request in the chain. Offline, it shows the no-network panel instead.
        if (Global.NetworkConnection()) {

            mainPresenter.getDataProductProgress(sharedPreference.get_uuid(), sharedPreference.get_api_token(), getAndroidDeviceId(), getDeviceName(), device_os, device_version, Global.refreshedToken, 39, Global.ASSIST_AGENT_UUID);

        } else {
            rlNoWifi.setVisibility(View.VISIBLE);
            llMain.setVisibility(View.GONE);
        }
        // Plays the shake animation on the slider pager after each home response.
        shakeBanner();
    }

    void shakeBanner(){
        mViewPager.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));

    }

    @Override
    public void onServerFailureProductProgress(Ser_Product_Progress body) {
        Toast.makeText(continst, R.string.error_server_Failure, Toast.LENGTH_SHORT).show();
        rlRetry.setVisibility(View.VISIBLE);
    }

    /**
     * Second step of the chain. It fills the progress card, loads the avatar images and then asks
     * for the free products.
     */
    @Override
    public void ResponseProductProgress(Ser_Product_Progress body) {

        category_uuid = body.getData().getUuid();
        tv_remainingWeek.setText(body.getData().getRemaining());
        remaning = body.getData().getRemaining();
        // A completion of 0 hides the percent label. For example, 45 shows "%45" and sets the
        // progress bar to 45.
        if (body.getData().getCompleteProgress() == 0) {
            tv_present.setVisibility(View.GONE);
        } else {
            tv_present.setVisibility(View.VISIBLE);
            tv_present.setText("%" + body.getData().getCompleteProgress());
        }
        tv_count_complete.setText(body.getData().getUserCompleteCount() + " نفر");
        tv_count_learningtrain.setText(body.getData().getUserInProgressCount() + " نفر");
        progressbar.setProgress(body.getData().getCompleteProgress());

        // With a user avatar, its full URL is stored as the profile photo and loaded into the
        // large image only. Without one, the teacher's avatar URL is stored and loaded into both
        // images.
        if (continst != null) {
            if (!avatar_user.equals("")) {
                sharedPreference.SetPhotProfile(Global.BASE_URL_FILE + avatar_user);

                Glide.with(continst)
                        .load(Global.BASE_URL_FILE + avatar_user)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_placeholder_user)
                        .transform(new CircleCrop(), new CenterCrop())
                        .dontAnimate()
                        .into(iv_image);
            } else {

                // Stored so that onResume can reload the same teacher image while the profile
                // photo stays empty.
                sharedPreference.SetProfileTeacher(Global.BASE_URL_FILE + body.getData().getTeacherAvatar());
                Glide.with(continst)
                        .load(Global.BASE_URL_FILE + body.getData().getTeacherAvatar())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_placeholder_user)
                        .transform(new CircleCrop(), new CenterCrop())
                        .dontAnimate()
                        .into(iv_image);

                Glide.with(continst).
                        load(Global.BASE_URL_FILE + body.getData().getTeacherAvatar())
                        .transform(new CircleCrop())
                        .dontAnimate()
                        .placeholder(R.drawable.ic_user_nav)

                        .into(iv_user);
            }

        }


        // Third request in the chain. Offline, it shows the no-network panel instead.
        if (Global.NetworkConnection()) {

            mainPresenter.getFreeProduct(sharedPreference.get_api_token(), sharedPreference.get_uuid(), 1);

        } else {
            rlNoWifi.setVisibility(View.VISIBLE);
            llMain.setVisibility(View.GONE);
        }


    }

    @Override
    public void onServerFailureFreeProduct(Ser_FreeProduct body) {

        Toast.makeText(continst, R.string.error_server_Failure, Toast.LENGTH_SHORT).show();
        rlRetry.setVisibility(View.VISIBLE);
    }

    /**
     * Last step of the chain. The free product list is cleared and refilled, the section is hidden
     * when the list is empty, and the adapter is attached again.
     */
    @Override
    public void ResponseFreeProduct(Ser_FreeProduct body) {

        if (!list_freeProduct.isEmpty()) {
            list_freeProduct.clear();
        }
        list_freeProduct.addAll(body.getData());
        // With no free products, both the section header and its row are hidden.
        if (list_freeProduct.size() == 0) {

            rl_free_trains.setVisibility(View.GONE);
            rv_train.setVisibility(View.GONE);


        } else {

            rl_free_trains.setVisibility(View.VISIBLE);
            rv_train.setVisibility(View.VISIBLE);

        }


        adapter_freeProduct.setData(list_freeProduct);
        rv_train.setAdapter(adapter_freeProduct);

    }

    /**
     * A positive count shows the badge with that number and starts its pulse; zero or less hides
     * it and stops the pulse.
     */
    public void initiCountMessage(int messageCount) {
        if (messageCount > 0) {
            tvCountMessage.setVisibility(View.VISIBLE);
            animScale = AnimationUtils.loadAnimation(this, R.anim.anim_scale);
            tvCountMessage.startAnimation(animScale);
            tvCountMessage.setText(messageCount + "");

        } else {
            tvCountMessage.clearAnimation();
            tvCountMessage.setVisibility(View.GONE);
        }
    }


    /**
     * Also runs right after onCreate. It refreshes the name, wallet, message badge and avatars
     * from shared preferences, and refetches everything when the reload flag is set.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (sharedPreference.isLoggedIn()) {
            tv_name_user.setText(sharedPreference.getName() + " " + sharedPreference.getFamily());
            tv_name.setText(sharedPreference.getName() + " " + sharedPreference.getFamily());
            if (sharedPreference.getwallet().equals("0")){
                tv_price.setVisibility(View.GONE);
            }else {

                tv_price.setVisibility(View.VISIBLE);
                tv_price.setText("(" + Number_Formater_Aln.GetMoneyFormat(sharedPreference.getwallet()) + " تومان )");
            }

            // The badge is reset first, so a pulse from an earlier count cannot linger when the
            // stored count is now zero.
            int messageCount = sharedPreference.getMessageCount();
            tvCountMessage.setVisibility(View.GONE);
            tvCountMessage.clearAnimation();
            if (messageCount > 0) {
                initiCountMessage(messageCount);
            }

        }
        // A stored profile photo is used for both images. Otherwise the stored teacher picture is
        // loaded into both.
        if (!sharedPreference.getPhotoProfile().equals("")) {
            Glide.with(continst).
                    load(sharedPreference.getPhotoProfile())
                    .transform(new CircleCrop())
                    .dontAnimate()
                    .placeholder(R.drawable.ic_user_nav)
                    .into(iv_user);

            Glide.with(continst)
                    .load(sharedPreference.getPhotoProfile())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_placeholder_user)
                    .transform(new CircleCrop(), new CenterCrop())
                    .dontAnimate()
                    .into(iv_image);
        } else {

            Glide.with(continst).
                    load(sharedPreference.getProfileTeacher())
                    .transform(new CircleCrop())
                    .dontAnimate()
                    .placeholder(R.drawable.ic_user_nav)
                    .into(iv_user);

            Glide.with(continst)
                    .load(sharedPreference.getProfileTeacher())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_placeholder_user)
                    .transform(new CircleCrop(), new CenterCrop())
                    .dontAnimate()
                    .into(iv_image);
        }


        // Response clears this flag, so a reload runs once for each time the flag is raised.
        if (sharedPreference.getReloadMain()) {

            initi();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The slider's step reposts itself; it must not outlive the screen.
        if (handler != null)
            handler.removeCallbacks(animateViewPager);
    }

    /**
     * Replaces listSlider with a fresh empty list. The slider keeps whatever is on screen until
     * Response supplies the server list.
     */
    public void setDataSlider() {

        listSlider = new ArrayList<>();


    }

    /**
     * Sizes the slider, attaches the indicator and a touch handler, gives the pager its adapter,
     * and starts autoplay with the 5 s delay.
     */
    private void initSlider(List<Ser_Slider> listSlider) {

        ViewGroup.LayoutParams lp_slider = rlLp_slider.getLayoutParams();
        // The slider takes half of the value from Global.getSizeScreen; for example, 1080 gives a
        // height of 540.
        lp_slider.height = Global.getSizeScreen(continst) / 2;
        rlLp_slider.setLayoutParams(lp_slider);


        ImageSlideAdapter_round adapterView = new ImageSlideAdapter_round(continst, listSlider);
        adapterView.registerDataSetObserver(indicator.getDataSetObserver());
        PageChangeListener onPageChangeListener = new PageChangeListener();
        mViewPager.setOnPageChangeListener(onPageChangeListener);

        // A drag pauses autoplay, and a release restarts it after the longer 10 s delay.
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops parent containers from intercepting, so horizontal drags stay with the
                // pager.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction()) {

                    case MotionEvent.ACTION_MOVE:

                        // Only the first move of a drag pauses. Later moves find stopSliding
                        // already true and skip this.
                        if (handler != null && !stopSliding) {
                            stopSliding = true;
                            handler.removeCallbacks(animateViewPager);
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        // On release, autoplay is rebuilt with a new handler and resumes after the
                        // longer 10 s delay. The old step goes first, as a tap without a drag left it.
                        if (listSlider != null && listSlider.size() != 0) {
                            stopSliding = false;
                            handler.removeCallbacks(animateViewPager);
                            runnable(listSlider.size());
                            handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY_USER_VIEW);
                        }
                        break;
                }
                // Returning false leaves the event to the ViewPager, so the user's swipe still
                // pages normally.
                return false;
            }
        });


        // The indicator follows the pager from here on, so the dots track both automatic and
        // manual page changes.
        mViewPager.setAdapter(new ImageSlideAdapter_round(continst, listSlider));
        indicator.setViewPager(mViewPager);

        // start auto scroll, dropping the step of an earlier response
        if (handler != null)
            handler.removeCallbacks(animateViewPager);
        runnable(listSlider.size());
        handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
    }


    /**
     * Builds a new Handler and a step bound to the given slide count. Example with 3 slides: pages
     * go 0, 1, 2, then back to 0. Each run reposts itself after 5 s until stopSliding is true.
     */
    public void runnable(final int size) {
        handler = new Handler();
        animateViewPager = new Runnable() {
            public void run() {
                if (!stopSliding) {
                    // On the last page, the step wraps to the first page instead of advancing.
                    if (mViewPager.getCurrentItem() == size - 1) {
                        mViewPager.setCurrentItem(0);
                    } else {
                        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                    }
                    // Reposting from inside the step is what keeps autoplay going. A paused step
                    // does not repost, so the chain stops until a release rebuilds it.
                    handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
                }
            }
        };
    }

    /**
     * Clears the session, starts Splash as the root of a new task and finishes this screen.
     * blockDevice and the blocked-account dialog both lead here.
     */
    @Override
    public void SetLogOut() {

        sharedPreference.logoutUser();
        Intent intent = new Intent(this, Splash.class);
        // NEW_TASK with CLEAR_TASK removes every existing activity in the task, so Back cannot
        // return to screens of the old session.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_FROM_BACKGROUND);
        startActivity(intent);
        finish();
    }

    /**
     * Builds the blocked-account dialog with the layout value 2 and a single button. Pressing it
     * dismisses the dialog, logs out and shows a toast.
     */
    private void showdialogSingle() {


        Dialog_CustomeInst = new Dialog_Custom(continst, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog_CustomeInst.dismiss();

                SetLogOut();
                Toast.makeText(continst, "خارج شدید", Toast.LENGTH_SHORT).show();

            }
        }, 2);


        Dialog_CustomeInst.setMessag("حساب کاربری شما مسدود شده است");
        Dialog_CustomeInst.setOkText("خٌب");
        Dialog_CustomeInst.setTitle("محدودیت دسترسی");
        // Cannot be cancelled, so the user can leave it only through the logout button.
        Dialog_CustomeInst.setCancelable(false);
        Dialog_CustomeInst.show();


    }

    /**
     * The login prompt behind every gated handler. Confirming opens the login screen, and
     * cancelling only dismisses the prompt.
     */
    private void showdialogin() {

        Dialog_CustomeInst = new Dialog_Custom(continst, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog_CustomeInst.dismiss();

                Intent intent = new Intent(continst, Act_Login.class);
                startActivity(intent);

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog_CustomeInst.dismiss();

            }
        });
        Dialog_CustomeInst.setTitle("حساب کاربری");
        Dialog_CustomeInst.setMessag("برای استفاده ابتدا وارد حساب کاربری شوید");
        Dialog_CustomeInst.setOkText("بلی ادامه می دهم");
        Dialog_CustomeInst.setCancelText("بیخیال");
        Dialog_CustomeInst.show();


    }

    /**
     * Confirming clears the session, restarts at Splash in a cleared task, shows a toast and
     * finishes with the scale transition. Cancelling only dismisses the dialog.
     */
    private void showdialog() {

        Dialog_CustomeInst = new Dialog_Custom(continst, view -> {
            sharedPreference.logoutUser();
            Intent intent = new Intent(continst, Splash.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            startActivity(intent);
            Toast.makeText(continst, "خارج شدید", Toast.LENGTH_SHORT).show();
            finish();
            overridePendingTransition(R.anim.anim_scale_in, R.anim.anim_scale_out);

        }, view -> Dialog_CustomeInst.dismiss());
        Dialog_CustomeInst.setTitle("خروج از حساب کاربری");
        Dialog_CustomeInst.setMessag("آیا مایل به خروج از حساب کاربری خود می باشید");
        Dialog_CustomeInst.setOkText("بلی");
        Dialog_CustomeInst.setCancelText("خیر");
        Dialog_CustomeInst.show();


    }

    /**
     * Deletes depth first: each file is deleted, and each subfolder is emptied and then removed.
     * The result of an inner deletion is ignored.
     */
    public boolean deleteDirectory(File path) {
        if (path.exists()) {
            File[] files = path.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteDirectory(files[i]);
                } else {
                    files[i].delete();
                }
            }
        }
        // Returns only whether the top path itself was removed. A missing path returns false.
        return (path.delete());
    }


    /**
     * Read access is checked first. Each call requests at most one permission, and the folders are
     * deleted only when read and write access are both already granted.
     */
    private void Permission() {

        if (checkPermissionReadEx()) {

            if (checkPermissionWriteEx())
            {
                deleteDirectory(new File(Global.GET_DIRECTORY_FILE_DELETE));
                deleteDirectory(new File(Global.GET_DIRECTORY_FILE_encrypt));
            }

            else
                requestPermissionWriteEx();

        } else
            requestPermissionReadEx();

    }


    /**
     * On API 30 and up, when Global.needManagePermission is set, all-files access is the test.
     * Otherwise the runtime WRITE_EXTERNAL_STORAGE grant decides.
     */
    private boolean checkPermissionWriteEx() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Global.needManagePermission) {
            if (Environment.isExternalStorageManager()) {
                return true;
            } else {
                return false;
            }
        } else {
            int result = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
            if (result == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Uses the same rule as the write check, with READ_EXTERNAL_STORAGE on the runtime path.
     */
    private boolean checkPermissionReadEx() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Global.needManagePermission) {
            if (Environment.isExternalStorageManager()) {
                return true;
            } else {
                return false;
            }
        } else {
            int result = ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE);
            if (result == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        }
    }

    private void requestPermissionWriteEx() {
        ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE}, PERMISSION_WRITE_REQUEST_CODE);
    }

    private void requestPermissionReadEx() {
        ActivityCompat.requestPermissions(this, new String[]{READ_EXTERNAL_STORAGE}, PERMISSION_READ_REQUEST_CODE);
    }

    /**
     * Only a toast is shown here, for a grant or a refusal. The folder deletion that asked for the
     * permission is not run again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @androidx.annotation.NonNull String[] permissions, @androidx.annotation.NonNull int[] grantResults) {

        switch (requestCode) {

            case PERMISSION_WRITE_REQUEST_CODE:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Toast.makeText(continst, "دسترسی ثبت شد", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(continst, "دسترسی به نوشتن بر روی کارت حافظه برای برنامه نیاز است", Toast.LENGTH_SHORT).show();

                }
                break;

            case PERMISSION_READ_REQUEST_CODE:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Toast.makeText(continst, "دسترسی ثبت شد", Toast.LENGTH_SHORT).show();


                } else {
                    Toast.makeText(continst, "دسترسی به خواندن محتوا از کارت حافظه برای برنامه نیاز است", Toast.LENGTH_SHORT).show();

                }
                break;
        }

    }

    /**
     * Any drawer item just closes the drawer. The menu actions come from the click listeners bound
     * in _bindViews.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        drawer.closeDrawer(Gravity.END);

        // Returning false leaves the item unmarked as selected.
        return false;
    }

    /**
     * Arms a two-press exit. It is true only during the 2000 ms after a first Back press.
     */
    boolean doubleBackToExitPressedOnce;

    /**
     * A first press shows a hint and arms the flag. A second press within 2000 ms does the default
     * Back, and after that window the flag resets.
     */
    @Override
    public void onBackPressed() {

        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "برای خروج دکمه بازگشت را دوباره بزنید.", Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }


    /**
     * Every size comes from Global.getSizeScreen. Example with 1080: the image is 270 minus
     * dimen_small, the progress ring is 270 square, the top area is 270 high, the toolbar is 540,
     * the user image is 180, and the content top margin is 154.
     */
    private void setSize() {

        ViewGroup.LayoutParams lp_image = iv_image.getLayoutParams();
        lp_image.width = Global.getSizeScreen(continst) / 4 - (int) getResources().getDimension(R.dimen.dimen_small);
        lp_image.height = Global.getSizeScreen(continst) / 4 - (int) getResources().getDimension(R.dimen.dimen_small);
        iv_image.setLayoutParams(lp_image);

        ViewGroup.LayoutParams lp_progress = progressbar.getLayoutParams();
        lp_progress.width = Global.getSizeScreen(continst) / 4;
        lp_progress.height = Global.getSizeScreen(continst) / 4;
        progressbar.setLayoutParams(lp_progress);

        ViewGroup.LayoutParams lp_top = rl_top.getLayoutParams();
        lp_top.height = Global.getSizeScreen(continst) / 4;
        rl_top.setLayoutParams(lp_top);

        ViewGroup.LayoutParams lp_toolbar = cl_toolbar.getLayoutParams();
        lp_toolbar.height = Global.getSizeScreen(continst) / 2;
        cl_toolbar.setLayoutParams(lp_toolbar);

        ViewGroup.LayoutParams lp_user = iv_user.getLayoutParams();
        lp_user.height = Global.getSizeScreen(continst) / 6;
        lp_user.width = Global.getSizeScreen(continst) / 6;
        iv_user.setLayoutParams(lp_user);

        ViewGroup.MarginLayoutParams lp_content = (ViewGroup.MarginLayoutParams) ll_content.getLayoutParams();
        lp_content.topMargin = Global.getSizeScreen(continst) / 7;
        ll_content.setLayoutParams(lp_content);

        ViewGroup.MarginLayoutParams lp_rl_user = (ViewGroup.MarginLayoutParams) rl_user.getLayoutParams();
        // A negative top margin, -90 for 1080, lifts the user block into the area above it.
        lp_rl_user.topMargin = -(Global.getSizeScreen(continst) / 12);
        rl_user.setLayoutParams(lp_rl_user);
    }

    /**
     * Tries the Instagram app first. If no activity handles that, ActivityNotFoundException falls
     * back to the same URL for any handler.
     */
    public void rl_instagram() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse("http://instagram.com/" + sharedPreference.getInstagram());
        intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.instagram.android");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {

            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/" + sharedPreference.getInstagram()));
            startActivity(intent);

        }
    }

    /**
     * Opens the stored site URL, or shows a toast when it is empty. The URL is normalized first.
     */
    public void rl_site() {

        if (sharedPreference.get_link_site().length() != 0) {
            String url = sharedPreference.get_link_site();
            if (!url.startsWith("www.") && !url.startsWith("http://") && !url.startsWith("https://")) {
                url = "www." + url;
            }
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "https://" + url;
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } else {

            Toast.makeText(continst, "فعلا در دسترس نمی باشد", Toast.LENGTH_SHORT).show();
        }
    }

    public void rl_linkedin() {
        String url = "linkedin://" + sharedPreference.get_linkedin();

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        // MATCH_DEFAULT_ONLY counts only activities that accept the default category, which is
        // what startActivity resolves against.
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() == 0)
            i.setData(Uri.parse("http://www.linkedin.com/company/" + sharedPreference.get_linkedin()));
        startActivity(i);
    }

    /**
     * Opens the stored Twitter handle as an https profile URL.
     */
    public void iv_tweiter() {

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/" + sharedPreference.getTwitter()));

            startActivity(intent);
        } catch (Exception e) {

            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/" + sharedPreference.getTwitter())));

        }
    }

    /**
     * For a non-empty channel, it tries the Telegram app first, then the same link in any handler.
     * An empty value shows a toast.
     */
    public void rl_telegram() {
        if (sharedPreference.getTelegramcanal().length() != 0) {


            Intent intent = new Intent(Intent.ACTION_VIEW);

            intent.setData(Uri.parse("http://telegram.me/" + sharedPreference.getTelegramcanal()));
            intent.setPackage("org.telegram.messenger");
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {


                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://telegram.me/" + sharedPreference.getTelegramcanal())));
            }

        } else {

            Toast.makeText(this, "فعلا در دسترس نمی باشد", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Every callback has an empty body, so registering it adds no behaviour to paging.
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

    /**
     * Public scroll-change counter that drives the one-time jump to the right end in onCreate.
     */
    public int counter = 0;

    /**
     * Must run after setContentView. It caches the views into fields and routes each clickable id
     * to its handler.
     */
    private void _bindViews() {

        this.tv_count_tiket = (TextView) this.findViewById(R.id.tv_count_tiket);
        this.iv_user = (ImageView) this.findViewById(R.id.iv_user);
        this.tv_name_user = (TextView) this.findViewById(R.id.tv_name_user);
        this.tv_price = (TextView) this.findViewById(R.id.tv_price);
        this.tvCountMessage = (TextView) this.findViewById(R.id.tvCountMessage);
        this.rl_free_trains = (RelativeLayout) this.findViewById(R.id.rl_free_trains);
        this.rl_all_trains = (RelativeLayout) this.findViewById(R.id.rl_all_trains);
        this.tv_name = (TextView) this.findViewById(R.id.tv_name);
        this.progressbar = (ProgressBar) this.findViewById(R.id.progressbar);
        this.tv_present = (TextView) this.findViewById(R.id.tv_present);
        this.tv_remainingWeek = (TextView) this.findViewById(R.id.tv_remainingWeek);
        this.tv_count_complete = (TextView) this.findViewById(R.id.tv_count_complete);
        this.tv_count_learningtrain = (TextView) this.findViewById(R.id.tv_count_learningtrain);
        this.iv_image = (ImageView) this.findViewById(R.id.iv_image);
        this.ll_content = (LinearLayout) this.findViewById(R.id.ll_content);
        this.cl_toolbar = (ConstraintLayout) this.findViewById(R.id.cl_toolbar);
        this.navView = (NavigationView) this.findViewById(R.id.nav_View);
        this.rlNoWifi = (RelativeLayout) this.findViewById(R.id.rlNoWifi);
        this.rlRetry = (RelativeLayout) this.findViewById(R.id.rlRetry);
        this.rlLoading = (RelativeLayout) this.findViewById(R.id.rlLoading);
        this.rv_train = (RecyclerView) this.findViewById(R.id.rv_train);
        this.rv_all_train = (RecyclerView) this.findViewById(R.id.rv_all_train);
        this.llMain = (LinearLayout) this.findViewById(R.id.llMain);
        this.drawer = (DrawerLayout) this.findViewById(R.id.drawer_layout);
        this.rlLp_slider = (RelativeLayout) this.findViewById(R.id.rlLp_slider);
        this.indicator = (CircleIndicator) this.findViewById(R.id.indicator);
        this.mViewPager = (ViewPager) this.findViewById(R.id.view_pager_slider);
        this.rl_insta = (RelativeLayout) this.findViewById(R.id.rl_insta);
        this.rl_telegram_channel = (RelativeLayout) this.findViewById(R.id.rl_telegram_channel);
        this.rl_top = (RelativeLayout) this.findViewById(R.id.rl_top);
        this.rl_user = (RelativeLayout) this.findViewById(R.id.rl_user);
        this.v_my_question = (View) this.findViewById(R.id.v_my_question);
        this.tv_my_question = (TextView) this.findViewById(R.id.tv_my_question);
        this.Scroll = (HorizontalScrollView) this.findViewById(R.id.Scroll);
        this.rl_new_verion = (RelativeLayout) this.findViewById(R.id.rl_new_verion);
        this.tv_profile = (TextView) this.findViewById(R.id.tv_profile);
        this.tv_exit = (TextView) this.findViewById(R.id.tv_exit);

        // Some handlers serve several ids: tv_profile, ivProfile and iv_user share the profile
        // action, both retry buttons rerun initi, and both progress rows open the learning screen.
        this.findViewById(R.id.tv_profile).setOnClickListener((v) -> {tv_profile();});
        this.findViewById(R.id.ivProfile).setOnClickListener((v) -> {tv_profile();});
        this.findViewById(R.id.iv_user).setOnClickListener((v) -> {tv_profile();});
        this.findViewById(R.id.tv_newverion).setOnClickListener((v) -> {new_version();});
        this.findViewById(R.id.tv_my_download).setOnClickListener((v) -> {tv_my_download();});
        this.findViewById(R.id.tv_share).setOnClickListener((v) -> {tv_share();});
        this.findViewById(R.id.rlRerouting).setOnClickListener((v) -> {rlRerouting();});
        this.findViewById(R.id.tv_setting).setOnClickListener((v) -> {tv_setting();});
        this.findViewById(R.id.tv_rule).setOnClickListener((v) -> {tv_rule();});
        this.findViewById(R.id.tv_file).setOnClickListener((v) -> {tv_file();});
        this.findViewById(R.id.rl_message).setOnClickListener((v) -> {rl_message();});
        this.findViewById(R.id.ll_wallet).setOnClickListener((v) -> {ll_wallet();});
        this.findViewById(R.id.tv_my_question).setOnClickListener((v) -> {tv_my_question();});
        this.findViewById(R.id.tv_contact).setOnClickListener((v) -> {tv_contact();});
        this.findViewById(R.id.tv_train).setOnClickListener((v) -> {tv_train();});
        this.findViewById(R.id.tv_downloader).setOnClickListener((v) -> {tv_downloader();});
        this.findViewById(R.id.tv_exit).setOnClickListener((v) -> {tv_exit();});
        this.findViewById(R.id.iv_navbar).setOnClickListener((v) -> {iv_navbar();});
        this.findViewById(R.id.tvAll_tryconnection).setOnClickListener((v) -> {tvAll_tryconnection(v);});
        this.findViewById(R.id.tvRetry).setOnClickListener((v) -> {tvAll_tryconnection(v);});
        this.findViewById(R.id.rl_complete).setOnClickListener((v) -> {rl_learning(v);});
        this.findViewById(R.id.rl_learning).setOnClickListener((v) -> {rl_learning(v);});
        this.findViewById(R.id.tv_free_train).setOnClickListener((v) -> {tv_free_train();});
        this.findViewById(R.id.tv_all_train).setOnClickListener((v) -> {tv_all_train();});
        this.findViewById(R.id.rl_tiket).setOnClickListener((v) -> {ll_tiket();});
        this.findViewById(R.id.rl_ern_money).setOnClickListener((v) -> {ll_ern_money();});
        this.findViewById(R.id.rl_instagram).setOnClickListener((v) -> {rl_instagram();});
        this.findViewById(R.id.rl_website).setOnClickListener((v) -> {rl_site();});
        this.findViewById(R.id.rl_linkedin).setOnClickListener((v) -> {rl_linkedin();});
        this.findViewById(R.id.tweeter).setOnClickListener((v) -> {iv_tweiter();});
        this.findViewById(R.id.rl_telegram).setOnClickListener((v) -> {rl_telegram();});
    }
}
