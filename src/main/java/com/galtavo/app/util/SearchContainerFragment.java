/*
 * Shows search results for one keyword as three swipeable tabs (people, hashtags, posts) built
 * from TabFragment subclasses that each receive the keyword, a tab name and a search URL.
 * onCreateView creates the tabs, pager and tab strip, sets the action bar title, which then
 * follows page changes, and reports the screen to analytics. When the host is GaltavoActivity, a
 * search view in the menu lets a new query be submitted, which replaces this fragment in the
 * activity's pager container with a fresh instance on the back stack. onDetach clears the child
 * fragment manager through reflection.
 */
package com.galtavo.app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SearchView.SearchAutoComplete;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.galtavo.app.serverHelper.URLS;
import com.galtavo.app.R;
import com.galtavo.app.galtavo.HotTagsFragment;
import com.galtavo.app.galtavo.JomlaksFragment;
import com.astuetz.PagerSlidingTabStrip;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SearchContainerFragment extends Fragment implements
		SearchView.OnQueryTextListener {
	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	MyPagerAdapter mTabsAdapter;
	JomlaksFragment galtavoDoon;
	FrameLayout jomlaksContainer;
	Context context;
	/**
	 * Tab arguments in construction order: 0 posts, 1 people, 2 hashtags; the pager order differs,
	 * see the title lookup below.
	 */
	Bundle[] args = new Bundle[3];
	MenuItem downloadItem, searchItem;
	SearchView searchView;
	SearchAutoComplete searchAutoComplete;
	/**
	 * Holds the fragment most recently created by a submitted query.
	 */
	private static SearchContainerFragment searchFragment;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		List<TabFragment> fragments = new ArrayList<TabFragment>();
		// An arguments bundle is required; "keyword" is copied into every tab and an optional int
		// "position" chooses the first page.
		final Bundle arguments = getArguments();
		args[0] = new Bundle();
		args[0].putString("keyword", arguments.getString("keyword"));
		args[0].putBoolean("hasExtraFiller", true);
		args[0].putInt("enableOffline", 1);
		args[0].putString("tabName", getString(R.string.app_name));
		args[0].putString("url", URLS.MAIN_ADDRESS + "search/posts/");
		args[1] = new Bundle();
		args[1].putString("url",
		URLS.SEARCH_PEOPLE);
		args[1].putString("tabName", getString(R.string.jomlakies));
		args[1].putString("keyword", arguments.getString("keyword"));

		args[2] = new Bundle();
		args[2].putString("url",
		URLS.MAIN_ADDRESS + "search/hashtag/");
		args[2].putString("tabName", getString(R.string.radio_autoall));
		args[2].putString("keyword", arguments.getString("keyword"));

		TabFragment jomlaks = new JomlaksFragment();
		jomlaks.setArguments(args[0]);

		TabFragment people = new AllSuggestionsFragment();
		people.setArguments(args[1]);

		TabFragment tags = new HotTagsFragment();
		tags.setArguments(args[2]);

		// Pager order is people, tags, posts, so page index p shows the fragment built from
		// args[(p + 1) % 3].
		fragments.add(people);
		fragments.add(tags);
		fragments.add(jomlaks);

		View layout = inflater.inflate(R.layout.jomlaks_container_tabstrip,
				container, false);
		// The instance is kept across configuration changes, so fields such as args survive while
		// views are rebuilt.
		setRetainInstance(true);
		tabs = (PagerSlidingTabStrip) layout.findViewById(R.id.tabs);
		pager = (ViewPager) layout.findViewById(R.id.pager123);
		mTabsAdapter = new MyPagerAdapter(getChildFragmentManager(), fragments);
		pager.setAdapter(mTabsAdapter);

		// Bind the tabs to the ViewPager
		final int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		if (arguments.containsKey("position"))
			pager.setCurrentItem(arguments.getInt("position"));
		else
			pager.setCurrentItem(2);
		tabs.setViewPager(pager);
		setHasOptionsMenu(true);

		((ActionBarActivity) getActivity()).getSupportActionBar()
				.setDisplayShowCustomEnabled(true);
		((ActionBarActivity) getActivity()).getSupportActionBar()
				.setDisplayShowTitleEnabled(false);
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.titleview, null);
		// With no keyword the title names the current tab: page 2 reads args[0], the app name;
		// page 0 reads args[1].
		if (!arguments.containsKey("keyword"))
			((TextView) v.findViewById(R.id.title)).setText(args[(pager.getCurrentItem() + 1) % 3]
					.getString("tabName"));
		else
			((TextView) v.findViewById(R.id.title)).setText(arguments
					.getString("keyword"));
		((ActionBarActivity) getActivity()).getSupportActionBar().setCustomView(
				v);

		// Set on the tab strip, which forwards page changes from the pager it is bound to.
		tabs.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				((ActionBarActivity) getActivity()).getSupportActionBar()
						.setDisplayShowCustomEnabled(true);
				((ActionBarActivity) getActivity()).getSupportActionBar()
						.setDisplayShowTitleEnabled(false);
				// A fresh title view is inflated and installed on every page change.
				View v = LayoutInflater.from(getActivity()).inflate(
						R.layout.titleview, null);
				if (!arguments.containsKey("keyword"))
					((TextView) v.findViewById(R.id.title)).setText(args[(position + 1) % 3].getString("tabName"));
				else
					((TextView) v.findViewById(R.id.title)).setText(arguments
							.getString("keyword"));
				((ActionBarActivity) getActivity()).getSupportActionBar()
						.setCustomView(v);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
		Tracker t = ((App) getActivity().getApplication()).getTracker(App.TrackerName.APP_TRACKER);
		// The screen name includes the keyword, so each search term is reported as its own screen.
		t.setScreenName("Search :D" + arguments.getString("keyword"));
		t.send(new HitBuilders.AppViewBuilder().build());
		return layout;
	}

	/**
	 * Serves the prebuilt tab fragments by position; titles come from each TabFragment's getTitle.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {
		List<TabFragment> fragments;

		public MyPagerAdapter(FragmentManager fm, List<TabFragment> fragmentList) {
			super(fm);
			fragments = fragmentList;
			// A null list fails here at construction rather than on the first getCount.
			if (fragments == null) {
				throw new NullPointerException("fragment list cannot be null");
			}
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return fragments.get(position).getTitle();
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// The search menu is only added when the host is GaltavoActivity. The refresh item is
		// removed first.
		if (getActivity() instanceof GaltavoActivity) {
			menu.removeItem(R.id.action_refresh);
			getActivity().getMenuInflater().inflate(R.menu.searchmenu, menu);
			downloadItem = menu.findItem(R.id.action_download);
			searchItem = menu.findItem(R.id.actionbar_search);

			searchItem.setIcon(R.drawable.ic_search);
			// The action view is the support SearchView declared in searchmenu; its inner text
			// field is looked up to style the hint color and text size.
			searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
			searchView.setOnQueryTextListener(this);
			searchView.setQueryHint(getString(R.string.tag));
			searchAutoComplete = (SearchAutoComplete) searchView
					.findViewById(R.id.search_src_text);
			searchAutoComplete.setHintTextColor(getResources().getColor(
					android.R.color.white));
			searchAutoComplete.setTextSize(12);

		}
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Reset the child fragment manager so it is not reused after detaching
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			// A missing field or blocked access is rethrown unchecked, so it surfaces during
			// detach instead of being ignored.
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Returning false leaves text changes to SearchView's default behavior.
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Collapses the search view and hides the keyboard before the new results fragment takes
		// the screen.
		searchView.setIconified(true);
		MenuItemCompat.collapseActionView(searchItem);

		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchAutoComplete.getWindowToken(),
				InputMethodManager.HIDE_IMPLICIT_ONLY);

		searchFragment = new SearchContainerFragment();
		Bundle b = new Bundle();
		b.putString("keyword", query);
		b.putString("url", URLS.MAIN_ADDRESS + "search/posts/");
		searchFragment.setArguments(b);
		FragmentTransaction transaction = getActivity()
				.getSupportFragmentManager().beginTransaction();
		// Added to the back stack so Back restores the previous results.
		transaction.addToBackStack(searchFragment.getTag());
		transaction.replace(R.id.pager, searchFragment);
		transaction.commit();

		// Returning false lets SearchView also run its default submit action.
		return false;
	}
}
