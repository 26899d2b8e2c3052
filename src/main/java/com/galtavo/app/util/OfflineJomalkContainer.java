/*
 * Builds three OfflineGaltavoFragment tabs from parallel arrays: bundle i sets keys[i] to true and
 * takes names[i] as its tabName. addedFragments adds them in args order, so setArgs must run
 * first. Tab 1, the unread downloads, is selected and titled at start.
 */
package com.galtavo.app.util;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.galtavo.app.R;
import com.galtavo.app.galtavo.OfflineGaltavoFragment;

import java.util.ArrayList;

/**
 * The posts kept on the device, in tabs: the archive, the unread downloads (shown first) and the
 * read ones.
 */
public class OfflineJomalkContainer extends ContainerFragment {
	private ViewPager pager;

	@Override
	public void setArgs() {
		// keys and names must stay the same length and order; a new tab needs an entry in both.
		String[] keys = {"isArchive", "isOnlyNotRead", "isOnlyRead"};
		int[] names = {R.string.archived, R.string.unread, R.string.read};
		args = new Bundle[keys.length];
		for (int i = 0; i < keys.length; i++) {
			args[i] = new Bundle();
			args[i].putBoolean(keys[i], true);
			args[i].putString("tabName", getString(names[i]));
		}
	}

	@Override
	public ArrayList<TabFragment> addedFragments(ArrayList<TabFragment> fragments) {
		for (Bundle arg : args) {
			TabFragment tab = new OfflineGaltavoFragment();
			tab.setArguments(arg);
			fragments.add(tab);
		}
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
		tabs.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setActionbarTitle(position);
			}
		});
	}
}
