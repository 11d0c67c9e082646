/*
 * Static helpers shared by the home-area tests: row lays a RecyclerView out at a fixed size so
 * that its view holders exist, then returns one row's view; next and nextScreen read the next
 * activity that an activity started.
 */
package garvidor.company.agaahimaali.Project.Main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Test helpers for the home area's lists: lay a list out and take one row; the next screen started. */
public final class Rows {
    private Rows() {
    }

    public static View row(RecyclerView list, int position) {
        // The list is 1080 px wide and at most 8000 px tall; a row beyond that height gets no
        // holder, and its itemView lookup then throws NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static Intent next(Activity activity) {
        // Robolectric removes the intent from its queue, so each call returns the following one,
        // or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    public static String nextScreen(Activity activity) {
        Intent intent = next(activity);
        // Null when nothing was started, or when the intent names no component, as with a view
        // intent that carries only a URI.
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }
}
