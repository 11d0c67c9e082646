package garvidor.company.agaahimaali;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import garvidor.company.agaahimaali.Project.Splash.Splash;

/**
 * The start (README): not a test. Without -Dscreen it launches Splash against the panel stand-in; with
 * -Dscreen=<class under garvidor.company.agaahimaali> it starts that screen behind the check, with the
 * API setting pointed at the API stand-in (-Dextras=key=value,... become string extras; -Dtoken=tk-maryam signs
 * in as that seeded user first). It prints the
 * screen's class and visible texts and writes its window to target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends StandInCase {

    @Test
    public void start() throws Exception {
        String screen = System.getProperty("screen", "");
        if (!System.getProperty("token", "").isEmpty()) login(System.getProperty("token"));
        Class<?> type = screen.isEmpty() ? Splash.class : Class.forName("garvidor.company.agaahimaali." + screen);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        for (String pair : System.getProperty("extras", "").split(",")) {
            if (pair.contains("=")) intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        // As on a device, a screen finished in onCreate goes no further in its lifecycle.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).create();
        Activity activity = controller.get().isFinishing() ? controller.get() : controller.start().postCreate(null).resume().visible().get();
        long end = System.currentTimeMillis() + 4000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        System.out.println("screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null && next.getComponent() != null) System.out.println("started: " + next.getComponent().getClassName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("window: target/screen.png");
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
