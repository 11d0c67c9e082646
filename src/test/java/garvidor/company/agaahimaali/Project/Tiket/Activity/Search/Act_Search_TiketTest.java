/*
 * Checks the FAQ search results screen. It starts with the query passed as "value" and lists only
 * entries containing every typed word. A new query can be run from the keyboard's search action or
 * from the search icon, and the no-result text appears when nothing matches. The second test runs
 * the icon search with no view holding the focus.
 */
package garvidor.company.agaahimaali.Project.Tiket.Activity.Search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import garvidor.company.agaahimaali.Project.Tiket.TicketCase;
import garvidor.company.agaahimaali.R;

public class Act_Search_TiketTest extends TicketCase {

    @Test
    public void theEntriesHoldingEveryTypedWordAreListed() {
        login("tk-maryam");
        Intent start = new Intent().putExtra("value", "پرداخت دوره");
        Act_Search_Tiket search = Robolectric.buildActivity(Act_Search_Tiket.class, start).setup().get();
        RecyclerView list = search.findViewById(R.id.rvList);
        // Both words must occur in an entry, and two entries match the starting query.
        waitForRows(list, 2);
        assertEquals("پرداخت انجام شد اما دوره فعال نشد", text(row(list, 0), R.id.tv_title));

        EditText box = search.findViewById(R.id.etSearch);
        // The keyboard types into the box, which holds the focus (Robolectric keeps the focus apart).
        shadowOf(search).setCurrentFocus(box);
        box.setText("کیف پول");
        // Sending IME_ACTION_SEARCH through the box takes the same route as the keyboard's search
        // key.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForRows(list, 1);
        row(list, 0).performClick();
        // A result row opens the entry with its uuid under "Tiket_uuid", as the FAQ list does.
        assertEquals("faq-07", next(search).getStringExtra("Tiket_uuid"));

        box.setText("گواهینامه");
        search.findViewById(R.id.ivSearch).performClick();
        TextView none = search.findViewById(R.id.tvNotItem);
        // The empty-state text is shown only after the request returns, so the check waits on its
        // visibility.
        waitUntil(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(search.getString(R.string.no_tiket), none.getText().toString());
    }

    @Test
    public void theSearchIconSearchesWhenNoViewHoldsTheFocus() {
        login("tk-maryam");
        Intent start = new Intent().putExtra("value", "پرداخت دوره");
        Act_Search_Tiket search = Robolectric.buildActivity(Act_Search_Tiket.class, start).setup().get();
        RecyclerView list = search.findViewById(R.id.rvList);
        waitForRows(list, 2);
        ((EditText) search.findViewById(R.id.etSearch)).setText("کیف پول");
        search.findViewById(R.id.ivSearch).performClick();
        waitForRows(list, 1);
    }
}
