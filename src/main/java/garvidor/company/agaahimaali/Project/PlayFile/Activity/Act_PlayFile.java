/*
 * Runs a course audio player screen that never plays audio itself: every button becomes an intent
 * with an action string sent to PlayerService, and the service reports back through local
 * broadcasts that the receiver turns into title, cover image, time labels, waveform progress and a
 * refreshed file list read from DbAdapter. Playback settings such as speed, repeat mode, the
 * resume-after-dialog flag and the current course id live in ClsSharedPreference, so they outlast
 * this screen. onCreate reads the intent extras and restores the button icons, onResume registers
 * the receiver and attaches the list, and onPause detaches the receiver unless the note dialog is
 * open. A MediaSession turns hardware media keys into the same service actions.
 */
package garvidor.company.agaahimaali.Project.PlayFile.Activity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.session.MediaSession;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.appbar.AppBarLayout;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import rm.com.audiowave.AudioWaveView;
import rm.com.audiowave.OnProgressListener;

import garvidor.company.agaahimaali.BaseModels.Obj_trains_course;
import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Data.DbAdapter;
import garvidor.company.agaahimaali.Data.Obj_Current_file;
import garvidor.company.agaahimaali.Data.Par_Music;
import garvidor.company.agaahimaali.Project.Act_ShowPic_adpter;
import garvidor.company.agaahimaali.Project.Course.Activity.Act_Discuss;
import garvidor.company.agaahimaali.Project.Course.Activity.Act_Notes;
import garvidor.company.agaahimaali.Project.Course.Model.Obj_File;
import garvidor.company.agaahimaali.Project.Fav_File.Dialog.Dialog_FavFile;
import garvidor.company.agaahimaali.Project.Introduce.Activity.Act_Introduce_List;
import garvidor.company.agaahimaali.Project.Login_Activation_Register.Login.Act_Login;
import garvidor.company.agaahimaali.Project.PlayFile.Adapter.Adapter_List_PlayerFile;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.Service.PlayerService;

public class Act_PlayFile extends AppCompatActivity {
private ClsSharedPreference sharedPreference;
private DbAdapter dbInst;
private Context contInst;
RecyclerView rv_media;
LinearLayout ll_top;
/**
 * Set in onCreate to the newest instance and handed out by getInstance.
 */
public static Act_PlayFile act_playFile;
private LinearLayoutManager lm_rvlist;
private Adapter_List_PlayerFile adapter_medias;
TextView tv_nomedia, tv_close, tv_finaltime, tv_currenttime,tv_introduce;
ImageView img_close, img_playstop,ivback;
private int positionPlayFile;
private List<Obj_File> lst_medias;
private String file_time, file_size;
/**
 * idClass is the course whose files fill the list: it comes from the "course_uuid" extra, else
 * from the saved current class, and the receiver replaces it with the course that the database
 * links to each newly playing file.
 */
private String idClass = null,link_file, name_file, name_course, name_train, train_img, course_img, img_file, id_train,img;
private ArrayList<Obj_trains_course> list;
/**
 * play_file_status_static turns true once the receiver has taken in a playing file and false on
 * pause, so the first progress broadcast after a pause reloads the header and list.
 */
private boolean play_file_status_static = false, checkexisted = false;
/**
 * Last play or pause state, used by resumListDownload to mark the playing row with status play 1
 * or 0.
 */
private boolean checkPlayFile = true;
/**
 * A non-null type_player switches the list to favourite files and makes next and previous send the
 * favfile type with id_file_fav.
 */
private String id_file_fav = null, type_player, file_id_current,uuid_course,uuid_training;
AudioWaveView waveView;
/**
 * Both hold milliseconds from the latest progress broadcast; the seek buttons clamp against them
 * and note taking sends them on.
 */
private int current_pos = 0;
private int tota_pos = 0;
TextView tv_2x,tvSinglePlay,tvAllPlay;
String price,type_introduce;
/**
 * Step used by both the forward and the backward seek buttons.
 */
private int seekForwardTime = 10000; // milliseconds
Par_Music mediaResult;
private static PowerManager.WakeLock mWakeLock;
/**
 * Window in milliseconds within which headset presses count as one multi-click sequence.
 */
private static final int DOUBLE_CLICK = 400;
/**
 * Static, so the click count and time carry over from one instance of the screen to the next.
 */
private static int mClickCounter;
private static long mLastClickTime;
ImageView iv_image;
TextView tv_name;
/**
 * Set by a pause broadcast and cleared by each progress broadcast; tv_current_file restarts the
 * saved file only while this is true.
 */
boolean is_paused=false;
int Introduce_status,introduce_count;
AppBarLayout appbar;
private MediaSession mediaSession;
/**
 * Handles the three broadcast actions from the player service; it is registered in onResume and
 * unregistered in onPause or onDestroy.
 */
private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("player_string")) {
                is_paused=false;
                Par_Music mediaResult = intent.getParcelableExtra("musicpl");
                img=mediaResult.getFile_img();
                tota_pos = (int) mediaResult.getTotalTime();
                current_pos = (int) mediaResult.getCurrentTime();
                // The header, cover and list are reloaded only when the playing file id changes or
                // after a pause; a plain progress tick for the same file only updates times and
                // waveform.
                if (!TextUtils.equals(file_id_current, mediaResult.getFile_id()) || !play_file_status_static) {
                    tv_name.setText(mediaResult.getFile_name());
                    Glide.with(contInst).load(Global.BASE_URL_FILE + mediaResult.getFile_img()).
                            placeholder(R.drawable.ic_placholder_large)
                            .transition(DrawableTransitionOptions.withCrossFade()).
                            transform(new CenterCrop(), new RoundedCornersTransformation(20, 0, RoundedCornersTransformation.CornerType.ALL)).
                            diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()
                            .into(iv_image);

                    name_file = mediaResult.getFile_name();
                    name_course = mediaResult.getName_course();
                    name_train = mediaResult.getName_train();
                    link_file = mediaResult.getToken_file();
                    train_img = mediaResult.getTrain_img();
                    course_img = mediaResult.getCourse_img();
                    file_size = mediaResult.getFile_size();
                    file_time = mediaResult.getFile_time();
                    file_id_current = mediaResult.getFile_id();
                    // The course id is looked up from the playing file, so that next/previous and
                    // list reloads follow the course of the file that is really playing.
                    dbInst.open();
                    idClass = dbInst.Select_Id_Course(file_id_current);
                    dbInst.close();
                    ChangeiconPlayPause(true);
                    resumListDownload(false);
                    play_file_status_static = true;
                }
                // Minutes and remaining seconds without zero padding: 125000 ms gives 2 minutes
                // and 125 − 120 = 5 seconds, shown as "2 : 5".
                tv_currenttime.setText(String.format("%d : %d",
                        TimeUnit.MILLISECONDS.toMinutes(mediaResult.getCurrentTime()),
                        TimeUnit.MILLISECONDS.toSeconds(mediaResult.getCurrentTime()) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mediaResult.getCurrentTime()))
                ));
                tv_finaltime.setText(String.format("%d : %d",
                        TimeUnit.MILLISECONDS.toMinutes(mediaResult.getTotalTime()),
                        TimeUnit.MILLISECONDS.toSeconds(mediaResult.getTotalTime()) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mediaResult.getTotalTime()))
                ));
                    // Kept in a field so that the seek listener below reads the total time of the
                    // latest broadcast, not the one at which it was created.
                    Act_PlayFile.this.mediaResult = mediaResult;
                    // Progress as a percentage of total: 30000 of 120000 ms gives 25.
                    waveView.setProgress((float) (100 *  mediaResult.getProgress() /  mediaResult.getTotalTime()));
                    // A new listener replaces the old one on every progress broadcast.
                    waveView.setOnProgressListener(new OnProgressListener() {
                        @Override
                        public void onStartTracking(float v) {
                        }
                        @Override
                        public void onStopTracking(float v) {
                        }
                        @Override
                        public void onProgressChanged(float v, boolean b) {
                            // Only when the second argument is true is the percentage mapped back
                            // to milliseconds and sent as a seek: 25 on a 120000 ms file gives
                            // 30000.
                            if (b) {
                                int currentPos = (int) ((Act_PlayFile.this.mediaResult.getTotalTime() * v) / 100);
                                Intent intent = new Intent(Act_PlayFile.this, PlayerService.class);
                                intent.setAction("garvidor.company.agaahimaali.component.action.seek");
                                intent.putExtra("seekchane", currentPos);
                                startService(intent);
                            }
                        }
                    });
                } else if (intent.getAction().equals("pause_string")) {
                    // Clearing play_file_status_static makes the next progress broadcast rebuild
                    // the header and list as for a new file.
                    is_paused=true;
                    play_file_status_static = false;
                    ChangeiconPlayPause(false);
                    resumListDownload(false);
                } else if (intent.getAction().equals("delete_string")) {
                    // The list is reloaded from the database and a short toast is shown.
                    resumListDownload(false);
                    Toast.makeText(context, "فایل خراب است ، مجددا دریافت کنید", Toast.LENGTH_SHORT).show();
                }
    }
};

