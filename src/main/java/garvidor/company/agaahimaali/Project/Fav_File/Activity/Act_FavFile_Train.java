/*
 * Lists the training items the user has favourited, but only for a logged-in user. Anyone not
 * logged in is sent to the login screen and this screen closes. initi builds the list once from a
 * query on the user id in shared preferences, and onResume re-queries it, so returning from
 * another screen shows the current favourites. When there are no rows, the empty-state text
 * appears instead. The back icon calls Back, and both it and the system back key close with the
 * scale animation.
 */
package garvidor.company.agaahimaali.Project.Fav_File.Activity;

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

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Data.DbAdapter;
import garvidor.company.agaahimaali.Project.Fav_File.Adapter.Adapter_FavFile_Train;
import garvidor.company.agaahimaali.Project.Fav_File.Model.Obj_FavFile;
import garvidor.company.agaahimaali.Project.Login_Activation_Register.Login.Act_Login;
import garvidor.company.agaahimaali.R;

public class Act_FavFile_Train extends AppCompatActivity {

    RecyclerView rvList;
    TextView tvNotItem;
    TextView tvTitle;
    private Context contInst;
    private ClsSharedPreference sharedPreference;
    private DbAdapter dbAdapter;
    private Adapter_FavFile_Train adapter;
    private LinearLayoutManager mLayoutManager;
    private List<Obj_FavFile> listinfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        _bindViews();
        contInst=this;
        sharedPreference=new ClsSharedPreference(this);
        // dbAdapter is created before the login check, even though only initi and onResume use it.
        dbAdapter = new DbAdapter(contInst);
        // Calling finish inside onCreate makes Android skip onStart and onResume and go straight
        // to onDestroy. So this early return leaves listinfo null without onResume ever reaching
        // it.
        if (!sharedPreference.isLoggedIn()){
            startActivity(new Intent(contInst, Act_Login.class));
            finish();
            return;
        }


        tvTitle.setText(R.string.list_fav_train);
        initi();
    }

    /**
     * Must follow _bindViews and the login check, because it sets the listinfo and adapter fields
     * that onResume relies on.
     */
    public void initi() {
        listinfo = new ArrayList<>();
        adapter = new Adapter_FavFile_Train(contInst);
        mLayoutManager = new LinearLayoutManager(contInst, LinearLayoutManager.VERTICAL, false);

        rvList.setHasFixedSize(true);
        rvList.setNestedScrollingEnabled(true);
        rvList.setLayoutManager(mLayoutManager);
        // The database is opened only for this one query and closed as soon as it returns.
        dbAdapter.open();
        listinfo=dbAdapter.SELECT_LIst_FavFile_Train(sharedPreference.get_uuid());
        dbAdapter.close();

        if (listinfo.size()==0){
            tvNotItem.setVisibility(View.VISIBLE);
        }else {
            tvNotItem.setVisibility(View.GONE);
        }
        adapter.setData(listinfo);

        rvList.setAdapter(adapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate on first start, so the favourites are read twice then.
        dbAdapter.open();
        listinfo.clear();
        listinfo=dbAdapter.SELECT_LIst_FavFile_Train(sharedPreference.get_uuid());
        dbAdapter.close();

        if (listinfo.size()==0){
            tvNotItem.setVisibility(View.VISIBLE);
        }else {
            tvNotItem.setVisibility(View.GONE);
        }
        adapter.setData(listinfo);
        // Setting the adapter again makes rvList drop its current views and bind every row from
        // the list just set.
        rvList.setAdapter(adapter);
    }

    public void Back(){
        finish();
        // Called right after finish so that the closing transition uses the scale animations.
        overridePendingTransition(R.anim.anim_scale_in, R.anim.anim_scale_out);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_scale_in, R.anim.anim_scale_out);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // ViewPump wraps the base context so that views inflated here pass through its
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    private void _bindViews(){
        rvList=(RecyclerView)findViewById(R.id.rvList);
        tvNotItem=(TextView)findViewById(R.id.tvNotItem);
        tvTitle=(TextView)findViewById(R.id.tvTitle);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() { public void onClick(View v) { Back(); } });

    }



}
