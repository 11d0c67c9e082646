/*
 * Runs a small centred dialog-style activity where the user edits the text of a question or an
 * answer. onCreate injects the API interface and then builds a DialogEditPresenter that receives
 * this activity as both its EditView and its UnauthorizedView. It also reads the "type",
 * "message_uuid" and "desc" extras from the intent. The submit button checks the network,
 * validates the text and hands it to the presenter. Results come back through showWait/removeWait,
 * Response, onFailure, onServerFailure and SetLogOut, which update the button, show toasts and
 * close the screen.
 */
package garvidor.company.agaahimaali.Project.Single_Question.Dialog;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import javax.inject.Inject;

import garvidor.company.agaahimaali.BaseModels.Ser_Status_Change;
import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Component.Number_Formater_Aln;
import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.Single_Question.Adapter.Adapter_SingleQuestion_list;
import garvidor.company.agaahimaali.Project.Splash.Splash;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

public class Dialog_Edit_Question extends AppCompatActivity implements EditView, UnauthorizedView {
    private Context continst;
    EditText et_desc;
    TextView tv_title;
    TextView tv_submit;
    private String type;
    private String message_uuid;
    private String messageTitle_uuid;
    AVLoadingIndicatorView pb_submit;
    /**
     * Holds the last text checked by validate; it is refreshed on every submit.
     */
    private String content = "";
    @Inject
    RetrofitApiInterface retrofitApiInterface;
    private DialogEditPresenter dialogEditPresenter;
    private ClsSharedPreference sharedPreference;
    private Number_Formater_Aln number_aln;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((Global) getApplication()).getGitHubComponent().inject_edit_question(this);
        // The width matches the screen and the height wraps the content, so the activity looks
        // like a dialog rather than a full screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setContentView(R.layout.dialog_edit_question);
        _bindViews();
        continst = this;
        sharedPreference = new ClsSharedPreference(continst);
        number_aln = new Number_Formater_Aln();
        dialogEditPresenter = new DialogEditPresenter(retrofitApiInterface, this, this);
        // Taps outside the window do not dismiss it; only the close icon and the back key finish
        // it.
        setFinishOnTouchOutside(false);
        // The portrait lock is applied only below Android 8.0 (O); from O onward the orientation
        // request is skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        type = getIntent().getStringExtra("type");
        message_uuid = getIntent().getStringExtra("message_uuid");
        messageTitle_uuid = getIntent().getStringExtra("messageTitle_uuid");


        // Any type other than "question" gets the answer title, so a missing or unexpected type
        // value is shown as an answer edit.
        if (type.equals("question")) {
            tv_title.setText(R.string.edit_question);
        } else {
            tv_title.setText(R.string.edit_answer);
        }

        et_desc.setText(getIntent().getStringExtra("desc"));
    }

    /**
     * Does nothing but show a toast when offline. When online and the text passes validate, it
     * sends the user uuid, the api token, the message uuid, two empty strings and the edited text.
     */
    public void tv_submit() {
        if (Global.NetworkConnection()) {
            if (validate()) {
                dialogEditPresenter.Edit_message(
                        sharedPreference.get_uuid(),
                        sharedPreference.get_api_token(),
                        message_uuid,
                        "",
                        "",
                        et_desc.getText().toString()
                );
            }
        } else {
            Toast.makeText(continst, R.string.errorconnection, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rejects text shorter than three characters: "ab" has length 2 and fails with a toast, while
     * "abc" passes.
     */
    private boolean validate() {
        boolean valid = true;
        content = et_desc.getText().toString();
        if (et_desc.getText().toString().isEmpty() || content.length() < 3) {
            valid = false;
            Toast.makeText(continst, "ویرایش سوال را بررسی کنید", Toast.LENGTH_SHORT).show();
        }
        return valid;
    }

    public void iv_close() {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void showWait() {
        // INVISIBLE keeps the button's space in the layout, so the dialog does not shrink while
        // the loader shows.
        tv_submit.setVisibility(View.INVISIBLE);
        pb_submit.setVisibility(View.VISIBLE);


    }

    @Override
    public void removeWait() {
        tv_submit.setVisibility(View.VISIBLE);
        pb_submit.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(String appErrorMessage) {
        Toast.makeText(continst, R.string.errorserver, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onServerFailure(Ser_Status_Change response) {
        Toast.makeText(continst, R.string.error_server_Failure, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void Response(Ser_Status_Change response) {

        if (response.isStatus()) {
            // Sets the answer-status flag in shared preferences when the server accepts the edit;
            // the flag is written whether a question or an answer was edited.
            sharedPreference.setStatus_answer(true);
            if (type.equals("question")) {
                Toast.makeText(continst, "سوال با موفقیت ویرایش شد", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(continst, "پاسخ با موفقیت ویرایش شد", Toast.LENGTH_SHORT).show();
            }
            // Also closes the bottom sheet held in the adapter's static field, if one is open, so
            // the edit options are not left on screen after the dialog finishes.
            if (Adapter_SingleQuestion_list.mBottomSheetDialog != null) {
                Adapter_SingleQuestion_list.mBottomSheetDialog.dismiss();
            }
            finish();
        } else {
            // When status is false, the server's own message is shown and the dialog stays open
            // for another try.
            Toast.makeText(continst, response.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void SetLogOut() {
        // Clears the stored session before restarting at the splash screen.
        sharedPreference.logoutUser();
        Intent intent = new Intent(this, Splash.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the current task, so back
        // cannot return to screens that needed the old session.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_FROM_BACKGROUND);
        startActivity(intent);
        finish();
    }

    private void _bindViews() {
        et_desc = (EditText) findViewById(R.id.et_desc);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_title = (TextView) findViewById(R.id.tv_title);
        pb_submit = (AVLoadingIndicatorView) findViewById(R.id.pb_submit);
        // The close icon and the submit text are wired here rather than in the layout, so they
        // need the ids in dialog_edit_question.
        findViewById(R.id.tv_submit).setOnClickListener(v -> tv_submit());
        findViewById(R.id.iv_close).setOnClickListener(v -> iv_close());
    }
}
