/*
 * Checks the screen that sends a new ticket, a reply, a training post or a comment, chosen by the
 * "type_tiket" extra. Each successful send starts Dialog_Ok carrying the same type. The helpers
 * open the screen with its extras, fill the title and description, hand back a picked file as the
 * picker would, write a test file and wait for Dialog_Ok. Each test then reads the fake API's
 * store to check what arrived: category and owner, uploaded bytes, message and post fields,
 * refused short input, a guest sent to login, and a cancelled upload that leaves the next submit
 * text-only.
 */
package garvidor.company.agaahimaali.Project.Tiket.Activity.Send;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Project.Login_Activation_Register.Login.Act_Login;
import garvidor.company.agaahimaali.Project.Tiket.Activity.Detail.Act_Deatil_Tiket;
import garvidor.company.agaahimaali.Project.Tiket.Dialog.Dialog_Ok;
import garvidor.company.agaahimaali.Project.Tiket.Dialog.Dialog_SelectTypeFile;
import garvidor.company.agaahimaali.Project.Tiket.TicketCase;
import garvidor.company.agaahimaali.R;

public class Act_Send_TiketTest extends TicketCase {

    /** The upload flag is static: a test that failed mid-upload must not hold back the next. */
    @Before
    public void noUploadRuns() {
        Act_Send_Tiket.uploadingFile = false;
    }

    /**
     * Starts the send screen with type_tiket set to the given type. A non-null key adds one more
     * extra, such as the ticket uuid for a reply or the product uuid for a post; a null key adds
     * nothing.
     */
    private static Act_Send_Tiket open(String type, String key, String value) {
        Intent start = new Intent().putExtra("type_tiket", type);
        if (key != null) start.putExtra(key, value);
        return Robolectric.buildActivity(Act_Send_Tiket.class, start).setup().get();
    }

    /**
     * Fills both fields. Modes that have no title get an empty string for it.
     */
    private static void write(Act_Send_Tiket send, String title, String description) {
        ((EditText) send.findViewById(R.id.et_title)).setText(title);
        ((EditText) send.findViewById(R.id.et_description)).setText(description);
    }

