/*
 * Shows one form used both to sign up and to edit the current user's profile, chosen by the
 * boolean "isEdit" intent extra. In edit mode setEditContent fills the fields from the MainUser
 * singleton and hides the password, terms and sign-in rows, and an Observer on MainUser refills
 * them on each change until onDestroy removes it. Tapping OK runs Register, which shows a loading
 * dialog and calls editProfile or signup on the main user depending on whether that user is logged
 * in. The callback closes the dialog and finishes with a result: 100 after an update, or RESULT_OK
 * carrying email and password after sign-up.
 */
package com.galtavo.app.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galtavo.app.R;
import com.galtavo.app.data.MainUser;
import com.galtavo.app.fragments.LoginActivity;
import com.galtavo.app.service.ServiceCallBack;
import com.galtavo.app.settings.Settings;
import com.galtavo.app.styledview.StyledDialog;

import java.util.Observable;
import java.util.Observer;

public class RegisterActivity extends Activity {

	/**
	 * Extra key under which a successful sign-up returns a two-element String array, email first
	 * and password second.
	 */
	public static String REGISTER_IDENTIFIER = "REGISTER_IDENTIFIER";
	private EditText password;
	private EditText firstname;
	private EditText lastname;
	private Button okButton;
	private AccountManager mAccountManager;
	private EditText username;
	private StyledDialog dialoge;
	private EditText email;
	private View rulls;
	private View signIn;
	private TextView loginText;
	/**
	 * Set once in onCreate; the success callback uses it to pick the result code and extras, while
	 * Register chooses the server call by login state instead.
	 */
	private Boolean isEdit;
	/**
	 * Non-null only in edit mode; kept so onDestroy can unregister this same instance from
	 * MainUser.
	 */
	private Observer profileObserver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_up);
		username = (EditText) findViewById(R.id.Sign_up_username);
		email = (EditText) findViewById(R.id.Sign_up_email);
		getIntent();
		
		// Prefill the email with the first Google account on the device
		if (getAccountNames().length > 0) {
			email.setText(getAccountNames()[0]);
		}
		password = (EditText) findViewById(R.id.signup_password);
		firstname = (EditText) findViewById(R.id.Sign_up_first_name);
		lastname = (EditText) findViewById(R.id.Sign_up_last_name);
		okButton = (Button) findViewById(R.id.Sign_up_sign_up);
		rulls = findViewById(R.id.signup_rulls_layout);
		signIn = findViewById(R.id.signup_before_signup_layout);
		
		Intent intent = getIntent();
		isEdit = false;
		// A missing extras bundle and an absent or false flag both mean sign-up mode.
		if(intent.getExtras()!=null && intent.getExtras().getBoolean("isEdit"))
		{
			isEdit=true;
			// Runs after all the findViewById calls above, since setEditContent writes to those
			// fields.
			setEditContent();
			MainUser u = MainUser.getInstance(getBaseContext());
			profileObserver = new Observer(){

				@Override
				public void update(Observable o, Object d) {
					setEditContent();
				}
				
			};
			u.addObserver(profileObserver);
		}
		
		
		// Aligns the password text right while the field is empty and left once it holds
		// characters: typing one letter switches to left, deleting it switches back.
		password.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(password.getText().length()==0 || password.getText().length()==0)
					password.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
				else
					password.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
			
		});
		
		
		findViewById(R.id.signup_signin).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the login screen without finishing this one, so Back returns to the form.
				startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
				overridePendingTransition(R.anim.down_out, R.anim.zoom_in);
			}
		});
		findViewById(R.id.signup_rulls).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.service.example/terms/mobile"));
				startActivityForResult(browserIntent, 1);
			}
		});
		
		okButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Register();
			}

		});
	}

	/**
	 * Switches the form to edit mode and copies the current profile into it; called at start and
	 * again on each MainUser notification, so it only touches views found in onCreate.
	 */
	private void setEditContent() {
		MainUser u = MainUser.getInstance(getBaseContext());
		firstname.setVisibility(View.VISIBLE);
		firstname.setText(u.getFirstName());
		lastname.setVisibility(View.VISIBLE);
		lastname.setText(u.getLastName());
		username.setText(u.getDisplayName());
		email.setText(u.getEmail());
		// The email is shown but not editable when updating, so editProfile receives the stored
		// address.
		email.setEnabled(false);
		okButton.setText(R.string.update);
		rulls.setVisibility(View.GONE);
		signIn.setVisibility(View.GONE);
		password.setVisibility(View.GONE);
		findViewById(R.id.text_username).setVisibility(View.VISIBLE);
		findViewById(R.id.text_first_name).setVisibility(View.VISIBLE);
		findViewById(R.id.text_last_name).setVisibility(View.VISIBLE);
		findViewById(R.id.text_email).setVisibility(View.VISIBLE);
		
	}

	/**
	 * Builds the callback first so both server paths share it; the dialog is kept in a field so
	 * the callback can dismiss it on success or failure.
	 */
	private void Register() {

		dialoge = new StyledDialog(this);
		ServiceCallBack signupCallback = new ServiceCallBack() {

			@Override
			public void failed(int err, String msg) {

				String result = msg;
				if (err == -1)
					result = getString(R.string.wrong_internet);
				else if (err == 2006)
					result = getString(R.string.wrong_password);
				else if (err == 3002)
					result = getString(R.string.wrong_email);
				// The message shown is chosen by Settings from the numeric code; dismissing the
				// dialog afterwards lets the user retry the form.
				Settings.getInstance().showErrorMessage(err);
				dialoge.dismiss();
			}

			@Override
			public void success() {
				dialoge.dismiss();
				Intent resultIntent = new Intent();
				if(isEdit)
				{
					MainUser u = MainUser.getInstance(RegisterActivity.this);
					u.styledToast(getString(R.string.successful_update), RegisterActivity.this, 20, R.color.toast_background_blue);
					// Result code 100 marks a profile update for the caller, distinct from
					// RESULT_OK used for sign-up.
					RegisterActivity.this.setResult(100,resultIntent);
				}else{
					DialogManager.getInstance(Drawer.dr).getRegisteredDialog(username.getText().toString());
					// Hands the new credentials back so the caller can log in with them; the email
					// serves as the username here.
					String[] usernameAndPassword = {email.getText().toString(),password.getText().toString()};
					resultIntent.putExtra(REGISTER_IDENTIFIER, usernameAndPassword);
					RegisterActivity.this.setResult(RESULT_OK, resultIntent);
				}
				finish();
				overridePendingTransition(R.anim.zoom_in, R.anim.down_out);
			}

		};

		dialoge.setContentView(R.layout.sending_loading);
		dialoge.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
		dialoge.show();
		MainUser user = Settings.getInstance().getMainUser();
		// The server call follows login state, not isEdit; editProfile passes null where signup
		// passes the password.
		if(user.IsloggedIn()){
			user.editProfile(username.getText().toString(), firstname.getText().toString(),
					lastname.getText().toString(), email.getText().toString(), null, signupCallback);
		}else{	
			user.signup(username.getText().toString(), firstname.getText().toString(),
					lastname.getText().toString(), email.getText().toString(), password.getText().toString(), signupCallback);
			}
	}
	/**
	 * Returns the names of all Google-type accounts on the device in AccountManager order, or an
	 * empty array when there are none.
	 */
	private String[] getAccountNames() {
		mAccountManager = AccountManager.get(this);
		Account[] accounts = mAccountManager.getAccountsByType("com.google");
		String[] names = new String[accounts.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = accounts[i].name;
		}
		return names;
	}

	@Override
	protected void onDestroy() {
		// Unregistering stops the MainUser instance from keeping this activity reachable and from
		// calling setEditContent after destroy.
		if (profileObserver != null) {
			MainUser.getInstance(getBaseContext()).deleteObserver(profileObserver);
			profileObserver = null;
		}
		super.onDestroy();
	}

}
