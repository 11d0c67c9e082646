/*
 * A screen where the user writes a question, may attach one image, voice or video file, and sends
 * it to the server. Tapping the add-file area opens Dialog_SelectTypeFile for a result, and
 * onActivityResult starts the upload at once through UploadQuestionPresenter. That presenter's
 * callbacks show progress, set the static uploadingFile flag and store the returned file_uuid.
 * Submitting runs validation, which refuses while uploadingFile is true, then calls
 * SendQuestionPresenter.message_create_teacher with file_uuid or a single space. onCreate must
 * bind the views and inject retrofitApiInterface before either presenter is built.
 */
package garvidor.company.agaahimaali.Project.Teacher.Send_Question;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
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

import garvidor.company.agaahimaali.BaseModels.Ser_Status_Change;
import garvidor.company.agaahimaali.BaseModels.Ser_Upload_File;
import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.Dialog_Custom;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.Category.AdapterCategory;
import garvidor.company.agaahimaali.Project.Category.GetCategoryPresenter;
import garvidor.company.agaahimaali.Project.Splash.Splash;
import garvidor.company.agaahimaali.Project.Tiket.Dialog.Dialog_Ok;
import garvidor.company.agaahimaali.Project.Tiket.Dialog.Dialog_SelectTypeFile;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;
import garvidor.company.agaahimaali.Srtuctures.UploadMessage.UploadQuestionPresenter;
import garvidor.company.agaahimaali.Srtuctures.UploadMessage.UploadQuestionView;

public class Act_Send_Question extends AppCompatActivity implements SendQuestionView, UnauthorizedView, UploadQuestionView {
    /**
     * Static handle set in onCreate and read through getInstance; onDestroy clears it only while
     * it still points at the instance being destroyed, so an older instance never wipes a newer
     * one's handle.
     */
    public static Act_Send_Question act_send_question;
    /**
     * Shared by all instances: showWaitUploadMedia sets it, and removeWaitUploadMedia or
     * cancelUpload clears it; validation will not send while it is true.
     */
    public static boolean uploadingFile;
    /**
     * Matched in onRequestPermissionsResult; these codes do not clash with request code 1 in
     * rl_addfile, because permission results and activity results arrive through different
     * callbacks.
     */
    private final int PERMISSION_WRITE_REQUEST_CODE = 1;
    private final int PERMISSION_READ_REQUEST_CODE = 2;
    private static final int PERMISSION_REQUEST_PARTIAL_WAKE_LOCK = 3;
    ImageView iv_media;
    EditText et_title;
    EditText et_description;
    @Inject
    RetrofitApiInterface retrofitApiInterface;
    Spinner sp_category;
    RelativeLayout rl_upload, rl_category;
    AVLoadingIndicatorView pb_submit, pb_category;
    ProgressView pv_uploadImage;
    TextView tv_submit, tv_progress_percentage, tvTitle, tv_retrycategory, tv_warn_upload;
    private String title = "", description = "";
    /**
     * Set to 1 when type_tiket is "teacher"; otherwise it keeps the int default 0 and is sent as
     * is.
     */
    private int type;//1:teacher
    /**
     * Parsed from the picker's "file_volume" extra and used only in the size warning text.
     */
    private long sizeFile = 0L;
    private Uri uriVideo = null, uriVoice = null;
    private File uriImage = null;
    private Animation animationGoTop, animationGoBottom;
    private String product_uuid, type_tiket;
    private Context continst;
    private Dialog_Custom Dialog_CustomeInst;
    private SendQuestionPresenter sendQuestionPresenter;
    private UploadQuestionPresenter uploadQuestionPresenter;
    /** The server's id of the uploaded file, sent with the question. */
    private String file_uuid;
    private ClsSharedPreference sharedPreference;
    private GetCategoryPresenter getCategoryPresenter;
    private AdapterCategory adapterCategory;

    public void tvAll_tryconnection() {


    }

    public void tv_retrycategory() {


    }

