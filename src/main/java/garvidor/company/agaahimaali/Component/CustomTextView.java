/*
 * Applies one shared typeface to every instance while keeping the text style set in XML.
 */
package garvidor.company.agaahimaali.Component;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

// A TextView in the app's font (assets/fonts/yekan.ttf).
public class CustomTextView extends AppCompatTextView {

    /**
     * Loaded from assets by the first instance and reused by every later one.
     */
    private static Typeface typeface;

    public CustomTextView(Context context) {
        this(context, null);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (typeface == null) typeface = Typeface.createFromAsset(context.getAssets(), "fonts/yekan.ttf");
        // Passes the current style so that bold or italic from attributes survives the font swap;
        // it falls back to normal when no typeface was set.
        setTypeface(typeface, getTypeface() != null ? getTypeface().getStyle() : Typeface.NORMAL);
    }
}