/**
 * onPause only detaches the receiver while this is true; tv_note_taking clears it so the receiver
 * keeps working behind the note dialog, and ChangeiconPlayPause sets it again.
 */
boolean unregister = true;

//*****************************************************************************View_Listner********************************************************************************************
public void tv_notes() {
    // Opens the notes screen for this course and its training, both taken from the launching
    // intent.
    Intent intent = new Intent(contInst, Act_Notes.class);
    intent.putExtra("uuid_course", uuid_course);
    intent.putExtra("uuid_training",uuid_training);
    contInst.startActivity(intent);
}


//*****************************************************************************View_Listner********************************************************************************************
public void rl_question() {
    // Opens the discussion screen keyed by the course uuid.
    Intent intent = new Intent(contInst, Act_Discuss.class);
    intent.putExtra("product_uuid", uuid_course);
    startActivity(intent);
}

/**
 * With status 1 the introduce list opens; otherwise a toast is chosen from the price string: "-2",
 * "0" or "-1" give one of two messages (the first only for count 0 with "-2"), and any other price
 * gives a third. price is read only for online courses, the only case in which this button is
 * visible.
 */
public void tv_introduce() {
    if (Introduce_status==1){
        Intent intent = new Intent(contInst, Act_Introduce_List.class);
        intent.putExtra("product_uuid",uuid_training);
        contInst.startActivity(intent);
    }else {
       if (price.equals("-2")||price.equals("0")||price.equals("-1")){
           if (introduce_count==0&&price.equals("-2")){
               Toast.makeText(contInst, "این دوره اشتراکی نمی باشد", Toast.LENGTH_SHORT).show();
           }else {
               Toast.makeText(contInst, "نمی توانید به شخص دیگری دسترسی دهید", Toast.LENGTH_SHORT).show();
           }
       }else {
           Toast.makeText(contInst, "ابتدا بايد دوره را خريداری كنيد", Toast.LENGTH_SHORT).show();
       }
    }
}


