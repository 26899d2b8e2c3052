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
 * Handles one page of posts. The response is dropped if any of the three referents is gone.
 */
class GetDataOnResponse implements Response.Listener<JSONArray> {

    WeakReference<UserActivity> userActivityWeakReference;
    WeakReference<SwipeRefreshLayout> swipeRefreshLayoutWeakReference;
    WeakReference<GaltavoItemAdapter> galtavoItemAdapterWeakReference;

    public GetDataOnResponse(UserActivity userActivity, SwipeRefreshLayout swipeRefreshLayout, GaltavoItemAdapter galtavoItemAdapter) {
        this.userActivityWeakReference = new WeakReference<>(userActivity);
        this.swipeRefreshLayoutWeakReference = new WeakReference<>(swipeRefreshLayout);
        this.galtavoItemAdapterWeakReference = new WeakReference<>(galtavoItemAdapter);

    }

    @Override
    public void onResponse(JSONArray response) {
        UserActivity userActivity = userActivityWeakReference.get();
        SwipeRefreshLayout swipeRefreshLayout = swipeRefreshLayoutWeakReference.get();
        GaltavoItemAdapter galtavoItemAdapter = galtavoItemAdapterWeakReference.get();

        if (userActivity != null && swipeRefreshLayout != null && galtavoItemAdapter != null) {

            // Re-enables the swipe that getUserJomlaks disabled.
            swipeRefreshLayout.setEnabled(true);

            List<GaltavoResponse> galtavoResponse = Arrays.asList(new Gson().fromJson(response.toString(), GaltavoResponse[].class));

            // An empty page, at any offset, sets the EMPTY_VIEW marker instead of appending
            // anything.
            if (galtavoResponse.size() == 0) {

                galtavoItemAdapter.setServerListSize(GenericAdapter.EMPTY_VIEW);
                galtavoItemAdapter.notifyDataSetChanged();
            } else {
                userActivity.addData(galtavoResponse, galtavoItemAdapter);
            }

        }
    }
}
