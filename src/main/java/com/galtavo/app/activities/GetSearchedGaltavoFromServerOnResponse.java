package com.galtavo.app.activities;

import android.support.v4.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.galtavo.app.data.GaltavoResponse;
import com.galtavo.app.endlessScroll.GenericAdapter;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

/**
 * Handles a successful search page: it parses the JSON array and appends it to the shared list. It
 * holds only weak references, like the error listener.
 */
class GetSearchedGaltavoFromServerOnResponse implements Response.Listener<JSONArray> {
    WeakReference<SwipeRefreshLayout> swipeRefreshLayoutWeakReference;
    WeakReference<GaltavoItemAdapter> galtavoItemAdapterWeakReference;
    WeakReference<SearchAllJomlaksActivity> searchAllJomlaksActivityWeakReference;
    WeakReference<List<GaltavoResponse>> listWeakReference;

    public GetSearchedGaltavoFromServerOnResponse(SwipeRefreshLayout swipeRefreshLayout, GaltavoItemAdapter adapter, SearchAllJomlaksActivity activity, List<GaltavoResponse> jomlaks) {

        swipeRefreshLayoutWeakReference = new WeakReference<SwipeRefreshLayout>(swipeRefreshLayout);
        galtavoItemAdapterWeakReference = new WeakReference<GaltavoItemAdapter>(adapter);
        searchAllJomlaksActivityWeakReference = new WeakReference<SearchAllJomlaksActivity>(activity);
        listWeakReference = new WeakReference<List<GaltavoResponse>>(jomlaks);
    }

    @Override
    public void onResponse(JSONArray response) {

        SwipeRefreshLayout swipeRefreshLayout = swipeRefreshLayoutWeakReference.get();
        GaltavoItemAdapter adapter = galtavoItemAdapterWeakReference.get();
        SearchAllJomlaksActivity activity = searchAllJomlaksActivityWeakReference.get();
        List<GaltavoResponse> jomlaks = listWeakReference.get();

        // All four must still exist, otherwise the page is discarded.
        if (adapter != null && swipeRefreshLayout != null && activity != null && jomlaks != null) {

            swipeRefreshLayout.setEnabled(true);
            Gson gson = new Gson();
            // Each array element must map onto GaltavoResponse fields.
            GaltavoResponse[] tempList = gson.fromJson(response.toString(), GaltavoResponse[].class);
            // Fixed-size view. It is only read, by being copied into the shared list.
            List<GaltavoResponse> newItems = Arrays.asList(tempList);

            // An empty page switches the footer to the empty state. Items already shown are not
            // removed.
            if (newItems.size() == 0) {
                adapter.setServerListSize(GenericAdapter.EMPTY_VIEW);
                adapter.notifyDataSetChanged();
            } else {
                activity.addGaltavo(newItems, adapter, jomlaks);
            }
        }

    }
}
