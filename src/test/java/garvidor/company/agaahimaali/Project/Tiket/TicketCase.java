package garvidor.company.agaahimaali.Project.Tiket;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import garvidor.company.agaahimaali.StandInCase;

/** The ticket tests' base: the stand-in, plus rows of lists and the screens a tap starts. */
public abstract class TicketCase extends StandInCase {

    /** Runs what the main looper has due within a few frames (layouts, posted work). */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Waits for the list to hold the given number of rows, laying it out meanwhile (its layout asks for further pages). */
    protected static void waitForRows(RecyclerView list, int rows) {
        waitUntil(() -> {
            settle();
            return list.getAdapter() != null && list.getAdapter().getItemCount() == rows;
        });
    }

    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }
}
