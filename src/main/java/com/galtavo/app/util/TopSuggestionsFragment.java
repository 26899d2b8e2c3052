/*
 * Builds the top-suggestions screen: it inflates the layout, hides the host drawer's bottom bar,
 * fills two containers with five suggestion rows each and sends a "Suggestion" analytics screen
 * view. Tapping either the all-suggestions block or the leaderboard block opens
 * AllSuggestionActivity.
 */
package com.galtavo.app.util;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.galtavo.app.R;
import com.galtavo.app.data.MainUser;
import com.galtavo.app.galtavo.AllSuggestionActivity;
import com.galtavo.app.galtavo.SuggestionListViewItem;

public class TopSuggestionsFragment extends Fragment {

    LinearLayout first;
    LinearLayout second;
    LinearLayout llallSugestions;
    Button btnAdd;
    LinearLayout allSuggestion;
    LinearLayout allLeaderboard;

    /**
     * The bundle becomes the fragment's arguments, so the system keeps it when it recreates the
     * fragment.
     */
    public static TopSuggestionsFragment newInstance(int pos, Bundle bundle) {
        TopSuggestionsFragment tab = new TopSuggestionsFragment();
        tab.setArguments(bundle);


        return tab;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent, so the root's layout params from XML are ignored;
        // the host activity must be a Drawer, or the cast below throws ClassCastException.
        View view = inflater.inflate(R.layout.suggestion_top, null);

        ((Drawer) getActivity()).hideBottomBar(true);
        Typeface bmiFont = Typeface.createFromAsset(inflater.getContext().getAssets(), "BMITRA.TTF");

        first = (LinearLayout) view.findViewById(R.id.first);
        second = (LinearLayout) view.findViewById(R.id.second);
        allSuggestion = (LinearLayout) view.findViewById(R.id.all);
        allLeaderboard = (LinearLayout) view.findViewById(R.id.all_leaderbord);

        // Both blocks share one listener class, so either tap leads to the same activity.
        allSuggestion.setOnClickListener(new Suggestions());
        allLeaderboard.setOnClickListener(new Suggestions());

        MainUser.getInstance(getActivity()).getFollowInformation();

        // Each container gets five rows built from the shared MainUser instance; they are appended
        // after any views the layout already holds.
        for (int i = 0; i < 5; i++) {
            first.addView(SuggestionListViewItem.getLayout(inflater, null, MainUser.getInstance(getActivity())));
        }
        for (int i = 0; i < 5; i++) {
            second.addView(SuggestionListViewItem.getLayout(inflater, null, MainUser.getInstance(getActivity())));
        }

        // Get tracker.
        Tracker t = ((App) getActivity().getApplication()).getTracker(
                App.TrackerName.APP_TRACKER);
        // Set screen name.
        t.setScreenName("Suggestion");
        // Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());

        return view;
    }

    /**
     * An inner (non-static) class, so it can reach the fragment's getActivity and startActivity.
     */
    class Suggestions implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            startActivity(new Intent(getActivity(), AllSuggestionActivity.class));
        }
    }


}
