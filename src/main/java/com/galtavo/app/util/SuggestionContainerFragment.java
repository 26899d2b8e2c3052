/*
 * Builds the contacts tab and the all-suggestions tab, each with a tabName taken from a string
 * array. addedFragments reads args by index, so setArgs must run first. The page listener keeps
 * the action bar title matched to the selected tab.
 */
package com.galtavo.app.util;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.galtavo.app.R;

import java.util.ArrayList;

/**
 * People to follow, in tabs: friends found in the phone's contacts (tab 0) and the leaderboard of
 * suggested users (tab 1); the "position" argument picks the tab shown first.
 */
public class SuggestionContainerFragment extends ContainerFragment {
	private ViewPager pager;

	@Override
	public void setArgs() {
		// The suggestions array needs at least two entries, one title per tab.
		String[] names = getResources().getStringArray(R.array.suggestions);
		args = new Bundle[2];
		args[0] = new Bundle();
		args[0].putString("tabName", names[0]);
		args[1] = new Bundle();
		args[1].putString("tabName", names[1]);
	}

	@Override
	public ArrayList<TabFragment> addedFragments(ArrayList<TabFragment> fragments) {
		// The contacts tab gets its bundle through newInstance, with 0, rather than through
		// setArguments.
		fragments.add(ContactsSuggestionsFragment.newInstance(0, args[0]));
		TabFragment all = new AllSuggestionsFragment();
		all.setArguments(args[1]);
		fragments.add(all);
		return fragments;
	}

	@Override
	public void setCurrentTab() {
		// If there are no arguments, or the bundle has no position, tab 0 is shown, since getInt
		// defaults to 0.
		int position = getArguments() != null ? getArguments().getInt("position") : 0;
		setCurrentTab(position);
		setActionbarTitle(position);
	}

	@Override
	public void setPager(ViewPager view) {
		pager = view;
	}

	@Override
	public ViewPager getPager() {
		return pager;
	}

	@Override
	public void setSelectTabListener() {
		tabs.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setActionbarTitle(position);
			}
		});
	}
}
