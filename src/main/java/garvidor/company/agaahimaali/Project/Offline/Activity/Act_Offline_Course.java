/*
 * Shows the downloaded courses of one training, read from the local database for the logged-in
 * user. onCreate takes the training uuid and name from the launching intent and sends a logged-out
 * user to Act_Login instead. Otherwise initi queries DbAdapter and fills the list through
 * Adapter_Offline_Course, which also receives the training uuid. The activity's context is wrapped
 * by ViewPump in attachBaseContext.
 */
package garvidor.company.agaahimaali.Project.Offline.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import garvidor.company.agaahimaali.BaseModels.Obj_Data;
import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Data.DbAdapter;
import garvidor.company.agaahimaali.Project.Login_Activation_Register.Login.Act_Login;
import garvidor.company.agaahimaali.Project.Offline.Adapter.Adapter_Offline_Course;
import garvidor.company.agaahimaali.R;

public class Act_Offline_Course extends AppCompatActivity {

    private Context contInst;

    /******* _bindViews **********/
    RecyclerView rvList;
    TextView tvNotItem, tvTitle;
    private LinearLayoutManager mLayoutManager;
    private ClsSharedPreference sharedpref;

    private List<Obj_Data> list_Info;
    private Adapter_Offline_Course adapter;
    private String uuid_training, train_name;
    private DbAdapter dbInst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        _bindViews();
        contInst = this;

        // getStringExtra returns null for a missing extra; the uuid goes unchanged into the query
        // and the adapter, and the name is used only for the title.
        uuid_training = getIntent().getStringExtra("uuid_training");
        train_name = getIntent().getStringExtra("train_name");

        sharedpref = new ClsSharedPreference(contInst);
        // finish() does not end onCreate, so it returns after the redirect to login, before the
        // database setup and list loading below.
        if (!sharedpref.isLoggedIn()) {
            startActivity(new Intent(contInst, Act_Login.class));
            finish();
            return;
        }
        dbInst = new DbAdapter(contInst);


        // Appending an empty string makes setText receive a String even when the extra is null.
        tvTitle.setText(train_name + "");
        tvNotItem.setText("فصلی یافت نشد");
        initi();
    }

    /**
     * Must run after dbInst is created in onCreate. It opens the database only around the single
     * query, then chooses the empty message from the result size, so an empty result shows
     * tvNotItem above an empty list.
     */
    public void initi() {
        adapter = new Adapter_Offline_Course(contInst);
        list_Info = new ArrayList<>();
        mLayoutManager = new LinearLayoutManager(contInst, RecyclerView.VERTICAL, false);
        rvList.setHasFixedSize(false);
        rvList.setNestedScrollingEnabled(false);
        rvList.setLayoutManager(mLayoutManager);
        dbInst.open();
        // Replaces the empty list made above with the query result, filtered both by training uuid
        // and by the uuid stored for the logged-in user.
        list_Info = dbInst.SELECT_LISTCourse(uuid_training, sharedpref.get_uuid());
        dbInst.close();
        if (list_Info.size() == 0) {
            tvNotItem.setVisibility(View.VISIBLE);
        } else {
            tvNotItem.setVisibility(View.GONE);
        }
        // The training uuid is handed to the adapter along with the rows.
        adapter.setData(list_Info, uuid_training);
        rvList.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void Back() {
        finish();
        // Called after finish() so the closing uses the scale animations instead of the default
        // transition.
        overridePendingTransition(R.anim.anim_scale_in, R.anim.anim_scale_out);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    private void _bindViews() {
        rvList = (RecyclerView) findViewById(R.id.rvList);
        tvNotItem = (TextView) findViewById(R.id.tvNotItem);
        tvTitle = (TextView) findViewById(R.id.tvTitle);


        // The back icon closes through Back, so it gets the same scale animation.
        findViewById(R.id.ivBack).setOnClickListener(view -> Back());
    }

}
