/*
 * Fragment that lists the users that one user follows, plus a link to friend suggestions. The user
 * comes from the "user" argument or falls back to the MainUser instance. The list is backed by a
 * FollowingAdapter, and the action bar shows a custom title naming the user. Tapping the link
 * swaps the pager content for a suggestions fragment on the back stack. The refresh action resets
 * the adapter only when it is not already processing.
 */
package com.galtavo.app.friends;

import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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
import com.galtavo.app.util.SuggestionContainerFragment;

public class FollowingTab extends Fragment {
	private User user;

	private FollowingAdapter adapter;

	private View rootView;

	private ListView following;
	private TextView moreFriend;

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
		rootView = inflater.inflate(R.layout.following_tab, container, false);

		following = (ListView) rootView.findViewById(R.id.following_tab);

		moreFriend = (TextView) rootView.findViewById(R.id.all_suggestions);
		// ORs the underline flag into the existing paint flags, so flags that are already set are
		// kept.
		moreFriend.setPaintFlags(moreFriend.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);
		// setTextSize(float) reads 20 in scaled pixels.
		moreFriend.setTextSize(20);
		moreFriend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentTransaction ft = getActivity()
						.getSupportFragmentManager().beginTransaction();

				// The four animations are enter, exit, pop-enter and pop-exit. The last two play
				// when back returns here.
				ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out,
						R.anim.fade_in, R.anim.fade_out);
				Fragment fragment = new SuggestionContainerFragment();
				// Replaces what is in R.id.pager and pushes it onto the back stack. getTag() is
				// still null here because the fragment has not been added yet, so the back stack
				// entry has no name.
				ft.replace(R.id.pager, fragment);
				ft.addToBackStack(fragment.getTag());
				ft.commit();
			}
		});

		// The adapter starts loading in its constructor, before it is attached to the list.
		adapter = new FollowingAdapter(getActivity(), user);
		following.setAdapter(adapter);

		// Required so that onOptionsItemSelected receives the refresh item.
		setHasOptionsMenu(true);
		((ActionBarActivity) getActivity()).getSupportActionBar()
				.setDisplayShowCustomEnabled(true);
		((ActionBarActivity) getActivity()).getSupportActionBar()
				.setDisplayShowTitleEnabled(false);

		View v = LayoutInflater.from(getActivity()).inflate(R.layout.titleview,
				null);
		((TextView) v.findViewById(R.id.title)).setText(getString(R.string.following_text_header) + " " + user.getDisplayName());
		((ActionBarActivity) getActivity()).getSupportActionBar().setCustomView(
				v);
		// Get tracker.
		Tracker t = ((App) getActivity().getApplication()).getTracker(App.TrackerName.APP_TRACKER);
		t.setScreenName("Following Tab :P");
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