//*****************************************************************************View_Listner********************************************************************************************
public void tv_current_file() {
    // Resumes the last saved file of this course: the database gives the saved file id and stop
    // position, and the loop finds its index in the current list; with no saved record the id
    // stays empty and the index −1.
    dbInst.open();

    Obj_Current_file last_file=new Obj_Current_file();
    String id_curent_file="";
    int idindex=-1;
    boolean check_status_selectexisted=dbInst.getExistedCourse(sharedPreference.get_uuid(),uuid_course);
    if (check_status_selectexisted){
         last_file=dbInst.Select_item_last_file(uuid_course,sharedPreference.get_uuid());
        for (int i = 0; i <lst_medias.size() ; i++) {
            if (lst_medias.get(i).getId().equals(last_file.getId_file())){
                id_curent_file=lst_medias.get(i).getId();
                idindex=i;
            }
        }
    }
    dbInst.close();
    // Without a running service the saved file is started; with one, the same file is only
    // restarted if paused and otherwise just scrolled to, and a different file is started in its
    // place.
    if (!isMyServiceRunning(PlayerService.class)) {
        play_action(id_curent_file,last_file.getCol_stop_pos(),idindex);
    } else {
        if (id_curent_file.equals(file_id_current)) {
            if (is_paused){
                play_action(id_curent_file,last_file.getCol_stop_pos(),idindex);
            }
            appbar.setExpanded(false,false);
            rv_media.smoothScrollToPosition(Math.max(idindex, 0));
        } else {
            play_action(id_curent_file,last_file.getCol_stop_pos(),idindex);
        }
    }
}

/**
 * The init action with first_play and the saved stop position starts the file at that point. The
 * course is also stored as the current class so that later screens and onCreate fall back to it.
 * Without a saved file (index -1) the list is scrolled to its top.
 */
public void play_action(String id_file, String time, int posi) {
    // The appbar is collapsed and Math.max keeps a missing index (−1) from reaching
    // smoothScrollToPosition.
    Intent intent = new Intent(contInst, PlayerService.class);
    intent.setAction("garvidor.company.agaahimaali.component.action.init");
    intent.putExtra("idfile", id_file);
    intent.putExtra("course_id", uuid_course);
    intent.putExtra("player_page", 1);
    intent.putExtra("time_file", time);
    intent.putExtra("first_play", true);
    sharedPreference.setIdClassCurrent(uuid_course);
    startService(intent);
    appbar.setExpanded(false,false);
    rv_media.smoothScrollToPosition(Math.max(posi, 0));
}


