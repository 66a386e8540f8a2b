/*
 * Triggers paged loading from RecyclerView scroll events. On each downward scroll it checks the
 * subclass's loading and has-more state and calls loadMore when the end is near. When scrolling
 * stops, it reports the first fully visible position through onScrollSettled.
 */
package com.telrorio.bca.list.history;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import timber.log.Timber;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private static int prefetchThreshold = 10;
    private LinearLayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy <= 0) {// only scrolling down loads more
            return;
        }
        // Loads when fewer than 10 rows remain past the last visible one: with 50 items, last
        // visible position 41 gives 41 + 10 = 51 > 50, so loadMore runs.
        if (layoutManager.findLastVisibleItemPosition() + prefetchThreshold > layoutManager.getItemCount() && !isLoading() && hasMore()) {
            loadMore();
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        Timber.v("[onScrollStateChanged] : " + newState);
        if(newState == RecyclerView.SCROLL_STATE_IDLE) {
            int first = layoutManager.findFirstCompletelyVisibleItemPosition();
            onScrollSettled(first);
        }
    }

    public abstract void loadMore();

    public abstract void onScrollSettled(int position);

    public abstract boolean isLoading();

    public abstract boolean hasMore();
}
