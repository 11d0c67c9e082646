/*
 * Shows the version and release notes passed in its intent. One button hands link_app to whichever
 * app handles an ACTION_VIEW link and then closes; the other button only closes. onCreate binds
 * the views before filling them, and the extras are read once, at creation.
 */
package garvidor.company.agaahimaali.Project.Main.Dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import garvidor.company.agaahimaali.R;

/**
 * What the new version brings (update_msg), opened from the home screen's update banner. Its button
 * opens link_app, where the new version is downloaded.
 */
public class Dialog_NewVersion extends AppCompatActivity {

    private String link_app;
    TextView tvVersion;
    TextView tvMessage;

    public void tv_download() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link_app)));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_version);
        _bindViews();
        // Kept in a field because the download click reads it later; tv_download assumes the
        // caller put a link_app extra in the intent.
        link_app = getIntent().getStringExtra("link_app");
        tvVersion.setText(getString(R.string.home_new_version, getIntent().getStringExtra("version_app")));
        tvMessage.setText(getIntent().getStringExtra("update_msg"));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    private void _bindViews() {
        tvVersion = findViewById(R.id.tv_version);
        tvMessage = findViewById(R.id.tv_message);
        findViewById(R.id.tv_download).setOnClickListener(v -> tv_download());
        findViewById(R.id.tv_close).setOnClickListener(v -> finish());
    }
}