@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_play_file); 
    _bindViews();
    // The static instance and context must be set before the database and preference helpers,
    // which are built from contInst.
    act_playFile = Act_PlayFile.this;
    contInst = Act_PlayFile.this;
    dbInst = new DbAdapter(contInst);
    sharedPreference = new ClsSharedPreference(contInst);
    // A running service keeps its speed, which the speed branches below show.
    if (!isMyServiceRunning(PlayerService.class)) sharedPreference.set_play_speed((float) 1.0);
    initMediaSession();
    uuid_training=getIntent().getStringExtra("uuid_training");
    uuid_course=getIntent().getStringExtra("uuid_course");

    // Both flags are cleared on entry so that the toast and the auto-resume in onResume only
    // follow a note dialog opened from this screen.
    sharedPreference.SetStatusFavFile(false);
    list=this.getIntent().getParcelableArrayListExtra("list_course");
    sharedPreference.set_Pause_audio(false);
    // finish() does not leave onCreate, so the remaining setup still runs before the screen
    // closes.
    if (!sharedPreference.isLoggedIn()) {
        startActivity(new Intent(Act_PlayFile.this, Act_Login.class));
        finish();
    }
    setSize();
    file_id_current = "";
    // The course id falls back to the saved current class and is then saved again, so both always
    // agree after onCreate.
    idClass = this.getIntent().getStringExtra("course_uuid");
    id_file_fav = this.getIntent().getStringExtra("id_file_fav");
    type_player = this.getIntent().getStringExtra("type_player");
    img_file = this.getIntent().getStringExtra("img_file");

     type_introduce=getIntent().getStringExtra("type_introduce");
     // The introduce button and its status, count and price are used only for online courses;
     // otherwise the button is hidden.
     if (type_introduce!=null&&type_introduce.equals("online")){
         tv_introduce.setVisibility(View.VISIBLE);
         Introduce_status=getIntent().getIntExtra("introduce_status",0);
         introduce_count=getIntent().getIntExtra("introduce_count",0);
         price=getIntent().getStringExtra("price");
     } else {
         tv_introduce.setVisibility(View.GONE);
     }


    if (idClass == null) {
        idClass = sharedPreference.getIdClassCurrent();
    }
    sharedPreference.setIdClassCurrent(idClass);
    lm_rvlist = new LinearLayoutManager(this);
    final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    // The adapter is created here but attached to the list only in onResume through
    // resumListDownload(true).
    adapter_medias = new Adapter_List_PlayerFile(contInst);
    lst_medias = new ArrayList<>();
    rv_media.setNestedScrollingEnabled(false);
    rv_media.setHasFixedSize(true);
    rv_media.setLayoutManager(linearLayoutManager);
    // A stored speed of 1.5 or 2 is shown on the speed button, and a running service is asked to
    // apply it; at 1.0 the layout's own icon stays.
    if ((sharedPreference.get_play_speed() == (float) 1.5)) {
        tv_2x.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_1_5x, 0, 0);
        tv_2x.setTextColor(getResources().getColor(R.color.colorPrimary));
        if (isMyServiceRunning(PlayerService.class)) {
            Intent intent = new Intent(this, PlayerService.class);
            intent.setAction("garvidor.company.agaahimaali.component.action.speed");
            startService(intent);
        }
    } else if ((sharedPreference.get_play_speed() == (float) 2)) {
        tv_2x.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_2x, 0, 0);
        tv_2x.setTextColor(getResources().getColor(R.color.colorPrimary));
        if (isMyServiceRunning(PlayerService.class)) {
            Intent intent = new Intent(this, PlayerService.class);
            intent.setAction("garvidor.company.agaahimaali.component.action.speed");
            startService(intent);
        }
    }
    // Exactly one repeat mode is kept: the first one found true clears the other two. If none are
    // true, the flags and icons are left as they are.
    if (sharedPreference.get_repeat_all()) {
        sharedPreference.set_repeat_one(false);
        sharedPreference.set_repeat_off(false);
        tvAllPlay.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_repeat_all_full, 0, 0);
        tvAllPlay.setTextColor(getResources().getColor(R.color.colorPrimary));
        tvSinglePlay.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_repeat_player, 0, 0);
        tvSinglePlay.setTextColor(getResources().getColor(R.color.white));
    } else if (sharedPreference.get_repeat_one()) {
        sharedPreference.set_repeat_all(false);
        sharedPreference.set_repeat_off(false);
        tvAllPlay.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_repeat_all, 0, 0);
        tvAllPlay.setTextColor(getResources().getColor(R.color.white));
        tvSinglePlay.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_repeat_player_full, 0, 0);
        tvSinglePlay.setTextColor(getResources().getColor(R.color.colorPrimary));
    } else if (sharedPreference.get_repeat_off()) {
        sharedPreference.set_repeat_all(false);
        sharedPreference.set_repeat_one(false);
        tvAllPlay.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_repeat_all, 0, 0);
        tvAllPlay.setTextColor(getResources().getColor(R.color.white));
        tvSinglePlay.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_repeat_player, 0, 0);
        tvSinglePlay.setTextColor(getResources().getColor(R.color.white));
    }
  // fixed waveform shape shown by the wave view
  byte  mBytes[]=
           new byte[]{0x60, 0x00, 0x0F, 0x5b, 0x31, 0x4d, 0x01, 0x01, 0x7a, 0x60, 0xa, 0x26, 0x79, 0xe, 0x25, 0x1d, 0x5c, 0x12, 0x18,
        0x15, 0x40, 0x6, 0x3d, 0x19, 0xa, 0x5f, 0x19, 0x15, 0x13, 0x13, 0x59, 0x71, 0xe, 0x22, 0x5c,
        0x69, 0x41, 0x31, 0x16, 0x78, 0x03, 0x12, 0x7c, 0x02, 0x2d, 0x17, 0x5a, 0x20, 0x00, 0x7a, 0x01,
        0x0e, 0x0d, 0x63, 0x24, 0x15, 0x7b, 0x12, 0x20, 0x3c, 0x57, 0x62, 0x4e, 0x1f, 0x0d, 0x48, 0x26,
        0x05, 0x4c, 0x12, 0x41, 0x43, 0x0c, 0x14, 0x0f, 0x0f, 0x69, 0x33, 0x5b, 0x08, 0x36, 0x4e,
        0x69, 0x3e, 0x3f, 0x32, 0x10, 0x4e, 0x09, 0x38, 0x42, 0x19, 0x33, 0x5f, 0x37, 0x05, 0x43, 0x41,
        0x63, 0x39, 0x7e, 0x71, 0x47, 0x25, 0x1c, 0x47, 0x65, 0x25, 0x14, 0x43, 0x09, 0x0b, 0x75,
        0x0f, 0x6c, 0x21, 0x0a, 0x05, 0x63, 0x3c, 0x66, 0x44, 0x31, 0x75, 0x19, 0x18, 0x22, 0x3c, 0x70,
        0x7e, 0x5d, 0x07, 0x1e, 0x41, 0x12, 0x7c, 0x02, 0x2d, 0x17, 0x5a, 0x20, 0x00, 0x7a, 0x01, 0x0e,
        0x0d, 0x63, 0x24, 0x15, 0x7b, 0x12, 0x20, 0x3c, 0x57, 0x62, 0x4e, 0x1f, 0x0d, 0x48, 0x26, 0x05,
        0x4c, 0x12, 0x41, 0x43};
  waveView.setScaledData(mBytes);
    // The cover passed in by the launcher is shown until the first progress broadcast brings the
    // playing file's image.
    if (img_file != null) {
        Glide.with(contInst).load(Global.BASE_URL_FILE + img_file).
                placeholder(R.drawable.ic_placholder_large)
                .transition(DrawableTransitionOptions.withCrossFade()).
                transform(new CenterCrop(), new RoundedCornersTransformation(20, 0, RoundedCornersTransformation.CornerType.ALL)).
                diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(iv_image);
    }
}

/**
 * Called after next or previous has reset the speed to 1.0, so the 1x icon and white text are
 * shown.
 */
public void changeviewspeed() {
    if ((sharedPreference.get_play_speed() == (float) 1.5)) {
        tv_2x.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_1_5x, 0, 0);
        tv_2x.setTextColor(getResources().getColor(R.color.colorPrimary));
    }
    if (sharedPreference.get_play_speed() == (float) 2) {
        tv_2x.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_2x, 0, 0);
        tv_2x.setTextColor(getResources().getColor(R.color.colorPrimary));
    } else {
        tv_2x.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_1x, 0, 0);
        tv_2x.setTextColor(getResources().getColor(R.color.white));
    }
}

public void setSize() {
    // The cover takes half of the value returned by Global.getSizeScreen; iv_image must already be
    // bound.
    ViewGroup.LayoutParams params = iv_image.getLayoutParams();
    params.height = Global.getSizeScreen(contInst) / 2;
    iv_image.setLayoutParams(params);
}


public void onClickPlay() {
    // With no service running, it is started for the whole course with an empty file id; once
    // running, the button only sends the pause action and the icon follows the broadcasts that
    // come back.
    if (!isMyServiceRunning(PlayerService.class)) {
        Intent intent = new Intent(this, PlayerService.class);
        intent.setAction("garvidor.company.agaahimaali.component.action.startservicep");
        intent.putExtra("idfile", "");
        intent.putExtra("course_id", idClass);
        startService(intent);
    } else {
        Intent intent = new Intent(this, PlayerService.class);
        intent.setAction("garvidor.company.agaahimaali.component.action.pause");
        startService(intent);
    }
}

