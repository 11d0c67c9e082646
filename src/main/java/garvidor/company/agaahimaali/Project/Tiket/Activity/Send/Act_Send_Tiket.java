/*
 * Runs the screen that composes and sends one of four message kinds, chosen by the "type_tiket"
 * extra, with an optional image, voice or video attachment. onCreate checks the login, sets the
 * visible fields and the type_message and isPublic values for the kind, injects the Retrofit
 * interface, builds three presenters and loads the categories into the spinner. A file returned to
 * onActivityResult is stored; for "comment" and "reply" it is uploaded at once and the returned
 * file_uuid is kept, while the other kinds send the file together with the message from
 * validation. Presenter callbacks switch the progress views and the static uploadingFile flag,
 * which blocks submitting mid-upload, and each success sets the reload flag and opens Dialog_Ok.
 */
package garvidor.company.agaahimaali.Project.Tiket.Activity.Send;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.rey.material.widget.ProgressView;
import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;

import javax.inject.Inject;

import garvidor.company.agaahimaali.BaseModels.Ser_Category;
import garvidor.company.agaahimaali.BaseModels.Ser_Status_Change;
import garvidor.company.agaahimaali.BaseModels.Ser_Upload_File;
import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.Dialog_Custom;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.Category.AdapterCategory;
import garvidor.company.agaahimaali.Project.Category.GetCategoryPresenter;
import garvidor.company.agaahimaali.Project.Category.GetCategoryView;
import garvidor.company.agaahimaali.Project.Splash.Splash;
import garvidor.company.agaahimaali.Project.Tiket.Dialog.Dialog_Ok;
import garvidor.company.agaahimaali.Project.Tiket.Dialog.Dialog_SelectTypeFile;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;
import garvidor.company.agaahimaali.Srtuctures.UploadMessage.UploadQuestionPresenter;
import garvidor.company.agaahimaali.Srtuctures.UploadMessage.UploadQuestionView;

/**
 * Acts as the view for three presenters: SendTiketView callbacks come from SendTiketPresenter,
 * GetCategoryView callbacks from GetCategoryPresenter and UploadQuestionView callbacks from
 * UploadQuestionPresenter; UnauthorizedView adds SetLogOut.
 */
public class Act_Send_Tiket extends AppCompatActivity implements SendTiketView, UnauthorizedView , GetCategoryView , UploadQuestionView {
    /**
     * These request codes are matched in onRequestPermissionsResult, together with the static code
     * 3, so each must stay distinct for the switch to pick the right toast.
     */
    private final int PERMISSION_WRITE_REQUEST_CODE = 1;
    private final int PERMISSION_READ_REQUEST_CODE = 2;
    private GetCategoryPresenter getCategoryPresenter;
    private static final int PERMISSION_REQUEST_PARTIAL_WAKE_LOCK = 3;
    /**
     * Holds the activity itself, set in onCreate before the login check; used as the Context for
     * toasts, intents and dialogs.
     */
    private Context continst;
    /**
     * Filled by the injection call in onCreate, which runs before the presenters that receive it
     * are built.
     */
    @Inject
    RetrofitApiInterface retrofitApiInterface;
    /**
     * Static handle returned by getInstance, set in onCreate and cleared in onDestroy only while
     * it still points at this instance.
     */
    public static Act_Send_Tiket act_send_tiket;
    private SendTiketPresenter sendTiketPresenter;
    private Dialog_Custom Dialog_CustomeInst;
    TextView tvTitle;
    AVLoadingIndicatorView pb_submit;
    private Animation animationGoTop;
    private Animation animationGoBottom;
    /**
     * Set per kind in onCreate (training 2 and 1, tiket 0 and 0, comment 2 and 0, reply 1 and 0)
     * and passed unchanged to the presenters.
     */
    private int type_message;
    private int isPublic;
    /**
     * Stays "text" until a file is picked, then becomes "image", "voice" or "video" and is sent
     * with the file.
     */
    private String type = "text";
    /**
     * Parsed from the picker's "file_volume" extra and only shown in the upload label.
     */
    private long sizeFile = 0;
    /**
     * A new pick does not clear earlier picks. tv_submit passes video before voice, and validation
     * checks uriImage before that Uri, so an image also travels alongside whichever Uri was
     * passed.
     */
    private Uri uriVideo = null;
    private Uri    uriVoice = null;
    private File   uriImage = null;
    TextView tv_warn_upload, tv_submit , tv_retrycategory;
    ImageView iv_media;
    EditText et_title;
    EditText et_description;
    RelativeLayout rl_upload ;
    ProgressView pv_uploadImage;
    private UploadQuestionPresenter uploadQuestionPresenter;
    TextView tv_progress_percentage;
    /**
     * Set only by the spinner's selection listener in GetCategory, so it stays null until
     * categories arrive; it is the target for "tiket" and any unrecognized kind.
     */
    private String category_uuid;
    private AdapterCategory adapterCategory;
    Spinner sp_category;
    AVLoadingIndicatorView pb_category ;
    /**
     * Set by Upload_Media(Ser_Upload_File) after an immediate upload for comment or reply, sent
     * with that message, and cleared by cancelUpload.
     */
    private String file_uuid;
    private String title = "";
    private String description = "";
    private String messageTitle_uuid;
    private ClsSharedPreference sharedPreference;
    private String type_tiket;
    RelativeLayout rl_category;
    RelativeLayout rl_title;
    private String product_uuid;
    /**
     * Static, so every instance shares it. showWaitUploadMedia sets it, removeWaitUploadMedia and
     * cancelUpload clear it, and validation refuses to submit while it is true.
     */
    public static boolean uploadingFile = false ;



