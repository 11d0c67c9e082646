/*
 * Checks two helpers inside a bare AppCompatActivity. ProviderWebView wraps server HTML into an
 * asset-based page whose image and video taps reach the app through a JavaScript interface named
 * "Android". BottomSheet_Import_Loader offers two choices that each start an activity for a result
 * and then close the sheet.
 */
package garvidor.company.agaahimaali.Project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.StandInCase;

public class ViewersTest extends StandInCase {

    /**
     * JUnit makes a new instance for each test, so each test gets its own host activity.
     */
    private final AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    @Test
    public void serverHtmlShowsItsImagesInTheViewerAndItsVideosInThePlayer() throws Exception {
        WebView web = new WebView(host);
        String image = api.apiUrl() + "img/a.png";
        // The image URL is built on the api's address and the video points at another host, so the
        // asserts below show both kinds of tag being rewritten into click handlers.
        new ProviderWebView(host, ProviderWebView.TypeUse.White, web, "<p>متن</p><img src=\"" + image + "\">"
                + "<video poster=\"http://files.example/p.jpg\" src=\"http://files.example/v.mp4\"></video>", new LinearLayout(host));
        // Robolectric records the last loadDataWithBaseURL call. Its asset base URL is what lets
        // the page's relative style.css and play.svg resolve.
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
        assertEquals("file:///android_asset/", page.baseUrl);
        assertTrue(page.data.contains("onClickAndroidImage('" + image + "')"));
        assertTrue(page.data.contains("onClickAndroidVideo('http://files.example/v.mp4')"));
        // The page's relative links are the app's assets.
        assertTrue(page.data.contains("href=\"style.css\"") && page.data.contains("src=\"play.svg\""));
        // open throws IOException when an asset is missing, so these two lines fail the test
        // unless both files ship in the assets.
        host.getAssets().open("style.css").close();
        host.getAssets().open("play.svg").close();

        // This fetches the object the page's handlers call, so the test can call it the way a
        // tapped element would.
        ProviderWebView.WebAppInterface android = (ProviderWebView.WebAppInterface) shadowOf(web).getJavascriptInterface("Android");
        android.onClickVideo("http://files.example/v.mp4");
        Intent video = shadowOf(host).getNextStartedActivity();
        assertEquals(Act_VideoPlayer.class.getName(), video.getComponent().getClassName());
        assertEquals("online", video.getStringExtra("type"));

        android.onClickImage(image);
        // The intent the image tap started is fed into a real viewer. One image gives position 1
        // of 1, and ivback finishes the viewer.
        Act_ShowPic_adpter viewer = Robolectric.buildActivity(Act_ShowPic_adpter.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("1", ((TextView) viewer.findViewById(R.id.tv_now)).getText().toString());
        assertEquals("1", ((TextView) viewer.findViewById(R.id.tv_all)).getText().toString());
        viewer.findViewById(R.id.ivback).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void theImportSheetOpensTheCameraOrTheGallery() {
        // choices[i] pairs with actions[i]. Each round needs a new sheet because a choice
        // dismisses it. The first idle lets the dialog's views exist, and the second runs the
        // click's start and dismissal.
        int[] choices = {R.id.ll_camera, R.id.ll_gallery};
        String[] actions = {MediaStore.ACTION_IMAGE_CAPTURE, Intent.ACTION_PICK};
        for (int i = 0; i < 2; i++) {
            BottomSheet_Import_Loader sheet = new BottomSheet_Import_Loader();
            sheet.show(host.getSupportFragmentManager(), "import");
            shadowOf(Looper.getMainLooper()).idle();
            sheet.getDialog().findViewById(choices[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(actions[i], shadowOf(host).getNextStartedActivityForResult().intent.getAction());
            assertFalse(sheet.isAdded());
        }
    }
}