public void onClickNext(View v) {
    // Does nothing unless the service runs. Speed is reset to 1.0 before moving on, and favourite
    // mode adds the favfile type and its file id.
    if (isMyServiceRunning(PlayerService.class)) {
        sharedPreference.set_play_speed((float) 1.0);
        changeviewspeed();
        Intent intent = new Intent(this, PlayerService.class);
        intent.setAction("garvidor.company.agaahimaali.component.action.next");
        intent.putExtra("course_uuid", idClass);
        if (type_player != null) {
            intent.putExtra("type_player", "favfile");
            intent.putExtra("idfile", id_file_fav);
        }
        startService(intent);
    }
}

public void onClickPreview(View v) {
    // Same as onClickNext but with the prev action.
    if (isMyServiceRunning(PlayerService.class)) {
        sharedPreference.set_play_speed((float) 1.0);
        changeviewspeed();
        Intent intent = new Intent(this, PlayerService.class);
        intent.setAction("garvidor.company.agaahimaali.component.action.prev");
        intent.putExtra("course_uuid", idClass);
        if (type_player != null) {
            intent.putExtra("type_player", "favfile");
            intent.putExtra("idfile", id_file_fav);
        }
        startService(intent);
    }
}

public void ivPlayeFile_backward() {
    if (isMyServiceRunning(PlayerService.class)) {
        Intent intent = new Intent(this, PlayerService.class);
        intent.setAction("garvidor.company.agaahimaali.component.action.seek");
        // Clamped at the start: from 25000 ms it seeks to 15000, from 7000 ms to 0.
        if (current_pos - seekForwardTime >= 0) {
            intent.putExtra("seekchane", current_pos - seekForwardTime);
        } else {
            intent.putExtra("seekchane", 0);
        }
        startService(intent);
    }
}

public void ivPlayeFile_forward() {
    if (isMyServiceRunning(PlayerService.class)) {
        Intent intent = new Intent(this, PlayerService.class);
        intent.setAction("garvidor.company.agaahimaali.component.action.seek");
        // Clamped at the end: at 115000 ms of a 120000 ms file it seeks to 120000.
        if (current_pos + seekForwardTime <= tota_pos) {
            intent.putExtra("seekchane", current_pos + seekForwardTime);
        } else {
            intent.putExtra("seekchane", tota_pos);
        }
        startService(intent);
    }
}


public void tvAllPlay() {
    // Only switches repeat-all on; pressing it again while on does nothing, so it is turned off
    // only by picking single repeat.
    if (!sharedPreference.get_repeat_all()) {
        sharedPreference.set_repeat_all(true);
        sharedPreference.set_repeat_off(false);
        sharedPreference.set_repeat_one(false);
        tvAllPlay.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_repeat_all_full, 0, 0);
        tvAllPlay.setTextColor(getResources().getColor(R.color.colorPrimary));
        tvSinglePlay.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_repeat_player, 0, 0);
        tvSinglePlay.setTextColor(getResources().getColor(R.color.white));
        Toast.makeText(contInst, "تکرار پخش  همه فایل فعال شد", Toast.LENGTH_SHORT).show();
    }
}

public void tvSinglePlay() {
    // Only switches single repeat on, clearing the other two modes; a second press does nothing.
    if (!sharedPreference.get_repeat_one()) {
        sharedPreference.set_repeat_all(false);
        sharedPreference.set_repeat_off(false);
        sharedPreference.set_repeat_one(true);
        tvAllPlay.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_repeat_all, 0, 0);
        tvAllPlay.setTextColor(getResources().getColor(R.color.white));
        tvSinglePlay.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_repeat_player_full, 0, 0);
        tvSinglePlay.setTextColor(getResources().getColor(R.color.colorPrimary));
        Toast.makeText(contInst, "تکرار پخش تکی فایل فعال شد", Toast.LENGTH_SHORT).show();
    }
}

public void tv_2x() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) // Checking against the Android Marshmallow version
    {
        // Speed cycles 1 → 1.5 → 2 → 1, and any other stored value goes back to 1; each change is
        // pushed to a running service through the speed action.
        if ((sharedPreference.get_play_speed() == (float) 1)) {
            sharedPreference.set_play_speed((float) 1.5);
            tv_2x.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_1_5x, 0, 0);
            tv_2x.setTextColor(getResources().getColor(R.color.colorPrimary));
            if (isMyServiceRunning(PlayerService.class)) {
                Intent intent = new Intent(this, PlayerService.class);
                intent.setAction("garvidor.company.agaahimaali.component.action.speed");
                startService(intent);
            }
            Toast.makeText(contInst, "امکان پخش سریع فایل فعال شد", Toast.LENGTH_SHORT).show();
        } else if ((sharedPreference.get_play_speed() == (float) 1.5)) {
            sharedPreference.set_play_speed((float) 2);
            tv_2x.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_2x, 0, 0);
            tv_2x.setTextColor(getResources().getColor(R.color.colorPrimary));
            if (isMyServiceRunning(PlayerService.class)) {
                Intent intent = new Intent(this, PlayerService.class);
                intent.setAction("garvidor.company.agaahimaali.component.action.speed");
                startService(intent);
            }
            Toast.makeText(contInst, "امکان پخش سریع فایل فعال شد", Toast.LENGTH_SHORT).show();
        } else {
            sharedPreference.set_play_speed((float) 1);
            tv_2x.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_1x, 0, 0);
            tv_2x.setTextColor(getResources().getColor(R.color.white));
            if (isMyServiceRunning(PlayerService.class)) {
                Intent intent = new Intent(this, PlayerService.class);
                intent.setAction("garvidor.company.agaahimaali.component.action.speed");
                startService(intent);
            }
            Toast.makeText(contInst, "امکان پخش سریع فایل غیر فعال شد", Toast.LENGTH_SHORT).show();
        }
    } else {
        // Below API 23 the stored speed is left unchanged.
        Toast.makeText(this, "این قابلیت برای گوشی شما امکان پذیر نمی باشد.", Toast.LENGTH_SHORT).show();
    }
}

