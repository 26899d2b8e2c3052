package com.galtavo.app.fragments;

import android.util.Log;
import android.view.View;

import com.galtavo.app.R;
import com.galtavo.app.activities.MainActivity;

import java.lang.ref.WeakReference;

/**
 * Serves both footers: retry on the end-of-list view and next channel on the end-of-channel view.
 */
class TrendingFragment$FooterClickListener implements View.OnClickListener {
    WeakReference<TrendingFragment> trendingFragmentWeakReference;

    public TrendingFragment$FooterClickListener(TrendingFragment trendingFragment) {
        trendingFragmentWeakReference = new WeakReference<>(trendingFragment);
    }

    @Override
    public void onClick(View v) {
        TrendingFragment trendingFragment = trendingFragmentWeakReference.get();

        switch (v.getId()) {
            case R.id.getOverThis: {
                // try to get data again
                if (trendingFragment != null)
                    trendingFragment.getDataFromServer(trendingFragment.url);
            }
            break;

            case R.id.nextChannelButton: {
                Log.e(TrendingFragment.TAG, "lastViewForChannel clicked");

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
