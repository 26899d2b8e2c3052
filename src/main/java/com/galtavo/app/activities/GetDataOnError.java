package com.galtavo.app.activities;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galtavo.app.R;
import com.galtavo.app.styledObjects.StyledToast;
import com.galtavo.app.util.App;

import java.lang.ref.WeakReference;

/**
 * Handles a failed page request by ending the loading state and showing a toast.
 */
class GetDataOnError implements Response.ErrorListener {

    WeakReference<UserActivity> userActivityWeakReference;
    WeakReference<SwipeRefreshLayout> swipeRefreshLayoutWeakReference;
    WeakReference<GaltavoItemAdapter> galtavoItemAdapterWeakReference;

    public GetDataOnError(UserActivity userActivity, SwipeRefreshLayout swipeRefreshLayout, GaltavoItemAdapter galtavoItemAdapter) {
        this.userActivityWeakReference = new WeakReference<>(userActivity);
        this.swipeRefreshLayoutWeakReference = new WeakReference<>(swipeRefreshLayout);
        this.galtavoItemAdapterWeakReference = new WeakReference<>(galtavoItemAdapter);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        UserActivity userActivity = userActivityWeakReference.get();
        SwipeRefreshLayout swipeRefreshLayout = swipeRefreshLayoutWeakReference.get();
        GaltavoItemAdapter galtavoItemAdapter = galtavoItemAdapterWeakReference.get();

        if (userActivity != null && swipeRefreshLayout != null) {
            // Replaces the LOADING_VIEW marker with the current list size.
            userActivity.failGetData(galtavoItemAdapter);
            // Re-enables the swipe that getUserJomlaks disabled, so the user can retry by pulling.
            swipeRefreshLayout.setEnabled(true);
            StyledToast.makeText(App.getContext(), R.string.toast_fail_server_message, Toast.LENGTH_SHORT).show();
        }
    }
}
