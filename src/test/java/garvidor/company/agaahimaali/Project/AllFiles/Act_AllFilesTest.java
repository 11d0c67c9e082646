/*
 * Checks the paged grid of a product's files. The title comes from its extra. Laying out the grid
 * reaches its end and loads the next page. A tap opens Act_FreeCourse with the row's product uuid.
 * An empty page stops paging, and the "no item" text stays hidden while rows exist. A product
 * without files shows that text and an empty grid. The private flag mHaveMoreDataToLoad, read by
 * reflection, tells when paging has stopped.
 */
package garvidor.company.agaahimaali.Project.AllFiles;

import static garvidor.company.agaahimaali.Project.Main.Rows.next;
import static garvidor.company.agaahimaali.Project.Main.Rows.row;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import garvidor.company.agaahimaali.Project.FreeCourse.Activity.Act_FreeCourse;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.StandInCase;

public class Act_AllFilesTest extends StandInCase {

    @Test
    public void theGridLoadsPageAfterPageAndATapOpensTheFreeProduct() {
        Intent intent = new Intent().putExtra("product_uuid", "f-1").putExtra("title", "آموزش‌های رایگان بورس");
        Act_AllFiles screen = Robolectric.buildActivity(Act_AllFiles.class, intent).setup().get();
        assertEquals("آموزش‌های رایگان بورس", ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
        RecyclerView grid = screen.findViewById(R.id.rvList);
        // The first page must be in before the layout below, which is what asks for page 2.
        waitUntil(() -> grid.getAdapter().getItemCount() >= 10);
        // Laying the grid out reaches its end, which asks for page 2.
        row(grid, 0);
        waitUntil(() -> grid.getAdapter().getItemCount() == 12);
        // Position 11 is the last of the 12 rows, so its tap must carry "f-1-12".
        row(grid, 11).findViewById(R.id.ll_parent).performClick();
        Intent opened = next(screen);
        assertEquals(Act_FreeCourse.class.getName(), opened.getComponent().getClassName());
        assertEquals("f-1-12", opened.getStringExtra("product_uuid"));
        // The end of the list asks for page 3, which is empty: the rows stay and no "no item" text shows.
        row(grid, 11);
        // An empty page leaves the count at 12, so the wait uses the paging flag; a count would
        // give nothing to wait for.
        waitUntil(() -> !moreToLoad(screen));
        assertEquals(12, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.tvNotItem).getVisibility());
    }

    @Test
    public void aProductWithNoFilesSaysSo() {
        Act_AllFiles screen = Robolectric.buildActivity(Act_AllFiles.class, new Intent().putExtra("product_uuid", "f-3")).setup().get();
        // Waiting on the flag makes sure the empty first answer has been handled before the "no
        // item" text is checked.
        waitUntil(() -> !moreToLoad(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvNotItem).getVisibility());
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.rvList)).getAdapter().getItemCount());
    }

    /**
     * Throws an AssertionError if the field is renamed or missing, so the test fails instead of
     * reading a wrong value.
     */
    private static boolean moreToLoad(Act_AllFiles screen) {
        try {
            java.lang.reflect.Field field = Act_AllFiles.class.getDeclaredField("mHaveMoreDataToLoad");
            field.setAccessible(true);
            return field.getBoolean(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
