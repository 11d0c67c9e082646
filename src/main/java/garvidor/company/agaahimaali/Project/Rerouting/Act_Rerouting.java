/*
 * Shows a list of rates fetched by a presenter, adds three computed percentage rows for coins, and
 * keeps itself current with two timers. onCreate binds the views, injects the Retrofit interface
 * and builds the presenter, then initi resets the list and either requests data with the stored
 * token and uuid or shows the no-network overlay. The presenter reports back through showWait,
 * RemoveWait, the two failure callbacks and Response. Response fills the adapter, starts a
 * countdown whose end calls initi again, and starts a clock seeded from the server time. A
 * separate form fills in the third of three amounts from the other two.
 */
package garvidor.company.agaahimaali.Project.Rerouting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.math.RoundingMode;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.CountUpTimer;
import garvidor.company.agaahimaali.Component.CustomTextView;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Component.Number_Formater_Aln;
import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.Rerouting.Adapter.Adapter_Rerouting;
import garvidor.company.agaahimaali.Project.Rerouting.Model.Ser_Rerouting;
import garvidor.company.agaahimaali.Project.Splash.Splash;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

/**
 * Acts as both the view the presenter drives for rates and the view told to log out when the
 * session is rejected.
 */
public class Act_Rerouting extends AppCompatActivity implements ReroutingView<Ser_Rerouting>, UnauthorizedView {


