/*
 * Activity that shows ProfileFragment in its R.id.pager container, passing this activity's Intent
 * extras as the fragment's arguments. It adds an up button that finishes the activity and an
 * always-visible refresh action.
 */
package com.galtavo.app.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.galtavo.app.R;
import com.galtavo.app.profile.ProfileFragment;

public class ProfileActivity extends ActionBarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.galtavo_activity_base);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setIcon(R.drawable.ic_galtavo);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		// Runs only on first creation. After recreation the FragmentManager restores the existing
		// fragment, and skipping the replace keeps that fragment and its state.
		if (savedInstanceState == null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

			Fragment mFragment;
			mFragment = new ProfileFragment();
			mFragment.setArguments(getIntent().getExtras());
			ft.replace(R.id.pager, mFragment);
			ft.commit();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The refresh item uses R.id.action_refresh and always shows in the action bar.
		MenuItem shareItem = menu.add(Menu.NONE, R.id.action_refresh,
				0, "Refresh");
		shareItem.setIcon(R.drawable.ic_refresh);
		MenuItemCompat.setShowAsAction(shareItem,
				MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		if (id == android.R.id.home) {
			this.finish();
			return true;
		}

		// Returns false for every item but home, refresh included, so FragmentActivity passes the
		// item on to its fragments.
		return false;
	}
}
