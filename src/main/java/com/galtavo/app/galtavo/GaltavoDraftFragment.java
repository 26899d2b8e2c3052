/*
 * Shows the saved drafts in a list fed by EndlessDraftGaltavoAdapter. An observer on the adapter
 * switches between the list and a "no item" text. The fragment hides the drawer's bottom bar,
 * reports a screen view to Google Analytics, and sets a custom action bar title.
 */
package com.galtavo.app.galtavo;

import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.galtavo.app.R;
import com.galtavo.app.util.App;
import com.galtavo.app.util.Drawer;
import com.galtavo.app.util.EndlessAdapter;

public class GaltavoDraftFragment extends Fragment
{
	private ListView DraftDoon;
	private EndlessAdapter adapter;

	/**
	 * Takes the app tracker from the App application object, sets the given screen name, and sends
	 * one screen-view hit.
	 */
	public void sendGoogleStatistics(String which)
	{
		Tracker t = ((App) this.getActivity().getApplication())
				.getTracker(App.TrackerName.APP_TRACKER);

		t.setScreenName(which);
		t.send(new HitBuilders.AppViewBuilder().build());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The bottom bar is hidden only when the host activity is a Drawer.
		if (getActivity() instanceof Drawer) ((Drawer) getActivity()).hideBottomBar(true);
		Typeface.createFromAsset(inflater.getContext().getAssets(), "BMITRA.TTF");
		// The fragment instance is kept across configuration changes.
		this.setRetainInstance(true);
		FrameLayout jomlaks = (FrameLayout) inflater.inflate(R.layout.drafts, container, false);
		final TextView pr = (TextView) jomlaks.findViewById(R.id.no_item_found);
		DraftDoon = (ListView) jomlaks.findViewById(R.id.Jomlaks_jomlakdoon);
		adapter = new EndlessDraftGaltavoAdapter(getActivity());
		DraftDoon.setAdapter(adapter);
		// show the "no item" text instead of the list when there are no drafts
		adapter.registerDataSetObserver(new DataSetObserver()
		{

			@Override
			public void onChanged()
			{
				// A count of zero shows the "no item" text and hides the list. Any other count
				// reverses the two.
				if (adapter.getCountEndless() != 0)
				{
					pr.setVisibility(View.GONE);
					DraftDoon.setVisibility(View.VISIBLE);
				}
				else
				{
					pr.setVisibility(View.VISIBLE);
					DraftDoon.setVisibility(View.GONE);
				}
			}
		});
		// Triggers the observer once straight away, so the correct view is visible before any data
		// arrives.
		adapter.notifyDataSetChanged();
		setHasOptionsMenu(true);
		// The screen is reported under the name "Draft Activity".
		sendGoogleStatistics("Draft Activity");

		((ActionBarActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
		((ActionBarActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

		LayoutInflater inf = LayoutInflater.from(getActivity());

		View v = inf.inflate(R.layout.titleview, null);
		TextView title = (TextView) v.findViewById(R.id.title);
		title.setText(R.string.drafts);
		((ActionBarActivity) getActivity()).getSupportActionBar().setCustomView(v);

		return jomlaks;
	}

}