    public void Back() {
        finish();
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context));
    }

    public void rl_addfile() {
        // Request code 1 is the only code onActivityResult acts on.
        startActivityForResult(new Intent(continst, Dialog_SelectTypeFile.class), 1);
    }

    public void tv_submit() {
        validation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_teacher_question);
        // Views are bound before anything below touches tvTitle or rl_category.
        _bindViews();
        // continst must be set before ClsSharedPreference is built from it.
        continst = this;
        act_send_question = this;
        sharedPreference = new ClsSharedPreference(continst);
        tvTitle.setText(R.string.send_question);

        type_tiket = getIntent().getStringExtra("type_tiket");
        // Only the exact extra "teacher" hides the category row and sets type to 1; any other
        // value shows the row.
        if (type_tiket.equals("teacher")) {
            rl_category.setVisibility(View.GONE);
            type = 1;
        } else
            rl_category.setVisibility(View.VISIBLE);


        // Both slides move 120 pixels vertically over 500 ms: up into place when the upload panel
        // appears, down when it is cancelled.
        animationGoTop = new TranslateAnimation(0, 0, 120, 0);
        animationGoTop.setDuration(500);
        animationGoBottom = new TranslateAnimation(0, 0, 0, 120);
        animationGoBottom.setDuration(500);
        ((Global) getApplication()).getGitHubComponent().inject_creat_questin(this);
        sendQuestionPresenter = new SendQuestionPresenter(retrofitApiInterface, this, this, continst);
        uploadQuestionPresenter = new UploadQuestionPresenter(retrofitApiInterface, this, this, continst);


    }

    private void validation() {

        title = et_title.getText().toString();
        description = et_description.getText().toString();


        // The upload check comes before the text check, so a send cannot start while file_uuid is
        // still unknown.
        if (uploadingFile) {
            Toast.makeText(continst, "در حال آپلود . منتظر بمانید", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the description is checked, and only for length: "ab" shows a toast, "abc" goes on;
        // the title may be empty.
        if (description.length() >= 3) {
            if (Global.NetworkConnection()) {
                // file_uuid is null when no file was picked or the last upload failed, and then a
                // single space is sent in its place.
                sendQuestionPresenter.message_create_teacher(sharedPreference.get_api_token(), sharedPreference.get_uuid(),
                        title, description, type, file_uuid == null ? " " : file_uuid);
            } else
                Toast.makeText(continst, R.string.check_net, Toast.LENGTH_SHORT).show();
        } else
            Toast.makeText(continst, "لطفا متن سوال خود را وارد نمایید", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showWait_percent(int progress) {
        // The 0 to 100 progress maps to the view's 0 to 1 scale, so 45 gives 0.45 and the label
        // "45%".
        pv_uploadImage.setProgress(progress / 100.0f);
        tv_progress_percentage.setText(progress + "%");
    }

    @Override
    public void ShowWait() {
        // The spinner takes the submit text's place while the send runs; INVISIBLE keeps the
        // text's layout space.
        pb_submit.setVisibility(View.VISIBLE);
        tv_submit.setVisibility(View.INVISIBLE);
    }

    @Override
    public void RemoveWait() {
        pb_submit.setVisibility(View.GONE);
        tv_submit.setVisibility(View.VISIBLE);
    }

    @Override
    public void OnFailure(String error) {
        Toast.makeText(continst, R.string.errorserver, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void OnServerFailure(Ser_Status_Change body) {
        Toast.makeText(continst, R.string.error_server_Failure, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void Response(Ser_Status_Change data) {
        // The reload flag is stored before this screen closes and Dialog_Ok opens with type
        // "teacher".
        sharedPreference.setReloadTicket(true);
        Intent intent = new Intent(continst, Dialog_Ok.class);
        intent.putExtra("type", "teacher");
        startActivity(intent);
        finish();
    }

    /** The file picked in Dialog_SelectTypeFile is uploaded at once, with its progress shown. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code leaves the earlier file and its id untouched.
        if (requestCode != 1 || resultCode != RESULT_OK)
            return;
        String file_type = data.getStringExtra("file_type");
        // Long.parseLong throws if "file_volume" is missing or not a whole number.
        sizeFile = Long.parseLong(data.getStringExtra("file_volume"));
        // Cleared before the new upload, so if it fails the id of an earlier file is not sent with
        // the question.
        file_uuid = null;
        Uri media = null;
        // Any file_type other than "image" or "voice" falls through to the video branch.
        if (file_type.equals("image")) {
            uriImage = new File(data.getStringExtra("file_uri"));
            tv_warn_upload.setText("حجم تصویر انتخابی شما  " + "KB" + sizeFile);
        } else if (file_type.equals("voice")) {
            media = uriVoice = Uri.parse(data.getStringExtra("file_uri"));
            tv_warn_upload.setText("حجم صوت انتخابی شما  " + "KB" + sizeFile);
        } else {
            media = uriVideo = Uri.parse(data.getStringExtra("file_uri"));
            tv_warn_upload.setText("حجم ویدئو انتخابی شما  " + "KB" + sizeFile);
        }
        tv_warn_upload.setTextColor(getResources().getColor(R.color.colorPrimary));
        iv_media.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_filefull));
        // Exactly one media argument is non-null: for an image media stays null and uriImage is
        // passed; for voice or video the Uri is passed and the File argument is null.
        uploadQuestionPresenter.UploadFile(sharedPreference.get_api_token(), sharedPreference.get_uuid(), media, media == null ? uriImage : null, file_type);
    }

    @Override
    public void showWaitUploadMedia() {
        // Set on the UI callback so that validation sees the upload as running right away.
        uploadingFile = true;
        rl_upload.setVisibility(View.VISIBLE);
        rl_upload.startAnimation(animationGoTop);
    }

    @Override
    public void removeWaitUploadMedia() {
        uploadingFile = false;
        rl_upload.setVisibility(View.GONE);
    }

    @Override
    public void onFailureUploadMedia(String msgError) {
        Toast.makeText(continst, R.string.errorserver, Toast.LENGTH_SHORT).show();
        // A failed upload hides the panel and clears uploadingFile through cancelUpload; file_uuid
        // stays null from onActivityResult.
        cancelUpload();
    }

    @Override
    public void onServerFailureUploadMedia(Ser_Upload_File body) {
        Toast.makeText(continst, R.string.error_server_Failure, Toast.LENGTH_SHORT).show();
        cancelUpload();
    }

    @Override
    public void Upload_Media(Ser_Upload_File body) {
        // The stored id is what the next validation sends with the question.
        file_uuid = body.getFile_uuid();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_WRITE_REQUEST_CODE:
                // An empty grantResults array, as when the request is interrupted, counts as
                // denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    Toast.makeText(continst, "دسترسی ثبت شد", Toast.LENGTH_SHORT).show();
                else {
                    Toast.makeText(continst, "دسترسی به نوشتن بر روی کارت حافظه برای برنامه نیاز است", Toast.LENGTH_SHORT).show();
                }
                break;
            case PERMISSION_READ_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    Toast.makeText(continst, "دسترسی ثبت شد", Toast.LENGTH_SHORT).show();
                else {
                    Toast.makeText(continst, "دسترسی به خواندن محتوا از کارت حافظه برای برنامه نیاز است", Toast.LENGTH_SHORT).show();
                }
                break;
            case PERMISSION_REQUEST_PARTIAL_WAKE_LOCK:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    Toast.makeText(continst, "دسترسی ثبت شد", Toast.LENGTH_SHORT).show();
                else {
                    Toast.makeText(continst, "دسترسی WAKE_LOCK برای برنامه نیاز است", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Returns the most recently created instance. It is null before any onCreate and once that
     * instance is destroyed.
     */
    public static Act_Send_Question getInstance() {
        return act_send_question;
    }

    @Override
    protected void onDestroy() {
        // Clearing the static handle only when it is this instance keeps a newer screen reachable
        // through getInstance.
        if (act_send_question == this) act_send_question = null;
        super.onDestroy();
    }

    private void dialogCancelUpload() {
        // The OK action dismisses the dialog and cancels the upload; the cancel action only
        // dismisses it.
        Dialog_CustomeInst = new Dialog_Custom(continst, v -> {
            Dialog_CustomeInst.dismiss();
            cancelUpload();

        }, v -> Dialog_CustomeInst.dismiss());
        Dialog_CustomeInst.setMessag("آیا مایل به لغو آپلود هستید ؟");
        Dialog_CustomeInst.setOkText("بلی");
        Dialog_CustomeInst.setTitle("لغو آپلود");
        Dialog_CustomeInst.setCancelText("نه ادامه میدهم");
        Dialog_CustomeInst.show();

    }

    private void cancelUpload() {
        // uploadingFile is static, so this write is seen by every instance, not only
        // act_send_question.
        act_send_question.uploadingFile = false;
        // The panel is hidden and slides down by the same 120 pixels that animationGoTop brought
        // it up.
        rl_upload.setVisibility(View.GONE);
        rl_upload.startAnimation(animationGoBottom);
        // This drops a send in flight; the paths that reach here come after the upload has ended.
        sendQuestionPresenter.onDestroy();


    }

    @Override
    public void SetLogOut() {
        sharedPreference.logoutUser();
        Intent intent = new Intent(this, Splash.class);
        // Clearing the task while starting Splash means Back cannot return to this screen after
        // logout.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_FROM_BACKGROUND);
        startActivity(intent);
        finish();
    }

    /**
     * Each cast must match the view type in activity_send_teacher_question, or the cast throws at
     * startup.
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

        findViewById(R.id.ivBack).setOnClickListener((view -> Back()));
        findViewById(R.id.tvAll_tryconnection).setOnClickListener((view -> tvAll_tryconnection()));
        // Both retry views call the same handler.
        findViewById(R.id.tvRetry).setOnClickListener((view -> tvAll_tryconnection()));
        findViewById(R.id.rl_addfile).setOnClickListener(view -> rl_addfile());
        findViewById(R.id.tv_submit).setOnClickListener(view -> tv_submit());
        findViewById(R.id.tv_retrycategory).setOnClickListener(view -> tv_retrycategory());

    }
}
