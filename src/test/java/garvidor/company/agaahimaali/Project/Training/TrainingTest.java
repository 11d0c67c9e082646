/*
 * Drives the all-trainings list and the single-training screen under Robolectric, with data served
 * by the inherited api and a login token. Each test builds an activity, waits through loaded until
 * its rvList has rows, then reads or clicks rows fetched with Rows.row and checks the Intent that
 * Rows.next returns for its target class and extras. The first test covers the list, the second
 * how training tr-2 hands its courses and its buy buttons to other screens, and the third how each
 * section's price area looks, which depends on a seeded purchase, the discount and the training.
 */
package garvidor.company.agaahimaali.Project.Training;

import static garvidor.company.agaahimaali.Project.Main.Rows.next;
import static garvidor.company.agaahimaali.Project.Main.Rows.row;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;

import garvidor.company.agaahimaali.Project.Course.Activity.Act_Course;
import garvidor.company.agaahimaali.Project.Course.Activity.Act_Course_Single_Voice;
import garvidor.company.agaahimaali.Project.Training.Activity.All_Train.Act_all_TrainList;
import garvidor.company.agaahimaali.Project.Training.Activity.TrainSingle.Act_Train_Single;
import garvidor.company.agaahimaali.Project.Wallet_Payment.Activity.payment_codeoff.ActivityPayment_codeoff;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.StandInCase;

public class TrainingTest extends StandInCase {

    /**
     * Waits only for a first row (count above zero), because rows arrive after the screen's
     * network answer; callers then assert the exact count or fetch rows themselves.
     */
    private static RecyclerView loaded(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rvList);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    /**
     * Builds the screen through setup() with the training's uuid under "product_uuid", the same
     * key the list row is checked to send in the first test.
     */
    private Act_Train_Single training(String uuid) {
        return Robolectric.buildActivity(Act_Train_Single.class, new Intent().putExtra("product_uuid", uuid)).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Only VISIBLE counts as shown, so the false asserts below pass for both GONE and INVISIBLE
     * and don't tell them apart.
     */
    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void allTrainingsAreListedAndARowOpensItsTraining() {
        Act_all_TrainList screen = Robolectric.buildActivity(Act_all_TrainList.class).setup().get();
        RecyclerView list = loaded(screen);
        // The served data holds four trainings; position 1 is tr-2, and its uuid must travel with
        // the click.
        assertEquals(4, list.getAdapter().getItemCount());
        View second = row(list, 1);
        assertEquals("سرمایه‌گذاری در بورس", text(second, R.id.tv_title));
        // The click goes to the row's ll_click child, which is the view the next-screen assert
        // depends on.
        second.findViewById(R.id.ll_click).performClick();
        Intent opened = next(screen);
        assertEquals(Act_Train_Single.class.getName(), opened.getComponent().getClassName());
        assertEquals("tr-2", opened.getStringExtra("product_uuid"));
    }

    @Test
    public void aTrainingsCoursesOpenWithTheirSectionAndTrainingAndBuyingGoesToPayment() {
        login("tk-maryam");
        Act_Train_Single screen = training("tr-2");
        RecyclerView sections = loaded(screen);
        assertEquals("سرمایه‌گذاری در بورس", ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
        // After the click the first section row is fetched again, so recycler_courses is read
        // after the layout that the click set off has run.
        row(sections, 0).findViewById(R.id.clickItem).performClick();
        RecyclerView courses = row(sections, 0).findViewById(R.id.recycler_courses);
        assertEquals(2, courses.getAdapter().getItemCount());
        // Course position i pairs with expected[i]: c-21 opens Act_Course and c-22 opens
        // Act_Course_Single_Voice, and both carry the section pk-21 as uuid_parent and the
        // training as uuid_train.
        Object[][] expected = {{Act_Course.class, "c-21"}, {Act_Course_Single_Voice.class, "c-22"}};
        for (int i = 0; i < expected.length; i++) {
            row(courses, i).findViewById(R.id.clickItem).performClick();
            Intent course = next(screen);
            assertEquals(((Class<?>) expected[i][0]).getName(), course.getComponent().getClassName());
            assertEquals(expected[i][1], course.getStringExtra("product_uuid"));
            assertEquals("pk-21", course.getStringExtra("uuid_parent"));
            assertEquals("tr-2", course.getStringExtra("uuid_train"));
        }

        // The buy button hands the section and its own price (the discount where one applies) to payment.
        String[][] buys = {{"1", "pk-22", "200,000"}, {"2", "pk-23", "300,000"}};
        // Each entry is a section row, its uuid and the price sent on. Row 1 sends 200,000, its
        // discount price rather than its 250,000 list price, and row 2 sends 300,000. No purchase
        // is seeded here, so row 2 still has a buy button.
        for (String[] buy : buys) {
            row(sections, Integer.parseInt(buy[0])).findViewById(R.id.tv_buy_course).performClick();
            Intent payment = next(screen);
            assertEquals(ActivityPayment_codeoff.class.getName(), payment.getComponent().getClassName());
            assertEquals(buy[1], payment.getStringExtra("uuid_value"));
            assertEquals("tr-2", payment.getStringExtra("uuid_training"));
            assertEquals("training", payment.getStringExtra("type_param"));
            assertEquals(buy[2], payment.getStringExtra("price"));
        }
    }

    @Test
    public void theSectionsShowTheirPriceCodes() {
        // The purchase must be in the store before the screen loads. With it, section pk-23 at row
        // 2 shows the paid label and hides its buy button.
        api.store.list("purchases").add(JsonParser.parseString("{\"user_uuid\":\"u-1001\",\"product_uuid\":\"pk-23\"}"));
        login("tk-maryam");
        RecyclerView sections = loaded(training("tr-2"));
        // Rows 0 to 2 are the free, discounted and paid sections. The discounted row shows its
        // full 250,000 followed by the unit and a trailing space in tv_payed, shows 200,000 in
        // tv_discuss_price, and shows both reject and buy.
        View free = row(sections, 0), discounted = row(sections, 1), paid = row(sections, 2);
        assertEquals("رایگان", text(free, R.id.tv_payed));
        assertEquals(View.GONE, free.findViewById(R.id.tv_buy_course).getVisibility());
        assertEquals("250,000 تومان ", text(discounted, R.id.tv_payed));
        assertEquals("200,000", text(discounted, R.id.tv_discuss_price));
        assertEquals(true, shown(discounted, R.id.reject) && shown(discounted, R.id.tv_buy_course));
        assertEquals("پرداخت شده", text(paid, R.id.tv_payed));
        assertEquals(false, shown(paid, R.id.tv_buy_course));
        // Sections 3 and 4 both show the not-buyable label and no buy button.
        for (int i = 3; i < 5; i++) {
            assertEquals("غیر قابل خرید", text(row(sections, i), R.id.tv_payed));
            assertEquals(false, shown(row(sections, i), R.id.tv_buy_course));
        }

        // An empty or zero discount leaves the full price to pay.
        String[][] plain = {{"tr-3", "1", "150,000 تومان "}, {"tr-4", "0", "100,000 تومان "}};
        // Each entry is a training, a row index and the expected label: tr-3 row 1 has an empty
        // discount and tr-4 row 0 a zero one. Both keep ll_discuss_price hidden and the buy button
        // shown.
        for (String[] p : plain) {
            View section = row(loaded(training(p[0])), Integer.parseInt(p[1]));
            assertEquals(p[2], text(section, R.id.tv_payed));
            assertEquals(false, shown(section, R.id.ll_discuss_price));
            assertEquals(true, shown(section, R.id.tv_buy_course));
        }
    }
}
