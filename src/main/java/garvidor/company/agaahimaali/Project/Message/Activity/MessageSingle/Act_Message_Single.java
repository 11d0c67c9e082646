/*
 * Shows one message, fetched by uuid through Message_SinglePresenter, which reports back through
 * the Message_SingleView and UnauthorizedView methods here. Response fills in the title, the
 * rich-text body and the date, and stores the message count. When the message carries an action,
 * Response also saves its type, value, url and audio flag and reveals the action button. Pressing
 * that button runs tv_submit, which picks an in-app screen or an external intent from action_type.
 * Leaving by the back icon or by system back plays the same scale animation.
 */
package garvidor.company.agaahimaali.Project.Message.Activity.MessageSingle;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import javax.inject.Inject;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Component.RichText;
import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.Course.Activity.Act_Course;
import garvidor.company.agaahimaali.Project.Course.Activity.Act_Course_Single_Voice;
import garvidor.company.agaahimaali.Project.FreeCourse.Activity.Act_FreeCourse;
import garvidor.company.agaahimaali.Project.Message.Model.Ser_Message_Detail;
import garvidor.company.agaahimaali.Project.Splash.Splash;
import garvidor.company.agaahimaali.Project.Training.Activity.TrainSingle.Act_Train_Single;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

public class Act_Message_Single extends AppCompatActivity implements Message_SingleView, UnauthorizedView {

    @Inject
    RetrofitApiInterface retrofitInterface;

    private Message_SinglePresenter act_message_singlePresenter;
    private Context contInst;
    private ClsSharedPreference sharedPreference;
    private String message_uuid;
    private String message_link;

    LinearLayout llMain;
    RelativeLayout rlNoWifi, rlLoading, rlRetry, rl_submit;
    RichText rtContent;
    TextView  tv_submit, tvTitle_Message, tvDate, tvTitle;
    /**
     * Filled by Response only when the message has an action; until then they are null and
     * audioCourse is 0.
     */
    private String action_value, action_type, url;
    private int audioCourse;

    public void Back() {
        finish();
        // The transition override comes right after finish so that the closing animation replaces
        // the default one.
        overridePendingTransition(R.anim.anim_scale_in, R.anim.anim_scale_out);
    }

    public void clicktvAll_tryconnection() {
        getData();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_scale_in, R.anim.anim_scale_out);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * A String switch needs action_type to be non-null. Response sets it in the same step that
     * makes rl_submit visible. Values not listed do nothing.
     */
    public void tv_submit() {

        switch (action_type) {
            case "course":
                // An audioCourse of 1 opens the voice course screen, and any other value opens the
                // regular course screen; both receive action_value as product_uuid.
                if (audioCourse == 1) {
                    Intent i = new Intent(contInst, Act_Course_Single_Voice.class);
                    i.putExtra("product_uuid", action_value);
                    startActivity(i);
                } else {
                    Intent i = new Intent(contInst, Act_Course.class);
                    i.putExtra("product_uuid", action_value);
                    startActivity(i);
                }
                break;
            case "linksite":
                if (!(url.startsWith("www.") || url.startsWith("http://") ||
                        url.startsWith("https://"))) {
                    url = "www." + url;
                }
                if (!(url.startsWith("http://") || url.startsWith("https://"))) {
                    url = "http://" + url;
                }

                Intent iBrowser = new Intent(Intent.ACTION_VIEW);
                iBrowser.setData(Uri.parse(url));
                startActivity(iBrowser);
                overridePendingTransition(R.anim.anim_scale_in, R.anim.anim_scale_out);
                break;
            case "telegram":
                String userNameTel = url;
                Intent telintent = new Intent(Intent.ACTION_VIEW);
                telintent.setData(Uri.parse("http://telegram.me/" + userNameTel));
                // Setting the package targets the Telegram app. If that app is not installed,
                // startActivity throws ActivityNotFoundException and the same link is opened with
                // no package set.
                telintent.setPackage("org.telegram.messenger");
                try {
                    startActivity(telintent);
                } catch (ActivityNotFoundException e) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://telegram.me/" + userNameTel));
                    startActivity(intent);
                }
                overridePendingTransition(R.anim.anim_scale_in, R.anim.anim_scale_out);
                break;
            case "instagram":
                String userNameIns = url;
                // The _u/ path is used with the Instagram app. The fallback, used when that app is
                // missing, opens the plain profile URL instead.
                Uri uriINS = Uri.parse("http://instagram.com/_u/" + userNameIns);
                Intent Insintent = new Intent(Intent.ACTION_VIEW, uriINS);
                Insintent.setPackage("com.instagram.android");
                try {
                    startActivity(Insintent);
                    overridePendingTransition(R.anim.anim_scale_in, R.anim.anim_scale_out);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/" + userNameIns)));
                    overridePendingTransition(R.anim.anim_scale_in, R.anim.anim_scale_out);
                }
                break;
            case "training":
                Intent trainingIntent = new Intent(contInst, Act_Train_Single.class);
                trainingIntent.putExtra("product_uuid", action_value);
                startActivity(trainingIntent);
                break;
            case "category":
                // category opens the same training screen as training, again passing action_value
                // as product_uuid.
                Intent categoryIntent = new Intent(contInst, Act_Train_Single.class);
                categoryIntent.putExtra("product_uuid", action_value);
                startActivity(categoryIntent);
                break;
            case "freeFile":
                Intent freeFileIntent = new Intent(contInst, Act_FreeCourse.class);
                freeFileIntent.putExtra("product_uuid", action_value);
                startActivity(freeFileIntent);
                break;
            case "openapp":
                // Starts Splash on top of the current task without clearing it, unlike SetLogOut.
                startActivity(new Intent(contInst, Splash.class));
                break;
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_single);

