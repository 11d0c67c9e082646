/*
 * Tests Act_MoreFreeCourse, which lists free courses and fetches a first page of files for each
 * into a nested list. The first test checks three rows, ten files for the first course, a hidden
 * row for a course without files, and both tap targets: more leads to Act_AllFiles and a file
 * leads to Act_FreeCourse. The second test times the slider after a tap and checks that destroying
 * the activity stops it. The third makes one course's file request fail once, then checks that the
 * retry gives every course its files without adding to the ones already loaded.
 */
package garvidor.company.agaahimaali.Project.MoreFreeCourse;

import static garvidor.company.agaahimaali.Project.Main.Rows.next;
import static garvidor.company.agaahimaali.Project.Main.Rows.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import garvidor.company.agaahimaali.Project.AllFiles.Act_AllFiles;
import garvidor.company.agaahimaali.Project.FreeCourse.Activity.Act_FreeCourse;
import garvidor.company.agaahimaali.Project.MoreFreeCourse.Adapters.Adapter_MoreFreeCourse;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.StandInCase;

public class Act_MoreFreeCourseTest extends StandInCase {

    @Test
    public void eachFreeCourseGetsItsFilesAndOpensThem() {
        Act_MoreFreeCourse screen = Robolectric.buildActivity(Act_MoreFreeCourse.class).setup().get();
        RecyclerView courses = screen.findViewById(R.id.rv_course);
        // The rows are refreshed once the last course's files have arrived.
        waitUntil(() -> courses.getAdapter().getItemCount() == 3
                && ((RecyclerView) row(courses, 1).findViewById(R.id.rv_files)).getAdapter().getItemCount() == 2);
        // The first page of each course's files; a course without files keeps no row.
        assertEquals(10, ((Adapter_MoreFreeCourse) courses.getAdapter()).getData().get(0).getListFiles().size());
        // The third course has no files, so its row is GONE instead of empty.
        assertEquals(View.GONE, row(courses, 2).getVisibility());

        // The more link on the first row passes that course's uuid f-1 and its title.
        row(courses, 0).findViewById(R.id.tv_more).performClick();
        Intent all = next(screen);
        assertEquals(Act_AllFiles.class.getName(), all.getComponent().getClassName());
        assertEquals("f-1", all.getStringExtra("product_uuid"));
        assertEquals("آموزش‌های رایگان بورس", all.getStringExtra("title"));
        RecyclerView files = row(courses, 1).findViewById(R.id.rv_files);
        // The second file of the second course is opened by its own uuid f-2-2.
        row(files, 1).findViewById(R.id.ll_parent).performClick();
        Intent file = next(screen);
        assertEquals(Act_FreeCourse.class.getName(), file.getComponent().getClassName());
        assertEquals("f-2-2", file.getStringExtra("product_uuid"));
    }

    @Test
    public void aTapLeavesOneSliderTickAndLeavingStopsIt() {
        ActivityController<Act_MoreFreeCourse> controller = Robolectric.buildActivity(Act_MoreFreeCourse.class).setup();
        ViewPager slider = controller.get().findViewById(R.id.vp_slider);
        waitUntil(() -> slider.getAdapter() != null);
        // A tap without a drag: the next turn comes 10 s after it.
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Nine seconds after the tap the slider has not moved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(0, slider.getCurrentItem());
        // At ten seconds it turns once, to item 1, so the tap left a single pending turn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, slider.getCurrentItem());
        // Once the activity is paused, stopped and destroyed, five more seconds pass with no turn,
        // so the timer is stopped.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, slider.getCurrentItem());
    }

    @Test
    public void aRetryAfterAFailedFileRequestGivesEveryCourseItsFiles() {
        // This is the store's own record for f-2; changing its uuid field changes whether the
        // server can find that course's files.
        JsonObject second = api.store.find("free_products", "uuid", "f-2");
        Act_MoreFreeCourse screen;
        Adapter_MoreFreeCourse adapter;
        // The stand-in waits for its store until the list is watched. Once the course list is
        // shown, the second course's files can no longer be found.
        synchronized (api.store) {
            screen = Robolectric.buildActivity(Act_MoreFreeCourse.class).setup().get();
            adapter = (Adapter_MoreFreeCourse) ((RecyclerView) screen.findViewById(R.id.rv_course)).getAdapter();
            // The observer runs on the first change to the course list and removes itself first,
            // so the rename happens only once.
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    adapter.unregisterAdapterDataObserver(this);
                    second.addProperty("uuid", "f-2-moved");
                }
            });
        }
        waitUntil(() -> screen.findViewById(R.id.rlRetry).getVisibility() == View.VISIBLE);
        // The uuid is restored before the retry, so the second request for f-2's files succeeds.
        second.addProperty("uuid", "f-2");
        screen.findViewById(R.id.tvRetry).performClick();
        waitUntil(() -> adapter.getData().get(1).getListFiles().size() == 2);
        // The first course still holds exactly ten files, so the retry did not load its page
        // twice.
        assertEquals(10, adapter.getData().get(0).getListFiles().size());
    }
}
