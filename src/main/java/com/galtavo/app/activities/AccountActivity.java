/*
 * Shows the account page in one of two states: a guest panel with login and register buttons, or a
 * user panel with the account name and logout, edit-profile and sent links. updateCurrentUser
 * picks the panel from UserSession. It runs on every resume and right after logout, so the page is
 * recomputed whenever the user comes back from the login or register screens. The edit-profile and
 * sent links only show an alert pointing to the site.
 */
package com.galtavo.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtavo.app.R;
import com.galtavo.app.a.UserSession;
import com.galtavo.app.util.App;

/**
 * Account page. allows to login user and register new user
 * 
 */
public class AccountActivity extends BaseActivity implements View.OnClickListener {
	private TextView tvEditProfile;
	private TextView tvLogout;
	private TextView tvSent;
	private LinearLayout panelGuest;
	private LinearLayout panelUser;
	private Button btnLogin;
	private Button btnRegister;

	private TextView tvUsername;

	/**
	 * Both panels are set on every call, so neither stays visible from an earlier state. The label
	 * joins the account string, " : " and the formatted name; e.g. with the string "Account" and
	 * user name "jo" it reads "Account : jo".
	 */
	private void updateCurrentUser() {
		if (UserSession.isLoggedIn()) {
			panelGuest.setVisibility(View.GONE);
			panelUser.setVisibility(View.VISIBLE);
			String msg = App.getResString(R.string.account);
			tvUsername.setText(msg + " : " + App.formatText(UserSession.getUser().name));
		} else {
			panelGuest.setVisibility(View.VISIBLE);
			panelUser.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == btnLogin) {
			startActivity(new Intent(this, LoginActivity.class));
		}
		if (v == btnRegister) {
			startActivity(new Intent(this, RegisterActivity.class));
		}
		// Logging out doesn't leave the page, so onResume won't run; the panels are refreshed here
		// directly instead.
		if (v == tvLogout) {
			UserSession.logout();
			updateCurrentUser();
		}
		if (v == tvSent || v == tvEditProfile) {
			String title = App.getResString(R.string.galtavo);
			String message = App.getResString(R.string.msg_view_site);
			showAlert(title, message);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.account);

		btnLogin = (Button) findViewById(R.id.btnLogin);
		btnRegister = (Button) findViewById(R.id.btnRegister);
		tvLogout = (TextView) findViewById(R.id.tvLogout);
		panelGuest = (LinearLayout) findViewById(R.id.panelGuest);
		panelUser = (LinearLayout) findViewById(R.id.panelUser);
		tvUsername = (TextView) findViewById(R.id.tvUsername);
		tvSent = (TextView) findViewById(R.id.tvSent);
		tvEditProfile = (TextView) findViewById(R.id.tvEditProfile);
		btnLogin.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
		tvUsername.setOnClickListener(this);
		tvSent.setOnClickListener(this);
		tvEditProfile.setOnClickListener(this);
		tvLogout.setOnClickListener(this);

		final TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		App.applyFont(tvTitle);
		App.applyFont(btnLogin);
		App.applyFont(btnRegister);
		App.applyFont(tvSent);
		App.applyFont(tvEditProfile);
		App.applyFont(tvLogout);
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateCurrentUser();
	}

}
