package com.galtavo.app.activities;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.galtavo.app.R;
import com.galtavo.app.data.GaltavoResponse;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Click handler for the footer's add button. It loads the page after the items already held.
 */
class OnClickListener implements View.OnClickListener {
    WeakReference<SwipeRefreshLayout> swipeRefreshLayoutWeakReference;
    WeakReference<GaltavoItemAdapter> galtavoItemAdapterWeakReference;
    WeakReference<SearchAllJomlaksActivity> searchAllJomlaksActivityWeakReference;
    WeakReference<List<GaltavoResponse>> listWeakReference;

    public OnClickListener(SwipeRefreshLayout swipeRefreshLayout, GaltavoItemAdapter adapter, SearchAllJomlaksActivity activity, List<GaltavoResponse> jomlaks) {

        swipeRefreshLayoutWeakReference = new WeakReference<SwipeRefreshLayout>(swipeRefreshLayout);
        galtavoItemAdapterWeakReference = new WeakReference<GaltavoItemAdapter>(adapter);
        searchAllJomlaksActivityWeakReference = new WeakReference<SearchAllJomlaksActivity>(activity);
        listWeakReference = new WeakReference<List<GaltavoResponse>>(jomlaks);
    }

    @Override
    public void onClick(View view) {

        SwipeRefreshLayout swipeRefreshLayout = swipeRefreshLayoutWeakReference.get();
        GaltavoItemAdapter adapter = galtavoItemAdapterWeakReference.get();
        SearchAllJomlaksActivity activity = searchAllJomlaksActivityWeakReference.get();
        List<GaltavoResponse> jomlaks = listWeakReference.get();

        // A collected screen, adapter, list or swipe layout makes the click a no-op.
        if (adapter != null && swipeRefreshLayout != null && activity != null && jomlaks != null) {
            switch (view.getId()) {
                // Only the add button is handled. Other ids are ignored.
                case R.id.add:
                    activity.getSearchedGaltavoFromServer(swipeRefreshLayout, jomlaks, adapter);
                    break;
            }
        }
    }
}