    /** The file the picker hands back, as Dialog_SelectTypeFile returns it. */
    private static void pick(Act_Send_Tiket send, String type, File file) {
        // The attach area must start Dialog_SelectTypeFile for a result. That request is then
        // answered with RESULT_OK and the picker's three extras: the type, the size in whole KB as
        // text, and the path.
        send.findViewById(R.id.rl_addfile).performClick();
        Intent picker = shadowOf(send).getNextStartedActivityForResult().intent;
        assertEquals(Dialog_SelectTypeFile.class.getName(), screen(next(send)));
        // file_volume uses integer division, so 300*1024 bytes give "300" and 4000 bytes give "3".
        shadowOf(send).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("file_type", type)
                .putExtra("file_volume", "" + file.length() / 1024).putExtra("file_uri", file.getPath()));
    }

    /**
     * The bytes count 0 to 255 and wrap through the byte cast, so an upload that drops or reorders
     * bytes fails the later byte comparison.
     */
    private static File file(Activity activity, String name, int size) throws Exception {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) bytes[i] = (byte) i;
        File file = new File(activity.getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    /**
     * The one-element array carries the intent out of the lambda, because a lambda can only
     * capture effectively final locals. The assertion fails if the next started screen is not
     * Dialog_Ok.
     */
    private static Intent waitForOk(Act_Send_Tiket send) {
        Intent[] ok = new Intent[1];
        waitUntil(() -> (ok[0] = next(send)) != null);
        assertEquals(Dialog_Ok.class.getName(), screen(ok[0]));
        return ok[0];
    }

    @Test
    public void aTicketIsSentUnderItsCategoryConfirmedAndMyTicketsReload() {
        login("tk-maryam");
        // The ticket list is opened and then paused, so resuming it after the send checks that it
        // reloads with the new ticket.
        ActivityController<Act_Deatil_Tiket> mine = Robolectric.buildActivity(Act_Deatil_Tiket.class).setup();
        RecyclerView list = mine.get().findViewById(R.id.rv_list_sendtiket);
        waitForRows(list, 1);
        mine.pause();

        Act_Send_Tiket send = open("tiket", null, null);
        Spinner categories = send.findViewById(R.id.sp_category);
        waitUntil(() -> categories.getAdapter() != null);
        // The category at adapter position 1 is checked by its label before it is selected; the
        // stored ticket below shows it was sent as cat-2.
        assertEquals("مالی", ((TextView) categories.getAdapter().getView(1, null, categories)).getText().toString());
        categories.setSelection(1);
        // A Spinner delivers its selection callback through the main looper, so it must run before
        // the submit reads the choice.
        settle();
        write(send, "بازگشت وجه", "مبلغ کسر شد ولی دوره فعال نشد");
        send.findViewById(R.id.tv_submit).performClick();

        Intent ok = waitForOk(send);
        assertEquals("tiket", ok.getStringExtra("type"));
        JsonObject ticket = api.store.find("tickets", "title", "بازگشت وجه");
        assertEquals("cat-2", ticket.get("category_uuid").getAsString());
        // The owner is u-1001, the user under whom the logged-in token's tickets are listed.
        assertEquals("u-1001", ticket.get("user_uuid").getAsString());

        Dialog_Ok dialog = Robolectric.buildActivity(Dialog_Ok.class, ok).setup().get();
        assertEquals("سوال شما ثبت گردید", ((TextView) dialog.findViewById(R.id.after)).getText().toString());
        // Returning from Dialog_Ok also finishes the send screen. The resumed list must then hold
        // 2 rows, with the new ticket first.
        dialog.findViewById(R.id.tv_return).performClick();
        assertTrue(send.isFinishing());
        mine.resume();
        waitForRows(list, 2);
        assertEquals("بازگشت وجه", text(row(list, 0), R.id.tv_title));
    }

    @Test
    public void anAttachedImageIsUploadedWithItsProgressAndASecondSubmitWaits() throws Exception {
        login("tk-maryam");
        Act_Send_Tiket send = open("tiket", null, null);
        waitUntil(() -> ((Spinner) send.findViewById(R.id.sp_category)).getAdapter() != null);
        File image = file(send, "screen.jpg", 300 * 1024);
        pick(send, "image", image);
        // The warning text embeds file_volume, here "300", as the picked image's size.
        assertEquals("حجم تصویر انتخابی شما  KB300", ((TextView) send.findViewById(R.id.tv_warn_upload_file_question)).getText().toString());
        // The description is left empty: with a file attached, the submit below still succeeds.
        write(send, "خطای نصب", "");

        send.findViewById(R.id.tv_submit).performClick();
        // A second submit made while the first upload runs only shows the wait toast. The store
        // ending with 2 tickets shows that no second ticket was sent.
        send.findViewById(R.id.tv_submit).performClick();
        assertEquals("در حال آپلود . منتظر بمانید", ShadowToast.getTextOfLatestToast());

        waitForOk(send);
        assertEquals("100%", ((TextView) send.findViewById(R.id.tv_progress_percentage)).getText().toString());
        JsonObject ticket = api.store.find("tickets", "title", "خطای نصب");
        JsonObject message = api.store.find("ticket_messages", "ticket_uuid", ticket.get("uuid").getAsString());
        JsonObject file = message.getAsJsonObject("file");
        // An image is stored with file type 0; the voice comment below gets type 2.
        assertEquals(0, file.get("type").getAsInt());
        // The stored file must match the picked file byte for byte.
        assertArrayEquals(Files.readAllBytes(image.toPath()), api.store.file(file.get("path").getAsString()));
        assertEquals(2, api.store.list("tickets").size());
    }

    @Test
    public void aTextOrTitleUnderThreeLettersIsRefusedBeforeSending() {
        login("tk-maryam");
        Act_Send_Tiket send = open("tiket", null, null);
        waitUntil(() -> ((Spinner) send.findViewById(R.id.sp_category)).getAdapter() != null);
        // The two-letter title is refused first. The next attempt passes a four-letter title but a
        // two-letter description, which gets its own message.
        write(send, "سو", "متن کامل سوال");
        send.findViewById(R.id.tv_submit).performClick();
        assertEquals("لطفا موضوع سوال خود را وارد نمایید", ShadowToast.getTextOfLatestToast());
        write(send, "سوال", "سل");
        send.findViewById(R.id.tv_submit).performClick();
        assertEquals("لطفا متن سوال خود را وارد نمایید", ShadowToast.getTextOfLatestToast());

        Act_Send_Tiket reply = open("reply", "messageTitle_uuid", "t-2001");
        // A reply has no title, so only its two-letter text is checked, under the reply's own
        // message.
        write(reply, "", "با");
        reply.findViewById(R.id.tv_submit).performClick();
        assertEquals("لطفا متن  خود را وارد نمایید", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(null, next(send));
        assertEquals(null, next(reply));
        // One ticket and three messages are the store's starting counts, so neither screen sent
        // anything.
        assertEquals(1, api.store.list("tickets").size());
        assertEquals(3, api.store.list("ticket_messages").size());
    }

    @Test
    public void aReplyJoinsItsThreadAndBoardPostsAndCommentsAreStoredForTheBoard() throws Exception {
        login("tk-maryam");
        Act_Send_Tiket reply = open("reply", "messageTitle_uuid", "t-2001");
        write(reply, "", "ممنون، درست شد");
        reply.findViewById(R.id.tv_submit).performClick();
        assertEquals("reply", waitForOk(reply).getStringExtra("type"));
        JsonArray messages = api.store.list("ticket_messages");
        // The reply is appended as the last message in the store.
        assertEquals("ممنون، درست شد", messages.get(messages.size() - 1).getAsJsonObject().get("description").getAsString());

        // A "training" post is stored in discuss_posts under the product_uuid from the extra, with
        // isPublic set to 1.
        Act_Send_Tiket training = open("training", "product_uuid", "c-1");
        write(training, "", "این درس را توضیح می‌دهید؟");
        training.findViewById(R.id.tv_submit).performClick();
        assertEquals("training", waitForOk(training).getStringExtra("type"));
        JsonObject post = api.store.find("discuss_posts", "description", "این درس را توضیح می‌دهید؟");
        assertEquals("c-1", post.get("product_uuid").getAsString());
        assertEquals(1, post.get("isPublic").getAsInt());

        // A comment's file is uploaded when picked and sent by its file_uuid.
        Act_Send_Tiket comment = open("comment", "product_uuid", "dp-1");
        pick(comment, "voice", file(comment, "voice.m4a", 4000));
        // The upload panel hides once the pick-time upload ends, and only then is the comment
        // submitted.
        waitUntil(() -> comment.findViewById(R.id.rl_upload).getVisibility() != android.view.View.VISIBLE);
        comment.findViewById(R.id.tv_submit).performClick();
        assertEquals("comment", waitForOk(comment).getStringExtra("type"));
        JsonObject commented = api.store.find("discuss_replies", "product_uuid", "dp-1");
        // A comment's owner is stored under "user", not "user_uuid".
        assertEquals("u-1001", commented.get("user").getAsString());
        assertEquals(2, commented.getAsJsonObject("file").get("type").getAsInt());
        // Sending a comment sets the reload flag in shared preferences.
        assertTrue(new ClsSharedPreference(comment).getReloadTicket());
    }

    @Test
    public void aGuestIsSentToLogIn() {
        // No login call is made, so with no token the screen starts only Act_Login and finishes.
        Act_Send_Tiket send = open("tiket", null, null);
        settle();
        assertEquals(Act_Login.class.getName(), screen(next(send)));
        assertEquals(null, next(send));
        assertTrue(send.isFinishing());
    }

    @Test
    public void aFileWhoseUploadWasCancelledIsNotSentWithTheNextSubmit() throws Exception {
        login("tk-maryam");
        Act_Send_Tiket send = open("tiket", null, null);
        waitUntil(() -> ((Spinner) send.findViewById(R.id.sp_category)).getAdapter() != null);
        pick(send, "image", file(send, "screen.jpg", 300 * 1024));
        write(send, "خطای نصب", "برنامه نصب نمی‌شود");
        send.findViewById(R.id.tv_submit).performClick();
        // Cancelling a running upload asks for confirmation in a dialog, and clicking its ok
        // button confirms.
        send.findViewById(R.id.ivCancel_upload).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.shared_tv_ok).performClick();
        // This second submit must send the ticket without the cancelled file.
        send.findViewById(R.id.tv_submit).performClick();
        waitForOk(send);
        boolean textOnly = false;
        // The three starting messages all carry files, so a null file can come only from the new
        // message.
        for (JsonElement m : api.store.list("ticket_messages")) textOnly |= m.getAsJsonObject().get("file").isJsonNull();
        assertTrue(textOnly);
    }
}
