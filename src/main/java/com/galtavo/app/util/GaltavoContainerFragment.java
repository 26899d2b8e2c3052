/*
 * setArgs builds one bundle per home tab, and addedFragments attaches them by index to a
 * HotTagsFragment and a MyJomlaksFragment, so args must be filled first. At start tab 1 is
 * selected, and the action bar title follows whichever page is selected.
 */
package com.galtavo.app.util;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.galtavo.app.R;
import com.galtavo.app.galtavo.HotTagsFragment;
import com.galtavo.app.galtavo.MyJomlaksFragment;
import com.galtavo.app.serverHelper.URLS;

import java.util.ArrayList;

/**
 * The home tabs: hot tags (tab 0) and the newest posts with the suggestion message on top (tab 1,
 * shown first).
 */
public class GaltavoContainerFragment extends ContainerFragment {
	private ViewPager pager;

	@Override
	public void setArgs() {
		args = new Bundle[2];
		args[0] = new Bundle();
		args[0].putString("url", URLS.HOT_TAGS);
		// The hot tags tab is marked as not endless.
		args[0].putBoolean("isEndless", false);
		args[0].putString("tabName", getString(R.string.hot_tags));
		args[1] = new Bundle();
		// The posts tab starts at cursor -1 on the public-cursor address. Note that enableOffline
		// is stored as the int 1, not a boolean.
		args[1].putString("url", URLS.MAIN_ADDRESS + "posts/public-cursor/");
		args[1].putInt("cursor", -1);
		args[1].putBoolean("hasExtraFiller", true);
		args[1].putInt("enableOffline", 1);
		args[1].putString("tabName", getString(R.string.news));
	}

	@Override
	public ArrayList<TabFragment> addedFragments(ArrayList<TabFragment> fragments) {
		TabFragment tags = new HotTagsFragment();
		tags.setArguments(args[0]);
		fragments.add(tags);
		TabFragment posts = new MyJomlaksFragment();
		posts.setArguments(args[1]);
		fragments.add(posts);
		return fragments;
	}

	@Override
	public void setCurrentTab() {
		setCurrentTab(1);
		setActionbarTitle(1);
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
		// Each page selection sets the action bar title to that tab's name.
		tabs.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setActionbarTitle(position);
			}
		});
	}
}
