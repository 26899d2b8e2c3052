package com.galtavo.app.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.galtavo.app.R;
import com.galtavo.app.data.GaltavoResponse;
import com.galtavo.app.data.TrendingResponse;
import com.galtavo.app.endlessScroll.GenericAdapter;
import com.galtavo.app.interfaces.RefreshTrendingFragment;
import com.galtavo.app.interfaces.ViewPagerTitleInterface;
import com.galtavo.app.serverHelper.CustomJsonObjectRequest;
import com.galtavo.app.serverHelper.VolleySingleton;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public abstract class TrendingFragment extends RefreshableFragment implements RefreshTrendingFragment {
    static final String TAG = TrendingFragment.class.getSimpleName();
    public static final String URL_KEY = "url";
    /**
     * Static, so every instance shares it. While it is false, neither scrolling nor replies add
     * data, until refresh sets it back.
     */
    public static boolean shouldCallGetDataFromServer = true;
    final ArrayList<GaltavoResponse> list = new ArrayList<>();
    static boolean channelDebugModeEnable;
    /**
     * Also static. Its channel name is shared across instances and is sent as the channel of the
     * next request.
     */
    static TrendingResponse lastTrendingResponseReceived = new TrendingResponse();
    /**
     * The last cache entry written by the save thread. It is put back unchanged once the list
     * passes 500 items.
     */
    Cache.Entry lastEntry;
    String url = null;
    SwipeRefreshLayout swipeLayout;
    private GenericAdapter<GaltavoResponse> itemsAdapter;
    private ListView listView;

    /**
     * Appends one page. When a reply moves to a new channel after items were already shown, only
     * that channel's intro is added and loading pauses. The page's own items are not added.
     */
    final void addData(TrendingResponse trendingResponse) {
        // the channel has no more items: show the end-of-channel view
        if (trendingResponse.getJomlaks().length == 0 && trendingResponse.isChannelEnabled()) {
            // An empty page on an enabled channel means the channel has ended.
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

            itemsAdapter.notifyDataSetChanged();
            // While loading is paused at a channel intro, the footer becomes the empty view.
            itemsAdapter.setServerListSize(GenericAdapter.EMPTY_VIEW);
            itemsAdapter.notifyDataSetChanged();
        } else {
            shouldCallGetDataFromServer = true;
            List<GaltavoResponse> responseList = Arrays.asList(trendingResponse.getJomlaks());

            for (int i = 0; i < responseList.size(); i++)
                list.add(responseList.get(i));
        }

        // Items are removed before the response is kept, so the stored last response carries only
        // channel data. The save thread refills it from the whole list.
        trendingResponse.setJomlaks(null);

        lastTrendingResponseReceived = trendingResponse;

        itemsAdapter.notifyDataSetChanged();

        ViewPagerTitleInterface viewPagerTitleInterface = (ViewPagerTitleInterface) getActivity();

        if (trendingResponse.isChannelEnabled()) {
            viewPagerTitleInterface.changeTitle(trendingResponse.getChannelName());
        } else {
            viewPagerTitleInterface.changeTitle(getResources().getString(R.string.trending));
        }

        // change the cached response if its count is less than 500
        if (list.size() <= 500) {
            // The whole list is saved on a worker thread. For example, after three pages of 20 the
            // cached entry holds 60 items.
            new Thread(new TrendingFragment$SaveToCacheJomlaksRunnable(this, trendingResponse)).start();
        } else {
            // just update it so we can save Data

            try {
                // Past 500 items the list is no longer rewritten, and the last saved entry is put
                // back under the same key. Any exception, including an unset entry, is ignored.
                VolleySingleton.getInstance().getRequestQueue().getCache().put(url, lastEntry);
            } catch (Exception ignored) {

            }
        }

    }

    /**
     * Runs after a request error. If the list is empty and a cached entry exists, the cached items
     * are shown. Otherwise the footer switches by setting the server size to the current list
     * size.
     */
    final void failGetData() {
        Cache.Entry entry = null;
        try {
            entry = VolleySingleton.getInstance().getRequestQueue().getCache().get(url);

            // if we haven't seen any item and cached entry is not null
            if (entry != null && list.size() == 0) {

                String jsonString = null;

                // Cached bytes are always read as UTF-8.
                jsonString = new String(entry.data, "UTF-8");

                TrendingResponse trendingResponse;

                Gson gson = new Gson();

                trendingResponse = gson.fromJson(jsonString, TrendingResponse.class);

                if (trendingResponse.getJomlaks() != null) {
                    // add cached content
                    List<GaltavoResponse> responseList = Arrays.asList(trendingResponse.getJomlaks());

                    for (int i = 0; i < responseList.size(); i++)
                        list.add(responseList.get(i));

                    ViewPagerTitleInterface viewPagerTitleInterface = (ViewPagerTitleInterface) getActivity();

                    if (trendingResponse.isChannelEnabled()) {
                        viewPagerTitleInterface.changeTitle(trendingResponse.getChannelName());
                    } else {
                        viewPagerTitleInterface.changeTitle(getResources().getString(R.string.trending));
                    }

                } else {
                    // show error message
                    itemsAdapter.setServerListSize(list.size());
                }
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
     * Requests the next page starting at the current list size. For example, with 40 items loaded
     * it sends begin 40 and total 20. Pull-to-refresh stays disabled until a reply or an error
     * enables it again.
     */
    final void getDataFromServer(String url) {

        HashMap<String, String> galtavoParams = new HashMap<>();

        swipeLayout.setRefreshing(false);

        swipeLayout.setEnabled(false);


        tryGetData();

        String channelName = lastTrendingResponseReceived.getChannelName();

        // A missing channel name is sent as an empty string.
        galtavoParams.put("channelName", channelName == null ? "" : channelName);

        galtavoParams.put("begin", String.valueOf(list.size()));
        galtavoParams.put("total", "20");

        TrendingFragment$GetDataOnError getDataOnError = new TrendingFragment$GetDataOnError(this);

        TrendingFragment$GetDataOnResponse getDataOnResponse = new TrendingFragment$GetDataOnResponse(this);

        CustomJsonObjectRequest customJsonObjectRequest = new CustomJsonObjectRequest(Request.Method.POST,
                url, galtavoParams, true, getDataOnResponse, getDataOnError);

        // Caching must stay on, so that an entry exists for the save thread to overwrite and for
        // failGetData to read.
        customJsonObjectRequest.setShouldCache(true);

        // add the params to it and send it to the server
        VolleySingleton.getInstance().addToRequestQueue(customJsonObjectRequest);
    }

    private void tryGetData() {
        itemsAdapter.setServerListSize(GenericAdapter.LOADING_VIEW);

        itemsAdapter.notifyDataSetChanged();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.trending_fragment_layout, container, false);

        // Without a URL argument, refresh does nothing.
        url = getArguments().getString(URL_KEY, null);

        // The adapter shares this same list object, so changes to it appear after
        // notifyDataSetChanged.
        itemsAdapter = new TrendingFragment$GaltavoItemsAdapter(this, list);

        listView = (ListView) rootView.findViewById(R.id.listView);

        listView.setAdapter(itemsAdapter);

        // getting the swipeLayout
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        // setting its OnRefreshListener
        TrendingFragment$OnRefreshListener onRefreshListener = new TrendingFragment$OnRefreshListener(this);
        swipeLayout.setOnRefreshListener(onRefreshListener);

        swipeLayout.setColorSchemeResources(R.color.blue_gray_900);

        // setting the list scroll listener
        TrendingFragment$OnScrollListener scrollListener = new TrendingFragment$OnScrollListener(this, listView);

        // Adds the scroll listener to the ListView
        listView.setOnScrollListener(scrollListener);

        return rootView;
    }

    @Override
    public void refresh() {
        // The list is cleared before the request, so a refresh always reloads from begin 0, even
        // when loading was paused.
        shouldCallGetDataFromServer = true;
        if (url != null) {
            list.clear();
            getDataFromServer(url);
        }
    }

    public abstract void onScrollUp();

    public abstract void onScrollDown();
}
