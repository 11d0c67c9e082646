/*
 * Tells the user an update exists, naming the version from the intent's version_app extra inside
 * the home_update_message text. One button opens link_app through an ACTION_VIEW intent and the
 * other closes the screen. Both buttons end with finish, so this screen does not stay open behind
 * the opened link.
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
 * Opened by the home screen when the server's version_app is above the app's own. Its button opens
 * link_app, where the new version is downloaded.
 */
public class Dialog_UpdateApp extends AppCompatActivity {

    private String link_app;
    TextView tvMessage;

    public void tv_update() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link_app)));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_app);
        _bindViews();
        link_app = getIntent().getStringExtra("link_app");
        tvMessage.setText(getString(R.string.home_update_message, getIntent().getStringExtra("version_app")));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping here, before any layout is inflated, lets ViewPump's interceptors act on every
        // view of this screen.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    private void _bindViews() {
        tvMessage = findViewById(R.id.tv_message);
        findViewById(R.id.tv_update).setOnClickListener(v -> tv_update());
        findViewById(R.id.tv_cancel).setOnClickListener(v -> finish());
    }
}
