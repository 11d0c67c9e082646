/*
 * Tests Dialog_SendPhone, which looks up a phone number for product tr-1 and grants that user
 * access. check opens the dialog, picks the first country so the code field becomes +98, types the
 * number and submits. A found user's name and number appear in llInformation, and tvAdd records
 * the grant. An unknown number, or a user who already has access, closes the dialog with a toast.
 * The first test also shows Act_Introduce_List reloading to two rows on resume and then refusing
 * more grants.
 */
package garvidor.company.agaahimaali.Project.Introduce.Dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import garvidor.company.agaahimaali.Project.Introduce.Activity.Act_Introduce_List;
import garvidor.company.agaahimaali.Project.Introduce.Activity.Act_Introduce_ListTest;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.StandInCase;

public class Dialog_SendPhoneTest extends StandInCase {

    private static Dialog_SendPhone check(String phone) {
        Dialog_SendPhone dialog = Robolectric.buildActivity(Dialog_SendPhone.class, new Intent().putExtra("product_uuid", "tr-1")).setup().get();
        // The user picks Iran in the country spinner (the device's country, here US, comes first).
        ((Spinner) dialog.findViewById(R.id.countrySelector)).setSelection(0);
        // Idling runs the spinner's selection callback, which fills the country code field checked
        // next.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("+98", ((EditText) dialog.findViewById(R.id.edtCode)).getText().toString());
        ((EditText) dialog.findViewById(R.id.edtMobileNum)).setText(phone);
        dialog.findViewById(R.id.tv_submit).performClick();
        return dialog;
    }

    @Test
    public void aCheckedNumberIsGivenAccessAndTheListReloads() {
        login("tk-maryam");
        ActivityController<Act_Introduce_List> controller = Robolectric.buildActivity(Act_Introduce_List.class,
                new Intent().putExtra("product_uuid", "tr-1")).setup();
        waitUntil(() -> Act_Introduce_ListTest.rows(controller.get()) == 1);

        // The number is typed here with a leading zero and in the other test without one, and both
        // forms reach a lookup.
        Dialog_SendPhone dialog = check("09123333333");
        waitUntil(() -> dialog.findViewById(R.id.llInformation).getVisibility() == View.VISIBLE);
        assertEquals("سارا کریمی", ((TextView) dialog.findViewById(R.id.tvName)).getText().toString().trim());
        assertEquals("09123333333", ((TextView) dialog.findViewById(R.id.tvPhone)).getText().toString());

        dialog.findViewById(R.id.tvAdd).performClick();
        waitUntil(dialog::isFinishing);
        assertEquals("شماره مورد نظر شما ثبت شد.", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming the list screen makes it reload, now with the new grant as a second
        // row.
        controller.pause().resume();
        waitUntil(() -> Act_Introduce_ListTest.rows(controller.get()) == 2);
        // Both accesses of the purchase are used now.
        controller.get().findViewById(R.id.fab).performClick();
        assertEquals("تعداد کاربران دسترسی داده بیش از حد مجاز است.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownNumberAndAUserWhoAlreadyHasAccessAreRefused() {
        login("tk-maryam");
        Dialog_SendPhone unknown = check("9129999999");
        waitUntil(unknown::isFinishing);
        assertEquals("کاربری یافت نشد", ShadowToast.getTextOfLatestToast());

        // This number already has access to tr-1, yet its information still shows; it is only
        // refused when tvAdd is pressed.
        Dialog_SendPhone known = check("9122222222");
        waitUntil(() -> known.findViewById(R.id.llInformation).getVisibility() == View.VISIBLE);
        known.findViewById(R.id.tvAdd).performClick();
        waitUntil(known::isFinishing);
        assertEquals("به کاربر قبلا دسترسی داده شده است", ShadowToast.getTextOfLatestToast());
        // The store still holds only the one earlier grant, so the refused add wrote nothing.
        assertEquals(1, api.store.list("introduce_access").size());
    }
}
