package com.galtavo.app.activities;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.lang.ref.WeakReference;

/**
 * Shows the retry view after the user fetch fails.
 */
class GetUserOnError implements Response.ErrorListener {

    private WeakReference<LinearLayout> loadingLinearLayoutWeakReference;
    private WeakReference<LinearLayout> refreshLinearLayoutWeakReference;
    private WeakReference<SwipeRefreshLayout> swipeRefreshLayoutWeakReference;

    public GetUserOnError(LinearLayout loadingLinearLayout, LinearLayout refreshLinearLayout, SwipeRefreshLayout swipeRefreshLayout) {
        this.loadingLinearLayoutWeakReference = new WeakReference<>(loadingLinearLayout);
        this.refreshLinearLayoutWeakReference = new WeakReference<>(refreshLinearLayout);
        this.swipeRefreshLayoutWeakReference = new WeakReference<>(swipeRefreshLayout);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LinearLayout loadingLinearLayout = loadingLinearLayoutWeakReference.get();
        LinearLayout refreshLinearLayout = refreshLinearLayoutWeakReference.get();
        SwipeRefreshLayout swipeRefreshLayout = swipeRefreshLayoutWeakReference.get();

        // Swipe stays disabled as getUser left it, and the list stays hidden until a retry
        // succeeds.
        if (loadingLinearLayout != null && refreshLinearLayout != null && swipeRefreshLayout != null) {
            refreshLinearLayout.setVisibility(View.VISIBLE);
            loadingLinearLayout.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.GONE);
        }

    }
}
