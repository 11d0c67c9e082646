package garvidor.company.agaahimaali.Project.Download.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Data.DbAdapter;
import garvidor.company.agaahimaali.Project.Download.Adapter.Adapter_List_Download;
import garvidor.company.agaahimaali.Project.Download.Downloader;
import garvidor.company.agaahimaali.R;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * The user's downloads from the files table with their status; a row opens Dialog_Clickdl to start,
 * stop or resume it, and the list is read again whenever a status changes.
 */
public class Act_ListDownload extends AppCompatActivity {

    private Context contInst;
    private ClsSharedPreference sharedPreference;
    private DbAdapter dbInst;
    private Adapter_List_Download adapter;

    /******* _bindViews **********/
    RecyclerView rvList;
    TextView tvTitle, tvNotItem;

    private final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            initList();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_download);
        _bindViews();
        contInst = this;
        sharedPreference = new ClsSharedPreference(contInst);
        dbInst = new DbAdapter(contInst);
        tvTitle.setText(R.string.course_downloads);
        adapter = new Adapter_List_Download(contInst);
        rvList.setLayoutManager(new LinearLayoutManager(contInst, RecyclerView.VERTICAL, false));
        LocalBroadcastManager.getInstance(contInst).registerReceiver(downloadReceiver, new IntentFilter(Downloader.ACTION_CHANGE));
        initList();
    }

    public void initList() {
        dbInst.open();
        adapter.setData(dbInst.SELECT_List_Download(sharedPreference.get_uuid()));
        dbInst.close();
        rvList.setAdapter(adapter);
        tvNotItem.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) initList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(contInst).unregisterReceiver(downloadReceiver);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    private void _bindViews() {
        rvList = findViewById(R.id.rvList);
        tvTitle = findViewById(R.id.tvTitle);
        tvNotItem = findViewById(R.id.tvNotItem);

        findViewById(R.id.ivBack).setOnClickListener(view -> finish());
    }
}
