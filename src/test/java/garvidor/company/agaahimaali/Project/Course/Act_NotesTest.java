/*
 * Checks the notes screen: one tab per course that has notes in the local database. It opens on
 * the course given by "uuid_course". Leaving a tab stops a note playing on it. note() writes a
 * note row directly, and page() finds the RecyclerView of the page actually shown. firstNote()
 * lays that list out by hand so its first row is bound.
 */
package garvidor.company.agaahimaali.Project.Course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

import garvidor.company.agaahimaali.Data.DbAdapter;
import garvidor.company.agaahimaali.Project.Course.Activity.Act_Notes;
import garvidor.company.agaahimaali.Project.Fav_File.Model.Obj_FavFile;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.Service.PlayerFixture;
import garvidor.company.agaahimaali.StandInCase;

public class Act_NotesTest extends StandInCase {
    /**
     * One fixture serves both the downloads and the player checked after a play tap.
     */
    private final PlayerFixture fixture = new PlayerFixture();

    /**
     * Each call opens and closes its own DbAdapter, so notes are stored before the screen reads
     * them.
     */
    private static void note(String file, String course, String content, String time) {
        Obj_FavFile note = new Obj_FavFile();
        note.setId_user("u-1001");
        note.setContent(content);
        note.setId_file(file);
        note.setTime(time);
        note.setFinal_time("60000");
        note.setToken("tok-" + file);
        note.setName_file(file);
        note.setType(2);
        note.setId_course(course);
        note.setId_train("t-1");
        DbAdapter db = new DbAdapter(RuntimeEnvironment.getApplication());
        db.open();
        db.INSERT_FavFile(note);
        db.close();
    }

    /**
     * The pager keeps neighbouring pages as children in no set order; the shown one is the child
     * whose left edge equals scrollX, with child 0 as the fallback.
     */
    private static RecyclerView page(Act_Notes activity) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        View page = pager.getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) page = pager.getChildAt(i);
        }
        return page.findViewById(R.id.rvList);
    }

    private static String firstNote(Act_Notes activity) {
        RecyclerView list = page(activity);
        // measure(0, 0) passes unspecified specs; with the fixed layout of 320×800 the list binds
        // row 0 even if the pager has not laid it out.
        list.measure(0, 0);
        list.layout(0, 0, 320, 800);
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void oneTabPerCourseWithItsNotes() throws Exception {
        login("tk-maryam");
        fixture.download("f-1", "c-1", "درس اول", 2, 60000);
        fixture.download("f-2", "c-2", "درس دوم", 2, 60000);
        note("f-1", "c-1", "نکته فصل یک", "5000");
        note("f-2", "c-2", "نکته فصل دو", "8000");
        Act_Notes activity = Robolectric.buildActivity(Act_Notes.class,
                new Intent().putExtra("uuid_training", "t-1").putExtra("uuid_course", "c-2")).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recycler_tab_layout)).getAdapter().getItemCount());
        // Index 1 because "uuid_course" names c-2, the second tab.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("نکته فصل دو", firstNote(activity));

        // A note playing on the tab that is left stops.
        page(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_play).performClick();
        assertTrue(fixture.player.isReallyPlaying());
        pager.setCurrentItem(0, false);
        // Idling the main looper runs the page change handling that stops playback.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(fixture.player.isReallyPlaying());
        assertEquals("نکته فصل یک", firstNote(activity));
    }
}
