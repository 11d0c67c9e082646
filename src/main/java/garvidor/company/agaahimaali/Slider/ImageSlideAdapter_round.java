/*
 * Only the image loading changes; paging and view handling come from ImageSlideAdapter.
 */
package garvidor.company.agaahimaali.Slider;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.List;

import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.R;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

// The home slider: the same slides with rounded corners.
public class ImageSlideAdapter_round extends ImageSlideAdapter {

    public ImageSlideAdapter_round(Context context, List<Ser_Slider> sliders) {
        super(context, sliders);
    }

    @Override
    protected void load(String url, ImageView imageView) {
        // CenterCrop comes first, so the corners are rounded on the cropped picture; the radius is
        // 12 dp converted to pixels, with no margin.
        Glide.with(context).load(url).placeholder(R.drawable.ic_placholder_large)
                .transform(new CenterCrop(), new RoundedCornersTransformation(Global.convertDpToPixel(12, context), 0))
                .into(imageView);
    }
}
