/*
 * Shows one training fetched through TrainSinglePresenter and routes a purchase to the payment
 * screen. onCreate binds views, reads product_uuid from the intent, injects the Retrofit interface
 * and only then builds the presenter; getData then asks for the training if the network is up.
 * Four overlaid areas (loading, no-network, retry and main content) are toggled by the view
 * callbacks, and both retry controls rerun getData. A 401 reply lands in SetLogOut, which clears
 * the stored login and restarts at the splash.
 */
package garvidor.company.agaahimaali.Project.Training.Activity.TrainSingle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import javax.inject.Inject;

import garvidor.company.agaahimaali.BaseModels.Obj_Data;
import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.CustomTextView;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Component.RichText;
import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.Splash.Splash;
import garvidor.company.agaahimaali.Project.Training.Adapter.Adapter_TrainCourses;
import garvidor.company.agaahimaali.Project.Training.Model.Ser_Train_Single;
import garvidor.company.agaahimaali.Project.Wallet_Payment.Activity.payment_codeoff.ActivityPayment_codeoff;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

/**
 * One training (product_uuid): its image and description, then its sections with their prices
 * (Adapter_TrainCourses), each opening to its courses. Buying a section goes to the payment screen.
 */
public class Act_Train_Single extends AppCompatActivity implements TrainSingleView, UnauthorizedView, Adapter_TrainCourses.onClickListener {

    /**
     * Filled by the application's component in onCreate; null until then.
     */
    @Inject
    RetrofitApiInterface retrofitInterface;
    private Context context;
    private ClsSharedPreference sharedPreference;
    private TrainSinglePresenter presenter;
    private String product_uuid;
    CustomTextView tvTitle;
    ImageView ivImage;
    RichText tvDescription;
    RecyclerView rvList;
    View llMain;
    RelativeLayout rlLoading;
    RelativeLayout rlNoWifi;
    RelativeLayout rlRetry;

    public void Back() {
        finish();
    }

    public void tvAll_tryconnection() {
        getData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_single);
        _bindViews();
        context = Act_Train_Single.this;
        sharedPreference = new ClsSharedPreference(context);
        product_uuid = getIntent().getStringExtra("product_uuid");
        ((Global) getApplication()).getGitHubComponent().inject_train_single(Act_Train_Single.this);
        presenter = new TrainSinglePresenter(retrofitInterface, this, this);
        rvList.setLayoutManager(new LinearLayoutManager(context));
        // Stops the list from taking part in nested scrolling with its parent.
        rvList.setNestedScrollingEnabled(false);
        getData();
    }

    private void getData() {
        // Without a connection no request is made; only the no-network panel is shown, and its
        // button calls getData again.
        if (Global.NetworkConnection())
            presenter.getTrainSingle(sharedPreference.get_uuid(), sharedPreference.get_api_token(), product_uuid);
        else
            rlNoWifi.setVisibility(View.VISIBLE);
    }

    @Override
    public void showWait() {
        // Also hides the no-network and retry panels, so a retry from either panel replaces that
        // panel with the loader.
        rlLoading.setVisibility(View.VISIBLE);
        rlNoWifi.setVisibility(View.GONE);
        rlRetry.setVisibility(View.GONE);
        llMain.setVisibility(View.GONE);
    }

    @Override
    public void removeWait() {
        rlLoading.setVisibility(View.GONE);
        rlNoWifi.setVisibility(View.GONE);
        rlRetry.setVisibility(View.GONE);
        llMain.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure(String appErrorMessage) {
        // The presenter calls removeWait first, which shows llMain, so this hides it again behind
        // the retry panel.
        rlRetry.setVisibility(View.VISIBLE);
        llMain.setVisibility(View.GONE);
    }

    @Override
    public void onServerFailure(Ser_Train_Single body) {
        rlRetry.setVisibility(View.VISIBLE);
        llMain.setVisibility(View.GONE);
    }

    @Override
    public void Response(Ser_Train_Single body) {
        Obj_Data training = body.getData();
        tvTitle.setText(training.getTitle());
        tvDescription.setRichText(training.getDescription());
        // The image path is appended to the file base URL; Glide shows the placeholder while
        // loading and caches both the source and the transformed image on disk.
        Glide.with(context)
                .load(Global.BASE_URL_FILE + training.getImagePath())
                .placeholder(R.drawable.ic_placholder_large)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivImage);
        // The adapter receives the training's courses and uuid; its clicks come back through
        // onItemClick because setListener registers this activity.
        Adapter_TrainCourses adapter = new Adapter_TrainCourses(context, training.getCourse(), training.getUuid());
        adapter.setListener(this);
        rvList.setAdapter(adapter);
    }

    /**
     * The section and the price to pay go to the payment screen, which lets the user pay it.
     */
    @Override
    public void onItemClick(String Product_uuid, String Train_uuid, String view_type, String price) {
        Intent intent = new Intent(context, ActivityPayment_codeoff.class);
        // The keys uuid_value, type_param and price must match the names ActivityPayment_codeoff
        // reads in onCreate.
        intent.putExtra("uuid_value", Product_uuid);
        intent.putExtra("uuid_training", Train_uuid);
        intent.putExtra("type_param", view_type);
        intent.putExtra("price", price);
        startActivity(intent);
    }

    @Override
    public void SetLogOut() {
        sharedPreference.logoutUser();
        Intent intent = new Intent(this, Splash.class);
        // NEW_TASK with CLEAR_TASK empties the back stack, so Back from the splash cannot return
        // to this screen after logout.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_FROM_BACKGROUND);
        startActivity(intent);
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its inflation interceptors apply to this
        // activity's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    private void _bindViews() {
        tvTitle = findViewById(R.id.tvTitle);
        ivImage = findViewById(R.id.iv_image);
        tvDescription = findViewById(R.id.tv_description);
        rvList = findViewById(R.id.rvList);
        llMain = findViewById(R.id.llMain);
        rlLoading = findViewById(R.id.rlLoading);
        rlNoWifi = findViewById(R.id.rlNoWifi);
        rlRetry = findViewById(R.id.rlRetry);

        findViewById(R.id.ivBack).setOnClickListener(v -> Back());
        // Both the no-network button and the retry button reach getData, which re-checks the
        // network first.
        findViewById(R.id.tvAll_tryconnection).setOnClickListener(v -> tvAll_tryconnection());
        findViewById(R.id.tvRetry).setOnClickListener(v -> tvAll_tryconnection());
    }
}