private boolean isMyServiceRunning(Class<?> serviceClass) {
    // Matches running services by class name; it is called before most service actions, so each
    // button costs one scan of getRunningServices.
    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
        if (serviceClass.getName().equals(service.service.getClassName())) {
            return true;
        }
    }
    return false;
}

private void alnregisterReceiver() {
    // register Broadcast
    LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(this);
    // The filter covers the three actions the receiver handles.
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("player_string");
    intentFilter.addAction("pause_string");
    intentFilter.addAction("delete_string");
    // Still registered when onPause kept it for the note dialog: dropped first so it runs once.
    broadcaster.unregisterReceiver(broadcastReceiver);
    broadcaster.registerReceiver(broadcastReceiver, intentFilter);

}

private void unregisterReceiveraln() {
    // Used from onPause and onDestroy.
    LocalBroadcastManager bManager = LocalBroadcastManager.getInstance(this);
    bManager.unregisterReceiver(broadcastReceiver);
}

private void ChangeiconPlayPause(boolean checkPlayor) {
    // Records the play state that resumListDownload uses to mark the current row, swaps the
    // play/pause icon, and sets unregister back to true.
    positionPlayFile = adapter_medias.getCurrent_position();
    checkPlayFile = checkPlayor;
    if (checkPlayFile) {
        set_pause = false;
        img_playstop.setImageResource(R.drawable.ic_pause);

    } else {
        set_pause = false;
        img_playstop.setImageResource(R.drawable.ic_play);

    }
    unregister = true;
}

/**
 * resumListDownload marks the current row only while this is false; ChangeiconPlayPause writes
 * false in both of its branches.
 */
boolean set_pause;

public void close(View view) {
    // Stops the running service, then closes and resets the repeat mode to repeat-all for the next
    // session.
    if (isMyServiceRunning(PlayerService.class)) {
        Intent intent = new Intent(this, PlayerService.class);
        intent.setAction("garvidor.company.agaahimaali.component.action.stopservicep");
        startService(intent);
    }
    finish();
    overridePendingTransition(R.anim.anim_scale_in, R.anim.anim_scale_out);
    sharedPreference.set_repeat_one(false);
    sharedPreference.set_repeat_off(false);
    sharedPreference.set_repeat_all(true);
}
public void closetv(View view) {
    // Same steps as close, bound to the text close button.
    if (isMyServiceRunning(PlayerService.class)) {
        Intent intent = new Intent(this, PlayerService.class);
        intent.setAction("garvidor.company.agaahimaali.component.action.stopservicep");
        startService(intent);
    }
    finish();
    overridePendingTransition(R.anim.anim_scale_in, R.anim.anim_scale_out);
    sharedPreference.set_repeat_one(false);
    sharedPreference.set_repeat_off(false);
    sharedPreference.set_repeat_all(true);
}


public void back(View view) {
    // Leaves the screen without stopping the service, so playback goes on.
    finish();
    overridePendingTransition(R.anim.anim_scale_in, R.anim.anim_scale_out);
}

public void iv_image() {
    // Shows the cover of the file from the latest progress broadcast in the picture viewer as a
    // one-image list.
    ArrayList<String> list_photo=new ArrayList<>();
    list_photo.add(img);
    Intent intent = new Intent(contInst, Act_ShowPic_adpter.class);
    intent.putExtra("img_count",1);
    intent.putExtra("img_position",0);
    intent.putStringArrayListExtra("img_url",list_photo);
    startActivity(intent);
}

private void resumListDownload(boolean refreshlist) {
    // Loads favourite files or the course's files for the logged-in user, sets each row to status
    // 4, then gives the row matching the playing file status −2 and a play flag of 1 or 0 and
    // stops at the first match.
    dbInst.open();
    if (type_player != null) {
        lst_medias = dbInst.Select_Player_Listfavfile(sharedPreference.get_uuid(), id_file_fav);
    } else {
        lst_medias = dbInst.Select_Player_List(sharedPreference.get_uuid(), idClass);
    }
    dbInst.close();
    if (lst_medias.size() > 0) {
        rv_media.setVisibility(View.VISIBLE);
        ll_top.setVisibility(View.VISIBLE);
        tv_nomedia.setVisibility(View.GONE);
        img_playstop.setVisibility(View.VISIBLE);
        for (int i = 0; i < lst_medias.size(); i++) {
            lst_medias.get(i).setStatus(4);
        }
        if (!set_pause) {
            for (int i = 0; i < lst_medias.size(); i++) {
                checkexisted = false;
                if (lst_medias.get(i).getId().equals(file_id_current)) {
                    lst_medias.get(i).setStatus(-2);
                    checkexisted = true;

                    if (checkPlayFile) {
                        lst_medias.get(i).setStatusPlay(1);
                    } else {
                        lst_medias.get(i).setStatusPlay(0);
                    }
                    break;
                }
            }
        }
        rv_media.setVisibility(View.VISIBLE);
        ivback.setVisibility(View.GONE);
        adapter_medias.setData(lst_medias, uuid_course);

        // true on resume attaches the adapter; false from broadcasts only notifies it of the new
        // data.
        if (refreshlist) rv_media.setAdapter(adapter_medias);
        else adapter_medias.notifyDataSetChanged();
    } else {
        // An empty list closes the screen with a toast; the visibility changes below run on the
        // closing screen.
        finish();
        Toast.makeText(contInst, "فایلی وجود ندارد", Toast.LENGTH_SHORT).show();
        ivback.setVisibility(View.VISIBLE);
        rv_media.setVisibility(View.GONE);
        ll_top.setVisibility(View.GONE);
        tv_close.setVisibility(View.GONE);
        img_close.setVisibility(View.GONE);
        img_playstop.setVisibility(View.GONE);
        tv_nomedia.setVisibility(View.VISIBLE);

    }
}

