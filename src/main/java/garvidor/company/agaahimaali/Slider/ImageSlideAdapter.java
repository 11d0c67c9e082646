/*
 * Pages of a ViewPager, each showing one slide image. instantiateItem inflates an ImageView, fills
 * it through the load hook and returns the view itself as the page key.
 */
package garvidor.company.agaahimaali.Slider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.List;

import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.R;

public class ImageSlideAdapter extends PagerAdapter {

    /**
     * Protected so that a subclass's load can reach Glide with it.
     */
    protected final Context context;
    private final List<Ser_Slider> sliders;

    public ImageSlideAdapter(Context context, List<Ser_Slider> sliders) {
        this.context = context;
        this.sliders = sliders;
    }

    @Override
    public int getCount() {
        return sliders.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot false and added by hand, because PagerAdapter expects the
        // adapter to add its own page.
        ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.shared_item_slide, container, false);
        // The slide's image path is appended to BASE_URL_FILE.
        load(Global.BASE_URL_FILE + sliders.get(position).getImage(), imageView);
        container.addView(imageView);
        return imageView;
    }

    /**
     * Subclasses replace this to change how the picture is drawn.
     */
    protected void load(String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(R.drawable.ic_placholder_large).into(imageView);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because the page view itself is the key.
        return view == object;
    }
}
