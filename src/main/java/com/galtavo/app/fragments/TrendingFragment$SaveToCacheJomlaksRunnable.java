package com.galtavo.app.fragments;

import com.android.volley.Cache;
import com.google.gson.Gson;
import com.galtavo.app.data.GaltavoResponse;
import com.galtavo.app.data.TrendingResponse;
import com.galtavo.app.serverHelper.VolleySingleton;

import java.lang.ref.WeakReference;

/**
 * Writes the whole loaded list, with the last response's channel data, into the cache entry for
 * the URL, so failGetData can restore it later.
 */
class TrendingFragment$SaveToCacheJomlaksRunnable implements Runnable {
    WeakReference<TrendingFragment> trendingFragmentWeakReference;
    TrendingResponse trendingResponse;

    public TrendingFragment$SaveToCacheJomlaksRunnable(TrendingFragment trendingFragment, TrendingResponse trendingResponse) {
        this.trendingFragmentWeakReference = new WeakReference<>(trendingFragment);
        this.trendingResponse = trendingResponse;
    }

    @Override
    public void run() {
        TrendingFragment trendingFragment = trendingFragmentWeakReference.get();
        if (trendingFragment != null) {
            try {
                Cache.Entry entry = VolleySingleton.getInstance().getRequestQueue().getCache()
                        .get(trendingFragment.url);
                // Refills the items that addData removed, using the full list.
                trendingResponse.setJomlaks(trendingFragment.list.toArray(new GaltavoResponse[trendingFragment.list.size()]));
                String cachedString = new Gson().toJson(trendingResponse);

                byte[] cachedBytes = cachedString.getBytes();

                // Only the data is replaced; the entry's other fields stay as they were. Any
                // exception, such as no entry for the URL, skips the save.
                entry.data = cachedBytes;

                trendingFragment.lastEntry = entry;
                VolleySingleton.getInstance().getRequestQueue().getCache().put(trendingFragment.url, entry);
            } catch (Exception ignored) {

            }
        }
    }
}
