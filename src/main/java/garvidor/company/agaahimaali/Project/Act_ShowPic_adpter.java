/*
 * Shows a full-screen, swipeable image gallery. The launching Intent supplies the image count, the
 * starting index and the list of image URLs. The list goes to SlideAdapter inside a ViewPager, and
 * a circle indicator is bound to that pager. A page-change listener on the indicator keeps the
 * "current / total" labels in step while the user swipes. Back and the back icon close the screen;
 * system back also plays a scale transition.
 */
package garvidor.company.agaahimaali.Project;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.List;

import garvidor.company.agaahimaali.Component.CirclePageIndicatorr;
import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.SlideAdapter;
import garvidor.company.agaahimaali.R;

public class Act_ShowPic_adpter extends AppCompatActivity  {


    ViewPager pager;
    CirclePageIndicatorr indicator_tmain;
    TextView tv_now,tv_all;
    ClsSharedPreference sharedPreference;
    private Context contInst;

    private List<String> img_list;
    private List<String> description_list;
    private int img_position;
    private int img_count;
    private Animation animationGoTop;
    private Animation animationGoBottom;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_pic_adpter);
        _bindViews();
        this.contInst = this;
        sharedPreference=new ClsSharedPreference(this);

        Intent intent = getIntent();
        // Missing extras default to 0. The labels are one-based, so img_position 2 with img_count
        // 5 shows "3" and "5".
        img_count = intent.getIntExtra("img_count", 0);
        img_position = intent.getIntExtra("img_position", 0);
        img_list = intent.getStringArrayListExtra("img_url");

        tv_all.setText(""+img_count);
        tv_now.setText(""+(img_position+1));

        initSlider(img_list, description_list);

        // Two 300 ms vertical translations, 180 pixels up and back down, built for use on this
        // screen.
        animationGoTop = new TranslateAnimation(0, 0, 00f, -180f);
        animationGoTop.setDuration(300);

        animationGoBottom = new TranslateAnimation(0, 0, -180f, 00f);
        animationGoBottom.setDuration(300);

    }


    /**
     * The pager is moved to img_position before the indicator is bound to it, so the indicator
     * starts on the same page.
     */
    private void initSlider(List<String> lst_image, List<String> lst_description) {
        indicator_tmain.setOnPageChangeListener(new PageChangeListener());
        pager.setAdapter(new SlideAdapter(contInst,lst_image,lst_description));
        pager.setCurrentItem(img_position);
        indicator_tmain.setViewPager(pager);
    }



    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int position) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // During a drag, position is the leftmost visible page. Swiping from index 2 toward 3
            // keeps the label at "3" until page 3 settles, while swiping back to index 1 changes
            // it to "2" straight away.
            tv_now.setText(""+(position+1));
        }

        @Override
        public void onPageSelected(int position) {

        }
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed has finished the activity, so the scale animation
        // replaces the default exit transition.
        overridePendingTransition(R.anim.anim_scale_in, R.anim.anim_scale_out);

    }

    public void ivback() {
        finish();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    private void _bindViews() {
        pager = findViewById(R.id.pager);
        indicator_tmain = findViewById(R.id.indicator_tmain);
        tv_now = findViewById(R.id.tv_now);
        tv_all = findViewById(R.id.tv_all);
        findViewById(R.id.ivback).setOnClickListener(view -> ivback());
    }
}
