/*
 * Shows one user's posts by handing the intent's extras unchanged to a JomlaksFragment in the
 * pager, and treats the action bar's up arrow as a plain close.
 */
package com.galtavo.app.friends;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import com.galtavo.app.R;
import com.galtavo.app.galtavo.JomlaksFragment;

/**
 * A user's posts: hosts JomlaksFragment in R.id.pager with the intent's extras ("url", "userid",
 * "user") as its arguments.
 */
public class GaltavoActivity extends ActionBarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.galtavo_activity_base);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Skipped on recreation, when the fragment manager has already restored the fragment along
		// with its arguments.
		if (savedInstanceState == null) {
			Fragment fragment = new JomlaksFragment();
			fragment.setArguments(getIntent().getExtras());
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.pager, fragment);
			ft.commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up just finishes, returning to whatever screen started this one rather than to a fixed
		// parent.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
