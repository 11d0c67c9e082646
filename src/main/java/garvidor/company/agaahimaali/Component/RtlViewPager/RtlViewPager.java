/*
 * When layout direction is right-to-left, the adapter is wrapped in Reversed, so the pager's own
 * indices run backwards. Every public position call passes through flip, which maps index p to
 * count-1-p. Page change listeners are wrapped so they report positions in the callers' order.
 * Whether the current adapter is wrapped decides every mapping; with left-to-right or no adapter,
 * calls pass through unchanged.
 */
package garvidor.company.agaahimaali.Component.RtlViewPager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

// In a right-to-left locale page 0 sits at the right: the pages are laid out reversed, while
// positions, the adapter and page events stay in the callers' order.
public class RtlViewPager extends ViewPager {

    public RtlViewPager(Context context) {
        super(context);
    }

    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With no adapter this is false, so flip never asks a missing adapter for its count.
     */
    private boolean reversed() {
        return super.getAdapter() instanceof Reversed;
    }

    /**
     * With count 5: 0 and 4 swap, 1 and 3 swap, 2 stays.
     */
    private int flip(int position) {
        return reversed() ? super.getAdapter().getCount() - 1 - position : position;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Direction is read only when an adapter is set; a later direction change does not rewrap
        // the current adapter.
        boolean rtl = getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        super.setAdapter(adapter != null && rtl ? new Reversed(adapter) : adapter);
        // The caller's page 0 is the pager's last index. This jumps there without animation, so
        // the first page shows at the right.
        if (reversed()) setCurrentItem(0, false);
    }

    @Override
    public PagerAdapter getAdapter() {
        // Unwraps, so callers get back the adapter they passed in.
        PagerAdapter adapter = super.getAdapter();
        return adapter instanceof Reversed ? ((Reversed) adapter).inner : adapter;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(flip(item));
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(flip(item), smoothScroll);
    }

    @Override
    public int getCurrentItem() {
        return flip(super.getCurrentItem());
    }

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        super.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                // In reversed indices, an offset between p and p+1 lies, for callers, between
                // flip(p)-1 and flip(p). Count 5, position 1, offset 0.25 is reported as position
                // 2, offset 0.75, and width minus offsetPixels. At offset 0 the page is simply
                // flip(p).
                if (reversed() && offset > 0) {
                    listener.onPageScrolled(flip(position) - 1, 1 - offset, getWidth() - offsetPixels);
                } else {
                    listener.onPageScrolled(flip(position), offset, offsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(flip(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * Shows the inner adapter's pages in reverse order. Each position argument is flipped before
     * it reaches inner; objects, views and saved state pass through unchanged.
     */
    private static class Reversed extends PagerAdapter {
        final PagerAdapter inner;

        Reversed(PagerAdapter inner) {
            this.inner = inner;
            // Forwards inner's change notices, so the pager refreshes when the wrapped adapter's
            // data changes.
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        private int flip(int position) {
            return inner.getCount() - 1 - position;
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public void startUpdate(ViewGroup container) {
            inner.startUpdate(container);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return inner.instantiateItem(container, flip(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            inner.destroyItem(container, flip(position), object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            inner.setPrimaryItem(container, flip(position), object);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            inner.finishUpdate(container);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return inner.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Negative results are PagerAdapter's POSITION_UNCHANGED and POSITION_NONE and must
            // pass through unflipped; only real positions are flipped.
            int position = inner.getItemPosition(object);
            return position < 0 ? position : flip(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return inner.getPageTitle(flip(position));
        }

        @Override
        public float getPageWidth(int position) {
            return inner.getPageWidth(flip(position));
        }

        @Override
        public Parcelable saveState() {
            return inner.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            inner.restoreState(state, loader);
        }
    }
}
