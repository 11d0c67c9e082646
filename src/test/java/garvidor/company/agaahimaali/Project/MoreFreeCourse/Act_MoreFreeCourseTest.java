package garvidor.company.agaahimaali.Project.MoreFreeCourse;

import static garvidor.company.agaahimaali.Project.Main.Rows.next;
import static garvidor.company.agaahimaali.Project.Main.Rows.row;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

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
        assertEquals(View.GONE, row(courses, 2).getVisibility());

        row(courses, 0).findViewById(R.id.tv_more).performClick();
        Intent all = next(screen);
        assertEquals(Act_AllFiles.class.getName(), all.getComponent().getClassName());
        assertEquals("f-1", all.getStringExtra("product_uuid"));
        assertEquals("آموزش‌های رایگان بورس", all.getStringExtra("title"));
        RecyclerView files = row(courses, 1).findViewById(R.id.rv_files);
        row(files, 1).findViewById(R.id.ll_parent).performClick();
        Intent file = next(screen);
        assertEquals(Act_FreeCourse.class.getName(), file.getComponent().getClassName());
        assertEquals("f-2-2", file.getStringExtra("product_uuid"));
    }
}
