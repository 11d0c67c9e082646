/*
 * Expands and collapses a text view with an animated height change. The collapsed line limit is
 * read once, at construction. expand and collapse each measure the target height, then
 * animateHeight sets the layout height frame by frame. When the animation ends it restores
 * wrap-content and sets the expanded and animating flags. A call made while an animation runs is
 * refused, so toggle, expand and collapse return false until it ends.
 */
package garvidor.company.agaahimaali.Component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

// A TextView showing HTML; when collapsed it shows the maxLines of its layout, expanded all lines.
public class RichText extends AppCompatTextView {

    public interface OnExpandListener {
        void onExpand(RichText view);

        void onCollapse(RichText view);
    }

    /**
     * This is the line limit from the layout at construction. With no limit set, getMaxLines is
     * negative and this becomes Integer.MAX_VALUE, so collapsing then shows every line.
     */
    private final int collapsedMaxLines;
    private long animationDuration = 300;
    private TimeInterpolator expandInterpolator = new AccelerateDecelerateInterpolator();
    private TimeInterpolator collapseInterpolator = new AccelerateDecelerateInterpolator();
    private OnExpandListener onExpandListener;
    /**
     * expanded changes only when an animation ends. animating blocks a second expand or collapse
     * while one is still running.
     */
    private boolean expanded, animating;

    public RichText(Context context) {
        this(context, null);
    }

    public RichText(Context context, AttributeSet attrs) {
        super(context, attrs);
        collapsedMaxLines = getMaxLines() < 0 ? Integer.MAX_VALUE : getMaxLines();
    }

    public void setRichText(String html) {
        setText(html == null ? "" : Html.fromHtml(html));
    }

    public void setAnimationDuration(long duration) {
        animationDuration = duration;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        expandInterpolator = interpolator;
        collapseInterpolator = interpolator;
    }

    public void setExpandInterpolator(TimeInterpolator interpolator) {
        expandInterpolator = interpolator;
    }

    public void setCollapseInterpolator(TimeInterpolator interpolator) {
        collapseInterpolator = interpolator;
    }

    public void setOnExpandListener(OnExpandListener listener) {
        onExpandListener = listener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean toggle() {
        return expanded ? collapse() : expand();
    }

    /**
     * The start height is taken before the line limit is lifted, so the animation grows from what
     * is on screen to the full measured height. The listener is told before the animation starts.
     */
    public boolean expand() {
        if (expanded || animating) return false;
        if (onExpandListener != null) onExpandListener.onExpand(this);
        int start = getHeight();
        setMaxLines(Integer.MAX_VALUE);
        animateHeight(start, measuredHeight(), expandInterpolator, true);
        return true;
    }

    public boolean collapse() {
        if (!expanded || animating) return false;
        if (onExpandListener != null) onExpandListener.onCollapse(this);
        // The collapsed height is measured under the old limit, then the limit is lifted again so
        // every line stays drawn while the view shrinks. The limit is put back only in
        // onAnimationEnd.
        int start = getHeight();
        setMaxLines(collapsedMaxLines);
        int end = measuredHeight();
        setMaxLines(Integer.MAX_VALUE);
        animateHeight(start, end, collapseInterpolator, false);
        return true;
    }

    /**
     * Measures at the current width exactly, with unbounded height, so the view must already be
     * laid out. A view of width 0 measures as if it had no room for text.
     */
    private int measuredHeight() {
        measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return getMeasuredHeight();
    }

    /**
     * Each frame writes the animated value into the layout height and requests layout, e.g. 120 to
     * 480 px over the 300 ms default. At the end the height returns to WRAP_CONTENT, so later text
     * changes resize the view.
     */
    private void animateHeight(int from, int to, TimeInterpolator interpolator, boolean expandedAtEnd) {
        animating = true;
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.addUpdateListener(animation -> {
            getLayoutParams().height = (int) animation.getAnimatedValue();
            requestLayout();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!expandedAtEnd) setMaxLines(collapsedMaxLines);
                getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                requestLayout();
                expanded = expandedAtEnd;
                animating = false;
            }
        });
        animator.setInterpolator(interpolator);
        animator.setDuration(animationDuration);
        animator.start();
    }
}
