/*
 * Lists the user's favourite files for one course, taken from the id_course extra, and plays audio
 * rows in place. onCreate binds the views and calls Creat_Adapter, which makes the adapter,
 * registers this activity as its click listener and creates the NotePlayer. The list itself is
 * loaded only in onResume, so it is refreshed each time the screen returns. Row taps come back
 * through changeview and delete_note, which pass the shared listinfo list and the row's views to
 * the NotePlayer. onPause stops the player before the screen is left.
 */
package garvidor.company.agaahimaali.Project.Fav_File.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import rm.com.audiowave.AudioWaveView;

import java.util.ArrayList;
import java.util.List;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Data.DbAdapter;
import garvidor.company.agaahimaali.Project.Fav_File.Adapter.Adapter_FavFile;
import garvidor.company.agaahimaali.Project.Fav_File.Model.Obj_FavFile;
import garvidor.company.agaahimaali.R;

public class Act_FavFile_File extends AppCompatActivity implements Adapter_FavFile.OnclickListener {

    RecyclerView rvList;
    TextView tvNotItem;
    TextView tvTitle;

    private Context contInst;
    private ClsSharedPreference sharedPreference;
    private DbAdapter dbAdapter;


    private Adapter_FavFile adapter;
    private LinearLayoutManager mLayoutManager;
    private List<Obj_FavFile> listinfo;
    private String id_course;
    private NotePlayer notePlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        _bindViews();
        contInst=this;
        sharedPreference=new ClsSharedPreference(contInst);
        id_course=getIntent().getStringExtra("id_course");



        tvTitle.setText(R.string.list_fav_file);
        Creat_Adapter();
    }

    /**
     * The adapter is not attached to rvList here; onResume attaches it once the query returns
     * rows.
     */
    private void Creat_Adapter() {
        adapter = new Adapter_FavFile(contInst);
        adapter.setListener(this);
        notePlayer = new NotePlayer(contInst);
        mLayoutManager = new LinearLayoutManager(contInst, LinearLayoutManager.VERTICAL, false);

        rvList.setLayoutManager(mLayoutManager);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new DbAdapter is made on every resume, opened for the one query and closed right after
        // it.
        dbAdapter = new DbAdapter(contInst);
        dbAdapter.open();
        listinfo = new ArrayList<>();
        listinfo=dbAdapter.SELECT_LIst_FavFile_File(sharedPreference.get_uuid(),id_course);
        dbAdapter.close();
        // The adapter is attached when rows exist. With no rows the empty-state text is shown, and
        // an adapter attached before is emptied.
        if (listinfo.size()>0){
            tvNotItem.setVisibility(View.GONE);
            adapter.setData(listinfo);
            rvList.setAdapter(adapter);
        }else {
            tvNotItem.setVisibility(View.VISIBLE);
            adapter.setData(listinfo);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void changeview(int position, AudioWaveView wave, TextView tv_firsttime, TextView tv_finaltime, ImageView ic_play) {
        // listinfo is the same list that was handed to the adapter, so position indexes the row
        // the user tapped.
        notePlayer.toggle(listinfo.get(position), wave, tv_firsttime, ic_play);
    }

    @Override
    public void delete_note(ImageView iv_delete, int position) {
        // notePlayer.delete receives the shared list itself. The adapter holds that same list, so
        // it is redrawn in full afterwards, and the empty text is shown if no rows remain.
        notePlayer.delete(listinfo, position);
        adapter.notifyDataSetChanged();
        if (listinfo.isEmpty()) tvNotItem.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        // Stopping the player before super.onPause keeps playback from running on after the screen
        // is left.
        notePlayer.stop();
        super.onPause();
    }

    public void ivBack(){
        finish();
        // Runs after finish so that the exit uses the scale animations.
        overridePendingTransition(R.anim.anim_scale_in, R.anim.anim_scale_out);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_scale_in, R.anim.anim_scale_out);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump, so that inflation on this screen goes through its
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    private void _bindViews(){
        rvList=(RecyclerView)findViewById(R.id.rvList);
        tvNotItem=(TextView)findViewById(R.id.tvNotItem);
        tvTitle=(TextView)findViewById(R.id.tvTitle);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() { public void onClick(View v) { ivBack(); } });

    }


}
