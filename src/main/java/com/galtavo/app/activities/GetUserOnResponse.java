package com.galtavo.app.activities;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.galtavo.app.R;
import com.galtavo.app.data.UserResponse;
import com.galtavo.app.styledObjects.StyledToast;
import com.galtavo.app.util.App;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Handles the user fetch on the id-only path. It stores the parsed user and then shows the
 * profile.
 */
class GetUserOnResponse implements Response.Listener<JSONObject> {

    private WeakReference<UserActivity> userActivityWeakReference;
    private WeakReference<LinearLayout> loadinLinearLayoutWeakReference;
    private WeakReference<LinearLayout> refreshLinearLayoutWeakReference;
    private WeakReference<SwipeRefreshLayout> swipeRefreshLayoutWeakReference;
    private WeakReference<ListView> listViewWeakReference;
    private WeakReference<GaltavoItemAdapter> galtavoItemAdapterWeakReference;
    private WeakReference<RelativeLayout> fakeLayoutWeakReference;

    public GetUserOnResponse(UserActivity userActivity, LinearLayout loadingLinearLayout, LinearLayout refreshLinearLayout,
                             SwipeRefreshLayout swipeRefreshLayout, ListView listView, GaltavoItemAdapter galtavoItemAdapter,
                             RelativeLayout fakeLayout) {

        this.userActivityWeakReference = new WeakReference<>(userActivity);
        this.loadinLinearLayoutWeakReference = new WeakReference<>(loadingLinearLayout);
        this.refreshLinearLayoutWeakReference = new WeakReference<>(refreshLinearLayout);
        this.swipeRefreshLayoutWeakReference = new WeakReference<>(swipeRefreshLayout);
        this.listViewWeakReference = new WeakReference<>(listView);
        this.galtavoItemAdapterWeakReference = new WeakReference<>(galtavoItemAdapter);
        this.fakeLayoutWeakReference = new WeakReference<>(fakeLayout);
    }

    @Override
    public void onResponse(JSONObject response) {
        UserActivity userActivity = userActivityWeakReference.get();
        LinearLayout loadingLinearLayout = loadinLinearLayoutWeakReference.get();
        LinearLayout refreshLinearLayout = refreshLinearLayoutWeakReference.get();
        SwipeRefreshLayout swipeRefreshLayout = swipeRefreshLayoutWeakReference.get();
        ListView listView = listViewWeakReference.get();
        GaltavoItemAdapter galtavoItemAdapter = galtavoItemAdapterWeakReference.get();
        RelativeLayout fakeLayout = fakeLayoutWeakReference.get();

        // All seven referents must still exist. Otherwise the response is dropped and the loading
        // view stays visible.
        if (userActivity != null && loadingLinearLayout != null && refreshLinearLayout != null && swipeRefreshLayout != null && fakeLayout != null &&
                galtavoItemAdapter != null && listView != null) {
            // Must be set before showUser, which reads this field. userId was already set from the
            // extras in onCreate.
            userActivity.userResponse = new Gson().fromJson(response.toString(), UserResponse.class);
            // An id of 0 means the server found no such user
            if (userActivity.userResponse.getId() == 0) {
                StyledToast.makeText(App.getContext(), R.string.toast_no_user_found_message, Toast.LENGTH_SHORT).show();
                userActivity.finish();
            } else {
                // Swaps the loading view for the list. Swipe is re-enabled here because getUser
                // disabled it.
                refreshLinearLayout.setVisibility(View.GONE);
                loadingLinearLayout.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setEnabled(true);

                userActivity.showUser(listView, galtavoItemAdapter, fakeLayout);
            }
        }
    }
}