@Override
protected void onPause() {
    // Skipped while the note dialog is open, so progress broadcasts still reach this screen behind
    // it.
    if (unregister) unregisterReceiveraln();
    super.onPause();
}

@Override
protected void onDestroy() {
    // Unregisters again because onPause may have kept the receiver; the media session made in
    // onCreate is released here.
    unregisterReceiveraln();
    mediaSession.release();
    super.onDestroy();
}

/**
 * The session is kept in Global so that other parts can reach it, and released when this screen is
 * destroyed. Hardware media buttons are turned into service actions here.
 */
private void initMediaSession() {
    // Runs in onCreate before the intent extras are read; a new session is made on every onCreate.
    Global.mMediaSession = mediaSession = new MediaSession(contInst, "هما");
    Global.mMediaSession.setActive(true);
    Global.mMediaSession.setCallback(
            new MediaSession.Callback() {
                @Override
                public boolean onMediaButtonEvent(final Intent mediaButtonEvent) {
                    KeyEvent event =
                            mediaButtonEvent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                    // A media button intent without a key event is left to others by returning
                    // false.
                    if (event == null) {
                        return false;
                    }
                    final int keycode = event.getKeyCode();
                    final int action = event.getAction();
                    final long eventtime = event.getEventTime();
                    String command = null;
                    // Key to service action mapping: STOP sends stopservicep, PLAY_PAUSE and
                    // HEADSETHOOK send play, PAUSE sends pause, and PLAY sends startservicep.
                    switch (keycode) {
                        case KeyEvent.KEYCODE_MEDIA_STOP:
                            command = "garvidor.company.agaahimaali.component.action.stopservicep";
                            break;
                        case KeyEvent.KEYCODE_HEADSETHOOK:
                        case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                            command = "garvidor.company.agaahimaali.component.action.play";
                            break;
                        case KeyEvent.KEYCODE_MEDIA_NEXT:
                            command = "garvidor.company.agaahimaali.component.action.next";
                            break;
                        case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                            command = "garvidor.company.agaahimaali.component.action.prev";
                            break;
                        case KeyEvent.KEYCODE_MEDIA_PAUSE:
                            command = "garvidor.company.agaahimaali.component.action.pause";
                            break;
                        case KeyEvent.KEYCODE_MEDIA_PLAY:
                            command = "garvidor.company.agaahimaali.component.action.startservicep";
                            break;
                    }
                    if (command != null) {
                        // Only the first key-down of a press is acted on.
                        if (action == KeyEvent.ACTION_DOWN) {
                            if (event.getRepeatCount() == 0) {
                                // Only consider the first event in a sequence, not the repeat events,
                                // so that we don't trigger in cases where the first event went to
                                // a different app (e.g. when the user ends a phone call by
                                // long pressing the headset button)
                                if (keycode == KeyEvent.KEYCODE_HEADSETHOOK
                                        || keycode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                                    // Presses closer than DOUBLE_CLICK apart are counted: presses
                                    // at 0, 200 and 350 ms count 1, 2, 3 and the third resets the
                                    // count; a press 400 ms or more after the last starts again at
                                    // 1.
                                    if (eventtime - mLastClickTime >= DOUBLE_CLICK) {
                                        mClickCounter = 0;
                                    }

                                    mClickCounter++;

                                    long duration = mClickCounter >= 3 ? 0 : DOUBLE_CLICK;
                                    if (mClickCounter >= 3) mClickCounter = 0;

                                    mLastClickTime = eventtime;
                                    acquireWakeLockAndSendMessage(contInst, duration);
                                    startService(contInst, command);
                                } else {
                                    startService(contInst, command);
                                }
                            }
                        }
                    }
                    // Every button event with a key event is reported as handled, even keys with
                    // no mapped command.
                    return true;
                }
            });
    // The flags let the session receive media buttons and transport controls.
    Global.mMediaSession.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
    if(!Global.mMediaSession.isActive()){
        Global.mMediaSession.setActive(true);
    }
}

private void startService(Context context, String command) {
    // Commands reach only a running service, through startForegroundService on Android 8 and up;
    // with no service the wake lock is released instead.
    if(isMyServiceRunning(PlayerService.class)){
        final Intent intent = new Intent(context, PlayerService.class);
        intent.setAction(command);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }else {
        releaseWakeLockIfHandlerIdle();
    }
}


/**
 * One static, non-reference-counted partial wake lock is made on first use, so each repeated
 * acquire only renews the same lock's timeout.
 */
private static void acquireWakeLockAndSendMessage(Context context, long delay) {
    if (mWakeLock == null) {
        Context appContext = context.getApplicationContext();
        PowerManager powerManager = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
        mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                "Phonograph headset button");
        mWakeLock.setReferenceCounted(false);
    }
    // Make sure we don't indefinitely hold the wake lock under any circumstances
    mWakeLock.acquire(10000);
}

private static void releaseWakeLockIfHandlerIdle() {
    // Releases and drops the lock so the next key press builds a new one.
    if (mWakeLock != null) {
        mWakeLock.release();
        mWakeLock = null;
    }
}

