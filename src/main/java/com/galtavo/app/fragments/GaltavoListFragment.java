/*
 * Shows a paged feed from the URL passed in the fragment arguments, or a sign-in prompt when the
 * user is not logged in. myGaltavoSystem wires the list adapter, pull-to-refresh and endless
 * scrolling. Each page is a POST asking for 20 items starting at the current list size.
 * GetDataOnResponse appends a page through addData, or switches to the empty view or the end
 * footer when the page is empty. GetDataOnError either marks the end or falls back to the cached
 * response for the URL. After a page arrives, the whole loaded list is written back into the
 * Volley cache on a background thread.
 */
package com.galtavo.app.fragments;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.galtavo.app.R;
import com.galtavo.app.activities.ComposeGaltavoActivity;
import com.galtavo.app.activities.MainActivity;
import com.galtavo.app.activities.SignInUpActivity;
import com.galtavo.app.data.GaltavoResponse;
import com.galtavo.app.data.TrendingResponse;
import com.galtavo.app.endlessScroll.EndlessScrollListener;
import com.galtavo.app.endlessScroll.GenericAdapter;
import com.galtavo.app.interfaces.ViewPagerTitleInterface;
import com.galtavo.app.listviewItems.GaltavoListViewItem;
import com.galtavo.app.serverHelper.CustomJsonObjectRequest;
import com.galtavo.app.serverHelper.URLS;
import com.galtavo.app.serverHelper.VolleySingleton;
import com.galtavo.app.styledObjects.StyledToast;
import com.galtavo.app.util.App;
import com.galtavo.app.util.SharedPreferencesHelper;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class GaltavoListFragment extends RefreshableFragment {

    /**
     * Argument key read in onCreateView; if it is missing, url stays null and refresh does
     * nothing.
     */
    public final static String URL_KEY = "url";
    private final static String TAG = GaltavoListFragment.class.getSimpleName();

    /**
     * Set by getDataFromServer; GetDataOnError reads networkResponseStatusCode from whichever
     * request this field holds when the error arrives.
     */
    CustomJsonObjectRequest request;
    String url = null;
    SwipeRefreshLayout swipeLayout;
    GenericAdapter<GaltavoResponse> itemsAdapter;
    /**
     * Static, so every instance of every subclass shares it; addData compares against it to decide
     * whether to insert a channel intro.
     */
    static TrendingResponse lastTrendingResponseReceived = new TrendingResponse();
    /**
     * Backing list given to the adapter; its size is also the "begin" offset of the next page
     * request.
     */
    final ArrayList<GaltavoResponse> list = new ArrayList<>();
    /**
     * Written by SaveToCacheJomlaksRunnable on a background thread; addData puts it back into the
     * cache once the list grows past 500 items.
     */
    Cache.Entry lastEntry;
    private View rootView;

    /**
     * Called only with a response whose item array is non-null and non-empty, so Arrays.asList
     * below never sees null.
     */
    final void addData(final TrendingResponse tr) {

        GaltavoResponse[] jomlaks = tr.getJomlaks();

        List<GaltavoResponse> newItems = Arrays.asList(jomlaks);

        // channel intro is shown only when switching to a different channel
        if (tr.getGaltavoIntro() != null
                && tr.isChannelEnabled()
                && tr.getChannelName() != null
                && lastTrendingResponseReceived.getChannelName() != null
                && !lastTrendingResponseReceived.getChannelName().equals(tr.getChannelName())) {

            // The intro goes before the new page's items, and only when a previous channel name
            // was recorded and differs from this one, so the first named response never gets an
            // intro.
            list.add(tr.getGaltavoIntro());
        }

        for (int i = 0; i < newItems.size(); i++)
            list.add(newItems.get(i));

        // Updated only after the comparison above, so the next page is compared with this one.
        lastTrendingResponseReceived = tr;

        itemsAdapter.notifyDataSetChanged();

        // The hosting activity must implement ViewPagerTitleInterface or this cast throws; a null
        // activity (fragment detached) skips the title change.
        ViewPagerTitleInterface activity = (ViewPagerTitleInterface) getActivity();
        if (activity != null && tr.isChannelEnabled())
            activity.changeTitle(tr.getChannelName());
        else if (activity != null)
            activity.changeTitle(getResources()
                    .getString(R.string.trending_channel_title));

        // Up to 500 items, e.g. 25 pages of 20, a snapshot is cached in the background; at the
        // 26th page (520 items) the last saved entry is put back instead, so the cache stops
        // growing. Any failure of that put is ignored.
        if (list.size() <= 500) {
            SaveToCacheJomlaksRunnable saveToCacheJomlaksRunnable = new SaveToCacheJomlaksRunnable(this, tr);
            new Thread(saveToCacheJomlaksRunnable).start();
        } else {
            try {
                VolleySingleton.getInstance().getRequestQueue().getCache().put(url, lastEntry);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Cache fallback for failed requests; cached items are used only when nothing is shown yet, so
     * they are never appended after live pages.
     */
    final void failGetData() {
        itemsAdapter.notifyDataSetChanged();
        Cache.Entry entry = null;

        try {

            entry = VolleySingleton.getInstance().getRequestQueue().getCache().get(url);

            if (entry != null && list.size() == 0) {
                // The String(byte[], String) constructor declares UnsupportedEncodingException,
                // hence the catch at the end.
                String str = new String(entry.data, "UTF-8");

                Gson gson = new Gson();
                TrendingResponse tr = gson.fromJson(str, TrendingResponse.class);

                // When the cached response has items they fill the empty list. Otherwise the
                // adapter is given the current list size in place of the loading marker.
                if (tr.getJomlaks() != null) {
                    GaltavoResponse[] jomlaks = tr.getJomlaks();
                    List<GaltavoResponse> newItems = Arrays.asList(jomlaks);

                    for (int i = 0; i < newItems.size(); i++)
                        list.add(newItems.get(i));
                    itemsAdapter.notifyDataSetChanged();
                } else {
                    itemsAdapter.setServerListSize(list.size());
                    itemsAdapter.notifyDataSetChanged();
                }

            } else {
                itemsAdapter.setServerListSize(list.size());
                itemsAdapter.notifyDataSetChanged();
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter shadows the field; every caller here passes fragment.url.
     */
    final void getDataFromServer(String url) {

        hideEmptyView();
        // Pull-to-refresh is disabled for the request's duration and re-enabled by both listeners,
        // so a refresh cannot clear the list mid-load.
        swipeLayout.setRefreshing(false);
        swipeLayout.setEnabled(false);

        // Shows the loading footer before the request is queued.
        tryGetData();

        Map<String, String> params = new HashMap<>();
        // Offset is the number of items already loaded, e.g. with 40 items this asks for items 40
        // to 59.
        params.put("begin", Integer.toString(list.size()));
        params.put("total", "20");

        Response.Listener<JSONObject> responseListener;
        Response.ErrorListener errorListener;
        // The listeners hold the fragment weakly, so a pending request does not keep a destroyed
        // fragment alive.
        errorListener = new GetDataOnError(this);
        responseListener = new GetDataOnResponse(this);

        request = new CustomJsonObjectRequest(Request.Method.POST, url, params,
                true, responseListener, errorListener);

        // Caching keeps a stored entry under this URL, which failGetData and
        // SaveToCacheJomlaksRunnable look up.
        request.setShouldCache(true);

        // Access the RequestQueue through your singleton class.
        VolleySingleton.getInstance().addToRequestQueue(request);

    }

    /**
     * Also re-enables pull-to-refresh, which showEmptyView and the logged-out path disable.
     */
    final void hideEmptyView() {
        ((SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container)).setEnabled(true);
        rootView.findViewById(R.id.list_view).setVisibility(View.VISIBLE);

        rootView.findViewById(R.id.empty_view).setVisibility(View.GONE);
    }

    /**
     * Runs on creation and on every refresh, so each call builds a new adapter and a new scroll
     * listener whose direction tracking starts from zero.
     */
    final void myGaltavoSystem() {

        SharedPreferencesHelper sph = new SharedPreferencesHelper();

        if (!sph.getLoginStatus()) {
            ((SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container)).setEnabled(false);
            // The not-logged-in texts and image are set before the empty view is shown; swipe
            // stays disabled so the prompt cannot be refreshed away.
            setNotLoggedInEmptyView();
            showEmptyView();
        } else {

            hideEmptyView();

            itemsAdapter = new MyGaltavoItemsAdapter(this, list);

            swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
            GaltavoListFragment.OnRefreshListener onRefreshListener;
            onRefreshListener = new OnRefreshListener(this);
            swipeLayout.setOnRefreshListener(onRefreshListener);
            swipeLayout.setColorSchemeResources(R.color.loaderColor);

            ListView listView = (ListView) rootView.findViewById(R.id.list_view);
            listView.setAdapter(this.itemsAdapter);

            OnScrollListener onScrollListener;
            onScrollListener = new OnScrollListener(this, listView);
            listView.setOnScrollListener(onScrollListener);
        }

    }

    /**
     * Fills the empty view for the own-posts case: a compose button and a button that moves the
     * pager to page 0.
     */
    final void setEmptyListViewData() {
        list.clear();

        float dpsWidth = 200;
        float dpsHeight = 200;
        Resources r = rootView.getResources();

        // Converts dp to pixels, adding 0.5 before truncating to round, e.g. 200 dp at density 2.0
        // gives 400.5, then 400 px.
        int pxWidth = (int) (dpsWidth * r.getDisplayMetrics().density + 0.5f);
        int pxHeight = (int) (dpsHeight * r.getDisplayMetrics().density + 0.5f);

        ImageView empty_image = (ImageView) rootView.findViewById(R.id.empty_image);
        empty_image.setImageResource(R.drawable.intro);
        empty_image.getLayoutParams().height = pxHeight;
        empty_image.getLayoutParams().width = pxWidth;
        empty_image.requestLayout();

        TextView textView = (TextView) rootView.findViewById(R.id.empty_text);
        textView.setText(R.string.you_dont_have_any_galtavo_toast);

        Button emptyViewButton = (Button) rootView.findViewById(R.id.empty_view_button);
        emptyViewButton.setVisibility(View.VISIBLE);
        emptyViewButton.setText(R.string.write_galtavo);
        emptyViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(App.getContext(), ComposeGaltavoActivity.class);
                startActivity(intent);
            }
        });

        Button emptyViewSecondButton = (Button) rootView.findViewById(R.id.empty_view_button_2);
        emptyViewSecondButton.setText(R.string.check_out_trending);
        emptyViewSecondButton.setVisibility(View.VISIBLE);
        emptyViewSecondButton.setOnClickListener(new View.OnClickListener() {
            // The activity must implement ViewPagerTitleInterface; page 0 is the page this
            // button's label points to.
            @Override
            public void onClick(View v) {
                ((ViewPagerTitleInterface) getActivity()).swipeViewPager(0);
            }
        });
    }

    /**
     * Clears the list and disables swipe, so only the empty view's own buttons can lead elsewhere.
     */
    final void showEmptyView() {

        list.clear();

        SwipeRefreshLayout swipeReFreshLayout = ((SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container));
        swipeReFreshLayout.setEnabled(false);
        swipeReFreshLayout.setRefreshing(false);

        rootView.findViewById(R.id.list_view).setVisibility(View.GONE);
        rootView.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
    }

    /**
     * Uses the activity's resources, so it must run while the fragment is attached.
     */
    private void setNotLoggedInEmptyView() {
        float dpsWidth = 200;
        float dpsHeight = 200;
        Resources r = getActivity().getResources();

        int pxWidth = (int) (dpsWidth * r.getDisplayMetrics().density + 0.5f);
        int pxHeight = (int) (dpsHeight * r.getDisplayMetrics().density + 0.5f);

        ImageView empty_image = (ImageView) rootView.findViewById(R.id.empty_image);
        empty_image.setImageResource(R.drawable.not_logged_in);
        // The image is a third as tall as it is wide, e.g. at density 3.0 it becomes 600 px wide
        // and 200 px high.
        empty_image.getLayoutParams().height = pxHeight / 3;
        empty_image.getLayoutParams().width = pxWidth;
        empty_image.requestLayout();

        TextView textView = (TextView) rootView.findViewById(R.id.empty_text);
        textView.setText(R.string.not_logged_in_empty_text);

        Button emptyViewButton = (Button) rootView.findViewById(R.id.empty_view_button);
        emptyViewButton.setText(R.string.not_logged_in_button);
        emptyViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(App.getContext(), SignInUpActivity.class);
                startActivity(intent);
            }
        });

        Button emptyViewSecondButton = (Button) rootView.findViewById(R.id.empty_view_button_2);
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        emptyViewSecondButton.setVisibility(View.INVISIBLE);
    }

    private void tryGetData() {
        // LOADING_VIEW is a marker passed in place of a real size.
        itemsAdapter.setServerListSize(GenericAdapter.LOADING_VIEW);
        itemsAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_all_jomlaks, container, false);
        // getArguments() must be non-null here; url may be null if the key was never set.
        url = getArguments().getString(GaltavoListFragment.URL_KEY, null);
        myGaltavoSystem();
        return rootView;
    }

    /**
     * Called by OnScrollListener when the content moves up, i.e. the user scrolls toward later
     * items.
     */
    public abstract void onScrollDown();

    public abstract void onScrollUp();

    /**
     * Does nothing without a URL. Otherwise it rebuilds the view state and listeners from scratch.
     */
    @Override
    public void refresh() {

        if (url != null) {
            myGaltavoSystem();
        }
    }

    /**
     * Error listener for page requests; it does nothing once the fragment has been
     * garbage-collected.
     */
    static class GetDataOnError implements Response.ErrorListener {

        private WeakReference<GaltavoListFragment> galtavoListFragmentWeakReference;

        public GetDataOnError(GaltavoListFragment fragment) {
            galtavoListFragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            GaltavoListFragment fragment;
            if ((fragment = galtavoListFragmentWeakReference.get()) != null) {

                // Undoes the disable done in getDataFromServer.
                fragment.swipeLayout.setEnabled(true);
                // Status 204 with an empty list shows the full empty view only for the own-posts
                // URL. Any other 204 just marks the end with the EMPTY_VIEW footer.
                if (fragment.list.size() == 0 && fragment.request.networkResponseStatusCode == 204
                        && fragment.url.equals(URLS.MY_JOMLAKS)) {
                    fragment.setEmptyListViewData();
                    fragment.showEmptyView();
                } else if (fragment.request.networkResponseStatusCode == 204) {
                    fragment.itemsAdapter.setServerListSize(GenericAdapter.EMPTY_VIEW);
                    fragment.itemsAdapter.notifyDataSetChanged();
                } else {
                    // Any non-204 failure shows a toast and then tries the cached copy.
                    StyledToast.makeText(App.getContext(),
                            R.string.error_occurred_try_again_later_toast,
                            Toast.LENGTH_SHORT).show();
                    fragment.failGetData();
                }
            }
        }
    }

    /**
     * Success listener: a non-empty page is appended; an empty page means no data when the list is
     * empty (for any URL, unlike the error path) and the end of the channel otherwise.
     */
    static class GetDataOnResponse implements Response.Listener<JSONObject> {

        private WeakReference<GaltavoListFragment> galtavoListFragmentWeakReference;

        public GetDataOnResponse(GaltavoListFragment fragment) {
            galtavoListFragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onResponse(JSONObject response) {
            GaltavoListFragment fragment;

            if ((fragment = galtavoListFragmentWeakReference.get()) != null) {
                fragment.swipeLayout.setEnabled(true);

                fragment.hideEmptyView();

                Gson gson = new Gson();
                TrendingResponse trendingResponse = gson.fromJson(response.toString(), TrendingResponse.class);

                if (trendingResponse.getJomlaks() != null && trendingResponse.getJomlaks().length != 0)
                    fragment.addData(trendingResponse);
                else if (fragment.list.size() == 0) {
                    fragment.setEmptyListViewData();
                    fragment.showEmptyView();
                } else {
                    // LAST_VIEW_CHANNEL makes the adapter show the footer built by
                    // getLastViewForEndingChannel.
                    fragment.itemsAdapter.setServerListSize(GenericAdapter.LAST_VIEW_CHANNEL);
                    fragment.itemsAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Builds rows from the fragment's list and supplies the load-more and end-of-channel footers;
     * every view it returns is null once the fragment is collected.
     */
    static class MyGaltavoItemsAdapter extends GenericAdapter<GaltavoResponse> {

        private WeakReference<GaltavoListFragment> galtavoListFragmentWeakReference;
        private WeakReference<List<GaltavoResponse>> galtavoListWeakReference;

        public MyGaltavoItemsAdapter(GaltavoListFragment fragment, List<GaltavoResponse> data) {
            super(fragment.getActivity(), data);
            galtavoListFragmentWeakReference = new WeakReference<>(fragment);
            galtavoListWeakReference = new WeakReference<>(data);
        }

        @Override
        public View getDataRow(int position, View convertView, ViewGroup parent) {
            GaltavoListFragment fragment;
            List<GaltavoResponse> galtavoList;
            View layout = null;
            if ((fragment = galtavoListFragmentWeakReference.get()) != null &&
                    (galtavoList = galtavoListWeakReference.get()) != null) {
                // Reads fragment.list, which is the same list passed to the constructor; the
                // weakly held list is only checked for presence.
                layout = GaltavoListViewItem.getLayout(fragment.getActivity(),
                        fragment.list.get(position), false,
                        convertView, parent, null);
            }
            return layout;
        }

        @Override
        public View getLastView() {
            final GaltavoListFragment fragment;
            View layout = null;
            if ((fragment = galtavoListFragmentWeakReference.get()) != null) {
                // Tapping the load-more button requests the next page at the current list size.
                layout = View.inflate(fragment.getActivity(), R.layout.list_item_load_more_button, null);
                ImageButton loadMoreButton =
                        (ImageButton) layout.findViewById(R.id.load_more_button);
                loadMoreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.getDataFromServer(fragment.url);
                    }
                });
            }
            return layout;
        }

        @Override
        public View getLastViewForEndingChannel() {
            final GaltavoListFragment fragment;
            View layout = null;
            if ((fragment = galtavoListFragmentWeakReference.get()) != null) {
                layout = fragment.getActivity().getLayoutInflater()
                        .inflate(R.layout.list_item_ending_chat, null);
                CardView cardView = (CardView) layout.findViewById(R.id.ending_chat_card_view);
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (fragment.getActivity() != null)
                            ((MainActivity) fragment.getActivity()).swipeViewPager(1);
                    }
                });
            }
            return layout;
        }
    }

    /**
     * Pull-to-refresh listener that restarts paging from the beginning.
     */
    static class OnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        private WeakReference<GaltavoListFragment> galtavoListFragmentWeakReference;

        public OnRefreshListener(GaltavoListFragment fragment) {
            galtavoListFragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onRefresh() {
            GaltavoListFragment fragment;
            if ((fragment = galtavoListFragmentWeakReference.get()) != null) {
                // Clearing first makes the next request use begin = 0 instead of appending after
                // old items.
                fragment.list.clear();
                fragment.refresh();
            }
        }
    }

    /**
     * Adds scroll-direction detection on top of endless loading and reports it through
     * onScrollDown and onScrollUp.
     */
    static class OnScrollListener extends EndlessScrollListener {

        WeakReference<GaltavoListFragment> galtavoListFragmentWeakReference;
        WeakReference<ListView> listViewWeakReference;

        private int mPreviousFirstVisibleItem;
        private int mLastScrollY;
        /**
         * Minimum change in pixels, within the same top row, that counts as a direction change.
         */
        private int mScrollThreshold = 5;

        public OnScrollListener(GaltavoListFragment fragment, ListView listView) {
            galtavoListFragmentWeakReference = new WeakReference<>(fragment);
            listViewWeakReference = new WeakReference<>(listView);
        }

        /**
         * Top edge of the first visible child relative to the list, or 0 when the list has no
         * children or either reference is gone.
         */
        private int getTopItemScrollY() {
            GaltavoListFragment fragment;
            ListView listView;
            int topItemScrollY = 0;
            if ((fragment = galtavoListFragmentWeakReference.get()) != null &&
                    (listView = listViewWeakReference.get()) != null) {
                topItemScrollY = listView
                        .getChildAt(0) == null ? 0 : listView.getChildAt(0)
                        .getTop();
            }
            return topItemScrollY;
        }

        private boolean isSameRow(int i) {
            return (i == mPreviousFirstVisibleItem);
        }

        @Override
        public void onLoadMore(int page, int totalItemsCount) {
            GaltavoListFragment fragment;
            if ((fragment = galtavoListFragmentWeakReference.get()) != null) {
                fragment.getDataFromServer(fragment.url);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Calls the base class first so endless loading still runs.
            super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            GaltavoListFragment fragment;
            if ((fragment = galtavoListFragmentWeakReference.get()) != null &&
                    totalItemCount != 0) {
                // Within one row the top edge is compared, e.g. going from 0 to -12 is a change of
                // 12 > 5 and, since it dropped, counts as scrolling down.
                if (isSameRow(firstVisibleItem)) {
                    int newScrollY = getTopItemScrollY();
                    boolean isSignificantDelta = Math.abs(mLastScrollY - newScrollY)
                            > mScrollThreshold;
                    if (isSignificantDelta) {
                        if (mLastScrollY > newScrollY) {
                            fragment.onScrollDown();
                        } else {
                            fragment.onScrollUp();
                        }
                    }
                    // Stored even for small changes, so slow drift is measured step by step and
                    // never adds up to a signal.
                    mLastScrollY = newScrollY;
                } else {
                    // When the top row changes, a higher index means scrolling down; the edge
                    // position is reset for the new row.
                    if (firstVisibleItem > mPreviousFirstVisibleItem) {
                        fragment.onScrollDown();
                    } else {
                        fragment.onScrollUp();
                    }

                    mLastScrollY = getTopItemScrollY();
                    mPreviousFirstVisibleItem = firstVisibleItem;
                }
            }
        }
    }

    /**
     * Writes the whole loaded list into the cached response for the URL, so failGetData can
     * restore every loaded page, not just the last one.
     */
    static class SaveToCacheJomlaksRunnable implements Runnable {
        TrendingResponse trendingResponse;
        WeakReference<GaltavoListFragment> galtavoListFragmentWeakReference;
        private final GaltavoResponse[] jomlaks;

        public SaveToCacheJomlaksRunnable(GaltavoListFragment fragment, TrendingResponse trendingResponse) {
            galtavoListFragmentWeakReference = new WeakReference<>(fragment);
            this.trendingResponse = trendingResponse;
            // The snapshot is taken on the calling thread, so the background thread never reads
            // the live list.
            this.jomlaks = fragment.list.toArray(new GaltavoResponse[fragment.list.size()]);
        }

        @Override
        public void run() {
            GaltavoListFragment fragment;
            if ((fragment = galtavoListFragmentWeakReference.get())!=null){
                try {
                    // If no entry is cached for the URL the dereference below throws, the
                    // exception is swallowed, and nothing is stored.
                    Cache.Entry entry = VolleySingleton.getInstance().getRequestQueue().getCache().get(fragment.url);
                    // Replaces the page's items with the full snapshot in the response object
                    // passed in, keeping its other fields such as the channel name.
                    trendingResponse.setJomlaks(jomlaks);
                    entry.data = new Gson().toJson(trendingResponse).getBytes();
                    fragment.lastEntry = entry;
                    VolleySingleton.getInstance().getRequestQueue().getCache().put(fragment.url, entry);
                } catch (Exception ignored) {
                }
            }
        }
    }
}
