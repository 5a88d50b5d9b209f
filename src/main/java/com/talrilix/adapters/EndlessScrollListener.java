package com.talrilix.adapters;

import android.widget.AbsListView;
import android.widget.ListAdapter;

public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {
    // The minimum number of items remaining below the screen before loading more.
    private int visibleThreshold = 5;
    // The current offset index of data you have loaded
    private int currentPage = 0;
    // The total number of items in the data set after the last load
    private int previousTotalItemCount = 0;
    // True if we are still waiting for the last set of data to load.
    private boolean loading = true;
    // Sets the starting page index
    private int startingPageIndex = 0;

    public EndlessScrollListener() {

    }
    public EndlessScrollListener(int visibleThreshold) {
        this.visibleThreshold = visibleThreshold;
    }
    public EndlessScrollListener(int visibleThreshold, int startPage) {
        this.visibleThreshold = visibleThreshold;
        this.startingPageIndex = startPage;
        this.currentPage = startPage;
    }

    /**
     * Return true if a load was started. page is always currentPage + 1.
     */
    public abstract boolean onLoadMore(int page, int totalItemsCount);
    /**
     * The view type of the loading footer row, which is compared with the adapter's last row.
     */
    public abstract int getFooterViewType();

    // Called many times a second during a scroll; first checks whether the previous load has finished.
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // If the total item count dropped, assume the
        // list is invalidated and should be reset back to initial state
        if (totalItemCount < previousTotalItemCount) {
            // A smaller count means the data was replaced, so paging starts over from the starting
            // page.
            this.currentPage = this.startingPageIndex;
            this.previousTotalItemCount = totalItemCount;
            // An empty list keeps loading true, so nothing is requested until items arrive and the
            // count grows.
            if (totalItemCount == 0) { this.loading = true; }
        }

        int footerViewType = getFooterViewType();
        ListAdapter adapter = view.getAdapter();
        // A trailing footer row means a load is still showing, so it must not be taken as finished
        // even though the count grew.
        boolean endOfListHasLoadingFooter = (adapter.getItemViewType(adapter.getCount() - 1) == footerViewType);

        // If it’s still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading and update the
        // total item count.

        if (loading && (totalItemCount > previousTotalItemCount) && !endOfListHasLoadingFooter) {
            loading = false;
            previousTotalItemCount = totalItemCount;
            currentPage++;
        }
        // If it isn’t currently loading, we check to see if we have breached
        // the visibleThreshold and need to load more data.
        // If so, we execute onLoadMore to fetch the data.
        if (!loading && (firstVisibleItem + visibleItemCount + visibleThreshold) >= totalItemCount) {
            // onLoadMore tells whether a load is now in progress
            loading = onLoadMore(currentPage + 1, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {}
}
