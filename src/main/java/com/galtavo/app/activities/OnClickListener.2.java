package com.galtavo.app.activities;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;

import com.galtavo.app.R;
import com.galtavo.app.data.HotTagResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * One click handler serves the clear button, the reload button and the search box. Each creator
 * passes only the references its case needs and null for the rest.
 */
class OnClickListener implements View.OnClickListener {

    WeakReference<EditText> searchEditTextWeakReference;
    WeakReference<HotTagItemAdapter> hotTagItemAdapterWeakReference;
    WeakReference<SwipeRefreshLayout> swipeRefreshLayoutWeakReference;
    WeakReference<SearchHotTagActivity> searchHotTagActivityWeakReference;
    WeakReference<ArrayList<HotTagResponse>> listWeakReference;

    public OnClickListener(EditText searchEditText, SwipeRefreshLayout swipeRefreshLayout,
                           HotTagItemAdapter hotTagItemAdapter, SearchHotTagActivity searchHotTagActivity,
                           ArrayList<HotTagResponse> list) {

        searchEditTextWeakReference = new WeakReference<EditText>(searchEditText);
        hotTagItemAdapterWeakReference = new WeakReference<HotTagItemAdapter>(hotTagItemAdapter);
        swipeRefreshLayoutWeakReference = new WeakReference<SwipeRefreshLayout>(
                swipeRefreshLayout);
        searchHotTagActivityWeakReference = new WeakReference<SearchHotTagActivity>(
                searchHotTagActivity);
        listWeakReference = new WeakReference<ArrayList<HotTagResponse>>(list);

    }

    @Override
    public void onClick(View v) {

        // Dispatch is by the clicked view's id, so this listener does something only on views with
        // one of the ids below.
        int id = v.getId();
        EditText searchEditText = searchEditTextWeakReference.get();

        switch (id) {

            case R.id.button_clear_search:
                // Clearing the text fires MyTextWatcher, which hides the clear button.
                searchEditText.setText("");
                break;
            case R.id.reload_button_title_server_response:

                SwipeRefreshLayout swipeRefreshLayout = swipeRefreshLayoutWeakReference.get();
                HotTagItemAdapter hotTagItemAdapter = hotTagItemAdapterWeakReference.get();
                SearchHotTagActivity searchHotTagActivity = searchHotTagActivityWeakReference
                        .get();
                ArrayList<HotTagResponse> list = listWeakReference.get();

                // Every reference must still be live, otherwise the click is ignored.
                if (swipeRefreshLayout != null && hotTagItemAdapter != null
                        && searchHotTagActivity != null && list!=null) {

                    // Reload starts from an empty list, like a pull to refresh
                    list.clear();
                    // getHotTagFromServer disables pull-to-refresh until this request finishes.
                    searchHotTagActivity.getHotTagFromServer(swipeRefreshLayout, hotTagItemAdapter, list);

                }

                break;
            case R.id.edit_text_search_hot_tag:

                if (searchEditText != null) {

                    searchEditText.setText("");

                }

                break;

        }

    }

}
