package com.galtavo.app.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.galtavo.app.R;

/**
 * Hosts SendVerificationFragment, which sends the mail of the intent's "url" (verification or
 * password reset).
 */
public class SendVerificationActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.galtavo_activity_base);
		if (savedInstanceState == null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.pager, new SendVerificationFragment(getIntent().getStringExtra("url")));
			ft.commit();
		}
	}
}
