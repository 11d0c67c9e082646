/*
 * Lists the trainings downloaded for the logged-in user, read from the local database. onCreate
 * sends a logged-out user to Act_Login; otherwise initi sets up the list and loads it once.
 * onResume queries the database again each time the activity returns to the foreground, so the
 * list matches the stored data on each return. Both loads choose the empty-state visibility from
 * the result size and pass the rows to Adapter_Offline_Train.
 */
package garvidor.company.agaahimaali.Project.Offline.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import garvidor.company.agaahimaali.BaseModels.Obj_Data;
import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Data.DbAdapter;
import garvidor.company.agaahimaali.Project.Login_Activation_Register.Login.Act_Login;
import garvidor.company.agaahimaali.Project.Offline.Adapter.Adapter_Offline_Train;
import garvidor.company.agaahimaali.R;

public class Act_Offline_Train extends AppCompatActivity {

    private Context contInst;

    /******* _bindViews **********/
    RecyclerView rvList;
    TextView tvNotItem, tvTitle;
    private LinearLayoutManager mLayoutManager;
    private ClsSharedPreference sharedPreference;

    private List<Obj_Data> list_Info;
    private Adapter_Offline_Train adapter;

    private DbAdapter dbInst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        _bindViews();
        contInst = this;
        sharedPreference = new ClsSharedPreference(contInst);
        // finish() does not stop onCreate, so it returns after the redirect to login, before the
        // list below is loaded.
        if (!sharedPreference.isLoggedIn()) {
            startActivity(new Intent(contInst, Act_Login.class));
            finish();
            return;
        }

        tvTitle.setText("دوره های دانلود شده");

        dbInst = new DbAdapter(contInst);
        tvNotItem.setText("دوره ای یافت نشد");
        initi();
    }

    public void initi() {
        adapter = new Adapter_Offline_Train(contInst);
        list_Info = new ArrayList<>();
        mLayoutManager = new LinearLayoutManager(contInst, RecyclerView.VERTICAL, false);
        // Tells RecyclerView that its own size does not depend on the adapter's contents, so
        // content changes need not re-measure it.
        rvList.setHasFixedSize(true);
        rvList.setNestedScrollingEnabled(true);
        rvList.setLayoutManager(mLayoutManager);
        dbInst.open();
        // Filtered only by the uuid stored for the logged-in user.
        list_Info = dbInst.SELECT_LISTTrain(sharedPreference.get_uuid());
        dbInst.close();
        if (list_Info.size() == 0) {
            tvNotItem.setVisibility(View.VISIBLE);
        } else {
            tvNotItem.setVisibility(View.GONE);
        }
        adapter.setData(list_Info);
        rvList.setAdapter(adapter);

    }

    @Override
    protected void onResume() {
        // Android skips onStart and onResume when finish() is called inside onCreate, so this
        // never runs with dbInst unset after the login redirect. On a normal first start it runs
        // right after onCreate, so the list is queried twice.
        super.onResume();
        dbInst.open();
        // The previous list is emptied, then the field points to a new query result; setting the
        // adapter again makes the RecyclerView lay out its rows anew.
        list_Info.clear();
        list_Info = dbInst.SELECT_LISTTrain(sharedPreference.get_uuid());
        dbInst.close();
        if (list_Info.size() == 0) {
            tvNotItem.setVisibility(View.VISIBLE);
        } else {
            tvNotItem.setVisibility(View.GONE);
        }
        adapter.setData(list_Info);
        rvList.setAdapter(adapter);
    }

    public void Back() {
        finish();
        overridePendingTransition(R.anim.anim_scale_in, R.anim.anim_scale_out);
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
     * Returns false at the first permission not granted, true otherwise. Below Android M, or when
     * context or permissions is null, nothing is checked and the result is true. Example: with two
     * permissions where only the second is denied, the loop reaches it and returns false; with
     * none passed, it returns true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    private void _bindViews() {
        rvList = (RecyclerView) findViewById(R.id.rvList);
        tvNotItem = (TextView) findViewById(R.id.tvNotItem);
        tvTitle = (TextView) findViewById(R.id.tvTitle);

        // The back icon closes through Back, which adds the scale animation.
        findViewById(R.id.ivBack).setOnClickListener(view -> Back());

    }

}
