/*
 * Base ListView adapter for endless scrolling that shows the rows of dataList followed by one
 * extra footer row. Subclasses draw data rows through getDataRow, while the footer depends on
 * serverListSize, set through setServerListSize: EMPTY_VIEW gives a blank view, LAST_VIEW_CHANNEL
 * or a count the footer position has reached gives an end view, and anything else gives the
 * adapter_loading layout. The activity is held weakly, so footer methods return null once it has
 * been collected.
 */
package com.galtavo.app.endlessScroll;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galtavo.app.R;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class GenericAdapter<T> extends BaseAdapter {
    public static final int VIEW_TYPE_ACTIVITY = 1;
    public static final int VIEW_TYPE_LOADING = 0;
    /**
     * Sentinels for serverListSize, negative so they never clash with a real count; they are not
     * final, so reassigning one changes the footer choice for every adapter.
     */
    public static int LOADING_VIEW = -1;
    public static int EMPTY_VIEW = -10;
    public static int LAST_VIEW_CHANNEL = -100;
    protected List<T> dataList;
    /**
     * Starts at LOADING_VIEW, so a new adapter shows the loading footer until a size is set.
     */
    protected int serverListSize = LOADING_VIEW;
    WeakReference<Activity> activityWeakReference;

    public GenericAdapter(Activity activity, List<T> dataList) {
        this.dataList = dataList;
        this.activityWeakReference = new WeakReference<Activity>(activity);
    }

    @Override
    public int getCount() {
        // One more than the data so the footer always takes the last position, even when dataList
        // is empty (count 1).
        return dataList.size() + 1;
    }

    public abstract View getDataRow(int position, View view, ViewGroup parent);

    public View getFooterView(int position, View view, ViewGroup parent) {

        View footer = null;
        // Checked first and for any position, so an empty result shows a blank View under the
        // list.
        if (serverListSize == EMPTY_VIEW) {
            Activity activity = activityWeakReference.get();
            if (activity != null)
                footer = new View(activity);
        } else if (position >= serverListSize && serverListSize == LAST_VIEW_CHANNEL) {
            // LAST_VIEW_CHANNEL is -100, so the position test always passes and equality alone
            // picks this branch.
            footer = getLastViewForEndingChannel();
        } else if (position >= serverListSize && serverListSize >= 0) {
            // A real server count: with 20 rows and serverListSize 20 the footer at position 20
            // becomes the end view, while serverListSize 30 keeps the loading footer.
            footer = getLastView();
        } else {
            // LOADING_VIEW, other negative values and counts not yet reached fall through to the
            // loading layout.
            Activity activity = activityWeakReference.get();
            if (activity != null)
                footer = activity.getLayoutInflater().inflate(R.layout.adapter_loading, parent, false);
        }
        return footer;
    }

    @Override
    public T getItem(int position) {
        // The footer position has no data item, so it gets null here and id -1 below.
        if (getItemViewType(position) == VIEW_TYPE_ACTIVITY) {
            return dataList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        if (getItemViewType(position) == VIEW_TYPE_ACTIVITY) {
            return position;
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past dataList.size() counts as the footer, so getView routes it to
        // getFooterView.
        return position >= dataList.size() ? VIEW_TYPE_LOADING
                : VIEW_TYPE_ACTIVITY;
    }

    /**
     * Default end view is a blank View; subclasses can override this and
     * getLastViewForEndingChannel.
     */
    public View getLastView() {
        Activity activity = activityWeakReference.get();
        if (activity != null) {
            View view = new View(activity);
            return view;
        }
        return null;

    }

    public View getLastViewForEndingChannel() {
        Activity activity = activityWeakReference.get();
        if (activity != null) {
            View view = new View(activity);
            return view;
        }
        return null;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        return getItemViewType(position) == VIEW_TYPE_LOADING ? getFooterView(position, view, parent)
                : getDataRow(position, view, parent);
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two values VIEW_TYPE_LOADING (0) and VIEW_TYPE_ACTIVITY (1), since
        // BaseAdapter needs type values below this count.
        return 2;
    }

    @Override
    public boolean isEnabled(int position) {
        // Disables the footer row so it cannot be clicked or selected.
        return getItemViewType(position) == VIEW_TYPE_ACTIVITY;
    }

    public void setServerListSize(int serverListSize) {
        this.serverListSize = serverListSize;
    }
}
