/*
 * Tracks the list's item count across scroll events so that pages are requested one at a time. The
 * loading flag is the gate between a request and the growth of the list.
 */
package garvidor.company.agaahimaali.Component;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

// Calls onLoadMore with the next page (2, 3, ...) when the list nears its end after it has grown.
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 5;
    private final LinearLayoutManager layoutManager;
    private int previousTotal = 0;
    /**
     * Starts true, so the first scroll only records the current item count as the baseline.
     */
    private boolean loading = true;
    /**
     * Never reset, so a list that starts again from page 1 needs a new listener.
     */
    private int current_page = 1;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        // Example: with 20 items, 6 on screen and the first visible at 9, 20 - 6 = 14 <= 9 + 5, so
        // page 2 is requested. No further page is requested until the count passes 20, so a page
        // that adds nothing stops all further loads.
        if (!loading && totalItemCount - visibleItemCount <= firstVisibleItem + VISIBLE_THRESHOLD) {
            current_page++;
            onLoadMore(current_page);
            loading = true;
        }
    }

    public abstract void onLoadMore(int current_page);
}
