package com.galtavo.app.activities;

import android.support.v4.widget.SwipeRefreshLayout;

import com.galtavo.app.data.GaltavoResponse;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Pull-to-refresh handler. It reloads the search from the first result.
 */
class OnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    WeakReference<SearchAllJomlaksActivity> searchAllJomlaksActivityWeakReference;
    WeakReference<List<GaltavoResponse>> listWeakReference;
    WeakReference<SwipeRefreshLayout> swipeRefreshLayoutWeakReference;
    WeakReference<GaltavoItemAdapter> galtavoItemAdapterWeakReference;

    public OnRefreshListener(SearchAllJomlaksActivity activity, SwipeRefreshLayout swipeRefreshLayout, GaltavoItemAdapter adapter, List<GaltavoResponse> jomlaks) {

        searchAllJomlaksActivityWeakReference = new WeakReference<SearchAllJomlaksActivity>(activity);
        listWeakReference = new WeakReference<List<GaltavoResponse>>(jomlaks);
        swipeRefreshLayoutWeakReference = new WeakReference<SwipeRefreshLayout>(swipeRefreshLayout);
        galtavoItemAdapterWeakReference = new WeakReference<GaltavoItemAdapter>(adapter);
    }

    @Override
    public void onRefresh() {

        SearchAllJomlaksActivity activity = searchAllJomlaksActivityWeakReference.get();
        List<GaltavoResponse> jomlaks = listWeakReference.get();
        GaltavoItemAdapter adapter = galtavoItemAdapterWeakReference.get();
        SwipeRefreshLayout swipeRefreshLayout = swipeRefreshLayoutWeakReference.get();


        // Does nothing if any weak reference was collected.
        if (activity != null && jomlaks != null && adapter != null && swipeRefreshLayout != null) {
            // Clearing first makes the request start at begin=0. Clearing after would ask for the
            // page following the old items. The redraw happens through the loading step of the
            // fetch.
            jomlaks.clear();
            activity.getSearchedGaltavoFromServer(swipeRefreshLayout, jomlaks, adapter);
        }

    }
}
