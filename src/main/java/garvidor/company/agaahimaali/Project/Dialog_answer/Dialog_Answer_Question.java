/*
 * Shows a centered dialog-style activity where the user types an answer to a message and submits
 * it through DialogAnswerPresenter, which reports back through the AnswerView callbacks
 * implemented here. The two uuids naming the target come from the launching Intent, and the
 * credentials come from ClsSharedPreference. Submission runs only when a network connection exists
 * and the text passes validate; the presenter then drives showWait and removeWait around the
 * request and calls Response, onServerFailure, onFailure or SetLogOut. A successful answer sets
 * the stored answer flag, dismisses the adapter's shared bottom sheet if present and closes the
 * activity.
 */
package garvidor.company.agaahimaali.Project.Dialog_answer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public class Dialog_Answer_Question extends AppCompatActivity implements AnswerView, UnauthorizedView {
    /**
     * Filled by the injector component in onCreate; it stays null until inject_dialog_answer runs.
     */
    @Inject
    RetrofitApiInterface retrofitApiInterface;
    private Context continst;
    private DialogAnswerPresenter dialogAnswerPresenter;
    private String message_uuid;
    private String messageTitle_uuid;
    private ClsSharedPreference sharedPreference;
    /**
     * Holds the text last read by validate; the submit call reads the field again instead of using
     * this value.
     */
    private String content = "";
    private Number_Formater_Aln number_aln;
    EditText edt_content;
    TextView tv_submit;
    AVLoadingIndicatorView pb_submit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((Global) getApplication()).getGitHubComponent().inject_dialog_answer(this);
        // Sizes the window to full width and content height and centers it, so the activity
        // appears as a dialog rather than a full screen.
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setContentView(R.layout.dialog_answer_question);

        _bindViews();
        continst = this;
        sharedPreference = new ClsSharedPreference(continst);
        number_aln = new Number_Formater_Aln();
        dialogAnswerPresenter=new DialogAnswerPresenter(retrofitApiInterface,this,this);


        // Keeps the dialog open when the user taps outside its window.
        setFinishOnTouchOutside(false);
        // Portrait is forced only on versions before Android O.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // getStringExtra returns null for a missing extra, and that null is then passed on to the
        // presenter.
        message_uuid = getIntent().getStringExtra("message_uuid");
        messageTitle_uuid = getIntent().getStringExtra("messageTitle_uuid");


    }

    /**
     * Rejects text shorter than 3 characters, an empty field included, with a toast; for example
     * "ab" fails and "abc" passes, and spaces count because the text is not trimmed.
     */
    private boolean validate() {
        boolean valid = true;
        content=edt_content.getText().toString();
        if ((edt_content.getText().toString().isEmpty()) || (content.length() < 3)) {
            Toast.makeText(continst, "پاسخ خود را بررسی کنید", Toast.LENGTH_SHORT).show();
            valid = false;
        }

        return valid;
    }
    public void tv_submit() {
        if (Global.NetworkConnection()) {

            if (validate()) {
                // Passes empty strings for the two arguments between message_uuid and the answer
                // text.
                dialogAnswerPresenter.Get_answer(sharedPreference.get_uuid(),sharedPreference.get_api_token(),messageTitle_uuid, message_uuid, "","",edt_content.getText().toString());

            }
        } else {
            Toast.makeText(continst, R.string.errorconnection, Toast.LENGTH_SHORT).show();
        }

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
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    @Override
    public void showWait() {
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
        // The error message is ignored; a generic server-error string is shown.
        Toast.makeText(continst, R.string.errorserver, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onServerFailure(Ser_Status_Change response) {
        Toast.makeText(continst, R.string.error_server_Failure, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void Response(Ser_Status_Change response) {
        // A delivered reply can still carry status false; then the server's own message is shown
        // and the dialog stays open.
        if(response.isStatus()){
            sharedPreference.setStatus_answer(true);
            Toast.makeText(continst, "پاسخ با موفقیت ثبت شد", Toast.LENGTH_SHORT).show();
            // The bottom sheet is a static field of the adapter and may be null, so it is checked
            // before dismissing.
            if(Adapter_SingleQuestion_list.mBottomSheetDialog!=null)
            {
                Adapter_SingleQuestion_list.mBottomSheetDialog.dismiss();
            }
            finish();
        }
        else
        Toast.makeText(continst,response.getMessage(),Toast.LENGTH_SHORT).show();

    }

    @Override
    public void SetLogOut() {
        sharedPreference.logoutUser();
        Intent i = new Intent(Dialog_Answer_Question.this, Splash.class);
        // NEW_TASK together with CLEAR_TASK discards every activity in the task, so back cannot
        // return to this user's screens once Splash opens.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_FROM_BACKGROUND);
        startActivity(i);
        finish();
    }
    /**
     * Must run after setContentView, otherwise findViewById returns null; both click listeners are
     * attached here.
     */
    private void _bindViews() {
        edt_content =(EditText) findViewById(R.id.edt_content);
        tv_submit =(TextView) findViewById(R.id.tv_submit);
        pb_submit =(AVLoadingIndicatorView) findViewById(R.id.pb_submit);
        findViewById(R.id.tv_submit).setOnClickListener(view-> tv_submit());

        findViewById(R.id.iv_close).setOnClickListener(view-> iv_close());

    }
}
