/*
 * Tests the home screen Act_Main against the data in api.store. It covers the guest and signed-in
 * layouts and the screen each button, drawer entry, social link and deep link opens. It also
 * covers the update dialogs, the push token upload, the launcher shortcut, leaving with two back
 * presses, logout on a 203 reply, the retry panel and the slider timer. start waits until the home
 * call has filled rv_train, shown the retry panel or finished the activity, so each test begins
 * after the call's outcome. settings returns the home_settings object in the store, and later home
 * calls read it, as the version test shows.
 */
package garvidor.company.agaahimaali.Project.Main.Activity;

import static garvidor.company.agaahimaali.Project.Main.Rows.next;
import static garvidor.company.agaahimaali.Project.Main.Rows.nextScreen;
import static garvidor.company.agaahimaali.Project.Main.Rows.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.time.Duration;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Project.Act_Callback_Peyment;
import garvidor.company.agaahimaali.Project.AllFiles.Act_AllFiles;
import garvidor.company.agaahimaali.Project.All_Tickets.Act_All_Tickets_Supporter;
import garvidor.company.agaahimaali.Project.ContactUs.Act_Contact;
import garvidor.company.agaahimaali.Project.Course.Activity.Act_Course;
import garvidor.company.agaahimaali.Project.Course.Activity.Act_Course_Single_Voice;
import garvidor.company.agaahimaali.Project.FreeCourse.Activity.Act_FreeCourse;
import garvidor.company.agaahimaali.Project.Login_Activation_Register.Login.Act_Login;
import garvidor.company.agaahimaali.Project.Main.Dialog.Dialog_NewVersion;
import garvidor.company.agaahimaali.Project.Main.Dialog.Dialog_UpdateApp;
import garvidor.company.agaahimaali.Project.Message.Activity.Message.Act_Message;
import garvidor.company.agaahimaali.Project.MoreFreeCourse.Act_MoreFreeCourse;
import garvidor.company.agaahimaali.Project.Rerouting.Act_Rerouting;
import garvidor.company.agaahimaali.Project.Splash.Splash;
import garvidor.company.agaahimaali.Project.Teacher.Single_Question.Act_Single_Question;
import garvidor.company.agaahimaali.Project.Tiket.Activity.Single.Act_Single_Tiket;
import garvidor.company.agaahimaali.Project.Training.Activity.All_Train.Act_all_TrainList;
import garvidor.company.agaahimaali.Project.Training.Activity.TrainSingle.Act_Train_Single;
import garvidor.company.agaahimaali.Project.Wallet_Payment.Activity.wallet_charge.Act_WalletCharge;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.StandInCase;

public class Act_MainTest extends StandInCase {

    private Act_Main start(Intent intent) {
        Act_Main main = Robolectric.buildActivity(Act_Main.class, intent).setup().get();
        // The three conditions cover a successful load, a failed call and a logout that finishes
        // the screen; waiting on only one of them would leave the other cases waiting.
        waitUntil(() -> ((RecyclerView) main.findViewById(R.id.rv_train)).getAdapter() != null
                || main.findViewById(R.id.rlRetry).getVisibility() == View.VISIBLE || main.isFinishing());
        return main;
    }

    private Act_Main start() {
        return start(new Intent());
    }

    private static String text(Act_Main main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static boolean shown(Act_Main main, int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Returns the class name of the screen the click started, or null when none started, which the
     * gated-entry checks rely on.
     */
    private static String click(Act_Main main, int id) {
        main.findViewById(id).performClick();
        return nextScreen(main);
    }

    private JsonObject settings() {
        return api.store.data.getAsJsonObject("home_settings");
    }

    @Test
    public void aGuestGetsTheWholeHomeChainAndItsSettingsAreKept() {
        Act_Main main = start();
        // The guest home shows four trainings and three free products.
        assertEquals(4, ((RecyclerView) main.findViewById(R.id.rv_all_train)).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.rv_train)).getAdapter().getItemCount());
        // For a guest, the name and exit entries are hidden and the profile entry invites sign-in.
        assertFalse(shown(main, R.id.tv_name));
        assertFalse(shown(main, R.id.tv_exit));
        assertEquals("ورود و ثبت نام", text(main, R.id.tv_profile));
        // The featured training for a guest: 3 courses to go, one user done, one learning.
        assertEquals("3 هفته", text(main, R.id.tv_remainingWeek));
        // A guest has no progress percent or wallet amount, so those views stay hidden.
        assertFalse(shown(main, R.id.tv_present));
        assertEquals("1 نفر", text(main, R.id.tv_count_complete));
        assertEquals("1 نفر", text(main, R.id.tv_count_learningtrain));
        assertFalse(shown(main, R.id.tv_price));
        ClsSharedPreference preference = new ClsSharedPreference(main);
        assertEquals(settings().get("share_app").getAsString(), preference.getshare_app());
        assertEquals("02112345678", preference.get_tell());
        assertEquals("agahimali", preference.getTelegramcanal());
        // The home reply sets the file base URL to the api address, which file links in other
        // tests are built on.
        assertEquals(api.apiUrl(), Global.BASE_URL_FILE);
    }

