package com.galtavo.app.fragments;

import android.support.v4.widget.SwipeRefreshLayout;

import java.lang.ref.WeakReference;

// implement SwipeRefreshLayout.OnRefreshListener
class TrendingFragment$OnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private WeakReference<TrendingFragment> trendingFragmentWeakReference;

    public TrendingFragment$OnRefreshListener(TrendingFragment trendingFragment) {
        trendingFragmentWeakReference = new WeakReference<>(trendingFragment);
    }

    /**
     * This method is called when swipe refresh is pulled down
     */
    @Override
    public void onRefresh() {
        TrendingFragment trendingFragment = trendingFragmentWeakReference.get();

        if (trendingFragment != null)
            trendingFragment.refresh();
    }

}
