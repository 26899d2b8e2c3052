package com.galtavo.app.fragments;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.galtavo.app.endlessScroll.EndlessScrollListener;

import java.lang.ref.WeakReference;

// endless scroll listener for the ListView that loads more data and reports the scroll direction
class TrendingFragment$OnScrollListener extends EndlessScrollListener {
    WeakReference<TrendingFragment> trendingFragmentWeakReference;
    WeakReference<ListView> listViewWeakReference;
    private int mLastScrollY;
    private int mPreviousFirstVisibleItem;

    /**
     * Pixels the top row must move between two events before a direction is reported. For example,
     * moving from top -10 to -14 reports nothing, while moving to -16 reports down.
     */
    private int mScrollThreshold = 5;

    public TrendingFragment$OnScrollListener(TrendingFragment trendingFragment, ListView listView) {
        trendingFragmentWeakReference = new WeakReference<>(trendingFragment);
        listViewWeakReference = new WeakReference<>(listView);
    }

    /**
     * Top offset in pixels of the first visible child. It becomes more negative as the row scrolls
     * up, and is 0 when there is no child or the references are gone.
     */
    private int getTopItemScrollY() {
        TrendingFragment trendingFragment = trendingFragmentWeakReference.get();
        ListView listView = listViewWeakReference.get();

        if (trendingFragment == null || listViewWeakReference.get() == null)
            return 0;

        View topChild = listView.getChildAt(0);

        return topChild == null ? 0 : topChild.getTop();
    }

    private boolean isSameRow(int firstVisibleItem) {
        return firstVisibleItem == mPreviousFirstVisibleItem;
    }

    @Override
    public void onLoadMore(int page, int totalItemsCount) {
        // We need to check if we need to download more items again from the server.
        TrendingFragment trendingFragment = trendingFragmentWeakReference.get();

        if (trendingFragment != null) {
            // No request is made while loading is paused at a channel intro.
            if (TrendingFragment.shouldCallGetDataFromServer)
                trendingFragment.getDataFromServer(trendingFragment.url);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Super runs first, so endless paging sees every event even after the fragment is gone.
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

        TrendingFragment trendingFragment = trendingFragmentWeakReference.get();

        if (trendingFragment == null)
            return;

        // An empty list reports no direction.
        boolean evaluateVisibility = totalItemCount != 0;

        if (evaluateVisibility) {
            if (isSameRow(firstVisibleItem)) {
                int currentScrollY = getTopItemScrollY();
                boolean scrolledDownAndGoFurther = mLastScrollY > currentScrollY;
                boolean scrolledUpAndGoFurther = mLastScrollY < currentScrollY;
                if (Math.abs(mLastScrollY - currentScrollY) > mScrollThreshold) {
                    if (scrolledDownAndGoFurther) {
                        trendingFragment.onScrollDown();
                    } else if (scrolledUpAndGoFurther) {
                        trendingFragment.onScrollUp();
                    }
                }
                // Stored on every event, so movement is compared between consecutive events rather
                // than added up. Slow scrolling of 5 pixels or less per event never reports a
                // direction.
                mLastScrollY = currentScrollY;
            } else {
                // A higher first index means down, and any other row change means up.
                if (firstVisibleItem > mPreviousFirstVisibleItem) {
                    trendingFragment.onScrollDown();
                } else {
                    trendingFragment.onScrollUp();
                }
                mLastScrollY = getTopItemScrollY();
                mPreviousFirstVisibleItem = firstVisibleItem;
            }
        }
    }
}
