/*
 * Sets up process-wide state when the app starts and offers static helpers used across screens.
 * onCreate stores the application context, the app module and the saved base URL in static fields.
 * It then computes the download folders, installs the crash screen and registers a ViewPump
 * interceptor that scales text by the saved font size. The static helpers that use context need
 * onCreate to have run first, and the Dagger component is built on the first call of
 * getGitHubComponent and then kept.
 */
package garvidor.company.agaahimaali.Component;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.session.MediaSession;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cat.ereza.customactivityoncrash.config.CaocConfig;

import io.github.inflationx.viewpump.InflateResult;
import io.github.inflationx.viewpump.ViewPump;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import garvidor.company.agaahimaali.Network.AppModule;
import garvidor.company.agaahimaali.Network.ApplicationComponent;
import garvidor.company.agaahimaali.Network.ApplicationModule;
import garvidor.company.agaahimaali.Network.DaggerApplicationComponent;
import garvidor.company.agaahimaali.Network.DaggerNetComponent;
import garvidor.company.agaahimaali.Network.NetModule;
import garvidor.company.agaahimaali.Project.Login_Activation_Register.Login.Act_Login;
import garvidor.company.agaahimaali.Project.Permission.Dialog_Permission;
import garvidor.company.agaahimaali.R;

public class Global extends Application {

    public static Context context;
    public static AppModule appModule;
    public static ApplicationComponent applicationComponent;
    /**
     * Set from preferences in onCreate and again by ClsSharedPreference.setApiUrl.
     */
    public static String BASE_URL_FILE;
    public static String refreshedToken = "";
    public static String ASSIST_AGENT_UUID = "";
    // Downloads live in the app's own external folder, which needs no all-files access.
    public static boolean needManagePermission = false;
    public static boolean isplaying;
    public static boolean add_user;
    public static MediaSession mMediaSession;
    /**
     * These are only paths. voice and voice_Delete name the same download/voice folder, pdf and
     * pdf_Delete name the same download/pdf folder, and GET_DIRECTORY_FILE_DELETE is the download
     * folder above them.
     */
    public static String GET_DIRECTORY_FILE_DELETE, GET_DIRECTORY_FILE_encrypt, GET_DIRECTORY_FILE_voice,
            GET_DIRECTORY_FILE_voice_Delete, GET_DIRECTORY_FILE_pdf, GET_DIRECTORY_FILE_pdf_Delete;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        appModule = new AppModule(this);
        ClsSharedPreference sharedPreference = new ClsSharedPreference(context);
        BASE_URL_FILE = sharedPreference.getApiUrl();

        // getExternalFilesDir gives null when shared storage is unavailable, and the internal
        // files folder is used then. The result is root/download/voice, root/download/pdf and
        // root/encrypt.
        File root = getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir();
        // Nothing here creates these folders, so code that writes into them has to create them
        // first.
        GET_DIRECTORY_FILE_DELETE = new File(root, "download").getPath();
        GET_DIRECTORY_FILE_voice = GET_DIRECTORY_FILE_voice_Delete = new File(GET_DIRECTORY_FILE_DELETE, "voice").getPath();
        GET_DIRECTORY_FILE_pdf = GET_DIRECTORY_FILE_pdf_Delete = new File(GET_DIRECTORY_FILE_DELETE, "pdf").getPath();
        GET_DIRECTORY_FILE_encrypt = new File(root, "encrypt").getPath();

        CustomActivityOnCrash.install(this);
        // The enabled flag is read only here, so a change to the crash-report setting applies from
        // the next process start.
        CaocConfig.Builder.create()
                .backgroundMode(CaocConfig.BACKGROUND_MODE_SHOW_CUSTOM)
                .enabled(sharedPreference.getCheckCrashReport())
                .showErrorDetails(true)
                .showRestartButton(true)
                .logErrorOnRestart(false)
                .trackActivities(true)
                .minTimeBetweenCrashesMs(3000)
                .errorDrawable(R.drawable.ic_launcher)
                .apply();

