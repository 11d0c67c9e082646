/*
 * Shows a centred, dialog-styled confirmation screen after a submission, with its message chosen
 * from the "type" intent extra. Tapping outside does not close it. The return button and the back
 * key both close it, and both also finish any live Act_Send_Tiket or Act_Send_Question through
 * their static handles, so the user does not land back on the send form. Only the back path also
 * sets the shared reload flag.
 */
package garvidor.company.agaahimaali.Project.Tiket.Dialog;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Project.Teacher.Send_Question.Act_Send_Question;
import garvidor.company.agaahimaali.Project.Tiket.Activity.Send.Act_Send_Tiket;
import garvidor.company.agaahimaali.R;

public class Dialog_Ok extends AppCompatActivity {

    TextView after;
    private ClsSharedPreference sharedPreference;
    private String type;
    Context continst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full width, wrapped height and centre gravity make the activity look like a dialog over
        // the previous screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().getAttributes().gravity = Gravity.CENTER;

        setContentView(R.layout.dialog_ok);
        _bindViews();
        setFinishOnTouchOutside(false);
        continst = this;
        sharedPreference = new ClsSharedPreference(this);
        type = getIntent().getStringExtra("type");
         // The caller must supply a "type" extra, because switching on a null String throws
         // NullPointerException. A value that matches no case leaves whatever text the layout
         // gives the view.
         switch (type) {
            case "reply":
                after.setText("پاسخ شما پس از تایید مدیر ثبت میگردد");
                break;
            case "tiket":
                after.setText("سوال شما ثبت گردید");
                break;
            case "comment":
                after.setText("نظر شما ثبت گردید");
                break;
            case "teacher":
                after.setText("سوال شما ثبت گردید");
                break;
            case "training":
                after.setText("پرسش شما ثبت گردید");
                break;

        }


        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    /**
     * Finishes the send screens before this one and leaves the reload flag untouched.
     */
    public void tv_return(View view) {
        if (Act_Send_Tiket.getInstance() != null)
            Act_Send_Tiket.getInstance().finish();
        if (Act_Send_Question.getInstance() != null)
            Act_Send_Question.getInstance().finish();
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Marks data for reloading in shared preferences, a step that tv_return does not take.
        sharedPreference.setReload(true);
        if (Act_Send_Tiket.getInstance() != null)
            Act_Send_Tiket.getInstance().finish();
        if (Act_Send_Question.getInstance() != null)
            Act_Send_Question.getInstance().finish();
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so ViewPump can intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));

    }

    private void _bindViews() {
        after= (TextView) findViewById(R.id.after);

        findViewById(R.id.tv_return).setOnClickListener(v -> tv_return(v));
    }


}
