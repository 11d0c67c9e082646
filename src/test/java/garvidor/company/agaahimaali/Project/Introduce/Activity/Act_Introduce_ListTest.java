/*
 * Tests the access list of a purchased training. Act_Introduce_List loads the users granted access
 * to product tr-1 and shows them in rvList. Its button either opens Dialog_SendPhone for the same
 * product or, once the grants reach the limit, only shows a toast. The last test returns to the
 * screen with Global.add_user set while offline. The static open and rows helpers are also used by
 * Dialog_SendPhoneTest.
 */
package garvidor.company.agaahimaali.Project.Introduce.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Project.Introduce.Dialog.Dialog_SendPhone;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.StandInCase;

public class Act_Introduce_ListTest extends StandInCase {

    static Act_Introduce_List open(String product) {
        return Robolectric.buildActivity(Act_Introduce_List.class, new Intent().putExtra("product_uuid", product)).setup().get();
    }

    /**
     * Returns -1 while no adapter is set, so waitUntil can tell a list that has not loaded yet
     * from an empty one.
     */
    public static int rows(Act_Introduce_List activity) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(R.id.rvList)).getAdapter();
        return adapter == null ? -1 : adapter.getItemCount();
    }

    @Test
    public void theListShowsWhoHasAccessAndItsButtonOpensTheGrantDialog() {
        login("tk-maryam");
        Act_Introduce_List activity = open("tr-1");
        waitUntil(() -> rows(activity) == 1);
        // Idling the main looper lets the RecyclerView bind its rows before getChildAt reads them.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.rvList);
        assertEquals("علی رضایی", ((TextView) list.getChildAt(0).findViewById(R.id.tv_nameuser)).getText().toString());
        assertEquals("+989122222222", ((TextView) list.getChildAt(0).findViewById(R.id.tv_phoneuser)).getText().toString());

        activity.findViewById(R.id.fab).performClick();
        Intent dialog = shadowOf(activity).getNextStartedActivity();
        assertEquals(Dialog_SendPhone.class.getName(), dialog.getComponent().getClassName());
        assertEquals("tr-1", dialog.getStringExtra("product_uuid"));
    }

    @Test
    public void withNoAccessLeftTheButtonOnlyTellsSo() {
        login("tk-maryam");
        // Both accesses of the purchase given.
        JsonObject given = new JsonObject();
        given.addProperty("owner", "u-1001");
        given.addProperty("product_uuid", "tr-1");
        given.addProperty("user", "u-9001");
        // This grant is added next to the one already in the store for tr-1, making two, which the
        // screen treats as the limit.
        api.store.list("introduce_access").add(given);
        Act_Introduce_List activity = open("tr-1");
        waitUntil(() -> rows(activity) == 2);
        activity.findViewById(R.id.fab).performClick();
        // No intent is started; the refusal is only a toast.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("تعداد کاربران دسترسی داده بیش از حد مجاز است.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void comingBackOfflineAfterAnAddShowsNoRowOfTheClearedList() {
        login("tk-maryam");
        ActivityController<Act_Introduce_List> controller = Robolectric.buildActivity(Act_Introduce_List.class,
                new Intent().putExtra("product_uuid", "tr-1")).setup();
        waitUntil(() -> rows(controller.get()) == 1);
        shadowOf(Looper.getMainLooper()).idle();
        // What the grant dialog leaves after an add; the connection is gone on the way back.
        Global.add_user = true;
        // With no active network, the reload on resume sees no connection.
        shadowOf((ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // After an add, the screen clears its list on resume, and offline it does not fill it
        // again, so no child view is left.
        assertEquals(0, ((RecyclerView) controller.get().findViewById(R.id.rvList)).getChildCount());
    }
}
