/*
 * Collects an email and password, checks that both are filled in, then logs in through DataLoader
 * under a progress dialog. LoginCallback handles the reply on completion and closes the progress.
 * It then either stores the session in SharedPreferencesHelper and closes the page, or shows an
 * alert naming the reason. The forgot-password and activate buttons only show an alert pointing to
 * the site.
 */
package com.galtavo.app.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galtavo.app.R;
import com.galtavo.app.data.LoginRegisterResponse;
import com.galtavo.app.util.App;
import com.galtavo.app.util.SharedPreferencesHelper;

/**
 * Login page.
 * 
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private Button btnLogin;
	private Button btnForgotPass;
	private Button btnActivate;
	private EditText txtEmail;
	private EditText txtPassword;

	@Override
	public void onClick(View v) {
		if (v == btnForgotPass || v == btnActivate) {
			String title = App.getResString(R.string.galtavo);
			String message = App.getResString(R.string.msg_view_site);
			showAlert(title, message);
		}
		if (v == btnLogin) {
			String email = txtEmail.getText().toString();
			String password = txtPassword.getText().toString();
			String title = App.getResString(R.string.login);
			// Checks run in order and stop at the first failure, so only one alert shows; an empty
			// email hides any password problem. Whitespace-only input counts as empty through
			// trim(), but the untrimmed texts are the ones sent.
			boolean ok = true;
			if (email.trim().length() == 0) {
				String message = App.getResString(R.string.msg_email_required);
				showAlert(title, message);
				ok = false;
			}
			if (ok && password.trim().length() == 0) {
				String message = App.getResString(R.string.msg_password_required);
				showAlert(title, message);
				ok = false;
			}
			if (ok) {
				showProgress(title);
				DataLoader.loginUser(email,
						password, new LoginCallback(this, email, password, title)).execute();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.login);
		txtEmail = (EditText) findViewById(R.id.txtEmail);
		txtPassword = (EditText) findViewById(R.id.txtPassword);
		btnLogin = (Button) findViewById(R.id.btnLogin);
		btnForgotPass = (Button) findViewById(R.id.btnForgotPass);
		btnActivate = (Button) findViewById(R.id.btnActivate);
		btnLogin.setOnClickListener(this);
		btnForgotPass.setOnClickListener(this);
		btnActivate.setOnClickListener(this);

		App.applyFont(txtEmail);
		App.applyFont(txtPassword);
		App.applyFont(btnLogin);
		App.applyFont(btnActivate);
		App.applyFont(btnForgotPass);
		
		final TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		App.applyFont(tvTitle);
	}


	/**
	 * Ends the login: an active account becomes the app's session and the page closes; otherwise an
	 * alert says why not. The password is not kept.
	 */
	static class LoginCallback implements DataLoader.Callback<LoginRegisterResponse> {
		private final LoginActivity activity;
		private final String email;
		private final String title;

		LoginCallback(LoginActivity activity, String email, String password, String title) {
			this.activity = activity;
			this.email = email;
			this.title = title;
		}

		@Override
		public void done(LoginRegisterResponse reply) {
			dismissProgress();
			if (reply == null) {
				activity.showAlert(title, App.getResString(R.string.error_get_server));
			} else if (!reply.getSuccess()) {
				activity.showAlert(title, App.getResString(R.string.reader_wrong_login));
			} else if (!"ACTIVE".equals(reply.getStatus())) {
				activity.showAlert(title, App.getResString(R.string.email_verification_is_pending));
			} else {
				// Only this branch saves anything: the email plus the token, pictures, display
				// name and id taken from the reply.
				new SharedPreferencesHelper().login(email, reply.getToken(), reply.getProfilePicture(),
						reply.getCoverPicture(), reply.getDisplayName(), reply.getId());
				App.showToast(App.getResString(R.string.login_successful), false);
				activity.finish();
			}
		}
	}
}
