/*
 * Base fragment for a paged feed that loads items from a server URL into a ListView 20 at a time,
 * and falls back to the Volley cache when a request fails. getDataFromServer shows a loading
 * footer and posts the channel name, the current list size as the offset, and the page size.
 * GetDataOnResponse parses the reply and hands it to addData, which appends items or a channel
 * intro, updates the pager title and saves a snapshot to the cache on a worker thread. An
 * endless-scroll listener asks for further pages and tells subclasses the scroll direction. The
 * static gate flag and the last response are shared by every instance.
 */
package com.galtavo.app.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.galtavo.app.R;
import com.galtavo.app.activities.MainActivity;
import com.galtavo.app.data.GaltavoResponse;
import com.galtavo.app.data.TrendingResponse;
import com.galtavo.app.endlessScroll.EndlessScrollListener;
import com.galtavo.app.endlessScroll.GenericAdapter;
import com.galtavo.app.interfaces.RefreshTrendingFragment;
import com.galtavo.app.interfaces.ViewPagerTitleInterface;
import com.galtavo.app.listviewItems.GaltavoListViewItem;
import com.galtavo.app.serverHelper.CustomJsonObjectRequest;
import com.galtavo.app.serverHelper.VolleySingleton;
import com.galtavo.app.styledObjects.StyledToast;
import com.galtavo.app.util.App;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public abstract class TrendingFragment extends RefreshableFragment implements RefreshTrendingFragment {
    static final String TAG = TrendingFragment.class.getSimpleName();
    public static final String URL_KEY = "url";
    /**
     * Static, so it is shared by every instance. It becomes false once a channel intro is
     * inserted, which stops both scroll-triggered loads and the handling of arriving responses.
     * Within this class, only refresh sets it back to true after that.
     */
    public static boolean shouldCallGetDataFromServer = true;
    /**
     * The backing list shared with the adapter. Its size is sent as the begin offset of the next
     * request.
     */
    final ArrayList<GaltavoResponse> list = new ArrayList<>();
    static boolean channelDebugModeEnable;
    /**
     * Static and shared across instances. Its channel name is sent with each request and compared
     * against new replies to detect a channel change.
     */
    static TrendingResponse lastTrendingResponseReceived = new TrendingResponse();
    /**
     * Volatile because the save worker thread writes it and addData reads it on the UI thread once
     * the list is past 500 items.
     */
    volatile Cache.Entry lastEntry;
    /**
     * Guards the sequence check and the cache write in the save worker, so that two snapshots are
     * never written at the same time.
     */
    final Object cacheLock = new Object();
    /**
     * Incremented on the UI thread once for each snapshot created, which gives every snapshot a
     * unique, increasing number.
     */
    long saveSequence;
    /**
     * The highest sequence already written. An older snapshot that finishes late is dropped
     * instead of overwriting a newer one.
     */
    long lastSavedSequence;
    /**
     * Read from the arguments in onCreateView. It doubles as the cache key, and refresh does
     * nothing while it is null.
     */
    String url = null;
    SwipeRefreshLayout swipeLayout;
    private GenericAdapter<GaltavoResponse> itemsAdapter;
    private ListView listView;

    /**
     * Merges one parsed server page into the list, picks the footer, updates the title and
     * refreshes the cache. It reads the item array directly, so it expects the response to carry
     * one.
     */
    final void addData(TrendingResponse trendingResponse) {
        // the channel has no more items: show the end-of-channel view
        if (trendingResponse.getJomlaks().length == 0 && trendingResponse.isChannelEnabled()) {
            // An empty page on an enabled channel switches the footer to the end-of-channel view.
            itemsAdapter.setServerListSize(GenericAdapter.LAST_VIEW_CHANNEL);
        }

        // if our current channel name is not null and we have
        // seen at least one item from the previous channel and
        // in the current server response we have sth for channel and in it's not the channel which we
        // have seen before add the galtavoIntro of the new channel
        if (lastTrendingResponseReceived.getChannelName() != null && list.size() != 0
                && trendingResponse.getGaltavoIntro() != null && trendingResponse.isChannelEnabled()
                && trendingResponse.getChannelName() != null && !lastTrendingResponseReceived.getChannelName().equals(
                trendingResponse.getChannelName())) {

            // add galtavoIntro of the new channel
            list.add(trendingResponse.getGaltavoIntro());

            // set that we shouldn't select other GaltavoResponses until op presses on the channel lastView
            shouldCallGetDataFromServer = false;

            // In the intro branch, the page's own items are not added; only the intro is added,
            // and the footer becomes the empty view, so no loading or retry footer shows below it.
            itemsAdapter.notifyDataSetChanged();
            itemsAdapter.setServerListSize(GenericAdapter.EMPTY_VIEW);
            itemsAdapter.notifyDataSetChanged();
        } else {
            // A normal page appends its items in order. For example, with 20 items held and a
            // 20-item reply, the list grows to 40 and the next request sends begin "40".
            shouldCallGetDataFromServer = true;
            List<GaltavoResponse> responseList = Arrays.asList(trendingResponse.getJomlaks());

            for (int i = 0; i < responseList.size(); i++)
                list.add(responseList.get(i));
        }

        // The items are removed before the response is kept as the last response, so the static
        // field holds channel metadata rather than a second copy of the page.
        trendingResponse.setJomlaks(null);

        lastTrendingResponseReceived = trendingResponse;

        itemsAdapter.notifyDataSetChanged();

        // The cast requires the hosting activity to implement ViewPagerTitleInterface. The result
        // is null when the fragment is detached, and then the title is left alone.
        ViewPagerTitleInterface viewPagerTitleInterface = (ViewPagerTitleInterface) getActivity();

        if (viewPagerTitleInterface != null && trendingResponse.isChannelEnabled()) {
            viewPagerTitleInterface.changeTitle(trendingResponse.getChannelName());
        } else if (viewPagerTitleInterface != null) {
            viewPagerTitleInterface.changeTitle(getResources().getString(R.string.trending));
        }

        // change the cached response if its count is less than 500
        if (list.size() <= 500) {
            // Up to and including 500 items, a full snapshot of the list is written on a
            // background thread, so the serialisation stays off the UI thread.
            new Thread(new SaveToCacheJomlaksRunnable(this, trendingResponse)).start();
        } else {
            // just update it so we can save Data

            try {
                // Past 500 items, the last written entry is put back under url instead of a larger
                // snapshot, and any exception is swallowed.
                VolleySingleton.getInstance().getRequestQueue().getCache().put(url, lastEntry);
            } catch (Exception ignored) {

            }
        }

    }

    /**
     * Called after a failed request. Cached items are restored only when nothing has been loaded
     * yet. For example, a failed first load with a cached entry shows the cached items and title,
     * while a failure after items are shown only switches the footer.
     */
    final void failGetData() {
        Cache.Entry entry = null;
        try {
            entry = VolleySingleton.getInstance().getRequestQueue().getCache().get(url);

            // if we haven't seen any item and cached entry is not null
            if (entry != null && list.size() == 0) {

                String jsonString = null;

                // The cached bytes are decoded as UTF-8, and an encoding failure is only printed.
                jsonString = new String(entry.data, "UTF-8");

                TrendingResponse trendingResponse;

                Gson gson = new Gson();

                trendingResponse = gson.fromJson(jsonString, TrendingResponse.class);

                // A cached entry without items falls through to the error footer, just like a
                // missing entry.
                if (trendingResponse.getJomlaks() != null) {
                    // add cached content
                    List<GaltavoResponse> responseList = Arrays.asList(trendingResponse.getJomlaks());

                    for (int i = 0; i < responseList.size(); i++)
                        list.add(responseList.get(i));

                    ViewPagerTitleInterface viewPagerTitleInterface = (ViewPagerTitleInterface) getActivity();

                    if (viewPagerTitleInterface != null && trendingResponse.isChannelEnabled()) {
                        viewPagerTitleInterface.changeTitle(trendingResponse.getChannelName());
                    } else if (viewPagerTitleInterface != null) {
                        viewPagerTitleInterface.changeTitle(getResources().getString(R.string.trending));
                    }

                } else {
                    // show error message
                    itemsAdapter.setServerListSize(list.size());
                }
                // The adapter is notified after the cache is restored, or after the footer
                // switches to the error state, so the list redraws in both cases.
                itemsAdapter.notifyDataSetChanged();
            } else {
                // show error message
                itemsAdapter.setServerListSize(list.size());
                itemsAdapter.notifyDataSetChanged();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Pull-to-refresh stays disabled until the response or error handler turns it back on, so the
     * user cannot pull again while a page is in flight.
     */
    final void getDataFromServer(String url) {

        HashMap<String, String> galtavoParams = new HashMap<>();

        swipeLayout.setRefreshing(false);

        swipeLayout.setEnabled(false);


        // The footer switches to the loading view before the request is built, so the user sees
        // progress immediately.
        tryGetData();

        String channelName = lastTrendingResponseReceived.getChannelName();

        // An empty string is sent when no channel name is known yet.
        galtavoParams.put("channelName", channelName == null ? "" : channelName);

        // The offset equals the number of items already held, and the page size is fixed at 20.
        galtavoParams.put("begin", String.valueOf(list.size()));
        galtavoParams.put("total", "20");

        GetDataOnError getDataOnError = new GetDataOnError(this);

        GetDataOnResponse getDataOnResponse = new GetDataOnResponse(this);

        CustomJsonObjectRequest customJsonObjectRequest = new CustomJsonObjectRequest(Request.Method.POST,
                url, galtavoParams, true, getDataOnResponse, getDataOnError);

        // Caching is turned on so the reply lands in Volley's cache, which failGetData and the
        // save worker later read by url.
        customJsonObjectRequest.setShouldCache(true);

        // add the params to it and send it to the server
        VolleySingleton.getInstance().addToRequestQueue(customJsonObjectRequest);
    }

    private void tryGetData() {
        // The loading footer is replaced later by addData or failGetData once the request
        // completes.
        itemsAdapter.setServerListSize(GenericAdapter.LOADING_VIEW);

        itemsAdapter.notifyDataSetChanged();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.trending_fragment_layout, container, false);

        // getArguments() must be non-null here. If URL_KEY is absent, url stays null and refresh
        // and loading do nothing useful.
        url = getArguments().getString(URL_KEY, null);

        // The adapter is built from getActivity(), so onCreateView requires the fragment to be
        // attached. It shares the same list object, so list changes show up after a notify.
        itemsAdapter = new GaltavoItemsAdapter(this, list);

        listView = (ListView) rootView.findViewById(R.id.listView);

        listView.setAdapter(itemsAdapter);

        // getting the swipeLayout
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        // setting its OnRefreshListener
        OnRefreshListener onRefreshListener = new OnRefreshListener(this);
        swipeLayout.setOnRefreshListener(onRefreshListener);

        swipeLayout.setColorSchemeResources(R.color.blue_gray_900);

        // setting the list scroll listener
        OnScrollListener scrollListener = new OnScrollListener(this, listView);

        // Adds the scroll listener to the ListView
        listView.setOnScrollListener(scrollListener);

        return rootView;
    }

    @Override
    public void refresh() {
        // The gate is reopened before the clear, so a reply to the new offset-0 request is
        // processed. The last response is not reset, so its channel name is still sent.
        shouldCallGetDataFromServer = true;
        if (url != null) {
            list.clear();
            getDataFromServer(url);
        }
    }

    /**
     * Called by the scroll listener, possibly many times per gesture, when content moves so that
     * earlier rows come into view.
     */
    public abstract void onScrollUp();

    /**
     * Called by the scroll listener when the content moves further down the list.
     */
    public abstract void onScrollDown();

    /**
     * One listener serves both the retry footer and the next-channel footer, and it chooses the
     * action by the clicked view's id.
     */
    static class FooterClickListener implements View.OnClickListener {
        WeakReference<TrendingFragment> trendingFragmentWeakReference;

        public FooterClickListener(TrendingFragment trendingFragment) {
            trendingFragmentWeakReference = new WeakReference<>(trendingFragment);
        }

        @Override
        public void onClick(View v) {
            TrendingFragment trendingFragment = trendingFragmentWeakReference.get();

            switch (v.getId()) {
                // Retry re-requests the same url at the current offset.
                case R.id.getOverThis: {
                    // try to get data again
                    if (trendingFragment != null)
                        trendingFragment.getDataFromServer(trendingFragment.url);
                }
                break;

                case R.id.nextChannelButton: {
                    Log.e(TrendingFragment.TAG, "lastViewForChannel clicked");

                    // For the next-channel button, the host must be a MainActivity; the listener
                    // calls swipeViewPager(1) on it.
                    if (trendingFragment.getActivity() != null) {
                        ((MainActivity) trendingFragment.getActivity()).swipeViewPager(1);
                    }
                    break;
                }

                default:
                    break;
            }

        }
    }

    // this is our custom adapter which has some GaltavoResponses whic may be someItem or may be channel info or
    // some channel last Item or etc
    static class GaltavoItemsAdapter extends GenericAdapter<GaltavoResponse> {

        /**
         * The adapter holds the list only weakly, while the fragment keeps it alive through its
         * final field.
         */
        private WeakReference<List<GaltavoResponse>> galtavoListWeakReference;
        private WeakReference<TrendingFragment> trendingFragmentWeakReference;

        public GaltavoItemsAdapter(TrendingFragment trendingFragment, List<GaltavoResponse> list) {
            super(trendingFragment.getActivity(), list);
            trendingFragmentWeakReference = new WeakReference<>(trendingFragment);
            this.galtavoListWeakReference = new WeakReference<>(list);
        }

        /**
         * Builds each data row through GaltavoListViewItem from the item at that position. It
         * returns null when the fragment or list has been collected.
         */
        @Override
        public View getDataRow(int position, View convertView, ViewGroup parent) {
            TrendingFragment trendingFragment = trendingFragmentWeakReference.get();
            List<GaltavoResponse> list = this.galtavoListWeakReference.get();

            if (trendingFragment != null && list != null) {
                return GaltavoListViewItem.getLayout(trendingFragment.getActivity(), list.get(position), false,
                        convertView, parent, null);
            }
            return null;
        }

        /**
         * Inflates a new retry footer on each call without reusing a view, and wires its button to
         * a fresh FooterClickListener.
         */
        @Override
        public View getLastView() {
            TrendingFragment trendingFragment = trendingFragmentWeakReference.get();

            if (trendingFragment != null) {
                // footer with a button to try getting data again
                View lastView = trendingFragment.getActivity().getLayoutInflater().inflate(R.layout.list_last_view, null);

                ImageButton getDataAgainButton = (ImageButton) lastView.findViewById(R.id.getOverThis);

                getDataAgainButton.setOnClickListener(new FooterClickListener(trendingFragment));
                return lastView;
            } else {
                return null;
            }
        }

        /**
         * Inflates the end-of-channel footer, whose card button leads to the next pager page
         * through FooterClickListener.
         */
        @Override
        public View getLastViewForEndingChannel() {
            TrendingFragment trendingFragment = trendingFragmentWeakReference.get();

            if (trendingFragment != null) {
                // footer shown at the end of a channel, leading to the next channel
                View lastViewForChannel = trendingFragment.getActivity().getLayoutInflater().inflate(
                        R.layout.list_last_view_for_end_channel, null);

                FooterClickListener footerClickListener = new FooterClickListener(trendingFragment);
                // add listeners
                CardView nextChanelButton = (CardView) lastViewForChannel.findViewById(R.id.nextChannelButton);
                nextChanelButton.setOnClickListener(footerClickListener);
                return lastViewForChannel;
            } else {
                return null;
            }
        }
    }

    static class GetDataOnError implements Response.ErrorListener {
        private WeakReference<TrendingFragment> trendingFragmentWeakReference;

        public GetDataOnError(TrendingFragment trendingFragment) {
            trendingFragmentWeakReference = new WeakReference<>(trendingFragment);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            TrendingFragment trendingFragment = this.trendingFragmentWeakReference.get();
            if (trendingFragment != null) {
                // Swipe is re-enabled first so the user can pull to retry even if restoring from
                // cache fails.
                trendingFragment.swipeLayout.setEnabled(true);
                trendingFragment.failGetData();
                StyledToast.makeText(App.getContext(), 2131165265,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    static class GetDataOnResponse implements Response.Listener<JSONObject> {
        private WeakReference<TrendingFragment> trendingFragmentWeakReference;

        public GetDataOnResponse(TrendingFragment trendingFragment) {
            this.trendingFragmentWeakReference = new WeakReference<>(trendingFragment);
        }

        @Override
        public void onResponse(JSONObject response) {
            // Getting Data

            TrendingFragment trendingFragment = trendingFragmentWeakReference.get();

            if (trendingFragment != null) {
                // Swipe is re-enabled for every reply, even one that the gate below discards.
                trendingFragment.swipeLayout.setEnabled(true);
                TrendingResponse trendingResponse;

                // parse the server response
                Gson gson = new Gson();

                trendingResponse = gson.fromJson(response.toString(), TrendingResponse.class);

                // While the gate is closed, the reply is parsed but thrown away, so the list and
                // footer stay as they were.
                if (TrendingFragment.shouldCallGetDataFromServer)
                    trendingFragment.addData(trendingResponse);

            }
        }
    }

    // implement SwipeRefreshLayout.OnRefreshListener
    static class OnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        private WeakReference<TrendingFragment> trendingFragmentWeakReference;

        public OnRefreshListener(TrendingFragment trendingFragment) {
            trendingFragmentWeakReference = new WeakReference<>(trendingFragment);
        }

        /**
         * This method is called when swipe refresh is pulled down
         */
        @Override
        public void onRefresh() {
            TrendingFragment trendingFragment = trendingFragmentWeakReference.get();

            if (trendingFragment != null)
                trendingFragment.refresh();
        }

    }

    // endless scroll listener for the ListView that loads more data and reports the scroll direction
    static class OnScrollListener extends EndlessScrollListener {
        WeakReference<TrendingFragment> trendingFragmentWeakReference;
        WeakReference<ListView> listViewWeakReference;
        private int mLastScrollY;
        private int mPreviousFirstVisibleItem;

        /**
         * Pixel threshold: within the same top row, the top offset must change by more than 5 to
         * count as a direction change.
         */
        private int mScrollThreshold = 5;

        public OnScrollListener(TrendingFragment trendingFragment, ListView listView) {
            trendingFragmentWeakReference = new WeakReference<>(trendingFragment);
            listViewWeakReference = new WeakReference<>(listView);
        }

        /**
         * Returns the top offset in pixels of the first visible child, or 0 when there is no child
         * or a reference has been cleared.
         */
        private int getTopItemScrollY() {
            TrendingFragment trendingFragment = trendingFragmentWeakReference.get();
            ListView listView = listViewWeakReference.get();

            if (trendingFragment == null || listViewWeakReference.get() == null)
                return 0;

            View topChild = listView.getChildAt(0);

            return topChild == null ? 0 : topChild.getTop();
        }

        private boolean isSameRow(int firstVisibleItem) {
            return firstVisibleItem == mPreviousFirstVisibleItem;
        }

        /**
         * The page number and count are ignored, because the offset comes from the list size in
         * getDataFromServer.
         */
        @Override
        public void onLoadMore(int page, int totalItemsCount) {
            // We need to check if we need to download more items again from the server.
            TrendingFragment trendingFragment = trendingFragmentWeakReference.get();

            if (trendingFragment != null) {
                if (TrendingFragment.shouldCallGetDataFromServer)
                    trendingFragment.getDataFromServer(trendingFragment.url);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The super call keeps the endless-scroll bookkeeping that decides when onLoadMore
            // fires.
            super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

            TrendingFragment trendingFragment = trendingFragmentWeakReference.get();

            if (trendingFragment == null)
                return;

            // An empty list is skipped, so clearing it on refresh does not report a direction.
            boolean evaluateVisibility = totalItemCount != 0;

            if (evaluateVisibility) {
                // Same top row: the top offsets are compared. For example, going from -10 to -30
                // gives a difference of 20, which is more than 5, and the offset fell, so
                // onScrollDown is called.
                if (isSameRow(firstVisibleItem)) {
                    int currentScrollY = getTopItemScrollY();
                    boolean scrolledDownAndGoFurther = mLastScrollY > currentScrollY;
                    boolean scrolledUpAndGoFurther = mLastScrollY < currentScrollY;
                    if (Math.abs(mLastScrollY - currentScrollY) > mScrollThreshold) {
                        if (scrolledDownAndGoFurther) {
                            trendingFragment.onScrollDown();
                        } else if (scrolledUpAndGoFurther) {
                            trendingFragment.onScrollUp();
                        }
                    }
                    // The saved offset is updated even below the threshold, so a slow drag of 5
                    // pixels or less per event never reports a direction.
                    mLastScrollY = currentScrollY;
                } else {
                    // The top row changed, so the direction comes from the row index alone, with
                    // no threshold. For example, going from 3 to 4 means down, and going from 4 to
                    // 3 means up.
                    if (firstVisibleItem > mPreviousFirstVisibleItem) {
                        trendingFragment.onScrollDown();
                    } else {
                        trendingFragment.onScrollUp();
                    }
                    // Both values are reset to the new top row so that later same-row comparisons
                    // start from it.
                    mLastScrollY = getTopItemScrollY();
                    mPreviousFirstVisibleItem = firstVisibleItem;
                }
            }
        }
    }

    /**
     * Writes the whole list loaded so far, together with the latest response's metadata, into the
     * cache entry for url, so failGetData can later restore every item loaded, not just the last
     * page.
     */
    static class SaveToCacheJomlaksRunnable implements Runnable {
        WeakReference<TrendingFragment> trendingFragmentWeakReference;
        TrendingResponse trendingResponse;
        private final GaltavoResponse[] jomlaks;
        private final long sequence;

        public SaveToCacheJomlaksRunnable(TrendingFragment trendingFragment, TrendingResponse trendingResponse) {
            this.trendingFragmentWeakReference = new WeakReference<>(trendingFragment);
            this.trendingResponse = trendingResponse;
            // Copied on the calling thread, so the worker never reads the live list.
            this.jomlaks = trendingFragment.list.toArray(new GaltavoResponse[trendingFragment.list.size()]);
            // The sequence is taken on the UI thread when the snapshot is created, which fixes the
            // order snapshots should be written in.
            this.sequence = ++trendingFragment.saveSequence;
        }

        @Override
        public void run() {
            TrendingFragment trendingFragment = trendingFragmentWeakReference.get();
            if (trendingFragment != null) {
                synchronized (trendingFragment.cacheLock) {
                // A snapshot numbered below the last one written is dropped, so a slow older
                // thread cannot overwrite newer data.
                if (sequence < trendingFragment.lastSavedSequence)
                    return;
                trendingFragment.lastSavedSequence = sequence;
                try {
                    // The existing Volley entry is reused and only its data is replaced, so its
                    // other fields are kept.
                    Cache.Entry entry = VolleySingleton.getInstance().getRequestQueue().getCache()
                            .get(trendingFragment.url);
                    // The item array is put back on the response so the JSON written holds the
                    // full snapshot.
                    trendingResponse.setJomlaks(jomlaks);
                    String cachedString = new Gson().toJson(trendingResponse);

                    byte[] cachedBytes = cachedString.getBytes();

                    entry.data = cachedBytes;

                    // Stored so addData can put the same entry back once the list grows past 500
                    // items.
                    trendingFragment.lastEntry = entry;
                    VolleySingleton.getInstance().getRequestQueue().getCache().put(trendingFragment.url, entry);
                } catch (Exception ignored) {

                }
                }
            }
        }
    }
}
