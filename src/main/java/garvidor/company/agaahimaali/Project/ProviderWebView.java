/*
 * Turns an HTML fragment into a full page and loads it into a given WebView, with images and
 * videos made tappable through a JavaScript bridge. The constructor first runs prepareText, which
 * rewrites each img tag into one whose click calls onClickAndroidImage and each video element into
 * a poster image with a play overlay whose click calls onClickAndroidVideo. It then wraps the
 * result in a right-to-left section, a head that sets CSS color variables and links style.css, and
 * a script whose two functions forward to the WebAppInterface object registered as Android. A
 * WebViewClient hands every link to an outside app and toggles the loading layout.
 */
package garvidor.company.agaahimaali.Project;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.utils.TYPE_VIDEO;

public class ProviderWebView {

    /**
     * Overwritten in the constructor with a six-digit hex string that becomes the --mainColor CSS
     * variable.
     */
    String tableColor = "#1bbbbb";
    /**
     * Loop flags for prepareText: each starts true and is set false once its pass finds no more
     * tags. Nothing sets them back, so the rewriting runs once per instance.
     */
    private boolean loop = true;
    private boolean loopImageTag = true;
    private boolean loopReplace = true;

    public ProviderWebView(Context context, TypeUse use, WebView webView, String htmlText, LinearLayout llLoadingWebView) {
        htmlText = prepareText(htmlText);
        // Picks the page background from TypeUse and formats it with %06x as a #rrggbb string for
        // the --backgroundColor variable.
        String rgbBG = use == TypeUse.White
                ? String.format("#%06x", (ContextCompat.getColor(context, R.color.white) & 0xffffff))
                : String.format("#%06x", (ContextCompat.getColor(context, R.color.gray_f7f7f7) & 0xf7f7f7));
        tableColor = String.format("#%06x", (ContextCompat.getColor(context, R.color.colorPrimary) & 0x6a6e5));
        String htmlSection = "<section class=\"no-pad post_content\" style=\"padding:5px ;direction: rtl;\">" + htmlText + "</section>";
        String htmlHead = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><style>:root {\n" +
                "  --mainColor: " + tableColor + ";\n" +
                "  --backgroundColor: " + rgbBG + ";\n" +
                "}</style><link rel=\"stylesheet\" type=\"text/css\" href=\"style.css\"/></head><body>";
        String htmlScript = "<script type=\"text/javascript\">\n" +
                "    function onClickAndroidVideo(videoUrl) {\n" +
                "        Android.onClickVideo(videoUrl);\n" +
                "    }\n" +
                "    function onClickAndroidImage(imgUrl) {\n" +
                "        Android.onClickImage(imgUrl);\n" +
                "    }\n" +
                "</script></body></html>";
        String htmlFinal = htmlHead + htmlSection + htmlScript;
        // JavaScript must be on for the onClick handlers written into the tags and for the bridge
        // functions in htmlScript.
        webView.getSettings().setJavaScriptEnabled(true);
        // The asset base URL lets the relative style.css and play.svg load from the app's assets.
        webView.loadDataWithBaseURL("file:///android_asset/", htmlFinal, "text/html", "UTF-8", null);
        // Exposes WebAppInterface to page scripts under the name Android, the name the functions
        // in htmlScript call.
        webView.addJavascriptInterface(new WebAppInterface(context), "Android");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true below keeps the WebView from navigating itself; every link is
                // handed to ACTION_VIEW instead.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No app opens this link; the page stays as it is.
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The loading layout appears when a page load starts and is hidden when the load
                // finishes or fails.
                if (llLoadingWebView.getVisibility() == View.GONE)
                    llLoadingWebView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (llLoadingWebView.getVisibility() == View.VISIBLE)
                    llLoadingWebView.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (llLoadingWebView.getVisibility() == View.VISIBLE)
                    llLoadingWebView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Images are rewritten before videos because the video pass emits plain img tags for the
     * poster and play icon, which the image pass would otherwise pick up again. Rewritten images
     * use the placeholder name myImgTag so the next search for <img skips them; the final replace
     * turns them back into img.
     */
    private String prepareText(String text) {
        while (loopImageTag) {
            text = addOnClickToTagImage(text, "<img", ">");
        }
        while (loop) {
            text = changeVideoToImage(text, "<video", "</video>");
        }
        return text.replace("myImgTag", "img");
    }

    public String addOnClickToTagImage(String text, String startTag, String endTag) {
        int startIndex = text.indexOf(startTag);
        int endIndex = text.indexOf(endTag, startIndex);
        if (startIndex != -1 && endIndex != -1 && endIndex > startIndex) {
            String textSplit = text.substring(startIndex, endIndex) + ">";
            String srcTag = extractword(textSplit, "src=\"http", "\"");
            String httpSrc = extractword(srcTag + "\"", "http", "\"");
            String finalTag = "<myImgTag  onClick=\"onClickAndroidImage('" + httpSrc + "')\"   src=\"" + httpSrc + "\" style=\"width:100%\" />";
            text = text.replace(textSplit, finalTag);
            return text;
        } else loopImageTag = false;
        return text;
    }

    /**
     * Same search as for images, but the span ends with </video>. It is replaced by a div holding
     * the poster image and the play.svg overlay, and clicking the div passes the video's src URL.
     * The poster URL gets ?ThisIsVideo appended. Clears loop when no video remains.
     */
    public String changeVideoToImage(String text, String startTag, String endTag) {
        int startIndex = text.indexOf(startTag);
        int endIndex = text.indexOf(endTag, startIndex);
        if (startIndex != -1 && endIndex != -1 && endIndex > startIndex) {
            String textSplit = text.substring(startIndex, endIndex) + "</video>";
            String srcTag = extractword(textSplit, "src=\"http", "\"");
            String httpVideoSrc = extractword(srcTag + "\"", "http", "\"");
            String posterSrc = extractword(textSplit, "poster=\"http", "\"");
            String httpPosterSrc = extractword(posterSrc + "\"", "http", "\"") + "?ThisIsVideo";
            String finalTag = "<div class=\"parent-image\"  onClick=\"onClickAndroidVideo('" + httpVideoSrc
                    + "')\"><img class=\"image\" alt=\"\"  src=\"" + httpPosterSrc + "\" style=\"width:100%\" /><img class=\"play\" src=\"play.svg\">\n" + "</div>";
            text = text.replace(textSplit, finalTag);
            return text;
        } else loop = false;
        return text;
    }


    public String extractword(String text_whole, String start_tag, String end_tag) {
        int begin_pos = text_whole.indexOf(start_tag);
        int end_pos = 0;
        if (start_tag.contains("src"))
            end_pos = text_whole.indexOf(end_tag, begin_pos + 6);
        else if (start_tag.contains("poster"))
            end_pos = text_whole.indexOf(end_tag, begin_pos + 9);
        else end_pos = text_whole.indexOf(end_tag, begin_pos);
        if (begin_pos != -1 && end_pos != -1 && end_pos > begin_pos) {
            return text_whole.substring(begin_pos, end_pos);
        }
        return null;
    }

    /**
     * Bridge object whose annotated methods page scripts call as Android.onClickVideo and
     * Android.onClickImage; WebView runs them on its own background thread, not the UI thread.
     */
    public static class WebAppInterface {
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        WebAppInterface(Context c) {
            mContext = c;
        }

        /**
         * show video
         */
        @JavascriptInterface
        public void onClickVideo(String videoUrl) {
            // Opens the video player with the URL as file_name and type online.
            Intent intent = new Intent(mContext, Act_VideoPlayer.class);
            intent.putExtra("file_name", videoUrl);
            intent.putExtra("type", TYPE_VIDEO.online.name());
            mContext.startActivity(intent);
        }

        /**
         * show image
         */
        @JavascriptInterface
        public void onClickImage(String imgUrl) {
            // Opens the picture viewer on a one-item list: count 1, position 0, and the tapped URL
            // as the only entry in img_url.
            Intent intent_photo = new Intent(mContext, Act_ShowPic_adpter.class);
            int img_count = 1;
            int img_index = 0;
            Bundle bundle = new Bundle();
            bundle.putInt("img_count", img_count);
            bundle.putInt("img_position", img_index);
            ArrayList<String> imgUrlList = new ArrayList<>();
            imgUrlList.add(imgUrl);
            intent_photo.putStringArrayListExtra("img_url", imgUrlList);
            intent_photo.putExtras(bundle);
            mContext.startActivity(intent_photo);
        }
    }

    /**
     * Chooses the page background: white or the gray_f7f7f7 color.
     */
    public enum TypeUse {
        White,
        Gray_f7f7f7
    }
}
