/*
 * A dialog-styled activity where the user asks to withdraw their gift balance to a bank card or a
 * sheba number. onCreate reads the balance, saved card and sheba numbers and the minimum amount
 * from the launching Intent, then pre-fills the fields. It also shows the formatted balance in a
 * highlighted sentence. The submit button runs validate() and then
 * RequestGiftPresenter.GiftRequest. The view callbacks below toggle the spinner and report the
 * outcome, and Response closes the dialog on success.
 */
package garvidor.company.agaahimaali.Project.Earns_Money.Dialog;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import garvidor.company.agaahimaali.Project.Splash.Splash;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

public class Dialog_Request_Gift extends AppCompatActivity implements RequestGiftView,UnauthorizedView {
    @Inject
    RetrofitApiInterface retrofitApiInterface;
    private RequestGiftPresenter requestGiftPresenter;

    private Context continst;
    private ClsSharedPreference sharedPreference;
    private Number_Formater_Aln number_aln;
    EditText et_cart_number,et_sheba_number,et_price;
    TextView tv_desc,tv_submit,tv_IR,tv_price_ttle;
    AVLoadingIndicatorView pb_submit;
    /**
     * Raw balance string copied from the gift_price extra; the "all price" button pastes it into
     * the amount field.
     */
    String total_price;
    private String sheba_number = "";
    private String price="";
    private String card_number = "";
    private String[] check_sheba;
    private String gift_price = "";
    /**
     * Lowest amount accepted by validate(), read from the minimum_request extra (0 if absent).
     */
    private int minimum_request;
    /**
     * Unformatted balance kept for the comparison in validate(), because gift_price is overwritten
     * with display text in onCreate.
     */
    String gift;

    /**
     * Sends the raw field texts, so a card number goes out with its dashes as the watcher
     * formatted it. Nothing is sent if there is no connection or if validate() fails and has
     * already shown its own toast.
     */
    public void tv_submit () {
        if (Global.NetworkConnection()) {

            if (validate()) {
                requestGiftPresenter.GiftRequest(sharedPreference.get_uuid(),
                        sharedPreference.get_api_token(),
                        et_sheba_number.getText().toString(),
                        et_cart_number.getText().toString(),
                        et_price.getText().toString());
            }

        } else {
            Toast.makeText(continst, R.string.errorconnection, Toast.LENGTH_SHORT).show();
        }

    }
    public void iv_close () {
        finish();

    }

    /**
     * Fills the amount field with the whole balance, so a full withdrawal passes validate()'s "not
     * more than balance" check exactly.
     */
    public void all_price () {
        et_price.setText(total_price);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((Global) getApplication()).getGitHubComponent().inject_dialog_request(this);
        Window window = getWindow();
        window.setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        setContentView(R.layout.dialog_gift_request);
        _bindViews();


        continst = this;
        sharedPreference = new ClsSharedPreference(continst);
        number_aln = new Number_Formater_Aln();

        // Built after the injection call at the start of onCreate, since the presenter needs the
        // injected retrofitApiInterface.
        requestGiftPresenter = new RequestGiftPresenter(retrofitApiInterface, this, this);
        // Touches outside the window do not close the dialog; only the close icon or back does.
        setFinishOnTouchOutside(false);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Groups the card number into blocks of four digits separated by dashes
        et_cart_number.addTextChangedListener(new TextWatcher() {
            // Set just before the watcher rewrites the text itself. The nested setText fires
            // onTextChanged again, and this flag makes that second call return without
            // reformatting.
            boolean isManualChange = false;
@Override
                         public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
@Override
                         public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (isManualChange) {
        isManualChange = false;
        return;
        }
        try {
        // The dashes are stripped and the digits grouped from the right, then the result is
        // reversed back. For "12345" the reversed text is "54321" and becomes "5432-1", which
        // shows as "1-2345". Sixteen digits become "1234-5678-1234-5678", 19 characters.
        String digits = s.toString().replace("-","");
        String reversed = new StringBuilder(digits).reverse().toString();
        StringBuilder builder = new StringBuilder();
        for (int i = 1; i <= reversed.length(); i++) {
        builder.append(reversed.charAt(i - 1));
        // No dash is added after the final group, so a length that is an exact multiple of four
        // never ends in "-".
        if (i % 4 == 0 && i != reversed.length() &&  i > 0) {
        builder.append("-");
        }
        }
        isManualChange = true;
        et_cart_number.setText(builder.reverse());
        // Moves the cursor to the end, since setText would otherwise reset it.
        et_cart_number.setSelection(builder.length());
        } catch (Exception e) {
                }
        }
@Override
                         public void afterTextChanged(Editable s) {
        }
        });

        tv_IR.setVisibility(View.GONE);
        et_sheba_number.addTextChangedListener(new TextWatcher() {
@Override
                         public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
@Override
                         public void onTextChanged(CharSequence s, int start, int before, int count) {
                                 tv_IR.setVisibility(View.VISIBLE);

        }
@Override
                         public void afterTextChanged(Editable s) {
        }
        });

                 // Values passed by the caller. gift is read from the same gift_price extra so
                 // that an unformatted copy survives the display formatting below.
                 sheba_number = getIntent().getStringExtra("sheba_number");
                 card_number = getIntent().getStringExtra("card_number");
                 gift_price = getIntent().getStringExtra("gift_price");
                 gift = getIntent().getStringExtra("gift_price");
                 minimum_request = getIntent().getIntExtra("minimum_request",0);