    public void Back(){finish();

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so views inflated here go through ViewPump's interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    /**
     * Same action as tv_retrycategory: creates the presenter if it is missing, then reloads
     * categories with the saved token and uuid.
     */
    public void tvAll_tryconnection(){
        if (getCategoryPresenter == null)
            getCategoryPresenter = new GetCategoryPresenter(retrofitApiInterface, this, this);

        getCategoryPresenter.GetCategory(sharedPreference.get_api_token(),sharedPreference.get_uuid());

    }

    public void rl_addfile(){
        // Opens the file-type picker. onActivityResult does not check the request code and acts on
        // resultCode alone.
        startActivityForResult(new Intent(continst, Dialog_SelectTypeFile.class),1);

    }

    /**
     * Picks the Uri for validation, preferring video over voice; for example, a voice pick
     * followed by a video pick sends the video. An image is never passed here because validation
     * reads uriImage from the field.
     */
    public void tv_submit() {
        if (uriVideo != null) {
            validation(uriVideo);
        } else if (uriVoice != null) {
            validation(uriVoice);
        } else {
            validation(null);
        }
    }

    public void ivCancel_upload(){
        // Asks for confirmation first; only the dialog's OK button resets the upload.
        dialogCancelUpload();
    }

    public void tv_retrycategory(){
        if (getCategoryPresenter == null){
            getCategoryPresenter = new GetCategoryPresenter(retrofitApiInterface, this, this);}

        getCategoryPresenter.GetCategory(sharedPreference.get_api_token(), sharedPreference.get_uuid());

    }

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_send_tiket);
        _bindViews();

    // Set after _bindViews, and before the login check, which uses continst.
    continst = this;
    act_send_tiket = this;

    sharedPreference = new ClsSharedPreference(continst);
    if(!sharedPreference.isLoggedIn())
    {
        Global.showdialogin(continst);
        // A guest's requests would be refused and log out, so nothing below runs.
        finish();
        return;
    }

    // Every later branch compares type_tiket with equals. A value other than the four handled
    // leaves type_message and isPublic at 0 and the layout's default visibility, and validation
    // then treats it like "tiket".
    type_tiket=getIntent().getStringExtra("type_tiket");
    product_uuid=getIntent().getStringExtra("product_uuid");
    messageTitle_uuid=getIntent().getStringExtra("messageTitle_uuid");



    // Only "tiket" shows the category row; every other kind hides category and title, so for them
    // title is normally empty.
    if (type_tiket.equals("training")) {
        tvTitle.setText(R.string.send_discuss);
        rl_category.setVisibility(View.GONE);
        rl_title.setVisibility(View.GONE);
        type_message =2;
        isPublic = 1;
    } else if (type_tiket.equals("tiket")) {
        tvTitle.setText(R.string.send_question);
        rl_category.setVisibility(View.VISIBLE);
        type_message =0;
        isPublic = 0;
    }else if (type_tiket.equals("comment")) {
        tvTitle.setText(R.string.send_comment);
        rl_category.setVisibility(View.GONE);
        rl_title.setVisibility(View.GONE);
        type_message =2;
        isPublic = 0;
    }else if(type_tiket.equals("reply")){
        tvTitle.setText(R.string.send_reply);
        rl_category.setVisibility(View.GONE);
        rl_title.setVisibility(View.GONE);
        type_message =1;
        isPublic = 0;
    }

