/*
 * Collects an email, nickname and password, checks them, then registers the user through
 * DataLoader under a progress dialog. RegisterCallback receives the reply and closes the progress.
 * It then either shows a toast and closes the page, or alerts a reason picked from the server's
 * error code.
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

/**
 * Register Page.
 * 
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private Button btnRegister;
	private EditText txtEmail;
	private EditText txtNickname;
	private EditText txtPassword;

	@Override
	public void onClick(View v) {
		if (v == btnRegister) {
			String title = App.getResString(R.string.register);
			String email = txtEmail.getText().toString();
			String nickname = txtNickname.getText().toString();
			String password = txtPassword.getText().toString();
			// Checks stop at the first failure, so only one alert shows. Only the email is
			// trimmed; nickname and password lengths count spaces, so "abc" fails while "  abcd"
			// (six characters) passes.
			boolean ok = true;
			if (email.trim().length() == 0) {
				String msg = App.getResString(R.string.msg_email_required);
				showAlert(title, msg);
				ok = false;
			}
			if (ok && nickname.length() < 6) {
				String msg = App.getResString(R.string.msg_nickname_least_6);
				showAlert(title, msg);
				ok = false;
			}
			if (ok && password.length() < 6) {
				String msg = App.getResString(R.string.msg_pass_least_6);
				showAlert(title, msg);
				ok = false;
			}
			if (ok) {
				showProgress(title);
				// The entered values are sent as typed, untrimmed.
				DataLoader.registerUser(email,
						nickname, password, new RegisterCallback(this, title)).execute();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.register);
		this.txtEmail = (EditText) findViewById(R.id.txtEmail);
		this.txtNickname = (EditText) findViewById(R.id.txtNickname);
		this.txtPassword = (EditText) findViewById(R.id.txtPassword);
		this.btnRegister = (Button) findViewById(R.id.btnRegister);
		this.btnRegister.setOnClickListener(this);
		App.applyFont(this.txtEmail);
		App.applyFont(this.txtPassword);
		App.applyFont(this.txtNickname);
		App.applyFont(this.btnRegister);
		final TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		App.applyFont(tvTitle);
	}


	/**
	 * Ends the registration: on success the page closes and the new user is told to verify the
	 * email; otherwise an alert says why not.
	 */
	static class RegisterCallback implements DataLoader.Callback<LoginRegisterResponse> {
		private final RegisterActivity activity;
		private final String title;

		RegisterCallback(RegisterActivity activity, String title) {
			this.activity = activity;
			this.title = title;
		}

		@Override
		public void done(LoginRegisterResponse reply) {
			// The progress is closed before any branch, so no outcome leaves it showing.
			dismissProgress();
			if (reply == null) {
				activity.showAlert(title, App.getResString(R.string.error_get_server));
			} else if (reply.getSuccess()) {
				App.showToast(App.getResString(R.string.registered_user_successfully), true);
				activity.finish();
			} else if (reply.getErrorCode() == 3002) {
				activity.showAlert(title, App.getResString(R.string.email_is_used));
			} else if (reply.getErrorCode() == 2008) {
				activity.showAlert(title, App.getResString(R.string.invalid_email_address));
			} else {
				activity.showAlert(title, App.getResString(R.string.error_general));
			}
		}
	}
}
