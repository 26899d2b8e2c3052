/*
 * Shows one tab of search results: the fragment reads a keyword and an endpoint url from its
 * arguments and hands them to an EndlessOnlineGaltavoAdapter that feeds the list. A data-set
 * observer swaps between a progress layout and the list depending on whether the adapter holds any
 * items. The keyword map is kept as a field so requery can change it in place and pass it back to
 * the adapter. The refresh menu action resets the adapter unless a load is already running.
 */
package com.galtavo.app.galtavo;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.galtavo.app.R;
import com.galtavo.app.util.App;
import com.galtavo.app.util.TabFragment;

import java.util.HashMap;
import java.util.Map;

public class SearchResultFragment extends TabFragment {
    private ListView galtavoDoon;
    private EndlessOnlineGaltavoAdapter adapter;
    /**
     * Shared with the adapter; it holds only the "keyword" entry, which requery overwrites.
     */
    private Map<String, String> extraPostData;
    private String tabName;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout jomlaks = (FrameLayout) inflater.inflate(R.layout.jomlaks, container, false);
        galtavoDoon = (ListView) jomlaks.findViewById(R.id.Jomlaks_jomlakdoon);
        final LinearLayout pr = (LinearLayout) jomlaks.findViewById(R.id.progressbar_layout);
        Bundle arg = getArguments();
        extraPostData = new HashMap<>();
        extraPostData.put("keyword", arg.getString("keyword"));
        adapter = new EndlessOnlineGaltavoAdapter(
                getActivity(),
                extraPostData,
                arg.getString("url"),
                null);
        galtavoDoon.setAdapter(adapter);


        // The observer is registered before the explicit notify below, so the initial visibility
        // is set before any data arrives: with zero items the progress layout shows and the list
        // is hidden.
        adapter.registerDataSetObserver(new DataSetObserver() {

            @Override
            public void onChanged() {
                if (adapter.getCountEndless() != 0) {
                    pr.setVisibility(View.GONE);
                    galtavoDoon.setVisibility(View.VISIBLE);
                } else {
                    pr.setVisibility(View.VISIBLE);
                    galtavoDoon.setVisibility(View.GONE);
                }
            }
        });
        adapter.notifyDataSetChanged();
        setHasOptionsMenu(true);

        //send screen to GA
        Tracker t = ((App) getActivity().getApplication()).getTracker(
                App.TrackerName.APP_TRACKER);
        t.setScreenName("Search :D" + extraPostData);
        t.send(new HitBuilders.AppViewBuilder().build());

        return jomlaks;
    }

    public void refresh() {
        // Resetting during an ongoing load is skipped, so tapping refresh while a request runs
        // does nothing.
        if (!adapter.isProcessing())
            adapter.resetData();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_refresh:
                refresh();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void requery(String Keyword) {
        extraPostData.put("keyword", Keyword);
        // The same map object is passed again after its keyword changes; requery itself does not
        // reset or reload the adapter.
        adapter.setExtraHeaders(extraPostData);
    }

    @Override
    public String getTitle() {
        Bundle input = getArguments();
        // tabName keeps its previous value when the argument is absent, and stays null if it was
        // never set.
        if (input.containsKey("tabName")) {
            tabName = input.getString("tabName");
        }
        return tabName;
    }
}
