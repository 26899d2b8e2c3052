package com.galtavo.app.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galtavo.app.R;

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
		// Password recovery and activation are not handled in the app; both buttons show the same
		// message.
		if (v == btnForgotPass || v == btnActivate) {
			String title = App.getResString(R.string.galtavo);
			String message = App.getResString(R.string.msg_view_site);
			showAlert(title, message);
		}
		if (v == btnLogin) {
			String email = txtEmail.getText().toString();
			String password = txtPassword.getText().toString();
			String title = App.getResString(R.string.login);
			// Checks stop at the first failure, so only one alert shows, and email is checked
			// before password. Blank-only fields count as empty, but the untrimmed values are
			// sent.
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
				// Progress is shown before the login task starts. LoginCallback receives the
				// email, password and title.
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
}