    /**
     * Filled by the injection call in onCreate, which must run before the presenter is built,
     * since the presenter receives this field.
     */
    @Inject
    RetrofitApiInterface retrofitInterface;
    public static Act_Rerouting act_rerouting;
    RecyclerView rvList;
    ImageView iv_back;
    ConstraintLayout rlMain;
    RelativeLayout rlNoWifi, rlRetry, rlLoading;
    TextView tvNotItem;
    private Context contInst;
    private ReroutingPresenter reroutingPresenter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Replaced with a new empty list by every createAdapter call, so each reload starts from
     * nothing rather than appending to older rows.
     */
    private List<Ser_Rerouting.ListData> listinfo;
    private Adapter_Rerouting adapter;
    EditText edtDollar, edtAnasGlobal, edtCoin;
    ClsSharedPreference sharedPreference;
    TextView txtDate, txtTime;
    private CountUpTimer countUpTimer;
    /**
     * Clock fields shared by setUpCurrentTime, which seeds them, and the count-up timer callbacks,
     * which advance minutes and hours once a minute ends.
     */
    private int hours, minutes, seconds;
    CustomTextView tvSadgan, tvHezargan, tvDahgan, tvYekan, tvText;
    Handler timerHandler = new Handler();
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            timerHandler.postDelayed(this, 500);
        }

    };
    private CountDownTimer countDownTimer;
    /**
     * Countdown length in milliseconds; static, so one value is shared by every instance of this
     * class, and it starts at the 600000 ms default until remainingRefresh sets it.
     */
    private static long timeMilli = 600000;
    View llText;

    public static Act_Rerouting getInstance() {
        return act_rerouting;
    }


    public void iv_back() {
        onBackPressed();
    }

    /**
     * Wired to both the no-network and retry buttons, so either one reloads the list from scratch.
     */
    public void tvAll_tryconnection(View v) {
        initi();
    }

    /**
     * currentTime must be in yyyy-MM-dd HH:mm:ss form, both for the parse below and for the date
     * and time labels.
     */
    private void setUpCurrentTime(String currentTime) {

        try {
            txtDate.setText(Global.convertDate_to_shamsi(currentTime));

        } catch (Exception e) {
            e.printStackTrace();
        }
        txtTime.setText(Global.getTime(currentTime));

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


        Date date = null;
        try {
            date = sdf.parse(currentTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        hours = calendar.get(Calendar.HOUR_OF_DAY);
        minutes = calendar.get(Calendar.MINUTE);
        seconds = calendar.get(Calendar.SECOND);

        // The clock of an earlier response stops, so one chain alone moves the shared fields.
        if (countUpTimer != null)
            countUpTimer.cancel();
        setUpCountUpTimer();
    }

    private void setUpCountUpTimer() {
        // Runs only until the current minute ends. For example, seconds 45 gives a 15000 ms timer,
        // after which onFinish starts the next one for a full minute.
        countUpTimer = new CountUpTimer((60 - seconds) * 1000) {
            @Override
            public void onTick(int second) {

                String sHour = hours + "";
                String sMinute = minutes + "";
                // The tick count is added to the seed seconds, so with seconds 45 and tick 3 the
                // label shows 48.
                String sSecond = seconds + second + "";

                // Single digits get a leading zero, so 7:5:9 is shown as 07:05:09.
                sHour = sHour.length() == 1 ? "0" + sHour : sHour;
                sMinute = sMinute.length() == 1 ? "0" + sMinute : sMinute;
                sSecond = sSecond.length() == 1 ? "0" + sSecond : sSecond;

                txtTime.setText(sHour + ":" + sMinute + ":" + sSecond);
            }

            @Override
            public void onFinish() {
                super.onFinish();

                // Rolls the clock forward one minute and restarts with seconds 0, which gives the
                // next timer a full 60000 ms. From 23:59 both fields wrap, giving 00:00.
                if (minutes < 59) {
                    minutes++;
                    seconds = 0;
                    setUpCountUpTimer();
                } else if (minutes == 59) {
                    seconds = 0;
                    minutes = 0;

                    if (hours < 23) {
                        hours++;

                    } else {
                        hours = 0;
                    }

                    setUpCountUpTimer();
                }

            }
        };
        countUpTimer.start();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before anything else, since every later step reads them.
        setContentView(R.layout.activity_rerouting);
        _bindViews();
        contInst = this;
        sharedPreference=new ClsSharedPreference(contInst);
        ((Global) getApplication()).getGitHubComponent().inject_rerouting(this);
        reroutingPresenter = new ReroutingPresenter(retrofitInterface, this, this);
        initi();
    }

    private void createAdapter() {
        listinfo = new ArrayList<>();
        adapter = new Adapter_Rerouting(contInst);
        // A three-column grid from Global is stored in a LinearLayoutManager field, so the rows
        // appear as grid cells.
        linearLayoutManager = new Global.RtlGridLayoutManager(contInst, 3, RecyclerView.VERTICAL, false);
        rvList.setLayoutManager(linearLayoutManager);
        adapter.setData(listinfo);
        rvList.setAdapter(adapter);
        rvList.setNestedScrollingEnabled(true);

    }

    private void initi() {
        // The adapter and list are rebuilt before the request goes out, so Response always appends
        // to an empty list.
        createAdapter();
        if (Global.NetworkConnection())

            reroutingPresenter.getdata(sharedPreference.get_api_token(),sharedPreference.get_uuid());
        else
                pageStatus(PageStatus.NOWIFI);
    }

    @Override
    public void showWait() {
        pageStatus(PageStatus.LOADING);
    }

    /**
     * Each state shows at most one of the loading, no-network, retry and no-item views and hides
     * the rest. MAIN hides all four, so the content laid out beneath them stays in view.
     */
    private void pageStatus(PageStatus status) {
        switch (status) {
            case MAIN:
                rlLoading.setVisibility(View.GONE);
                rlNoWifi.setVisibility(View.GONE);
                rlRetry.setVisibility(View.GONE);
                tvNotItem.setVisibility(View.GONE);
                break;
            case LOADING:
                rlLoading.setVisibility(View.VISIBLE);
                rlNoWifi.setVisibility(View.GONE);
                rlRetry.setVisibility(View.GONE);
                tvNotItem.setVisibility(View.GONE);
                break;
            case RETRY:
                rlLoading.setVisibility(View.GONE);
                rlNoWifi.setVisibility(View.GONE);
                rlRetry.setVisibility(View.VISIBLE);
                tvNotItem.setVisibility(View.GONE);
                break;
            case NODATA:
                rlLoading.setVisibility(View.GONE);
                rlNoWifi.setVisibility(View.GONE);
                rlRetry.setVisibility(View.GONE);
                tvNotItem.setVisibility(View.VISIBLE);
                break;
            case NOWIFI:
                rlLoading.setVisibility(View.GONE);
                rlNoWifi.setVisibility(View.VISIBLE);
                rlRetry.setVisibility(View.GONE);
                tvNotItem.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Needs exactly two of the three fields filled. The three rejecting branches catch none, one
     * and all three filled, and each shows the same message.
     */
    public void onCLickSubmmit(View view) {

        // The # pattern with CEILING rounds any fraction up to a whole number, so 10.1 becomes 11.
        @SuppressLint("DefaultLocale") DecimalFormat decimalFormat = new DecimalFormat("#");
        decimalFormat.setRoundingMode(RoundingMode.CEILING);


        if (edtAnasGlobal.getText().length() == 0 && edtCoin.getText().length() == 0 && edtDollar.getText().length() == 0) {
            Toast.makeText(contInst, "لطفا 2 گزینه را پر نمایید", Toast.LENGTH_SHORT).show();
        } else if (edtAnasGlobal.getText().length() == 0 && edtCoin.getText().length() == 0 && edtDollar.getText().length() != 0 || edtAnasGlobal.getText().length() == 0 && edtDollar.getText().length() == 0 && edtCoin.getText().length() != 0 || edtDollar.getText().length() == 0 && edtCoin.getText().length() == 0 && edtAnasGlobal.getText().length() != 0) {
            Toast.makeText(contInst, "لطفا 2 گزینه را پر نمایید", Toast.LENGTH_SHORT).show();
        } else if (edtAnasGlobal.getText().length() != 0 && edtCoin.getText().length() != 0 && edtDollar.getText().length() != 0) {
            Toast.makeText(contInst, "لطفا 2 گزینه را پر نمایید", Toast.LENGTH_SHORT).show();
        } else {
            // Since exactly two fields hold text here, only one of the three blocks runs: filling
            // a field makes it non-empty before the later checks.
            if (edtDollar.getText().length() == 0) {
                // The three formulas are rearrangements of one relation. For example, coin 10000
                // and the other field 2000 give (10000 - 5000) * 31.8 / (2000 * 0.9 * 8.13) =
                // 159000 / 14634 ≈ 10.87, shown as 11.
                double result = (Float.parseFloat(edtCoin.getText().toString()) - 5000) * 31.8 / (Float.parseFloat(edtAnasGlobal.getText().toString()) * 0.9 * 8.13);
                edtDollar.setText((decimalFormat.format(result)));
            }
            if (edtCoin.getText().length() == 0) {
                // Solves the same relation for the coin field: multiply dollar by the other
                // amount, apply the same constants, then add 5000 back.
                double result = Float.parseFloat(edtDollar.getText().toString()) * Float.parseFloat(edtAnasGlobal.getText().toString()) / 31.8 * 0.9 * 8.13 + 5000;

                edtCoin.setText((decimalFormat.format(result)));
            }
            if (edtAnasGlobal.getText().length() == 0) {
                // Mirrors the dollar formula with the two non-coin fields swapped, since the
                // relation treats them alike.
                double result = (Float.parseFloat(edtCoin.getText().toString()) - 5000) * 31.8 / (Float.parseFloat(edtDollar.getText().toString()) * 0.9 * 8.13);
                edtAnasGlobal.setText(decimalFormat.format(result));
            }
        }

    }


    @Override
    public void RemoveWait() {
        pageStatus(PageStatus.MAIN);

    }

    @Override
    public void OnFailure(String failure) {
        // Both failure callbacks leave the retry overlay up, whose button calls initi again.
        Toast.makeText(contInst, R.string.errorserver, Toast.LENGTH_SHORT).show();
        pageStatus(PageStatus.RETRY);

    }

    @Override
    public void OnServerFailure(Ser_Rerouting ser_currency) {
        Toast.makeText(contInst, R.string.error_server_Failure, Toast.LENGTH_SHORT).show();
        pageStatus(PageStatus.RETRY);

    }

    @Override
    public void Response(Ser_Rerouting respon) {
        // respon.data.text must be non-null, since isEmpty is called on it just below.
        tvText.setText(respon.data.text);
        // When the text is empty, its container is hidden; otherwise it is shown again.
        if (respon.data.text.isEmpty())
            llText.setVisibility(View.GONE);
        else
            llText.setVisibility(View.VISIBLE);
        // The server rows come first, then the three computed bubble rows, then coins_down_list,
        // and the adapter shows them in that order.
        listinfo.addAll(respon.data.list);
        String DollarFor = "";
        String OuncesFor = "";
        try {
            // Commas are stripped so the values can be parsed as numbers; if USD or Ounce is
            // missing, its string stays empty.
            for (int i = 0; i < respon.data.list.size(); i++) {
                if (respon.data.list.get(i).slug.equals("USD")) {
                    DollarFor = respon.data.list.get(i).value.replace(",", "");
                } else if (respon.data.list.get(i).slug.equals("Ounce")) {
                    OuncesFor = respon.data.list.get(i).value.replace(",", "");
                }
            }
            String one_emami = "";
            String half_emami = "";
            String quarter_emami = "";
            // Picks the full, half and quarter coin prices by slug; a missing slug leaves its
            // string empty.
            for (int i = 0; i < respon.data.coins.size(); i++) {
                if (respon.data.coins.get(i).slug.equals("1 Emami")) {
                    one_emami = respon.data.coins.get(i).value.replace(",", "");
                } else if (respon.data.coins.get(i).slug.equals("half")) {
                    half_emami = respon.data.coins.get(i).value.replace(",", "");
                } else if (respon.data.coins.get(i).slug.equals("quarter")) {
                    quarter_emami = respon.data.coins.get(i).value.replace(",", "");
                }
            }

            // Every price is divided by 10 before use, for the rates here and for each coin below.
            double global = (Float.parseFloat(DollarFor) / 10) * Float.parseFloat(OuncesFor) / 31.1;
            double ku = 0.9 * global;
            Ser_Rerouting.ListData quarterBubble = new Ser_Rerouting.ListData();
            quarterBubble.title = "حباب ربع سکه (%)";
            // Bubble percent is (price/10 - (5000 + ku * factor)) / (price/10) * 100, with factor
            // 2.03, 4.06 or 8.13 for quarter, half and full coin. For example, price/10 = 10000
            // with 5000 + ku * factor = 8000 gives 20.
            quarterBubble.value = Number_Formater_Aln.GetMoneyFormatWithoutComma(String.valueOf(((Double.parseDouble(quarter_emami) / 10 - (5000 + (ku * 2.03))) / (Double.parseDouble(quarter_emami) / 10)) * 100));
            listinfo.add(quarterBubble);


            Ser_Rerouting.ListData halfBubble = new Ser_Rerouting.ListData();
            halfBubble.title = "حباب نیم سکه (%)";
            halfBubble.value = Number_Formater_Aln.GetMoneyFormatWithoutComma(String.valueOf(((Double.parseDouble(half_emami) / 10 - (5000 + (ku * 4.06))) / (Double.parseDouble(half_emami) / 10)) * 100));
            listinfo.add(halfBubble);

            Ser_Rerouting.ListData coinBubble = new Ser_Rerouting.ListData();
            coinBubble.title = "حباب سکه (%)";
            coinBubble.value = Number_Formater_Aln.GetMoneyFormatWithoutComma(String.valueOf(((Double.parseDouble(one_emami) / 10 - (5000 + (ku * 8.13))) / (Double.parseDouble(one_emami) / 10)) * 100));
            listinfo.add(coinBubble);

        } catch (Exception e) {
            e.printStackTrace();
        }

        listinfo.addAll(respon.data.coins_down_list);

        // The list is rebuilt on each response, so a full notifyDataSetChanged redraws every row.
        adapter.setData(listinfo);
        adapter.notifyDataSetChanged();


        // Order matters: remainingRefresh sets timeMilli, which setUpRefreshTimer reads.
        remainingRefresh(respon.getUpdated_at());
        setUpRefreshTimer();

        // Falls back to the device clock, formatted in the same pattern that setUpCurrentTime
        // parses.
        if (respon.data.getCurrentTime() != null) {
            setUpCurrentTime(respon.data.getCurrentTime());
        } else {
            Date c = Calendar.getInstance().getTime();
            @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String formattedDate = df.format(c);
            setUpCurrentTime(formattedDate);
        }

    }

    /**
     * updateAt is in epoch seconds. The deadline is 1200 s (20 minutes) after it, and the current
     * time is shifted by 12600 s (3.5 hours) before comparing. For example, updateAt 100000 with a
     * shifted now of 100600 gives 600 s, so timeMilli is 600000. A deadline already past (rates
     * not renewed in time) waits the default 600000 ms instead of reloading at once.
     */
    private void remainingRefresh(int updateAt) {
        @SuppressLint({"NewApi", "LocalSuppress"}) Timestamp currentTime = new Timestamp(System.currentTimeMillis());
        int twentyMinuteAddToCurrentTime = 1200;
        int threeAndHalfHourToSecond = 12600;
        int deadline = updateAt + twentyMinuteAddToCurrentTime;
        long shiftedNow = (currentTime.getTime() / 1000) + threeAndHalfHourToSecond;
        long diff = deadline - shiftedNow;
        timeMilli = diff > 0 ? diff * 1000 : 600000;
        Log.e("updateAt = ", String.valueOf(deadline));
        Log.e("timeMilli = ", String.valueOf(timeMilli));
    }

    private void setUpRefreshTimer() {
        // The countdown of an earlier response stops, so one reload alone follows.
        if (countDownTimer != null)
            countDownTimer.cancel();
        countDownTimer = new CountDownTimer(timeMilli, 1000) {
            public void onTick(long millisUntilFinished) {

                // Splits the remaining time into its decimal digits of seconds. For example,
                // 754000 ms gives 0, 7, 5 and 4, shown as 0754.
                long hezargan = millisUntilFinished / 1000000;
                long sadgan = (millisUntilFinished % 1000000) / 100000;
                long dahgan = (millisUntilFinished % 100000) / 10000;
                long yekan = (millisUntilFinished % 10000) / 1000;
                tvHezargan.setText("" + hezargan);
                tvSadgan.setText("" + sadgan);
                tvDahgan.setText("" + dahgan);
                tvYekan.setText("" + yekan);
            }

            public void onFinish() {

                // A reload restarts the whole cycle: a new list, a new request and, on success, a
                // new countdown.
                initi();
                cancel();
            }

        }.start();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so view inflation on this screen passes through its
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Neither the countdown, the clock nor a pending reload outlives the screen.
        if (countDownTimer != null)
            countDownTimer.cancel();
        if (countUpTimer != null)
            countUpTimer.cancel();
        // The presenter gets its own teardown call, for whatever work it still holds for this
        // view.
        reroutingPresenter.onDestroy();
    }

    private void _bindViews() {
        rlNoWifi = findViewById(R.id.rlNoWifi);
        rlMain = findViewById(R.id.rl_main);
        rlRetry = findViewById(R.id.rlRetry);
        rlLoading = findViewById(R.id.rlLoading);
        tvNotItem = findViewById(R.id.tvNotItem);
        rvList = findViewById(R.id.rvList);
        iv_back = findViewById(R.id.iv_back);
        edtDollar = findViewById(R.id.edtDollar);
        edtAnasGlobal = findViewById(R.id.edtAnasGlobal);
        edtCoin = findViewById(R.id.edtCoin);
        txtTime = findViewById(R.id.txt_time);
        txtDate = findViewById(R.id.txt_date);
        tvSadgan = findViewById(R.id.tvSadgan);
        tvHezargan = findViewById(R.id.tvHezargan);
        tvDahgan = findViewById(R.id.tvDahgan);
        tvYekan = findViewById(R.id.tvYekan);
        tvText = findViewById(R.id.tvText);
        llText = findViewById(R.id.llText);
        // Clicks are wired in code; both the no-network and retry buttons call the same reload.
        findViewById(R.id.iv_back).setOnClickListener((v) -> {
            this.iv_back();
        });
        findViewById(R.id.tvAll_tryconnection).setOnClickListener((v) -> {
            this.tvAll_tryconnection(v);
        });
        findViewById(R.id.tvRetry).setOnClickListener((v) -> {
            this.tvAll_tryconnection(v);
        });
        findViewById(R.id.tv_submit).setOnClickListener((v) -> {
            this.onCLickSubmmit(v);
        });
    }

    /**
     * Called when the session is rejected: stored user data is cleared, then Splash opens in a
     * fresh task.
     */
    @Override
    public void SetLogOut() {
        sharedPreference.logoutUser();
        Intent intent = new Intent(this, Splash.class);
        // NEW_TASK with CLEAR_TASK empties the existing task, so Back cannot return to this screen
        // after logout.
        intent.setFlags(Intent.FLAG_FROM_BACKGROUND |
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