    @Test
    public void aSignedInUserSeesNameWalletBadgesAndProgress() {
        JsonObject maryam = api.store.userByToken("tk-maryam");
        maryam.addProperty("wallet", 150000);
        // Two unseen messages and one unseen ticket for u-1001, plus a seen message that must not
        // count, give the badges 2 and 1 checked below.
        for (String list : new String[]{"messages", "messages", "tickets"}) {
            api.store.list(list).add(JsonParser.parseString("{\"user_uuid\":\"u-1001\",\"seen\":0}"));
        }
        api.store.list("messages").add(JsonParser.parseString("{\"user_uuid\":\"u-1001\",\"seen\":1}"));
        login("tk-maryam");
        Act_Main main = start();
        assertEquals("مریم احمدی", text(main, R.id.tv_name));
        // A wallet of 150000 is shown grouped with commas as 150,000.
        assertEquals("(150,000 تومان )", text(main, R.id.tv_price));
        assertEquals("2", text(main, R.id.tvCountMessage));
        assertEquals("1", text(main, R.id.tv_count_tiket));
        // One of three courses done gives 1/3, shown as %33, with 2 weeks left against the guest's
        // 3.
        assertEquals("%33", text(main, R.id.tv_present));
        assertEquals("2 هفته", text(main, R.id.tv_remainingWeek));
        assertEquals("پروفایل", text(main, R.id.tv_profile));
        ClsSharedPreference preference = new ClsSharedPreference(main);
        // The referral code and wallet from the reply are also saved to preferences, the wallet as
        // plain digits.
        assertEquals("AG1001", preference.getReagent_code());
        assertEquals("150000", preference.getwallet());
    }

    @Test
    public void drawerAndHomeButtonsOpenTheirScreensAndAGuestIsAskedToLogIn() {
        Act_Main main = start();
        assertEquals(Act_all_TrainList.class.getName(), click(main, R.id.tv_train));
        assertEquals(Act_all_TrainList.class.getName(), click(main, R.id.tv_all_train));
        assertEquals(Act_MoreFreeCourse.class.getName(), click(main, R.id.tv_free_train));
        assertEquals(Act_Rerouting.class.getName(), click(main, R.id.rlRerouting));
        assertEquals(Act_Contact.class.getName(), click(main, R.id.tv_contact));
        assertEquals(Act_Login.class.getName(), click(main, R.id.tv_profile));
        main.findViewById(R.id.rl_learning).performClick();
        // The learning card opens its training, tr-1.
        assertEquals("tr-1", next(main).getStringExtra("product_uuid"));
        // Row 1 of the training list is tr-2, and row 0 of the free list opens Act_AllFiles for
        // f-1.
        row((RecyclerView) main.findViewById(R.id.rv_all_train), 1).findViewById(R.id.ll_click).performClick();
        assertEquals("tr-2", next(main).getStringExtra("product_uuid"));
        row((RecyclerView) main.findViewById(R.id.rv_train), 0).findViewById(R.id.ll_parent).performClick();
        Intent free = next(main);
        assertEquals(Act_AllFiles.class.getName(), free.getComponent().getClassName());
        assertEquals("f-1", free.getStringExtra("product_uuid"));
        main.findViewById(R.id.iv_navbar).performClick();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The drawer opens with an animation: idling one second and then computeScroll let it
        // settle before isDrawerOpen is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(main.findViewById(R.id.nav_View)));

        // Gated entries ask a guest to log in first.
        for (int id : new int[]{R.id.tv_setting, R.id.ll_wallet, R.id.rl_tiket, R.id.tv_my_download}) {
            // For a guest, the click starts no screen directly; it shows a dialog whose OK button
            // leads to Act_Login.
            assertNull(click(main, id));
            ShadowDialog.getLatestDialog().findViewById(R.id.shared_tv_ok).performClick();
            assertEquals(Act_Login.class.getName(), nextScreen(main));
        }
    }

