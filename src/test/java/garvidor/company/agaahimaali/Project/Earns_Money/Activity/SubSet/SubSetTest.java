package garvidor.company.agaahimaali.Project.Earns_Money.Activity.SubSet;

import static org.junit.Assert.assertEquals;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.StandInCase;

public class SubSetTest extends StandInCase {

    @Test
    public void theUsersWhoJoinedWithTheCodeShow() {
        login("tk-maryam");
        Act_SubSet screen = Robolectric.buildActivity(Act_SubSet.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvList);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 2);
        assertEquals("سارا کریمی", ((TextView) row.itemView.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("%40", ((TextView) row.itemView.findViewById(R.id.tv_present)).getText().toString());
        assertEquals(40, ((ProgressBar) row.itemView.findViewById(R.id.progressbar)).getProgress());
    }
}
