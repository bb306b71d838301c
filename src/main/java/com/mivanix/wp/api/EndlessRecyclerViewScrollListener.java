/*
 * Asks a subclass for the next page of items when a linear RecyclerView list scrolls near its end.
 * It tracks the item count seen so far and a loading flag, so each growth in item count allows one
 * more request. A shrinking count resets the page number.
 */
package com.mivanix.wp.api;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    private int visibleThreshold = 5;

    private int currentPage = 0;

    private int previousTotalItemCount = 0;

    /**
     * Starts true, so the first scroll with any items only records the count and clears the flag
     * without requesting a page.
     */
    private boolean loading = true;

    private int startingPageIndex = 0;

    private LinearLayoutManager mLinearLayoutManager;

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        this.mLinearLayoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
        int visibleItemCount = view.getChildCount();
        int totalItemCount = mLinearLayoutManager.getItemCount();
        // A drop in item count means the data was replaced; the page resets to the start. If the
        // list is empty, the listener waits for the next growth.
        if (totalItemCount < previousTotalItemCount) {
            this.currentPage = this.startingPageIndex;
            this.previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) {
                this.loading = true;
            }
        }
        // The previous request is treated as finished once the item count grows past the last
        // recorded total.
        if (loading && (totalItemCount > previousTotalItemCount)) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        // Example: 20 items, 6 visible, first visible at 10 gives 14 <= 15, so the page advances
        // from 0 to 1 and onLoadMore(1, 20) runs.
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItemPosition + visibleThreshold)) {
            currentPage++;
            onLoadMore(currentPage, totalItemCount);
            loading = true;
        }
    }

    /**
     * The page number starts at 1 for the first request, and totalItemsCount is the adapter count
     * when the request fired.
     */
    public abstract void onLoadMore(int page, int totalItemsCount);
}