    @Test
    public void signedInEntriesOpenTheirScreensAndLogoutEndsTheSession() {
        // Signed in with another user's token, the entries that a guest was asked to sign in for
        // now open their own screens.
        login("tk-ali");
        Act_Main main = start();
        assertEquals(Act_WalletCharge.class.getName(), click(main, R.id.ll_wallet));
        assertEquals(Act_All_Tickets_Supporter.class.getName(), click(main, R.id.rl_tiket));
        assertEquals(Act_Message.class.getName(), click(main, R.id.rl_message));
        main.findViewById(R.id.tv_my_question).performClick();
        // My questions opens Act_Single_Question with type my_question.
        Intent question = next(main);
        assertEquals(Act_Single_Question.class.getName(), question.getComponent().getClassName());
        assertEquals("my_question", question.getStringExtra("type"));

        main.findViewById(R.id.tv_exit).performClick();
        // Confirming logout clears the session, finishes Act_Main and restarts the app through
        // Splash.
        ShadowDialog.getLatestDialog().findViewById(R.id.shared_tv_ok).performClick();
        assertEquals(Splash.class.getName(), nextScreen(main));
        assertFalse(new ClsSharedPreference(main).isLoggedIn());
        assertTrue(main.isFinishing());
    }

    @Test
    public void socialLinksOpenTheirIntents() {
        Act_Main main = start();
        // Each pair holds a view id, written as text, and the address that the view's ACTION_VIEW
        // intent must carry.
        String[][] links = {
                {"" + R.id.rl_instagram, "http://instagram.com/agahimali"},
                {"" + R.id.rl_telegram, "http://telegram.me/agahimali"},
                {"" + R.id.rl_website, "https://www.agahimali.example"},
                {"" + R.id.rl_linkedin, "http://www.linkedin.com/company/agahimali"},
                {"" + R.id.tweeter, "https://twitter.com/agahimali"},
                {"" + R.id.tv_rule, "http://privacy.example/policy"}};
        for (String[] link : links) {
            main.findViewById(Integer.parseInt(link[0])).performClick();
            Intent intent = next(main);
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(link[1], intent.getData().toString());
        }
    }

