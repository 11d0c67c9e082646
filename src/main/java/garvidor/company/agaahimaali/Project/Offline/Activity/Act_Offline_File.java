/*
 * Shows the files of one downloaded course in four tabs: three filtered by file type and one
 * holding all files. The four fragments are created with the activity. setupViewPager passes each
 * of them the course and training uuids from the intent before the pager is set up, and the typed
 * fragments also get a type number. The page change listener then reloads the list of whichever
 * tab becomes selected. Tab order is fixed as pdf, voice, video, all at positions 0 to 3, and the
 * tab icons, the listener's switch and the initial page all depend on that order.
 */
package garvidor.company.agaahimaali.Project.Offline.Activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Project.Offline.Adapter.Item_ViewPager_File;
import garvidor.company.agaahimaali.Project.Offline.Fragment.Frg_File_All_Offline;
import garvidor.company.agaahimaali.Project.Offline.Fragment.Frg_File_Pdf_Offline;
import garvidor.company.agaahimaali.Project.Offline.Fragment.Frg_File_Video_Offline;
import garvidor.company.agaahimaali.Project.Offline.Fragment.Frg_File_Voice_Offline;
import garvidor.company.agaahimaali.R;

public class Act_Offline_File extends AppCompatActivity {

    Context contInst;
    TabLayout tablayout;
    ViewPager viewpager;


    TextView tvTitle;

    /**
     * Created as fields so the same instances are both registered with the pager and called
     * directly by setupViewPager and the page listener.
     */
    Frg_File_All_Offline frg_file_all_Offline = new Frg_File_All_Offline();
    Frg_File_Video_Offline frg_file_video_offline = new Frg_File_Video_Offline();
    Frg_File_Voice_Offline frg_file_voice_offline = new Frg_File_Voice_Offline();
    Frg_File_Pdf_Offline frg_file_pdf_offline = new Frg_File_Pdf_Offline();

    /**
     * Indexed by tab position, so it must follow the order in which fragments are added to the
     * pager.
     */
    private int[] tabIcons = {R.drawable.ic_pdf_tab, R.drawable.ic_voice_tab, R.drawable.ic_video_tab, R.drawable.ic_all};

    private String uuid_course;
    String course_name, uuid_training;
    private ClsSharedPreference sharedPreference;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_file);
        _bindViews();
        contInst = this;
        sharedPreference = new ClsSharedPreference(contInst);

        uuid_course = getIntent().getStringExtra("uuid_course");
        course_name = getIntent().getStringExtra("course_name");

        uuid_training = getIntent().getStringExtra("uuid_training");


        tvTitle.setText(course_name + "");

        initiTab();
    }


    /**
     * Order matters: tabs exist only after setupWithViewPager creates them from the adapter's
     * pages, and both setupTabIcons and setCustomFont look up those tabs, so both must follow it.
     */
    private void initiTab() {

        setupViewPager(viewpager);

        tablayout.setupWithViewPager(viewpager);
        setupTabIcons();

        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                // Selecting a tab makes its fragment rebuild its list, so each visit shows current
                // data; the cases match the order of addFragments in setupViewPager.
                switch (i) {
                    case 0:
                        //PDF
                        frg_file_pdf_offline.initList();
                        break;
                    case 1:
                        //Voice
                        frg_file_voice_offline.initList();
                        break;
                    case 2:
                        //Video
                        frg_file_video_offline.initList();
                        break;
                    case 3:
                        //All
                        frg_file_all_Offline.initList();
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        setCustomFont();
    }


    /**
     * Pages are added in the order pdf, voice, video, all, which gives them tab positions 0 to 3.
     */
    private void setupViewPager(ViewPager viewPager) {
        Item_ViewPager_File adapter = new Item_ViewPager_File(getSupportFragmentManager());
        adapter.addFragments(frg_file_pdf_offline, "متنی");
        adapter.addFragments(frg_file_voice_offline, "صوتی");
        adapter.addFragments(frg_file_video_offline, "تصویری");
        adapter.addFragments(frg_file_all_Offline, "همه");

        // The pdf, voice and video fragments receive types 3, 2 and 1 with the course and training
        // uuids; the all-files fragment takes only the two uuids.
        frg_file_pdf_offline.getId_type_course(uuid_course,3, uuid_training);
        frg_file_voice_offline.getId_type_course(uuid_course, 2, uuid_training);
        frg_file_video_offline.getId_type_course(uuid_course, 1, uuid_training);
        frg_file_all_Offline.getId_type_course(uuid_course, uuid_training);
        viewPager.setAdapter(adapter);
        // Keeps up to two pages on each side of the current one alive; with four pages and
        // position 3 selected, pages 1 to 3 stay created.
        viewpager.setOffscreenPageLimit(2);
        tablayout.setSelectedTabIndicatorHeight(4);

        tablayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.white));
        // Normal and selected text get the same white, so the selected tab is marked only by the
        // 4-pixel indicator.
        tablayout.setTabTextColors(getResources().getColor(R.color.white), getResources().getColor(R.color.white));
        // Opens on position 3, the all-files tab. Because this happens before setupWithViewPager,
        // the TabLayout starts with that tab selected, and the listener added later is not called
        // for this first page.
        viewpager.setCurrentItem(3);

    }

    private void setupTabIcons() {
        // getTabAt returns a tab for positions 0 to 3 only because the pager adapter holds four
        // pages.
        tablayout.getTabAt(0).setIcon(tabIcons[0]);
        tablayout.getTabAt(1).setIcon(tabIcons[1]);
        tablayout.getTabAt(2).setIcon(tabIcons[2]);
        tablayout.getTabAt(3).setIcon(tabIcons[3]);
    }

    public void setCustomFont() {
        // Walks the TabLayout's view tree: its first child holds one view per tab, and each
        // TextView inside a tab view gets the asset font at 12sp.
        ViewGroup vg = (ViewGroup) tablayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/yekan.ttf"));
                    ((TextView) tabViewChild).setTextSize(12f);
                }
            }
        }
    }


    public void Back() {
        finish();
        overridePendingTransition(R.anim.anim_scale_in, R.anim.anim_scale_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_scale_in, R.anim.anim_scale_out);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    private void _bindViews() {
        tablayout = (TabLayout) findViewById(R.id.tablayout);
        viewpager = (ViewPager) findViewById(R.id.viewpager);

        tvTitle = findViewById(R.id.tvTitle);

        // The back icon closes through Back so the scale animation is applied.
        findViewById(R.id.ivBack).setOnClickListener(view -> Back());

    }


}
