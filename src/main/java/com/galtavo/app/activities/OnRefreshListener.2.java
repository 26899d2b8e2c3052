package com.galtavo.app.activities;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout;

import com.galtavo.app.data.HotTagResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Pull-to-refresh handler that clears the shared list and fetches the hot tags again.
 */
class OnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    WeakReference<SearchHotTagActivity> searchHotTagActivityWeakReference;
    WeakReference<ArrayList<HotTagResponse>> listWeakReference;
    WeakReference<HotTagItemAdapter> hotTagItemAdapterWeakReference;
    WeakReference<SwipeRefreshLayout> swipeRefreshLayoutWeakReference;

    public OnRefreshListener(SearchHotTagActivity searchHotTagActivity,
                             ArrayList<HotTagResponse> hotTags, HotTagItemAdapter hotTagItemAdapter,
                             SwipeRefreshLayout swipeRefreshLayout) {

        searchHotTagActivityWeakReference = new WeakReference<SearchHotTagActivity>(
                searchHotTagActivity);
        listWeakReference = new WeakReference<ArrayList<HotTagResponse>>(hotTags);
        hotTagItemAdapterWeakReference = new WeakReference<HotTagItemAdapter>(hotTagItemAdapter);
        swipeRefreshLayoutWeakReference = new WeakReference<SwipeRefreshLayout>(
                swipeRefreshLayout);

    }

    @Override
    public void onRefresh() {

        SearchHotTagActivity searchHotTagActivity = searchHotTagActivityWeakReference.get();
        ArrayList<HotTagResponse> list = listWeakReference.get();
        HotTagItemAdapter hotTagItemAdapter = hotTagItemAdapterWeakReference.get();
        SwipeRefreshLayout swipeRefreshLayout = swipeRefreshLayoutWeakReference.get();

        if (list != null && searchHotTagActivity != null && hotTagItemAdapter != null) {

            // The list is emptied before the request, so the response, or the cached copy on
            // failure, replaces the old tags instead of adding to them.
            list.clear();
            searchHotTagActivity.getHotTagFromServer(swipeRefreshLayout, hotTagItemAdapter, list);

        }

    }

}
