package garvidor.company.agaahimaali.Component;

import android.content.Context;
import android.util.AttributeSet;

import com.viewpagerindicator.CirclePageIndicator;

// The library's circle indicator; it forwards page events to the listener set with setOnPageChangeListener.
public class CirclePageIndicatorr extends CirclePageIndicator {

    public CirclePageIndicatorr(Context context) {
        super(context);
    }

    public CirclePageIndicatorr(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
