/*
 * Shows course notes as swipeable tabs, one Frg_Notes page for each course stored locally for the
 * current user. onCreate reads uuid_training from the intent and, if it is present, loads every
 * course from DbAdapter. Each course is wrapped with that training uuid and its own new Frg_Notes,
 * and the entries go to a ViewPager_Forum adapter and a RecyclerTabLayout. The tab matching the
 * intent's uuid_course opens first, and a page-change listener tells fragments when the selection
 * moves. When uuid_training is missing or no course is stored, only the empty-state layout is
 * shown.
 */
package garvidor.company.agaahimaali.Project.Course.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.nshmura.recyclertablayout.RecyclerTabLayout;
import com.viewpagerindicator.PageIndicator;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import garvidor.company.agaahimaali.BaseModels.Obj_Data;
import garvidor.company.agaahimaali.BaseModels.Obj_trains_course;
import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.RtlViewPager.RtlViewPager;
import garvidor.company.agaahimaali.Data.DbAdapter;
import garvidor.company.agaahimaali.Project.Course.Adapter.Adapter_ForumTab;
import garvidor.company.agaahimaali.Project.Course.Adapter.ViewPager_Forum;
import garvidor.company.agaahimaali.Project.Course.Fragment.Frg_Notes;
import garvidor.company.agaahimaali.R;

public class Act_Notes extends AppCompatActivity {
    TextView tvTitle;
    TextView tvNotItem;
    RecyclerTabLayout tabLayout;
    RtlViewPager viewPager;
    ClsSharedPreference sharedPreference;
    LinearLayout ll_main;
    RelativeLayout rl_NotItem;
    Context contInst;
    DbAdapter dbAdapter;

    /**
     * Raw course rows read from the database; used only to build list.
     */
    private List<Obj_Data> list_Info;
    /**
     * Course entries built from the database when empty; their fields are then copied into the
     * pager's own entries.
     */
    private ArrayList<Obj_trains_course> list;
    /**
     * Index of the currently selected page. The page listener reads it as the previous page before
     * overwriting it.
     */
    int selected_fragment;
    private Frg_Notes frg_notes;
    private ViewPager_Forum adapter;

    public void back() {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes);

        _bindViews();

        contInst = this;
        tvTitle.setText("نکته ها");

        sharedPreference = new ClsSharedPreference(contInst);
        String uuid_training = getIntent().getStringExtra("uuid_training");
        if (uuid_training != null) {
            ll_main.setVisibility(View.VISIBLE);
            rl_NotItem.setVisibility(View.GONE);
            // The database is opened, read and closed only here, and only while list is null or
            // empty, which is the case on a fresh onCreate.
            if (list == null || list.size() == 0) {
                dbAdapter = new DbAdapter(contInst);
                dbAdapter.open();
                list_Info = new ArrayList<>();
                // Replaces the empty list created on the line above with the rows returned for the
                // stored user uuid.
                list_Info = dbAdapter.SELECT_LIST_all_course(sharedPreference.get_uuid());
                list = new ArrayList<>();
                for (int i = 0; i < list_Info.size(); i++) {
                    Obj_trains_course obj_trains_course = new Obj_trains_course();
                    obj_trains_course.setname_course(list_Info.get(i).getTitle());
                    obj_trains_course.setuuid_course(list_Info.get(i).getUuid());
                    obj_trains_course.setuuid_train(uuid_training);
                    list.add(obj_trains_course);
                }
                dbAdapter.close();
            }
            // Each pager entry gets its own new Frg_Notes. After the loop, frg_notes holds the
            // last course's fragment, and that fragment receives the full course list through
            // getList.
            List<Obj_trains_course> courses = new ArrayList<>();
            if (list.size() != 0) {
                for (Obj_trains_course course : list) {
                    Obj_trains_course obj_trains_course = new Obj_trains_course();
                    obj_trains_course.setuuid_train(course.getuuid_train());
                    obj_trains_course.setuuid_course(course.getuuid_course());
                    obj_trains_course.setname_course(course.getname_course());
                    this.frg_notes = new Frg_Notes();
                    obj_trains_course.setFragment(this.frg_notes);

                    courses.add(obj_trains_course);
                }
                this.frg_notes.getList(courses);
                this.adapter = new ViewPager_Forum(getSupportFragmentManager(), courses);
                viewPager.setAdapter(this.adapter);
                int select_tab = 0;
                // If uuid_course is absent or matches no course, tab 0 stays selected; if several
                // match, the last one wins. Example: with three courses and the match at index 2,
                // the third tab opens.
                String uuid_course = getIntent().getStringExtra("uuid_course");
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getuuid_course().equals(uuid_course)) {
                        select_tab = i;
                    }
                }
                viewPager.setCurrentItem(select_tab);
                selected_fragment = select_tab;
                tabLayout.setUpWithAdapter(new Adapter_ForumTab(contInst, viewPager));
                ((Frg_Notes) adapter.getItem(select_tab)).setcourse(courses.get(select_tab).getuuid_course());
                // The PageIndicator instance serves only as a page-change listener; onPageSelected
                // is the only method with a body.
                viewPager.addOnPageChangeListener(new PageIndicator() {
                    @Override
                    public void setViewPager(ViewPager view) {

                    }

                    @Override
                    public void setViewPager(ViewPager view, int initialPosition) {

                    }

                    @Override
                    public void setCurrentItem(int item) {

                    }

                    @Override
                    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {

                    }

                    @Override
                    public void notifyDataSetChanged() {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int selected_fragment) {
                        viewPager.setCurrentItem(selected_fragment);
                        ((Frg_Notes) adapter.getItem(selected_fragment)).initi(selected_fragment);
                        // Notify the previously selected page before remembering the new one
                        ((Frg_Notes) adapter.getItem(Act_Notes.this.selected_fragment)).onchange();
                        Act_Notes.this.selected_fragment = selected_fragment;

                    }
                });
            } else {
                // There are no stored courses, so the empty-state layout replaces the pager.
                ll_main.setVisibility(View.GONE);
                rl_NotItem.setVisibility(View.VISIBLE);
            }

        } else {
            // The intent carried no uuid_training, so nothing is loaded and the empty state is
            // shown.
            ll_main.setVisibility(View.GONE);
            rl_NotItem.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    private void _bindViews() {
        viewPager = findViewById(R.id.view_pager);
        tvTitle = findViewById(R.id.tvTitle);
        tvNotItem = findViewById(R.id.tvNotItem);
        ll_main = findViewById(R.id.ll_main);
        rl_NotItem = findViewById(R.id.rl_NotItem);
        tabLayout = findViewById(R.id.recycler_tab_layout);
        // Only the back button gets a click listener, and it finishes the activity.
        findViewById(R.id.ivBack).setOnClickListener(view -> back());
    }
}
