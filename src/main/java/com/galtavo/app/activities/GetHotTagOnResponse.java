package com.galtavo.app.activities;

import android.support.v4.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.galtavo.app.data.HotTagResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

/**
 * Handles a successful hot-tag request by parsing the JSON array into HotTagResponse objects and
 * appending them through addData.
 */
class GetHotTagOnResponse implements Response.Listener<JSONArray> {

    WeakReference<HotTagItemAdapter> hotTagItemAdapterWeakReference;
    WeakReference<SearchHotTagActivity> searchHotTagActivityWeakReference;
    WeakReference<SwipeRefreshLayout> swipeRefreshLayoutWeakReference;
    WeakReference<ArrayList<HotTagResponse>> listWeakReference;

    public GetHotTagOnResponse(HotTagItemAdapter hotTagItemAdapter,SearchHotTagActivity searchHotTagActivity,
                               SwipeRefreshLayout swipeRefreshLayout, ArrayList<HotTagResponse> list) {

        hotTagItemAdapterWeakReference = new WeakReference<HotTagItemAdapter>(hotTagItemAdapter);
        searchHotTagActivityWeakReference = new WeakReference<SearchHotTagActivity>(searchHotTagActivity);
        swipeRefreshLayoutWeakReference = new WeakReference<SwipeRefreshLayout>(swipeRefreshLayout);
        listWeakReference = new WeakReference<ArrayList<HotTagResponse>>(list);

    }

    @Override
    public void onResponse(JSONArray response) {

        SwipeRefreshLayout swipeRefreshLayout = swipeRefreshLayoutWeakReference.get();
        SearchHotTagActivity searchHotTagActivity = searchHotTagActivityWeakReference.get();
        HotTagItemAdapter hotTagItemAdapter = hotTagItemAdapterWeakReference.get();
        ArrayList<HotTagResponse> list = listWeakReference.get();

        // If any reference has been cleared, the response is dropped and the list keeps whatever
        // it had.
        if (swipeRefreshLayout != null && searchHotTagActivity != null && hotTagItemAdapter != null
                && list != null) {

            swipeRefreshLayout.setEnabled(true);
            Gson gson = new Gson();
            // The array goes through a string because Gson has no built-in reading of org.json's
            // JSONArray.
            HotTagResponse[] hotTagResponses = gson.fromJson(response.toString(),
                    HotTagResponse[].class);
            // Arrays.asList gives a fixed-size view, and addData only reads from it.
            List<HotTagResponse> hotTagResponseList = Arrays.asList(hotTagResponses);
            searchHotTagActivity.addData(hotTagResponseList, hotTagItemAdapter, list);

        }

    }

}
