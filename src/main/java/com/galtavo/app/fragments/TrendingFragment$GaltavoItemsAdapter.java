package com.galtavo.app.fragments;

import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.galtavo.app.R;
import com.galtavo.app.data.GaltavoResponse;
import com.galtavo.app.endlessScroll.GenericAdapter;
import com.galtavo.app.listviewItems.GaltavoListViewItem;

import java.lang.ref.WeakReference;
import java.util.List;

// this is our custom adapter which has some GaltavoResponses whic may be someItem or may be channel info or
// some channel last Item or etc
class TrendingFragment$GaltavoItemsAdapter extends GenericAdapter<GaltavoResponse> {

    /**
     * While the fragment is reachable, its own final field keeps this list reachable.
     */
    private WeakReference<List<GaltavoResponse>> galtavoListWeakReference;
    private WeakReference<TrendingFragment> trendingFragmentWeakReference;

    public TrendingFragment$GaltavoItemsAdapter(TrendingFragment trendingFragment, List<GaltavoResponse> list) {
        super(trendingFragment.getActivity(), list);
        trendingFragmentWeakReference = new WeakReference<>(trendingFragment);
        this.galtavoListWeakReference = new WeakReference<>(list);
    }

    /**
     * Returns null once the fragment or the list is gone. The position must be below the list
     * size.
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

    @Override
    public View getLastView() {
        TrendingFragment trendingFragment = trendingFragmentWeakReference.get();

        if (trendingFragment != null) {
            // footer with a button to try getting data again
            View lastView = trendingFragment.getActivity().getLayoutInflater().inflate(R.layout.list_last_view, null);

            ImageButton getDataAgainButton = (ImageButton) lastView.findViewById(R.id.getOverThis);

            getDataAgainButton.setOnClickListener(new TrendingFragment$FooterClickListener(trendingFragment));
            return lastView;
        } else {
            return null;
        }
    }

    @Override
    public View getLastViewForEndingChannel() {
        TrendingFragment trendingFragment = trendingFragmentWeakReference.get();

        if (trendingFragment != null) {
            // footer shown at the end of a channel, leading to the next channel
            View lastViewForChannel = trendingFragment.getActivity().getLayoutInflater().inflate(
                    R.layout.list_last_view_for_end_channel, null);

            TrendingFragment$FooterClickListener footerClickListener = new TrendingFragment$FooterClickListener(trendingFragment);
            // add listeners
            CardView nextChanelButton = (CardView) lastViewForChannel.findViewById(R.id.nextChannelButton);
            nextChanelButton.setOnClickListener(footerClickListener);
            return lastViewForChannel;
        } else {
            return null;
        }
    }
}
