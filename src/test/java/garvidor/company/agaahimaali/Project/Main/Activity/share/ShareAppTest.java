/*
 * Tests Act_share_app, which shows the referral code kept in ClsSharedPreference and, when its
 * code area is tapped, copies the installed APK into the agahimali folder of the external cache.
 * It then starts an activity whose EXTRA_INTENT is an ACTION_SEND carrying the code text and a
 * content URI for the copy. The second test blocks the copy by putting a directory at its path and
 * expects an error toast and no started activity.
 */
package garvidor.company.agaahimaali.Project.Main.Activity.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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

public class ShareAppTest extends StandInCase {

    @Test
    public void theInstalledApkIsSharedWithTheReferralCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The APK's bytes are read before the screen runs, so the copy can be compared with them
        // byte for byte at the end.
        byte[] bytes = Files.readAllBytes(new File(app.getApplicationInfo().sourceDir).toPath());
        ClsSharedPreference sp = new ClsSharedPreference(app);
        sp.setReagent_code("AG1001");
        sp.setshare_app("نرم افزار را به دوستان خود هدیه دهید");
        Act_share_app activity = Robolectric.buildActivity(Act_share_app.class).setup().get();
        assertEquals("AG1001", ((TextView) activity.findViewById(R.id.tv_code)).getText().toString());

        activity.findViewById(R.id.cl_code).performClick();
        // The share intent is started some time after the click, so the test waits for it before
        // taking it.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The started intent wraps the real send intent in EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("کد معرف : AG1001", share.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("garvidor.company.agaahimaali.provider", stream.getAuthority());
        // The URI's last segment names the copy inside the agahimali folder of the external cache.
        File copy = new File(app.getExternalCacheDir(), "agahimali/" + stream.getLastPathSegment());
        // The copy is named after the app_name string with an .apk suffix.
        assertEquals(app.getString(R.string.app_name) + ".apk", copy.getName());
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void aCopyThatCannotBeWrittenIsReported() {
        Application app = RuntimeEnvironment.getApplication();
        // A folder stands where the copy would go.
        new File(app.getExternalCacheDir(), "agahimali/" + app.getString(R.string.app_name) + ".apk").mkdirs();
        Act_share_app activity = Robolectric.buildActivity(Act_share_app.class).setup().get();
        activity.findViewById(R.id.cl_code).performClick();
        // The failed write is reported as this toast text, and no share is started.
        waitUntil(() -> "خطا در ارسال نرم افزار".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
