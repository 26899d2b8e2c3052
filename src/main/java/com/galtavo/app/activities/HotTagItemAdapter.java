package com.galtavo.app.activities;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galtavo.app.R;
import com.galtavo.app.data.HotTagResponse;
import com.galtavo.app.endlessScroll.GenericAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Adapter over the shared hot-tag list. The activity, list and refresh layout are held weakly here
 * so this adapter does not keep them alive.
 */
class HotTagItemAdapter extends GenericAdapter<HotTagResponse> {

    WeakReference<SearchHotTagActivity> searchHotTagActivityWeakReference;
    WeakReference<ArrayList<HotTagResponse>> listWeakReference;
    WeakReference<SwipeRefreshLayout> swipeRefreshLayoutWeakReference;

    public HotTagItemAdapter(SearchHotTagActivity searchHotTagActivity, ArrayList<HotTagResponse> hotTags,
                             SwipeRefreshLayout swipeRefreshLayout) {

        super(searchHotTagActivity, hotTags);
        searchHotTagActivityWeakReference = new WeakReference<SearchHotTagActivity>(
                searchHotTagActivity);
        listWeakReference = new WeakReference<ArrayList<HotTagResponse>>(hotTags);
        swipeRefreshLayoutWeakReference = new WeakReference<SwipeRefreshLayout>(swipeRefreshLayout);

    }

    /**
     * Returns null if the activity or the list has been collected.
     */
    @Override
    public View getDataRow(int position, View convertView, ViewGroup parent) {

        SearchHotTagActivity searchHotTagActivity = searchHotTagActivityWeakReference.get();
        ArrayList<HotTagResponse> list = listWeakReference.get();
        View itemRow = null;

        if (searchHotTagActivity != null && list != null) {

            itemRow = View.inflate(searchHotTagActivity, R.layout.hot_tag_item, null);
            TextView searchKeyTextView = (TextView) itemRow
                    .findViewById(R.id.text_view_search_key);
            // Each row shows its key with a leading '#', for example key "music" is shown as
            // "#music".
            searchKeyTextView.setText("#" + list.get(position).getKey());

        }

        return itemRow;

    }

    /**
     * The last row carries a reload button. Its listener gets a null EditText because only the
     * reload case runs for that button.
     */
    @Override
    public View getLastView() {

        View titleRow = null;
        SearchHotTagActivity searchHotTagActivity = searchHotTagActivityWeakReference.get();
        SwipeRefreshLayout swipeRefreshLayout = swipeRefreshLayoutWeakReference.get();
        ArrayList<HotTagResponse> list = listWeakReference.get();

        if (searchHotTagActivity != null && swipeRefreshLayout != null && list!=null) {
            titleRow = View.inflate(searchHotTagActivity, R.layout.title_server_response_layout, null);
            ImageButton reloadButton = (ImageButton) titleRow
                    .findViewById(R.id.reload_button_title_server_response);
            // The reload listener gets this adapter and the shared list so that a click can clear
            // the list and request it again.
            reloadButton.setOnClickListener(new OnClickListener(null, swipeRefreshLayout, this,
                    searchHotTagActivity, list));
        }

        return titleRow;

    }

}
