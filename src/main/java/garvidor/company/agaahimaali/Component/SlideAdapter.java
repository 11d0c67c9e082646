/*
 * Builds one page per image URL by inflating a layout, loading the image with Glide and showing
 * the description at the same index. Pages are plain views that are added to and removed from the
 * container as the pager asks.
 */
package garvidor.company.agaahimaali.Component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.List;

import garvidor.company.agaahimaali.R;

// Full-screen pages of images, each with its description when one is given.
public class SlideAdapter extends PagerAdapter {

    private final Context context;
    private final List<String> images;
    private final List<String> descriptions;

    public SlideAdapter(Context context, List<String> images, List<String> descriptions) {
        this.context = context;
        this.images = images;
        this.descriptions = descriptions;
    }

    @Override
    public int getCount() {
        // The page count follows images only; descriptions may be shorter or null.
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.shared_item_slide_pic, container, false);
        String url = images.get(position);
        // Paths without a host are relative to the file server.
        Glide.with(context).load(url.startsWith("http") ? url : Global.BASE_URL_FILE + url)
                .placeholder(R.drawable.ic_placholder_large).into((ImageView) view.findViewById(R.id.shared_iv_slide));
        // The description view is touched only when text exists for this index, e.g. 3 images with
        // 2 descriptions leave the third page without one.
        if (descriptions != null && position < descriptions.size()) {
            TextView description = view.findViewById(R.id.shared_tv_description);
            description.setText(descriptions.get(position));
            description.setVisibility(View.VISIBLE);
        }
        container.addView(view);
        // The returned view is the page's key object: isViewFromObject matches it by identity, and
        // destroyItem removes it.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