        // The font size chosen in Act_Setting scales every inflated text.
        ViewPump.init(ViewPump.builder().addInterceptor(chain -> {
            InflateResult result = chain.proceed(chain.request());
            if (result.view() instanceof TextView) {
                TextView textView = (TextView) result.view();
                // getTextSize is in pixels, so the size is set back in pixels; a 14 px text at
                // "Large" becomes 16.1 px. The preference is read on every inflation, so a new
                // size reaches views inflated afterwards, while views already on screen keep
                // theirs.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * fontScale());
            }
            return result;
        }).build());
    }

    /**
     * Reads the preference through a new ClsSharedPreference on each call; unknown values fall
     * back to 1.
     */
    private static float fontScale() {
        String size = new ClsSharedPreference(context).get_font_size();
        return size.equals("Small") ? 0.85f : size.equals("Large") ? 1.15f : 1f;
    }

    public ApplicationComponent getGitHubComponent() {
        // The URL is read only when the component is first built, so later URL changes do not
        // rebuild it.
        if (applicationComponent == null) {
            String url = new ClsSharedPreference(this).getApiUrl();
            applicationComponent = DaggerApplicationComponent.builder()
                    .netComponent(DaggerNetComponent.builder().appModule(appModule).netModule(new NetModule(url)).build())
                    .applicationModule(new ApplicationModule())
                    .build();
        }
        return applicationComponent;
    }

    public static boolean NetworkConnection() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null, so the result is false.
        return info != null && info.isConnected();
    }

    public static void permition() {
        // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(new Intent(context, Dialog_Permission.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    // Most callers finish right after, so the login screen is opened instead of a dialog on them.
    public static void showdialogin(Context ctx) {
        Toast.makeText(ctx, "برای استفاده ابتدا وارد حساب کاربری شوید", Toast.LENGTH_SHORT).show();
        ctx.startActivity(new Intent(ctx, Act_Login.class));
    }

    private static boolean storageManager() {
        // While needManagePermission stays false, this is false on every Android version, so the
        // checks below use the runtime storage permissions.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && needManagePermission;
    }

    private static boolean granted(Context ctx, String permission) {
        return ContextCompat.checkSelfPermission(ctx, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkPermissionReadEx(Context ctx) {
        return storageManager() ? Environment.isExternalStorageManager() : granted(ctx, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean checkPermissionWriteEx(Context ctx) {
        return storageManager() ? Environment.isExternalStorageManager() : granted(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean checkPermissionWakeLock(Context ctx) {
        return granted(ctx, Manifest.permission.WAKE_LOCK);
    }

    // Only an Activity can ask; any other context gets the permission dialog screen.
    private static void request(Context ctx, String permission, int code) {
        if (ctx instanceof Activity) {
            // Codes 101, 102 and 103 let the activity's onRequestPermissionsResult tell the three
            // requests apart.
            ActivityCompat.requestPermissions((Activity) ctx, new String[]{permission}, code);
        } else {
            permition();
        }
    }

    public static void requestPermissionReadEx(Context ctx) {
        request(ctx, Manifest.permission.READ_EXTERNAL_STORAGE, 101);
    }

    public static void requestPermissionWriteEx(Context ctx) {
        request(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE, 102);
    }

    public static void requestPermissionWakeLock(Context ctx) {
        request(ctx, Manifest.permission.WAKE_LOCK, 103);
    }

    public static int getSizeScreen(Context ctx) {
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getSizeScreenHeight(Context ctx) {
        return ctx.getResources().getDisplayMetrics().heightPixels;
    }

    public static int convertDpToPixel(int dp, Context ctx) {
        // 16 dp at density 2.75 gives round(44.0) = 44 px.
        return Math.round(dp * ctx.getResources().getDisplayMetrics().density);
    }

    public static String humanReadableByteCount(long bytes, boolean si) {
        // Example: 1536 bytes in binary units gives exp = 1, prefix "Ki" and 1536 / 1024 = 1.5, so
        // "1.5 KiB"; with si, 1500 gives "1.5 kB". Values below one unit print as plain bytes.
        int unit = si ? 1000 : 1024;
        if (bytes < unit) return bytes + " B";
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String prefix = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(unit, exp), prefix);
    }

    // Name a downloaded file gets on disk: the MD5 of its token.
    public static String namefileEncrtput(String token) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(token.getBytes(StandardCharsets.UTF_8));
            // Sign 1 keeps the number positive, and %032x restores the leading zero digits that
            // BigInteger drops, so the name is always 32 hex characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // "yyyy-MM-dd HH:mm:ss" (Gregorian) to the Shamsi date "yyyy/MM/dd".
    public static String convertDate_to_shamsi(String date) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        // Parses the text and reads its fields in the default time zone; a string not in this
        // pattern throws ParseException.
        calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date));
        int gy = calendar.get(Calendar.YEAR), gm = calendar.get(Calendar.MONTH) + 1, gd = calendar.get(Calendar.DAY_OF_MONTH);
        // Days before each Gregorian month in a common year, for example 59 before March.
        int[] monthDays = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        // Leap days are counted up to gy2, so February 29 of gy only counts for dates after
        // February.
        int gy2 = gm > 2 ? gy + 1 : gy;
        // For 2021-03-21: gy2 = 2022, so days = 355666 + 737665 + 506 - 21 + 6 + 21 + 59 =
        // 1093902.
        int days = 355666 + 365 * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + monthDays[gm - 1];
        // 12053 days make a 33-year cycle: 1093902 / 12053 = 90, so jy = -1595 + 2970 = 1375 with
        // 9132 days left.
        int jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        // 1461 days make four years: 9132 / 1461 = 6, so jy = 1399 with 366 days left.
        jy += 4 * (days / 1461);
        days %= 1461;
        // More than 365 days left means the date is past the first year of the four; 366 gives jy
        // = 1400 and days = 0.
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        // The first six months have 31 days each (186 in all) and the rest have 30. days = 0 gives
        // month 1, day 1, so the result is "1400/01/01".
        int jm = days < 186 ? 1 + days / 31 : 7 + (days - 186) / 30;
        int jd = days < 186 ? 1 + days % 31 : 1 + (days - 186) % 30;
        return String.format(Locale.US, "%d/%02d/%02d", jy, jm, jd);
    }

    // "yyyy-MM-dd HH:mm:ss" to its time part.
    public static String getTime(String date) {
        // Returns everything after the first space, for example "14:05:00" from "2021-03-21
        // 14:05:00". With no space, indexOf gives -1 and the whole string comes back.
        return date.substring(date.indexOf(' ') + 1);
    }

    /**
     * Lays out grid columns right to left whatever the device's layout direction, by answering
     * true to isLayoutRTL.
     */
    public static class RtlGridLayoutManager extends GridLayoutManager {
        public RtlGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
            super(context, spanCount, orientation, reverseLayout);
        }

        @Override
        protected boolean isLayoutRTL() {
            return true;
        }
    }
}
