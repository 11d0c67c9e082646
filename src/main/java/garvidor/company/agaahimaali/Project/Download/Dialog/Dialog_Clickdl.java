package garvidor.company.agaahimaali.Project.Download.Dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import garvidor.company.agaahimaali.Project.Download.Downloader;
import garvidor.company.agaahimaali.R;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Asked from the download list: a queued (0) file is started, a stopped (1) one resumed and a
 * downloading (3) one stopped; the list gets RESULT_OK and reads the new status.
 */
public class Dialog_Clickdl extends AppCompatActivity {

    private int statu_dl;
    private String id_file;

    /******* _bindViews **********/
    TextView tv_name, tv_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_clickdl);
        _bindViews();
        statu_dl = getIntent().getIntExtra("statu_dl", 0);
        id_file = getIntent().getStringExtra("id_file");
        String name_file = getIntent().getStringExtra("name_file");
        tv_name.setText(name_file == null ? getString(R.string.keep_download_sample) : name_file);
        tv_ok.setText(statu_dl == 3 ? R.string.course_stop_download : statu_dl == 1 ? R.string.course_resume_download : R.string.course_start_download);
    }

    public void tv_ok() {
        if (statu_dl == 3) {
            Downloader.stop(this, id_file);
        } else {
            Downloader.start(this, id_file);
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    private void _bindViews() {
        tv_name = findViewById(R.id.tv_name);
        tv_ok = findViewById(R.id.tv_ok);

        findViewById(R.id.tv_ok).setOnClickListener(view -> tv_ok());
        findViewById(R.id.tv_cancel).setOnClickListener(view -> finish());
    }
}