        contInst = this;

        // Hooks to all XML elements in activity_message_single.xml
        _bindViews();

        sharedPreference = new ClsSharedPreference(contInst);

        // Get the message uuid
        // Null when the extra is absent. It is passed through to the presenter unchanged.
        message_uuid = getIntent().getStringExtra("message_uuid");


        tvTitle.setText(R.string.pm_show);

        ((Global) getApplication()).getGitHubComponent().inject_message_single(this);

        // Built after the injection call because it takes retrofitInterface, which that call fills
        // in.
        act_message_singlePresenter = new Message_SinglePresenter(retrofitInterface, this, this);


        getData();

    }


    /**
     * Requests the message only when a connection is present; otherwise it shows the no-network
     * panel and sends nothing. The reconnect and retry buttons call this again with the same
     * message_uuid.
     */
    public void getData() {
        if (Global.NetworkConnection()) {
            act_message_singlePresenter.Get_Messages_single(
                    sharedPreference.get_api_token(),
                    sharedPreference.get_uuid(),
                    this.message_uuid
            );
        } else {
            rlNoWifi.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showWait() {

        // The whole content area is hidden while loading and brought back by removeWait.
        rlLoading.setVisibility(View.VISIBLE);
        llMain.setVisibility(View.GONE);
        rlNoWifi.setVisibility(View.GONE);
        rlRetry.setVisibility(View.GONE);
    }

    @Override
    public void removeWait() {

        rlLoading.setVisibility(View.GONE);
        llMain.setVisibility(View.VISIBLE);
        rlNoWifi.setVisibility(View.GONE);
        rlRetry.setVisibility(View.GONE);

    }

    @Override
    public void onFailure(String appErrorMessage) {
        Toast.makeText(contInst, R.string.errorserver, Toast.LENGTH_SHORT).show();
        // Existing content is left unchanged; the retry panel's button calls getData again.
        rlRetry.setVisibility(View.VISIBLE);
    }

    @Override
    public void onServerFailure(Ser_Message_Detail response) {
        Toast.makeText(this, R.string.error_server_Failure, Toast.LENGTH_SHORT).show();
        rlRetry.setVisibility(View.VISIBLE);
    }


    @Override
    public void Response(Ser_Message_Detail response) {

        tvTitle_Message.setText(response.getData().getTitle());
        // Adding "" passes a String to setRichText; a null description becomes the text "null".
        rtContent.setRichText(response.getData().getDescription() + "");
        tvDate.setText(response.getData().getCreated_at());

        // Stores the message count returned with this message in shared preferences, where other
        // code reading that preference can pick it up.
        sharedPreference.setMessageCount(response.getData().getMessageCount());

        // The action fields and the button are set only when the message has an action. Otherwise
        // rl_submit keeps the visibility it already had, and the fields keep any earlier values.
        if (!(response.getData().getMessage_action() == null)) {
            rl_submit.setVisibility(View.VISIBLE);
            message_link = response.getData().getMessage_action().getMessage_link();
            action_type = response.getData().getMessage_action().getAction_type();
            action_value = response.getData().getMessage_action().getAction_value();
            url = response.getData().getMessage_action().getUrl();
            audioCourse = response.getData().getMessage_action().getAudioCourse();
            // The button label is the action's message_link, not its url.
            tv_submit.setText(message_link);
        }
    }

    @Override
    public void SetLogOut() {

        // Clears the stored session, then starts Splash in a new task with the old task cleared,
        // so back cannot return here.
        sharedPreference.logoutUser();
        Intent intent = new Intent(this, Splash.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_FROM_BACKGROUND);
        startActivity(intent);
        finish();
    }


    private void _bindViews() {

        rl_submit = (RelativeLayout) findViewById(R.id.rl_submit);
        tvTitle_Message = (TextView) findViewById(R.id.tvTitle_Message);
        rtContent = (RichText) findViewById(R.id.rtContent);
        tvDate = (TextView) findViewById(R.id.tvDate);
        rlNoWifi = (RelativeLayout) findViewById(R.id.rlNoWifi);
        llMain = (LinearLayout) findViewById(R.id.llMain);
        rlRetry = (RelativeLayout) findViewById(R.id.rlRetry);
        rlLoading = (RelativeLayout) findViewById(R.id.rlLoading);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tv_submit = (TextView) findViewById(R.id.tv_submit);

        findViewById(R.id.ivBack).setOnClickListener(v -> Back());
        findViewById(R.id.tvAll_tryconnection).setOnClickListener(v -> clicktvAll_tryconnection());
        findViewById(R.id.tvRetry).setOnClickListener(v -> {
            clicktvAll_tryconnection();
        });

        // tv_submit is both the view holding the action label and the click target that runs the
        // action.
        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            tv_submit();
        });


    }

}
