package com.galtavo.app.activities;

import com.galtavo.app.data.GaltavoResponse;
import com.galtavo.app.fragments.TrendingFragment;

/**
 * Hides the floating action button and login bar while scrolling down and shows them again on
 * scrolling up. refreshTrending ignores the response and just calls refresh().
 */
public class MainActivity$MyTrendingFragment extends TrendingFragment {
    @Override
    public void refreshTrending(GaltavoResponse galtavoResponse) {
        refresh();
    }

    @Override
    public void onScrollDown() {
        final MainActivity mainActivity = (MainActivity) getActivity();
        // getActivity() is null once the fragment is detached, so late scroll events do nothing.
        if (mainActivity != null) {
            mainActivity.actionButton.hide();
            mainActivity.loginBarAnimationHelper.hide();
        }
    }

    @Override
    public void onScrollUp() {
        final MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            mainActivity.actionButton.show();
            mainActivity.loginBarAnimationHelper.show();
        }
    }
}