                            // Only non-empty saved values are shown. Setting the card text runs it
                            // through the dash formatter above.
                            if (!card_number.equals("")){
                                et_cart_number.setText(card_number);

                            }

                            if (!sheba_number.equals("")){
                                et_sheba_number.setText(sheba_number);
                            }

                          if (!gift_price.equals("")){
                              total_price=gift_price;
                          }


                            // From here on gift_price holds display text (money-formatted plus the
                            // currency word), not a number.
                            gift_price = Number_Formater_Aln.GetMoneyFormat(gift_price)+" "+"تومان";
                            String text = "شما مبلغ "+gift_price+" شارژ دارید برای دریافت مبلغ لطفا شماره کارت یا شماره شبا خود را وارد نمایید.";
                            Spannable spanText = new SpannableString(text);
                            // Index 9 is where the amount starts, right after the leading words of
                            // the sentence. The span covers exactly the formatted amount and
                            // colours it green.
                            spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_049901)), 9,9+gift_price.length() ,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tv_desc.setText(spanText, TextView.BufferType.SPANNABLE);
                            tv_price_ttle.setText("مبلغ در خواستی حداقل("+Number_Formater_Aln.GetMoneyFormat(""+minimum_request)+"تومان)");

    }


    /**
     * Returns true only when the request may be sent. Every rejection shows its own toast, and the
     * checks run in a fixed order so only the first failure is reported.
     */
    private boolean validate() {
        boolean status = false;

        card_number = et_cart_number.getText().toString();
        sheba_number = et_sheba_number.getText().toString();
        price = et_price.getText().toString();


        check_sheba = sheba_number.split("");


        // An entered card must have at least 19 characters, the length of 16 digits with three
        // dashes. An empty card is allowed as long as a sheba number is given.
        if (card_number.length() != 0 && card_number.length() < 19) {

            Toast.makeText(continst, "شماره کارت خود را بررسی کنید", Toast.LENGTH_SHORT).show();

        } else if (sheba_number.length() != 0 && sheba_number.length()<24) {

            // A non-empty sheba number shorter than 24 characters is rejected.
            Toast.makeText(continst, "شماره شبا خود را بررسی کنید", Toast.LENGTH_SHORT).show();

        } else if ((card_number.length() == 0 && sheba_number.length() == 0)) {

            // At least one of the card and sheba fields must be filled.
            Toast.makeText(continst, "حداقل یکی از فیلد ها را پر کنید", Toast.LENGTH_SHORT).show();

        } else if ((price.length() != 0 && minimum_request <= Integer.parseInt(et_price.getText().toString()))) {

            // The amount must not exceed the raw balance string kept in gift (an empty one is no
            // balance). gift_price has been reformatted for display by this point.
            if (Integer.parseInt(et_price.getText().toString()) > Integer.parseInt(gift.isEmpty() ? "0" : gift)) {
                // Example: minimum 50000, balance "55000", amount 60000. The amount passes the
                // minimum check here but exceeds the balance, so the request is rejected.
                Toast.makeText(continst, " مبلغ درخواست از شارژ شما نباید بیشتر باشد", Toast.LENGTH_LONG).show();
            }else{
                // The only path that lets tv_submit send the request.
                status = true;

            }



        } else {
            // Reached when the amount is empty or below minimum_request. With minimum 50000, an
            // amount of 40000 ends here.
            Toast.makeText(continst, "حداقل مبلغ نباید از "+minimum_request+" تومان کمتر باشد", Toast.LENGTH_LONG).show();

        }

        return status;
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so ViewPump can intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void showWait() {
        // The submit label is hidden while the loading indicator shows, so it cannot be tapped
        // again during a request.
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

    /**
     * A successful status sets the gift_mine flag in shared preferences and closes the dialog.
     * Otherwise the server's message is shown and the form stays open for correction.
     */
    @Override
    public void Response(Ser_Status_Change response) {
        if (response.isStatus()) {
            sharedPreference.setgift_mine(true);
            Toast.makeText(continst, "درخواست با موفقیت ثبت شد", Toast.LENGTH_SHORT).show();

            finish();
        } else {
            Toast.makeText(continst, response.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Clears the stored session and restarts at Splash in a new task, with the old back stack
     * cleared.
     */
    @Override
    public void SetLogOut() {
        sharedPreference.logoutUser();
        Intent intent = new Intent(this, Splash.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_FROM_BACKGROUND);
        startActivity(intent);
        finish();
    }

    private void _bindViews() {
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        et_cart_number = (EditText) findViewById(R.id.et_cart_number);
        et_sheba_number = (EditText) findViewById(R.id.et_sheba_number);
        et_price = (EditText) findViewById(R.id.et_price);
        tv_IR = (TextView) findViewById(R.id.tv_IR);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        pb_submit = (AVLoadingIndicatorView) findViewById(R.id.pb_submit);
        tv_price_ttle = (TextView) findViewById(R.id.tv_price_ttle);
        // The click handlers are bound here, so onCreate must call _bindViews before anything
        // touches the views.
        findViewById(R.id.tv_submit).setOnClickListener((view) -> { tv_submit();
        });
        findViewById(R.id.iv_close).setOnClickListener((view) -> { iv_close();
        });
        findViewById(R.id.all_price).setOnClickListener((view) -> { all_price();
        });

    }
}
