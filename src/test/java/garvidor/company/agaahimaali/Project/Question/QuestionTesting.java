package garvidor.company.agaahimaali.Project.Question;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.Duration;

import standin.Store;

/** Shared steps of the question tests: frames for the lists, and store states a run reaches otherwise. */
public final class QuestionTesting {
    private QuestionTesting() {
    }

    /** Lets a few frames pass so lists lay out their rows. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    public static View row(RecyclerView list, int position) {
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static int rows(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** A running question plan for a seeded user. */
    public static void givePlan(Store store, String token) {
        store.userByToken(token).addProperty("discuss_until", System.currentTimeMillis() + 86400000L);
    }

    /** An unanswered question title of the user with the given number of messages; returns the title. */
    public static JsonObject addQuestion(Store store, String userUuid, String uuid, int messages) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < messages; i++) {
            JsonObject m = new JsonObject();
            m.addProperty("uuid", uuid + "-m" + i);
            m.addProperty("description", "متن سوال " + i);
            m.addProperty("user", userUuid);
            m.addProperty("public_msg", 0);
            m.add("answer", JsonNull.INSTANCE);
            list.add(m);
        }
        JsonObject q = new JsonObject();
        q.addProperty("uuid", uuid);
        q.addProperty("title", "سوال " + uuid);
        q.addProperty("type", 1);
        q.addProperty("user", userUuid);
        q.add("messages", list);
        store.list("questions").add(q);
        return q;
    }
}
