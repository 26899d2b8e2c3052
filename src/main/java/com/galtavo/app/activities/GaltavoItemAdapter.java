package com.galtavo.app.activities;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.galtavo.app.R;
import com.galtavo.app.data.GaltavoResponse;
import com.galtavo.app.endlessScroll.GenericAdapter;
import com.galtavo.app.listviewItems.GaltavoListViewItem;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Draws rows from the shared list. Its footer holds an add button that fetches the next page.
 */
class GaltavoItemAdapter extends GenericAdapter<GaltavoResponse> {

    WeakReference<SearchAllJomlaksActivity> activityWeakReference;
    WeakReference<List<GaltavoResponse>> listWeakReference;
    WeakReference<SwipeRefreshLayout> swipeRefreshLayoutWeakReference;

    public GaltavoItemAdapter(SearchAllJomlaksActivity activity, List<GaltavoResponse> jomlaks, SwipeRefreshLayout swipeRefreshLayout) {

        // The base class gets the same list instance that the listeners mutate.
        super(activity, jomlaks);
        activityWeakReference = new WeakReference<SearchAllJomlaksActivity>(activity);
        listWeakReference = new WeakReference<List<GaltavoResponse>>(jomlaks);
        swipeRefreshLayoutWeakReference = new WeakReference<SwipeRefreshLayout>(swipeRefreshLayout);
    }

    @Override
    public View getDataRow(int position, View view, ViewGroup parent) {

        SearchAllJomlaksActivity activity = activityWeakReference.get();
        List<GaltavoResponse> jomlaks = listWeakReference.get();

        View res = null;

        // Returns null for the row if the activity or the list has been collected.
        if (jomlaks != null && activity != null) {
            // position indexes the shared list directly, so it must be below its size.
            res = GaltavoListViewItem.getLayout(activity, jomlaks.get(position), false, view, parent, null);
        }

        return res;

    }

    @Override
    public View getLastView() {

        View lastView = null;

        SearchAllJomlaksActivity activity = activityWeakReference.get();
        List<GaltavoResponse> jomlaks = listWeakReference.get();
        SwipeRefreshLayout swipeRefreshLayout = swipeRefreshLayoutWeakReference.get();

        if (jomlaks != null && activity != null) {

            // The swipe layout may be null here. The listener then ignores clicks.
            OnClickListener onAddGaltavoImageButton = new OnClickListener(swipeRefreshLayout, this, activity, jomlaks);

            lastView = View.inflate(activity, R.layout.list_load_more, null);
            ImageButton addImageButton = (ImageButton) lastView.findViewById(R.id.add);
            addImageButton.setOnClickListener(onAddGaltavoImageButton);
        }

        return lastView;
    }
}
