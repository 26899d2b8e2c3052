package com.galtavo.app.activities;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galtavo.app.R;
import com.galtavo.app.data.GaltavoResponse;
import com.galtavo.app.styledObjects.StyledToast;
import com.galtavo.app.util.App;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Handles a failed search request. It holds only weak references, so a pending request does not
 * keep a closed screen alive.
 */
class GetSearchedGaltavoFromServerOnError implements Response.ErrorListener {
    WeakReference<SwipeRefreshLayout> swipeRefreshLayoutWeakReference;
    WeakReference<GaltavoItemAdapter> galtavoItemAdapterWeakReference;
    WeakReference<SearchAllJomlaksActivity> searchAllJomlaksActivityWeakReference;
    WeakReference<List<GaltavoResponse>> listWeakReference;

    public GetSearchedGaltavoFromServerOnError(SwipeRefreshLayout swipeRefreshLayout, GaltavoItemAdapter adapter, SearchAllJomlaksActivity activity, List<GaltavoResponse> jomlaks) {

        swipeRefreshLayoutWeakReference = new WeakReference<SwipeRefreshLayout>(swipeRefreshLayout);
        galtavoItemAdapterWeakReference = new WeakReference<GaltavoItemAdapter>(adapter);
        searchAllJomlaksActivityWeakReference = new WeakReference<SearchAllJomlaksActivity>(activity);
        listWeakReference = new WeakReference<List<GaltavoResponse>>(jomlaks);
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        SwipeRefreshLayout swipeRefreshLayout = swipeRefreshLayoutWeakReference.get();
        GaltavoItemAdapter adapter = galtavoItemAdapterWeakReference.get();
        SearchAllJomlaksActivity activity = searchAllJomlaksActivityWeakReference.get();
        List<GaltavoResponse> jomlaks = listWeakReference.get();

        // If any reference was collected, the error is dropped and nothing is shown.
        if (adapter != null && swipeRefreshLayout != null && activity != null && jomlaks != null) {
            // Undoes the disable done when the request started, so pull-to-refresh can retry.
            swipeRefreshLayout.setEnabled(true);
            StyledToast.makeText(App.getContext(), R.string.error_in_getting_data, Toast.LENGTH_SHORT).show();
            // Removes the loading row and keeps what was already loaded.
            activity.failGetDataGaltavo(adapter, jomlaks);

        }
    }
}
