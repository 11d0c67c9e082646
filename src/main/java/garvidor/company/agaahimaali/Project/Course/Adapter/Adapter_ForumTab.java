/*
 * Supplies the tab strip for a forum ViewPager, with one tab per pager page titled from the pager
 * adapter. Tab width divides the screen width by the page count, up to three. The current page's
 * tab is highlighted, and tapping a tab moves the pager to that page.
 */
package garvidor.company.agaahimaali.Project.Course.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.nshmura.recyclertablayout.RecyclerTabLayout;

import garvidor.company.agaahimaali.R;

public class Adapter_ForumTab extends RecyclerTabLayout.Adapter< Adapter_ForumTab.ViewHolder> {

    private Context context;
    /**
     * Pager adapter read on every bind and count; it must be a ViewPager_Forum.
     */
    private ViewPager_Forum mAdapater;

    public Adapter_ForumTab(Context context, ViewPager viewPager) {

        super(viewPager);

        this.context = context;
        // The pager must already have its ViewPager_Forum adapter set before this constructor
        // runs, or the cast or later getCount calls fail.
        this.mAdapater = (ViewPager_Forum) mViewPager.getAdapter();
    }

    @Override
    public Adapter_ForumTab.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tablayout_forum, parent, false);
        return new Adapter_ForumTab.ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(Adapter_ForumTab.ViewHolder holder, int position) {
        holder.BindData(position);
    }

    @Override
    public int getItemCount() {
        // One tab per pager page.
        return mAdapater.getCount();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        ConstraintLayout cl_item;
        View view_comment;

        public ViewHolder(View v) {

            super(v);
            _bindViews(v);

        }

        public void BindData(final int position) {
            // One page fills the row, two pages get half the screen width each, and three or more
            // get a third each. On a 1080 px screen with five pages, each tab is 360 px wide and
            // three fit at once.
            if (mAdapater.getCount() == 1) {
                itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else if (mAdapater.getCount() == 2) {
                itemView.setLayoutParams(new ViewGroup.LayoutParams(context.getResources().getDisplayMetrics().widthPixels / 2, ViewGroup.LayoutParams.MATCH_PARENT));
            } else if (mAdapater.getCount() > 2) {
                itemView.setLayoutParams(new ViewGroup.LayoutParams(context.getResources().getDisplayMetrics().widthPixels / 3, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            title.setText(mAdapater.getPageTitle(position));

            // Only the tab at the indicator position is coloured and shows view_comment; the
            // others are gray and hide it. Both states use a white background.
            if (getAdapterPosition() == getCurrentIndicatorPosition()) {
                title.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                cl_item.setBackgroundColor(context.getResources().getColor(R.color.white));
                view_comment.setVisibility(View.VISIBLE);

            } else {
                title.setTextColor(context.getResources().getColor(R.color.gray_aaaaaa));
                cl_item.setBackgroundColor(context.getResources().getColor(R.color.white));
                view_comment.setVisibility(View.GONE);

            }

            // Reads the holder's position at click time, so it stays correct after items shift.
            itemView.setOnClickListener(view -> getViewPager().setCurrentItem(getAdapterPosition()));

        }

        private void _bindViews(View view) {
            title = view.findViewById(R.id.tv_title);
            cl_item = view.findViewById(R.id.cl_item);
            view_comment = view.findViewById(R.id.view_comment);
        }

    }
}
