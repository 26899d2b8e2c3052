/*
 * Fragment that lists the followers of a user. onCreateView takes the user from the "user"
 * argument, or falls back to the MainUser instance. It attaches a FollowerAdapter to the list,
 * puts a custom action bar title that names the user, and sends a screen view to the analytics
 * tracker. The refresh action resets the adapter only when it is not already processing.
 */
package com.galtavo.app.friends;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.galtavo.app.R;
import com.galtavo.app.data.MainUser;
import com.galtavo.app.data.User;
import com.galtavo.app.util.App;
import com.galtavo.app.util.Drawer;

public class FollowerTab extends Fragment {

	private User user;

	private FollowerAdapter adapter;

	private View rootView;

	private ListView following;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Repeats the Drawer call from onCreateView whenever the configuration changes.
		if (getActivity() instanceof Drawer) {
			((Drawer) getActivity()).hideBottomBar(true);
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (getActivity() instanceof Drawer) {
			((Drawer) getActivity()).hideBottomBar(true);
		}

		Bundle input = getArguments();
		// The argument must be present and not null. Otherwise the MainUser instance is used.
		if (input != null && input.containsKey("user")
				&& input.getSerializable("user") != null) {
			user = (User) input.getSerializable("user");
		} else {
			user = MainUser.getInstance(getActivity());

		}

		Typeface.createFromAsset(inflater.getContext().getAssets(),
				"BMITRA.TTF");
		rootView = inflater.inflate(R.layout.follower_tab, container, false);

		following = (ListView) rootView.findViewById(R.id.follower_tab);

		// The adapter starts its first request in its constructor, before it is attached to the
		// list.
		adapter = new FollowerAdapter(getActivity(), user);
		following.setAdapter(adapter);

		// Required so that onOptionsItemSelected receives the refresh item.
		setHasOptionsMenu(true);
		((ActionBarActivity) getActivity()).getSupportActionBar()
				.setDisplayShowCustomEnabled(true);
		((ActionBarActivity) getActivity()).getSupportActionBar()
				.setDisplayShowTitleEnabled(false);

		// Inflated with no parent and set as the action bar's custom view. The standard title is
		// switched off just above.
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.titleview, null);
		((TextView) v.findViewById(R.id.title)).setText(getString(R.string.follower_text_header) + " " + user.getDisplayName());
		
		((ActionBarActivity) getActivity()).getSupportActionBar().setCustomView(v);
		// Get tracker.
		Tracker t = ((App) getActivity().getApplication())
				.getTracker(App.TrackerName.APP_TRACKER);
		t.setScreenName("FollowerTab :P");
		t.send(new HitBuilders.AppViewBuilder().build());

		return rootView;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		switch (item.getItemId()) {
		case R.id.action_refresh:
			// While isProcessing is true, the tap does nothing but is still consumed by returning
			// true.
			if (!adapter.isProcessing()) {
				adapter.resetData();
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}

	}
}
