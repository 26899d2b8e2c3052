/*
 * Opens AllSuggestionsFragment full screen, passing it a tab name taken from a string-array
 * resource.
 */
package com.galtavo.app.galtavo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;

import com.galtavo.app.R;
import com.galtavo.app.util.AllSuggestionsFragment;

/**
 * All suggested users (the leaderboard) on one screen: hosts AllSuggestionsFragment.
 */
public class AllSuggestionActivity extends ActionBarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.galtavo_activity_base);
		if (savedInstanceState == null) {
			Bundle args = new Bundle();
			// Uses the second entry of R.array.suggestions (index 1); the array must hold at least
			// two items or this throws ArrayIndexOutOfBoundsException.
			args.putString("tabName", getResources().getStringArray(R.array.suggestions)[1]);
			Fragment fragment = new AllSuggestionsFragment();
			fragment.setArguments(args);
			getSupportFragmentManager().beginTransaction().replace(R.id.pager, fragment).commit();
		}
	}
}