    //Animate
    animationGoTop = new TranslateAnimation(
            0,  // fromXDelta
            0,  // toXDelta
            120,  // fromYDelta
            0); // toYDelta
    // TranslateAnimation deltas are in pixels: animationGoTop slides the upload panel up from 120
    // px below into place, and animationGoBottom slides it 120 px down, each over 500 ms.
    animationGoTop.setDuration(500);
    animationGoBottom = new TranslateAnimation(
            0,  // fromXDelta
            0,  // toXDelta
            0,  // fromYDelta
            120); // toYDelta;
    animationGoBottom.setDuration(500);

    ((Global) getApplication()).getGitHubComponent().inject_creat_message(this);
    // The injection call just above must come first, otherwise each presenter would receive a null
    // retrofitApiInterface; UploadQuestionPresenter gets this activity for all three of its view
    // roles.
    sendTiketPresenter = new SendTiketPresenter(retrofitApiInterface, this, this,continst);
    getCategoryPresenter = new GetCategoryPresenter(retrofitApiInterface, this, this);
    uploadQuestionPresenter = new UploadQuestionPresenter(retrofitApiInterface,this,this,this);
    // Categories are fetched for every kind, including those whose category row is hidden;
    // offline, only the retry link is shown.
    if (Global.NetworkConnection()) {
        getCategoryPresenter.GetCategory(sharedPreference.get_api_token(),sharedPreference.get_uuid());
    }else {
        tv_retrycategory.setVisibility(View.VISIBLE);
    }
}

    /**
     * Checks run in a fixed order: network, then the uploadingFile flag, then the kind, then the
     * attachment and text lengths. For example, a "tiket" with no file, description "abc" and
     * title "ab" passes the 3-character description check but fails the title check, so nothing is
     * sent.
     */
    private void validation(Uri file) {

    title = et_title.getText().toString();
    description = et_description.getText().toString();
    if (Global.NetworkConnection()) {
        if (!uploadingFile) {
            Context context = continst;
            // For a comment the file was already uploaded, so only file_uuid is sent and the file
            // parameter is ignored. Text needs at least 3 characters only when file_uuid is null
            // or empty; with a file, even empty text is sent.
            if (type_tiket.equals("comment")) {

                if (file_uuid == null || file_uuid.equals("")){
                    if (description.length()>=3) {
                        uploadQuestionPresenter.Create_Msessage_Comment( sharedPreference.get_api_token(),
                                sharedPreference.get_uuid(),
                                "",
                                et_description.getText().toString(),
                                type_message,
                                product_uuid,
                                file_uuid);
                    }else {
                        Toast.makeText(continst, "لطفا متن  خود را وارد نمایید", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    uploadQuestionPresenter.Create_Msessage_Comment( sharedPreference.get_api_token(),
                            sharedPreference.get_uuid(),
                            "",
                            et_description.getText().toString(),
                            type_message,
                            product_uuid,
                            file_uuid);
                }
            }else if(type_tiket.equals("reply")){
                // A reply goes under messageTitle_uuid. Only null counts as "no file" here, so an
                // empty file_uuid skips the length check.
                if (file_uuid==null){
                    if (description.length()>=3){
                        uploadQuestionPresenter.CreateMessage(sharedPreference.get_api_token(),
                                sharedPreference.get_uuid(),
                                "",
                                et_description.getText().toString(),
                                type_message,
                                messageTitle_uuid,
                                file_uuid);
                    }else {
                        Toast.makeText(continst, "لطفا متن  خود را وارد نمایید", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    uploadQuestionPresenter.CreateMessage(sharedPreference.get_api_token(),
                            sharedPreference.get_uuid(),
                            "",
                            et_description.getText().toString(),
                            type_message,
                            messageTitle_uuid,
                            file_uuid);
                }

            }
            else if (type_tiket.equals("training")) {
                // A training message goes under product_uuid. An image takes precedence over a
                // Uri, and only a text-only message needs a description of at least 3 characters;
                // the title is not checked.
                if (uriImage != null) {
                    sendTiketPresenter
                            .Create_MessageTitle_File(sharedPreference.get_api_token(), sharedPreference.get_uuid(), file, product_uuid, title, description, type,
                                    uriImage, type_message , isPublic);
                } else if (file != null) {
                    sendTiketPresenter
                            .Create_MessageTitle_File(sharedPreference.get_api_token(), sharedPreference.get_uuid(), file, product_uuid, title, description, type,
                                    null, type_message , isPublic);
                }else if (description.length() >= 3) {
                    sendTiketPresenter
                            .Create_MessageTitle_Text(sharedPreference.get_api_token(), sharedPreference.get_uuid(), product_uuid, title, description, type_message, isPublic);
                }else {
                    Toast.makeText(context, "لطفا متن سوال خود را وارد نمایید", Toast.LENGTH_SHORT).show();
                }
            }
            else {
                // Used for "tiket" and unrecognized kinds, targeting category_uuid. A file skips
                // both length checks, while text-only needs a description and a title of at least
                // 3 characters each.
                if (uriImage != null) {
                    sendTiketPresenter
                            .Create_MessageTitle_File(sharedPreference.get_api_token(), sharedPreference.get_uuid(), file, category_uuid, title, description, type,
                                    uriImage, type_message , isPublic);
                } else if (file != null) {
                    sendTiketPresenter
                            .Create_MessageTitle_File(sharedPreference.get_api_token(), sharedPreference.get_uuid(), file, category_uuid, title, description, type,
                                    null,type_message , isPublic);
                } else if (description.length() >= 3) {
                    if (title.length() >= 3) {
                        sendTiketPresenter
                                .Create_MessageTitle_Text(sharedPreference.get_api_token(), sharedPreference.get_uuid(), category_uuid, title, description, type_message,isPublic);
                    } else {
                        Toast.makeText(context, "لطفا موضوع سوال خود را وارد نمایید", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "لطفا متن سوال خود را وارد نمایید", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // Reached while a pick is still uploading for comment or reply; the user must wait or
            // cancel.
            Toast.makeText(continst, "در حال آپلود . منتظر بمانید", Toast.LENGTH_SHORT).show();
        }
    } else {
        Toast.makeText(continst, R.string.check_net, Toast.LENGTH_SHORT).show();
    }
}

// Method needed for SendTiketView
    @Override
    public void showWaitSendMsg() {
        // The submit button becomes INVISIBLE rather than GONE, so it keeps its space while the
        // loader takes its place.
        pb_submit.setVisibility(View.VISIBLE);
        tv_submit.setVisibility(View.INVISIBLE);
    }

    @Override
    public void removeWaitSendMsg() {
        pb_submit.setVisibility(View.GONE);
        tv_submit.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailureSendMsg(String msgError) {
        // Failures only show a toast and keep the typed text and picked file, so the user can
        // submit again.
        Toast.makeText(this, R.string.errorserver, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onServerFailureSendMsg(Ser_Status_Change ser_tiketResponse) {
        Toast.makeText(this, R.string.error_server_Failure, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void Upload_Question(Ser_Status_Change ser_general) {
        sharedPreference.setReloadTicket(true);
        Intent intent=new Intent(continst,Dialog_Ok.class);
        intent.putExtra("type",type_tiket);
        startActivity(intent);
    }

// Method needed for Upload Media File

    @Override
    public void showWaitUploadMedia() {
        Toast.makeText(continst, "در انتظار اپلود" , Toast.LENGTH_SHORT).show();
        uploadingFile = true;
        rl_upload.setVisibility(View.VISIBLE);
        rl_upload.startAnimation(animationGoTop);
    }

    @Override
    public void removeWaitUploadMedia() {
        rl_upload.setVisibility(View.GONE);
        uploadingFile = false;
        rl_upload.startAnimation(animationGoBottom);
    }

    @Override
    public void onFailureUploadMedia(String msgError) {
        Toast.makeText(this, R.string.errorserver, Toast.LENGTH_SHORT).show();
        cancelUpload();
    }

    @Override
    public void onServerFailureUploadMedia(Ser_Upload_File ser_upload_file_response) {
        Toast.makeText(this, R.string.error_server_Failure, Toast.LENGTH_SHORT).show();
        cancelUpload();
    }

    @Override
    public void Upload_Media(Ser_Upload_File ser_upload_file_response) {
        file_uuid = ser_upload_file_response.getFile_uuid();
    }

    @Override
    public void onServerFailureUploadMedia(Ser_Status_Change ser_status_change) {
        Toast.makeText(this, R.string.error_server_Failure, Toast.LENGTH_SHORT).show();
        cancelUpload();
    }

    @Override
    public void Upload_Media(Ser_Status_Change ser_status_change) {
        sharedPreference.setReloadTicket(true);
        Intent intent=new Intent(continst,Dialog_Ok.class);
        intent.putExtra("type",type_tiket);
        startActivity(intent);
    }

    @Override
    public void showWait_percent(int percent) {
        pv_uploadImage.setProgress(percent / 100.0F);
        tv_progress_percentage.setText(percent+"%");
    }

    @Override
    public void ShowWait() {
        pb_submit.setVisibility(View.VISIBLE);
        tv_submit.setVisibility(View.INVISIBLE);
    }

    @Override
    public void RemoveWait() {
        pb_submit.setVisibility(View.GONE);
        tv_submit.setVisibility(View.VISIBLE);
    }

    @Override
    public void OnFailure(String msgError) {
        Toast.makeText(continst, R.string.errorserver, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void OnServerFailure(Ser_Status_Change ser_status_change) {
        Toast.makeText(continst, R.string.error_server_Failure, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void Response(Ser_Status_Change ser_status_change) {
        sharedPreference.setReloadTicket(true);
        Intent intent=new Intent(continst,Dialog_Ok.class);
        intent.putExtra("type",type_tiket);
        startActivity(intent);

    }



//Permission

    @Override
    public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
        switch (code) {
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
            case PERMISSION_REQUEST_PARTIAL_WAKE_LOCK:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(continst, "دسترسی ثبت شد", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(continst, "دسترسی WAKE_LOCK برای برنامه نیاز است", Toast.LENGTH_SHORT).show();
                }
        }
    }

    //On Result
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK) {
            if (data.getStringExtra("file_type").equals("image")) {
                type = "image";
                sizeFile = Long.parseLong(data.getStringExtra("file_volume"));
                uriImage = new File(data.getStringExtra("file_uri"));
                tv_warn_upload.setTextColor(getResources().getColor(R.color.colorPrimary));
                iv_media.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_filefull));
                tv_warn_upload.setText("حجم تصویر انتخابی شما  " + "KB" + sizeFile);
                // Only comment and reply upload at pick time; the other kinds send the file when
                // the user submits.
                if (type_tiket.equals("comment") || type_tiket.equals("reply") ) {
                    uploadQuestionPresenter.UploadFile(sharedPreference.get_api_token(), sharedPreference.get_uuid(), null, uriImage, type);
                }
            } else if (data.getStringExtra("file_type").equals("voice")) {
                type = "voice";
                sizeFile = Long.parseLong(data.getStringExtra("file_volume"));
                uriVoice = Uri.parse(data.getStringExtra("file_uri"));
                tv_warn_upload.setTextColor(getResources().getColor(R.color.colorPrimary));
                iv_media.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_filefull));
                tv_warn_upload.setText("حجم صوت انتخابی شما  " + "KB" + sizeFile);
                if (type_tiket.equals("comment") || type_tiket.equals("reply") ) {
                    uploadQuestionPresenter.UploadFile(sharedPreference.get_api_token(), sharedPreference.get_uuid(), uriVoice, null, type);
                }
            } else if (data.getStringExtra("file_type").equals("video")) {
                type = "video";
                sizeFile = Long.parseLong(data.getStringExtra("file_volume"));
                uriVideo = Uri.parse(data.getStringExtra("file_uri"));
                tv_warn_upload.setTextColor(getResources().getColor(R.color.colorPrimary));
                iv_media.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_filefull));
                tv_warn_upload.setText("حجم ویدئو انتخابی شما  " + "KB" + sizeFile);
                if (type_tiket.equals("comment") || type_tiket.equals("reply") ) {
                    uploadQuestionPresenter.UploadFile(sharedPreference.get_api_token(), sharedPreference.get_uuid(), uriVideo, null, type);
                }
            }
        }
    }

    //Instance
    public static Act_Send_Tiket getInstance() {
        return act_send_tiket;
    }

    @Override
    protected void onDestroy() {
        // A destroyed screen is not kept by the static reference.
        if (act_send_tiket == this)
            act_send_tiket = null;
        super.onDestroy();
    }

    private void dialogCancelUpload(){
        // The lambdas read Dialog_CustomeInst when clicked, by which time the field is assigned.
        // OK dismisses and resets the upload; the other button only dismisses.
        Dialog_CustomeInst = new Dialog_Custom(continst, view -> {
            Dialog_CustomeInst.dismiss();
            cancelUpload();
        }, view -> Dialog_CustomeInst.dismiss());
        Dialog_CustomeInst.setMessag("آیا مایل به لغو آپلود هستید ؟");
        Dialog_CustomeInst.setOkText("بلی");
        Dialog_CustomeInst.setTitle("لغو آپلود");
        Dialog_CustomeInst.setCancelText("نه ادامه میدهم");
        Dialog_CustomeInst.show();
    }
    /**
     * Resets the flag, the upload views and the picked file (uriImage, uriVoice, uriVideo and
     * file_uuid), so a cancelled or failed file is not sent with the next submit.
     */
    private void cancelUpload(){
        uploadingFile = false;
        uriImage = null;
        uriVoice = null;
        uriVideo = null;
        file_uuid = null;
        tv_warn_upload.setText("افزودن فایل به صورت (عکس،ویدئو،صوت)");
        tv_warn_upload.setTextColor(getResources().getColor(R.color.gray_878787));
        iv_media.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_file));
        rl_upload.setVisibility(View.GONE);
        rl_upload.startAnimation(animationGoBottom);
        // Both presenters are stopped here, yet the fields keep them, so the next submit goes
        // through the same instances.
        sendTiketPresenter.onDestroy();
        uploadQuestionPresenter.onDestroy();
    }

    @Override
    public void SetLogOut() {
        sharedPreference.logoutUser();
        Intent intent = new Intent(this, Splash.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_FROM_BACKGROUND);
        startActivity(intent);
        finish();
    }

    @Override
    public void showWaitCategory() {
        pb_category.setVisibility(View.VISIBLE);
        sp_category.setEnabled(false);
        tv_retrycategory.setVisibility(View.GONE);
    }

    @Override
    public void removeWaitCategory() {
        pb_category.setVisibility(View.GONE);
        sp_category.setEnabled(true);
    }

    @Override
    public void onFailureCategory(String msgError) {
        Toast.makeText(this, R.string.errorserver, Toast.LENGTH_SHORT).show();
        tv_retrycategory.setVisibility(View.VISIBLE);
    }

    @Override
    public void onServerFailureCategory(Ser_Category ser_categories) {
        Toast.makeText(this, R.string.error_server_Failure, Toast.LENGTH_SHORT).show();
        tv_retrycategory.setVisibility(View.VISIBLE);
    }

    @Override
    public void GetCategory(Ser_Category ser_categories) {
        adapterCategory = new AdapterCategory(this, R.layout.spinner_category, ser_categories.getData());
        sp_category.setAdapter(adapterCategory);
        sp_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                category_uuid = ser_categories.getData().get(position).getUuid();
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

    }

    /**
     * Must run after setContentView; both tvAll_tryconnection and tvRetry reload the categories.
     */
    private void _bindViews() {
        et_title = (EditText) findViewById(R.id.et_title);
        et_description = (EditText) findViewById(R.id.et_description);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        pb_submit = (AVLoadingIndicatorView) findViewById(R.id.pb_submit);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_warn_upload = (TextView) findViewById(R.id.tv_warn_upload_file_question);
        iv_media = (ImageView) findViewById(R.id.iv_media_question);
        rl_upload = (RelativeLayout) findViewById(R.id.rl_upload);
        pv_uploadImage = (ProgressView) findViewById(R.id.pv_uploadImage);
        tv_progress_percentage = (TextView) findViewById(R.id.tv_progress_percentage);
        pb_category = (AVLoadingIndicatorView) findViewById(R.id.pb_category);
        sp_category = (Spinner) findViewById(R.id.sp_category);
        tv_retrycategory = (TextView) findViewById(R.id.tv_retrycategory);
        rl_category = (RelativeLayout) findViewById(R.id.rl_category);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        findViewById(R.id.ivBack).setOnClickListener(view -> Back());
        findViewById(R.id.tvAll_tryconnection).setOnClickListener(view -> tvAll_tryconnection());
        findViewById(R.id.tvRetry).setOnClickListener(view -> tvAll_tryconnection());
        findViewById(R.id.rl_addfile).setOnClickListener(view -> rl_addfile());
        findViewById(R.id.tv_submit).setOnClickListener(view -> tv_submit());
        findViewById(R.id.ivCancel_upload).setOnClickListener(view -> ivCancel_upload());
        findViewById(R.id.tv_retrycategory).setOnClickListener(view -> tv_retrycategory());

    }

}
