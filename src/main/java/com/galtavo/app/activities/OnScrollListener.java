package com.galtavo.app.activities;

import android.support.v4.widget.SwipeRefreshLayout;

import com.galtavo.app.data.GaltavoResponse;
import com.galtavo.app.endlessScroll.EndlessScrollListener;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Endless scrolling. When the base listener calls onLoadMore, the next page is fetched.
 */
class OnScrollListener extends EndlessScrollListener {

    WeakReference<SearchAllJomlaksActivity> searchAllJomlaksActivityWeakReference;
    WeakReference<List<GaltavoResponse>> listWeakReference;
    WeakReference<SwipeRefreshLayout> swipeRefreshLayoutWeakReference;
    WeakReference<GaltavoItemAdapter> galtavoItemAdapterWeakReference;

    public OnScrollListener(SearchAllJomlaksActivity activity, SwipeRefreshLayout swipeRefreshLayout, GaltavoItemAdapter adapter, List<GaltavoResponse> jomlaks) {

        super();

        searchAllJomlaksActivityWeakReference = new WeakReference<SearchAllJomlaksActivity>(activity);
        listWeakReference = new WeakReference<List<GaltavoResponse>>(jomlaks);
        swipeRefreshLayoutWeakReference = new WeakReference<SwipeRefreshLayout>(swipeRefreshLayout);
        galtavoItemAdapterWeakReference = new WeakReference<GaltavoItemAdapter>(adapter);
    }

    @Override
    public void onLoadMore(int page, int totalItemsCount) {

        SearchAllJomlaksActivity activity = searchAllJomlaksActivityWeakReference.get();
        SwipeRefreshLayout swipeRefreshLayout = swipeRefreshLayoutWeakReference.get();
        List<GaltavoResponse> jomlaks = listWeakReference.get();
        GaltavoItemAdapter adapter = galtavoItemAdapterWeakReference.get();

        // Skipped if the screen or any shared object is gone.
        if (activity != null && swipeRefreshLayout != null && jomlaks != null && adapter != null) {
            activity.getSearchedGaltavoFromServer(swipeRefreshLayout, jomlaks, adapter);
        }
    }
}
