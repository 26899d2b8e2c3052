package com.galtavo.app.fragments;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galtavo.app.styledObjects.StyledToast;
import com.galtavo.app.util.App;

import java.lang.ref.WeakReference;

/**
 * On request failure, enables pull-to-refresh again, falls back to cached data and shows a toast.
 */
class TrendingFragment$GetDataOnError implements Response.ErrorListener {
    private WeakReference<TrendingFragment> trendingFragmentWeakReference;

    public TrendingFragment$GetDataOnError(TrendingFragment trendingFragment) {
        trendingFragmentWeakReference = new WeakReference<>(trendingFragment);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        TrendingFragment trendingFragment = this.trendingFragmentWeakReference.get();
        // If the fragment has been collected, the error is ignored.
        if (trendingFragment != null) {
            trendingFragment.swipeLayout.setEnabled(true);
            trendingFragment.failGetData();
            StyledToast.makeText(App.getContext(), 2131165265,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
