package com.galtavo.app.activities;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galtavo.app.R;
import com.galtavo.app.data.HotTagResponse;
import com.galtavo.app.styledObjects.StyledToast;
import com.galtavo.app.util.App;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Handles a failed hot-tag request by showing a toast and falling back to the cached response. All
 * targets are held weakly, so a late error does nothing once any of them is collected.
 */
class GetHotTagOnError implements Response.ErrorListener {

    WeakReference<SwipeRefreshLayout> swipeRefreshLayoutWeakReference;
    WeakReference<SearchHotTagActivity> searchHotTagActivityWeakReference;
    WeakReference<HotTagItemAdapter> hotTagItemAdapterWeakReference;
    WeakReference<ArrayList<HotTagResponse>> listWeakReference;

    public GetHotTagOnError(HotTagItemAdapter hotTagItemAdapter,SearchHotTagActivity searchHotTagActivity,
                            SwipeRefreshLayout swipeRefreshLayout, ArrayList<HotTagResponse> list) {

        swipeRefreshLayoutWeakReference = new WeakReference<SwipeRefreshLayout>(swipeRefreshLayout);
        searchHotTagActivityWeakReference = new WeakReference<SearchHotTagActivity>(searchHotTagActivity);
        hotTagItemAdapterWeakReference = new WeakReference<HotTagItemAdapter>(hotTagItemAdapter);
        listWeakReference = new WeakReference<ArrayList<HotTagResponse>>(list);

    }

    @Override
    public void onErrorResponse(VolleyError error) {

        SwipeRefreshLayout swipeRefreshLayout = swipeRefreshLayoutWeakReference.get();
        HotTagItemAdapter hotTagItemAdapter = hotTagItemAdapterWeakReference.get();
        ArrayList<HotTagResponse> list = listWeakReference.get();
        SearchHotTagActivity searchHotTagActivity = searchHotTagActivityWeakReference.get();

        // If any reference has been cleared, the error is ignored and pull-to-refresh stays
        // disabled.
        if (swipeRefreshLayout != null && hotTagItemAdapter != null && searchHotTagActivity != null && list != null) {

            // This re-enables the pull-to-refresh that getHotTagFromServer turned off, so the user
            // can retry.
            swipeRefreshLayout.setEnabled(true);
            StyledToast.makeText(App.getContext(),
                    R.string.toast_message_cant_easily_connect_to_server, Toast.LENGTH_SHORT)
                    .show();
            searchHotTagActivity.failGetDataHotTag(hotTagItemAdapter, list);

        }

    }

}
