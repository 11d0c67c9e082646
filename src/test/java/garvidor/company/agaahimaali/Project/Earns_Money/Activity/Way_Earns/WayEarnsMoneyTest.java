/*
 * Tests the ways-to-earn screen's sharing. The referral code and share text are put into
 * preferences, and a three-byte temporary file is set as the app's sourceDir. The test then opens
 * the screen and checks each action: copying the code to the clipboard, sharing the text with the
 * code, sharing the code alone, and sharing the package file through the app's content provider.
 */
package garvidor.company.agaahimaali.Project.Earns_Money.Activity.Way_Earns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.StandInCase;

public class WayEarnsMoneyTest extends StandInCase {

    @Test
    public void theCodeIsCopiedAndSharedAndTheAppIsShared() throws Exception {
        login("tk-maryam");
        // What the home screen keeps from its data.
        ClsSharedPreference preference = new ClsSharedPreference(RuntimeEnvironment.getApplication());
        // Sets the preferences the screen reads, without loading the home screen.
        preference.setReagent_code("AG1001");
        preference.setshare_app("آگاهی مالی را نصب کنید");
        // The installed package the app copies and shares.
        File apk = File.createTempFile("base", ".apk");
        Files.write(apk.toPath(), new byte[]{1, 2, 3});
        // Pointing sourceDir at a small temporary file gives the screen a package file to copy and
        // share.
        RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = apk.getPath();

        Act_WayEarnsMoney screen = Robolectric.buildActivity(Act_WayEarnsMoney.class).setup().get();
        // The code appears asynchronously, so the test waits for it before clicking anything.
        waitUntil(() -> ((TextView) screen.findViewById(R.id.tv_code)).getText().toString().equals("AG1001"));

        screen.findViewById(R.id.ll_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("AG1001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("کد معرف کپی شد", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.rlclick_share).performClick();
        Intent text = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // This share goes through a chooser. Its text is the share message, a newline, then the
        // code label and code.
        assertEquals("آگاهی مالی را نصب کنید\nکد معرف : AG1001", text.getStringExtra(Intent.EXTRA_TEXT));

        screen.findViewById(R.id.ll_share).performClick();
        // This share is sent directly as text/plain with only the code, with no chooser around it.
        Intent code = shadowOf(screen).getNextStartedActivity();
        assertEquals("text/plain", code.getType());
        assertEquals("AG1001", code.getStringExtra(Intent.EXTRA_TEXT));

        screen.findViewById(R.id.tv_code).performClick();
        // Clicking the code prepares the package file and then sends a chooser. The test waits
        // until ll_share is visible and an intent is queued.
        waitUntil(() -> screen.findViewById(R.id.ll_share).getVisibility() == android.view.View.VISIBLE
                && shadowOf(screen).peekNextStartedActivity() != null);
        Intent app = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = app.getParcelableExtra(Intent.EXTRA_STREAM);
        // The package file is shared through a content URI from the app's provider, and its path
        // ends in .apk.
        assertEquals("garvidor.company.agaahimaali.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith(".apk"));
    }
}
