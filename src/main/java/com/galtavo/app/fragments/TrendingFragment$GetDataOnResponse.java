package com.galtavo.app.fragments;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.galtavo.app.data.TrendingResponse;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Parses a page reply and appends it only while loading is not paused.
 */
class TrendingFragment$GetDataOnResponse implements Response.Listener<JSONObject> {
    private WeakReference<TrendingFragment> trendingFragmentWeakReference;

    public TrendingFragment$GetDataOnResponse(TrendingFragment trendingFragment) {
        this.trendingFragmentWeakReference = new WeakReference<>(trendingFragment);
    }

    @Override
    public void onResponse(JSONObject response) {
        // Getting Data

        TrendingFragment trendingFragment = trendingFragmentWeakReference.get();

        if (trendingFragment != null) {
            trendingFragment.swipeLayout.setEnabled(true);
            TrendingResponse trendingResponse;

            // parse the server response
            Gson gson = new Gson();

            trendingResponse = gson.fromJson(response.toString(), TrendingResponse.class);

            // Replies that arrive while paused at a channel intro are dropped, but pull-to-refresh
            // is still enabled again.
            if (TrendingFragment.shouldCallGetDataFromServer)
                trendingFragment.addData(trendingResponse);

        }
    }
}