    @Test
    public void deepLinksOpenTheScreenOfTheirType() {
        // Each row gives type_link, value_link, audioCourse, the expected screen and the extra
        // that must carry the value. For course, audioCourse 1 picks Act_Course_Single_Voice and 0
        // picks Act_Course. With no user signed in, a message link opens Act_Login.
        Object[][] links = {
                {"training", "tr-2", 0, Act_Train_Single.class, "product_uuid"},
                {"category", "tr-3", 0, Act_Train_Single.class, "product_uuid"},
                {"course", "c-22", 1, Act_Course_Single_Voice.class, "product_uuid"},
                {"course", "c-21", 0, Act_Course.class, "product_uuid"},
                {"freeFile", "f-1-1", 0, Act_FreeCourse.class, "product_uuid"},
                {"ticket", "m-7", 0, Act_Single_Tiket.class, "message_uuid"},
                {"rerouting", null, 0, Act_Rerouting.class, null},
                {"message", null, 0, Act_Login.class, null}};
        for (Object[] link : links) {
            Intent intent = new Intent().putExtra("type_link", (String) link[0]).putExtra("value_link", (String) link[1])
                    .putExtra("audioCourse", (int) link[2]);
            // Each link gets a new Act_Main built from its intent, and the intent that activity
            // starts next is the link's target.
            Intent opened = next(Robolectric.buildActivity(Act_Main.class, intent).setup().get());
            assertEquals(((Class<?>) link[3]).getName(), opened.getComponent().getClassName());
            if (link[4] != null) assertEquals(link[1], opened.getStringExtra((String) link[4]));
        }
        // A value without its type opens nothing.
        assertNull(nextScreen(Robolectric.buildActivity(Act_Main.class, new Intent().putExtra("value_link", "tr-2")).setup().get()));

        // The payment return link reaches the home screen through Splash with the same extras.
        Act_Callback_Peyment callback = Robolectric.buildActivity(Act_Callback_Peyment.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("agahimali://payment?type_link=training&value_link=tr-4&wallet=0"))).setup().get();
        // The callback screen turns the query parameters of the return link into extras on the
        // intent it starts for Splash.
        Intent toSplash = next(callback);
        assertEquals(Splash.class.getName(), toSplash.getComponent().getClassName());
        // Splash itself is not run: its extras are copied onto a new Act_Main intent to show they
        // are enough to open tr-4.
        Intent opened = next(Robolectric.buildActivity(Act_Main.class, new Intent().putExtras(toSplash.getExtras())).setup().get());
        assertEquals(Act_Train_Single.class.getName(), opened.getComponent().getClassName());
        assertEquals("tr-4", opened.getStringExtra("product_uuid"));
    }

    @Test
    public void thePushTokenReachesTheStandInForTheUser() {
        login("tk-maryam");
        start();
        // The expected token is taken from FirebaseInstanceId in the test itself.
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        // The token upload can finish after start returns, so the test waits for push_token to
        // appear on the user.
        waitUntil(() -> api.store.userByToken("tk-maryam").has("push_token"));
        assertEquals(token, api.store.userByToken("tk-maryam").get("push_token").getAsString());
    }

    @Test
    public void onlyAVersionAbove39OpensTheUpdateDialogAndTheBannerOpensTheNewVersion() {
        Act_Main main = start();
        // With the default version, no update dialog starts and the new-version banner stays
        // hidden.
        assertNull(nextScreen(main));
        assertFalse(shown(main, R.id.rl_new_verion));

        // Setting version_app to 40, above 39, and pressing retry makes the next home reply open
        // the update dialog and show the banner.
        settings().addProperty("version_app", "40");
        main.findViewById(R.id.tvRetry).performClick();
        waitUntil(() -> shown(main, R.id.rl_new_verion));
        Intent update = next(main);
        assertEquals(Dialog_UpdateApp.class.getName(), update.getComponent().getClassName());
        assertEquals("40", update.getStringExtra("version_app"));
        main.findViewById(R.id.tv_newverion).performClick();
        Intent news = next(main);
        assertEquals(Dialog_NewVersion.class.getName(), news.getComponent().getClassName());
        assertEquals(settings().get("update_msg").getAsString(), news.getStringExtra("update_msg"));

        // Both dialogs' buttons open link_app.
        String link = settings().get("link").getAsString();
        // The dialogs are built from the very intents Act_Main started, so they receive its
        // extras.
        Dialog_UpdateApp dialog = Robolectric.buildActivity(Dialog_UpdateApp.class, update).setup().get();
        dialog.findViewById(R.id.tv_update).performClick();
        assertEquals(link, next(dialog).getData().toString());
        Dialog_NewVersion newVersion = Robolectric.buildActivity(Dialog_NewVersion.class, news).setup().get();
        assertEquals(settings().get("update_msg").getAsString(), ((TextView) newVersion.findViewById(R.id.tv_message)).getText().toString());
        newVersion.findViewById(R.id.tv_download).performClick();
        assertEquals(link, next(newVersion).getData().toString());
    }

    @Test
    public void theLauncherShortcutIsPinnedOnceAndTwoBackPressesLeave() {
        Act_Main main = start();
        ShortcutManager shortcuts = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class);
        // The pinned shortcut has id #1, and the preference flag records that it was created.
        assertEquals("#1", shortcuts.getPinnedShortcuts().get(0).getId());
        assertTrue(new ClsSharedPreference(main).getCreateShortCut());

        // The first back press only shows a toast; a second one finishes the activity.
        main.onBackPressed();
        assertEquals("برای خروج دکمه بازگشت را دوباره بزنید.", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void a203ReplyLogsTheUserOut() {
        login("tk-maryam");
        // Changing the stored token means the token saved on the device no longer matches, which
        // the test name says brings a 203 reply; the screen then ends the session.
        api.store.userByToken("tk-maryam").addProperty("api_token", "tk-maryam-elsewhere");
        Act_Main main = start();
        assertTrue(main.isFinishing());
        assertEquals(Splash.class.getName(), nextScreen(main));
        assertFalse(new ClsSharedPreference(main).isLoggedIn());
    }

    @Test
    public void aFailedHomeCallShowsTheRetryPanel() {
        // With api stopped, the home call fails, so start returns once the retry panel shows.
        api.stop();
        Act_Main main = start();
        assertTrue(shown(main, R.id.rlRetry));
        assertEquals(main.getString(R.string.errorserver), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSliderTurnsEveryFiveSecondsUntilTheScreenCloses() {
        ActivityController<Act_Main> controller = Robolectric.buildActivity(Act_Main.class).setup();
        ViewPager slider = controller.get().findViewById(R.id.view_pager_slider);
        waitUntil(() -> slider.getAdapter() != null);
        // Five seconds of looper time move the slider one page, from 0 to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, slider.getCurrentItem());
        // After destroy, ten more seconds leave the slider on page 1, so the timer no longer turns
        // it.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, slider.getCurrentItem());
    }
}
