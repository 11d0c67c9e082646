/*
 * Shows the user's favourite courses under one training. The rows come from the local database,
 * keyed by the user id in shared preferences and by the id_train extra. onCreate binds the views,
 * sets the title and calls initi, which builds the adapter and the vertical layout manager and
 * runs the first query. onResume repeats the query, so the list is current each time the screen
 * comes back into view. When the query returns no rows, the empty-state text is shown. The back
 * icon and the system back button both leave with the same scale animation.
 */
package garvidor.company.agaahimaali.Project.Fav_File.Activity;

import android.content.Context;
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
import garvidor.company.agaahimaali.Project.Fav_File.Adapter.Adapter_FavFile_Course;
import garvidor.company.agaahimaali.Project.Fav_File.Model.Obj_FavFile;
import garvidor.company.agaahimaali.R;

public class Act_FavFile_Course extends AppCompatActivity {

    RecyclerView rvList;
    TextView tvNotItem;
    TextView tvTitle;

    private Context contInst;
    private ClsSharedPreference sharedPreference;
    private DbAdapter dbAdapter;
    private String id_train;
    private Adapter_FavFile_Course adapter;
    private LinearLayoutManager mLayoutManager;
    private List<Obj_FavFile> listinfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        _bindViews();
        contInst=this;
        sharedPreference=new ClsSharedPreference(contInst);
        dbAdapter=new DbAdapter(contInst);
        // getStringExtra returns null when the caller sent no id_train, and that null goes
        // straight into the query.
        id_train=getIntent().getStringExtra("id_train");


        tvTitle.setText(R.string.list_fav_course);
        initi();
    }

    /**
     * Must run after _bindViews, and after onCreate has set contInst, sharedPreference and
     * dbAdapter, because it uses all of them.
     */
    public void initi() {
        adapter = new Adapter_FavFile_Course(contInst);
        listinfo = new ArrayList<>();
        mLayoutManager = new LinearLayoutManager(contInst, LinearLayoutManager.VERTICAL, false);

        rvList.setHasFixedSize(false);
        rvList.setNestedScrollingEnabled(false);
        rvList.setLayoutManager(mLayoutManager);
        // The database is opened only around the single query and closed right after it.
        dbAdapter.open();
        listinfo=dbAdapter.SELECT_LIst_FavFile_Course(sharedPreference.get_uuid(),id_train);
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
        // onResume also runs right after onCreate, so on first start the favourites are queried
        // twice. listinfo is already non-null here because initi ran first.
        super.onResume();
        listinfo.clear();
        dbAdapter.open();
        listinfo=dbAdapter.SELECT_LIst_FavFile_Course(sharedPreference.get_uuid(),id_train);
        dbAdapter.close();

        if (listinfo.size()==0){
            tvNotItem.setVisibility(View.VISIBLE);
        }else {
            tvNotItem.setVisibility(View.GONE);
        }
        adapter.setData(listinfo);
        rvList.setAdapter(adapter);
    }

    public void ivBack() {
        finish();
        // Called after finish so that the closing transition uses the scale animations instead of
        // the default one.
        overridePendingTransition(R.anim.anim_scale_in, R.anim.anim_scale_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_scale_in, R.anim.anim_scale_out);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // ViewPump wraps the base context, so every view this screen inflates passes through its
        // inflation interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }






    private void _bindViews(){
        rvList=(RecyclerView)findViewById(R.id.rvList);
        tvNotItem=(TextView)findViewById(R.id.tvNotItem);
        tvTitle=(TextView)findViewById(R.id.tvTitle);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() { public void onClick(View v) { ivBack(); } });

    }




}
