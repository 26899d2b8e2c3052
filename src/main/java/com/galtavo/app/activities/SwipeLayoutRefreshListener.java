package com.galtavo.app.activities;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Pull-to-refresh reloads the post list from offset 0, along with the counters and follow state.
 */
class SwipeLayoutRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    WeakReference<UserActivity> userActivityWeakReference;
    WeakReference<GaltavoItemAdapter> galtavoItemAdapterWeakReference;
    WeakReference<View> viewWeakReference;

    public SwipeLayoutRefreshListener(UserActivity userActivity, GaltavoItemAdapter galtavoItemAdapter, View header) {
        this.userActivityWeakReference = new WeakReference<>(userActivity);
        this.galtavoItemAdapterWeakReference = new WeakReference<>(galtavoItemAdapter);
        this.viewWeakReference = new WeakReference<>(header);
    }

    @Override
    public void onRefresh() {

        UserActivity userActivity = userActivityWeakReference.get();
        GaltavoItemAdapter galtavoItemAdapter = galtavoItemAdapterWeakReference.get();
        View header = viewWeakReference.get();

        if (userActivity != null && galtavoItemAdapter != null && header != null) {
            // Clearing first makes getUserJomlaks send begin 0. The notify drops the old rows
            // before the new page arrives.
            userActivity.list.clear();

            galtavoItemAdapter.notifyDataSetChanged();

            userActivity.getUserJomlaks(galtavoItemAdapter);
            userActivity.getMeta(header);
            userActivity.isFollowing();
        }
    }
}
