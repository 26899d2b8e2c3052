/*
 * Shows the older sign-in form by putting LoginFragment in the base layout's pager, and closes
 * with its own animation.
 */
package com.galtavo.app.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;

import com.galtavo.app.R;

/**
 * The older sign-in screen: hosts LoginFragment in R.id.pager.
 */
public class LoginActivity extends ActionBarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.galtavo_activity_base);
		// Fresh start only; a recreated activity gets the fragment restored.
		if (savedInstanceState == null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.pager, new LoginFragment());
			ft.commit();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Set right after finish so the zoom_in and down_out pair replaces the default exit
		// transition.
		overridePendingTransition(R.anim.zoom_in, R.anim.down_out);
	}
}
