package com.galtavo.app.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import com.galtavo.app.R;
import com.galtavo.app.galtavo.GaltavoCommentsFragment;

/**
 * One post with its comments: hosts GaltavoCommentsFragment in R.id.pager with the intent's
 * extras ("Galtavo") as its arguments; profiles and searches opened from it replace it there.
 */
public class GaltavoActivity extends ActionBarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.galtavo_activity_base);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		if (savedInstanceState == null) {
			Fragment fragment = new GaltavoCommentsFragment();
			fragment.setArguments(getIntent().getExtras());
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.pager, fragment);
			ft.commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