@Override
protected void onResume() {
    // The receiver is registered before the list reload and the play call below, so the broadcasts
    // they cause are received.
    alnregisterReceiver();
    resumListDownload(true);
    super.onResume();
    // The flag set by the favourite dialog gives one toast, then is cleared.
    if (sharedPreference.getStatusFavFile()) {
        sharedPreference.SetStatusFavFile(false);
        Toast.makeText(contInst, "فایل مورد نظر به نکته ها اضافه گردید", Toast.LENGTH_SHORT).show();
    }
    // Set by tv_note_taking before pausing; after the dialog closes, onClickPlay sends the action
    // that resumes playback.
    if (sharedPreference.get_Pause_audio()) {
        onClickPlay();
        sharedPreference.set_Pause_audio(false);
    }
}

@Override
public void onBackPressed() {
    // Leaves without stopping the service, as back does.
    super.onBackPressed();
    overridePendingTransition(R.anim.anim_scale_in, R.anim.anim_scale_out);
}

public static Act_PlayFile getInstance() {
    return act_playFile;
}

@Override
protected void attachBaseContext(Context newBase) {
    // Wraps the base context so ViewPump interceptors apply to the views this activity inflates.
    super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
}

public void tv_note_taking() {
    // Only works once a progress broadcast has given a nonzero position.
    if (current_pos != 0) {
        if (isMyServiceRunning(PlayerService.class)) {
            Intent intent = new Intent(this, PlayerService.class);
            intent.setAction("garvidor.company.agaahimaali.component.action.pause_channel");
            startService(intent);
        }

        // Tells onResume to resume playback after the dialog, and unregister is cleared so the
        // receiver stays active in onPause.
        sharedPreference.set_Pause_audio(true);
        dbInst.open();
        id_train = dbInst.Select_Id_Train(idClass);
        dbInst.close();
        // Position and total are sent as millisecond strings with the file, course and training
        // details from the last new-file broadcast.
        String time_file = String.valueOf(current_pos);
        String final_time_file = String.valueOf(tota_pos);
        unregister = false;
        Intent intent = new Intent(contInst, Dialog_FavFile.class);
        intent.putExtra("time_file", time_file);
        intent.putExtra("final_time_file", final_time_file);
        intent.putExtra("link_file", link_file);
        intent.putExtra("name_file", name_file);
        intent.putExtra("id_file", file_id_current);
        intent.putExtra("course_name", name_course);
        intent.putExtra("id_course", idClass);
        intent.putExtra("train_name", name_train);
        intent.putExtra("id_train", id_train);
        intent.putExtra("train_img", train_img);
        intent.putExtra("course_img", course_img);
        intent.putExtra("img_file", img);
        intent.putExtra("type_file", 2);
        startActivity(intent);

    }

}

private void _bindViews() {
    // Must run right after setContentView and before setSize and the introduce checks, which use
    // these fields; every click listener is bound here.
    rv_media=(RecyclerView)findViewById(R.id.rvPlayeFile_media);
    ll_top=(LinearLayout)findViewById(R.id.ll_top);
    tv_nomedia=(TextView)findViewById(R.id.tvPlayeFile_nomedia);
    tv_close=(TextView)findViewById(R.id.tvPlayeFile_close);
    tv_finaltime=(TextView)findViewById(R.id.tvPlayeFile_finalTime);
    tv_currenttime=(TextView)findViewById(R.id.tvPlayeFile_firstTime);
    img_close=(ImageView)findViewById(R.id.ivPlayeFile_back);
    img_playstop=(ImageView)findViewById(R.id.img_playstop);
    ivback=(ImageView)findViewById(R.id.ivback);
    waveView=(AudioWaveView)findViewById(R.id.wave);
    tv_2x=(TextView)findViewById(R.id.tv_2x);
    tvSinglePlay=(TextView)findViewById(R.id.tvSinglePlay);
    tvAllPlay=(TextView)findViewById(R.id.tvAllPlay);
    iv_image=(ImageView)findViewById(R.id.iv_image);
    tv_name=(TextView)findViewById(R.id.tv_name);
    tv_introduce=(TextView)findViewById(R.id.tv_introduce);
    appbar=(AppBarLayout)findViewById(R.id.appbar);
    findViewById(R.id.tv_notes).setOnClickListener((v)->{tv_notes();});
    findViewById(R.id.tv_question_after).setOnClickListener((v)->{rl_question();});
    findViewById(R.id.tv_introduce).setOnClickListener((v)->{tv_introduce();});
    findViewById(R.id.tv_current_file).setOnClickListener((v) -> {tv_current_file();});
    findViewById(R.id.img_playstop).setOnClickListener((v)->{onClickPlay();});
    findViewById(R.id.ivPlayeFile_next).setOnClickListener((v)->{onClickNext(v);});
    findViewById(R.id.ivPlayeFile_preview).setOnClickListener((v)->{onClickPreview(v);});
    findViewById(R.id.ivPlayeFile_backward).setOnClickListener((v)->{ivPlayeFile_backward();});
    findViewById(R.id.ivPlayeFile_forward).setOnClickListener((v)->{ivPlayeFile_forward();});
    findViewById(R.id.tvAllPlay).setOnClickListener((v)->{tvAllPlay();});
    findViewById(R.id.tvSinglePlay).setOnClickListener((v)->{tvSinglePlay();});
    findViewById(R.id.tv_2x).setOnClickListener((v)->{tv_2x();});
    findViewById(R.id.ivPlayeFile_back).setOnClickListener((v)->{close(v);});
    findViewById(R.id.tvPlayeFile_close).setOnClickListener((v)->{closetv(v);});
    findViewById(R.id.ivback).setOnClickListener((v)->{back(v);});
    findViewById(R.id.iv_image).setOnClickListener((v)->{iv_image();});
    findViewById(R.id.tv_note_taking).setOnClickListener((v)->{tv_note_taking();});



}
}
