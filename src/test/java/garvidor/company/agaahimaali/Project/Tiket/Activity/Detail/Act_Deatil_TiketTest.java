package garvidor.company.agaahimaali.Project.Tiket.Activity.Detail;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import garvidor.company.agaahimaali.Project.Tiket.Activity.Send.Act_Send_Tiket;
import garvidor.company.agaahimaali.Project.Tiket.Activity.Single.Act_Single_Tiket;
import garvidor.company.agaahimaali.Project.Tiket.TicketCase;
import garvidor.company.agaahimaali.R;

public class Act_Deatil_TiketTest extends TicketCase {

    @Test
    public void myTicketsShowTheSupportAndItsUnreadAnswer() {
        // The supporter answers the ticket first.
        login("tk-ali");
        Act_Send_Tiket answer = Robolectric.buildActivity(Act_Send_Tiket.class, new Intent()
                .putExtra("type_tiket", "reply").putExtra("messageTitle_uuid", "t-2001")).setup().get();
        ((EditText) answer.findViewById(R.id.et_description)).setText("فایل دوباره بارگذاری شد");
        answer.findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> next(answer) != null);

        login("tk-maryam");
        Act_Deatil_Tiket mine = Robolectric.buildActivity(Act_Deatil_Tiket.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.rv_list_sendtiket);
        waitForRows(list, 1);
        View root = mine.getWindow().getDecorView();
        assertEquals("علی رضایی", text(root, R.id.tv_name));
        assertEquals("1", text(root, R.id.tv_number_tiket));
        View ticket = row(list, 0);
        assertEquals("پخش نشدن فایل دوره", text(ticket, R.id.tv_title));
        assertEquals("فنی", text(ticket, R.id.tv_category));
        assertEquals("2024/05/01", text(ticket, R.id.tv_date));
        assertEquals("1", text(ticket, R.id.tv_number_tiket));

        ticket.performClick();
        Intent thread = next(mine);
        assertEquals(Act_Single_Tiket.class.getName(), screen(thread));
        assertEquals("t-2001", thread.getStringExtra("message_uuid"));

        mine.findViewById(R.id.fab_add).performClick();
        Intent send = next(mine);
        assertEquals(Act_Send_Tiket.class.getName(), screen(send));
        assertEquals("tiket", send.getStringExtra("type_tiket"));
    }
}
