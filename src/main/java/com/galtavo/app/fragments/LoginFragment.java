package com.galtavo.app.fragments;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.galtavo.app.serverHelper.URLS;
import com.galtavo.app.R;
import com.galtavo.app.data.MainUser;
import com.galtavo.app.service.ServiceCallBack;
import com.galtavo.app.settings.Settings;
import com.galtavo.app.styledview.StyledDialog;
import com.galtavo.app.util.App;
import com.galtavo.app.util.Drawer;
import com.galtavo.app.util.RegisterActivity;

import java.io.IOException;

/**
 * Login screen. It does username/password login through MainUser and runs a GoogleApiClient that
 * connects in onStart and disconnects in onStop.
 */
public class LoginFragment extends Fragment implements
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
		View.OnClickListener {

	private int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	String tmpUsername = "";
	EditText editTxtUsername;
	EditText editTxtPassword;
	StyledDialog dialoge;
	SignInButton googleButton;
	SharedPreferences sharedPreferences;
	String names[];
	private static final int RC_SIGN_IN = 0;
	// Logcat tag
	private static final String TAG = "android-plus-quickstart";

	private int AUTH_CODE_REQUEST_CODE = 2;

	// Google client to interact with Google API
	private GoogleApiClient mGoogleApiClient;

	// Used to store the PendingIntent most recently returned by Google Play
	// services until the user clicks 'sign in'.
	private PendingIntent mSignInIntent;

	// Used to store the error code most recently returned by Google Play
	// services until the user clicks 'sign in'.
	private int mSignInError;
	private Button mSignOutButton;
	private Button mRevokeButton;

	// Used to keep track of the current state in the sign-in process.
	private int mSignInProgress;
	AccountManager mAccountManager;

	// Possible values for mSignInProgress:
	private static final int STATE_DEFAULT = 0;
	private static final int STATE_SIGN_IN = 1;
	private static final int STATE_IN_PROGRESS = 2;

	private static final int DIALOG_PLAY_SERVICES_ERROR = 0;

	// Keys for storing the mSignInProgress and mSignInError variables in a
	// Bundle.
	private static final String SAVED_PROGRESS = "sign_in_progress";
	Animation set ;

	/**
	 * 0 before the first onConnected, then 2 once the token task has started. The token request
	 * therefore runs at most once per fragment instance.
	 */
	private int connected = 0;
	
	/**
	 * Executed when this fragment is attached to an activity.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * Executed when this fragment is being started.
	 */
	@Override
	public void onStart() {
		super.onStart();
		// mGoogleApiClient is built in onCreateView, which runs before onStart, so it is not null
		// here.
		mGoogleApiClient.connect();
	}

	/**
	 * Executed when this fragment is stopped.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (mGoogleApiClient.isConnected()) {
			mGoogleApiClient.disconnect();
		}
	}

	private String[] getAccountNames() {
		mAccountManager = AccountManager.get(getActivity());
		Account[] accounts = mAccountManager.getAccountsByType("com.google");
		String[] names = new String[accounts.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = accounts[i].name;
		}
		return names;
	}

	private GoogleApiClient buildGoogleApiClient() {
		return new GoogleApiClient.Builder(getActivity())
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).addApi(Plus.API)
				.addScope(Plus.SCOPE_PLUS_LOGIN).build();
	}

	/**
	 * Executed when the state of this fragment needs to be saved.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(SAVED_PROGRESS, mSignInProgress);
	}

	/**
	 * Called when something has been clicked.
	 */
	public void onClick(View view) {
		if (!mGoogleApiClient.isConnecting()) {
			// We only process button clicks when GoogleApiClient is not
			// transitioning
			// between connected and not connected.
			switch (view.getId()) {
			case R.id.sign_out_button:

				Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
				// Disconnecting and connecting again after clearing the default account starts a
				// new connection attempt. Its outcome arrives through onConnected or
				// onConnectionFailed.
				mGoogleApiClient.disconnect();
				mGoogleApiClient.connect();

				break;
			case R.id.revoke_access_button:
				// Revoke all OAuth 2.0 authorizations and access to profile,
				// email,
				// followers, and basic account information.
				Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
				Plus.AccountApi.revokeAccessAndDisconnect(mGoogleApiClient);
				// revokeAccessAndDisconnect leaves the old client unusable, so a new one replaces
				// it. onStart, onStop and onClick all use whichever instance is current.
				mGoogleApiClient = buildGoogleApiClient();
				mGoogleApiClient.connect();
				break;
			}
		}
	}

	/**
	 * Called when the activity is connected.
	 */
	@Override
	public void onConnected(Bundle connectionHint) {
		// We've resolved any connection errors.
		// mGoogleApiClient is useable.
		Log.i("android-plus-quickstart", "onConnected");
		if (connected == 0) {
			connected = 1;
		}

		// Resetting to default means a later connection failure is stored rather than ignored as
		// an in-flight resolution.
		mSignInProgress = STATE_DEFAULT;
		// GoogleAuthUtil.getToken blocks, so it must run off the main thread.
		final Context context = getActivity().getApplicationContext();
		AsyncTask<Void, Void, String> test = new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				String code = null;
				Bundle appActivities = new Bundle();
				appActivities.putString(
						"request_visible_actions", "");
				String scopes = "oauth2:server:client_id:"
						+ "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com"
						+ ":api_scope:"
						+ "https://www.googleapis.com/auth/plus.login";
				try {
					// code stays null after network or auth failures, and onPostExecute still runs
					// with that null.
					code = GoogleAuthUtil.getToken(
							context,
							Plus.AccountApi.getAccountName(mGoogleApiClient),
							scopes, appActivities);
				} catch (IOException transientEx) {
					// Network or server error, try later
				} catch (UserRecoverableAuthException e) {
					// Recover
					startActivityForResult(e.getIntent(),
							AUTH_CODE_REQUEST_CODE);
				} catch (GoogleAuthException authEx) {
					// Failure. The call is not expected to ever succeed.
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				return code;
			}

			@Override
			protected void onPostExecute(String result) {
				App.toast("inja bayad code google biad!", true);
				super.onPostExecute(result);
			}

		};
		// Only the first onConnected starts the task. Reconnects after a suspension or sign-out
		// leave connected at 2 and do not fetch again.
		if (connected == 1) {
			test.execute();
			connected = 2;
		}
	}

	/**
	 * Returns true only when Play services report SUCCESS. A recoverable error shows a dialog with
	 * a store link. Any other error, or Play services classes missing at runtime, returns false.
	 */
	public boolean checkPlayServices(Context context) {
		try {
			int resultCode = GooglePlayServicesUtil
					.isGooglePlayServicesAvailable(context);
			if (resultCode != ConnectionResult.SUCCESS) {
				if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
					
					final StyledDialog dialoge = new StyledDialog(context);   
					dialoge.setContentView(R.layout.dialoge_play_services);
					dialoge.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
					dialoge.findViewById(R.id.discard).setVisibility(View.VISIBLE);
					final Intent intent = new Intent(Intent.ACTION_VIEW);
					// The market scheme opens the Play services listing in the store app.
					intent.setData(Uri.parse("market://details?id=com.google.android.gms"));
					dialoge.findViewById(R.id.discard).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dialoge.dismiss();

						}
					});
					dialoge.findViewById(R.id.subtitle).setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									dialoge.dismiss();
									getActivity().startActivity(intent);
								}
							});
					((TextView)dialoge.findViewById(R.id.title)).setTextSize(26);
					dialoge.show();
				} else {
					Log.i("app play services", "This device is not supported.");
				}
				return false;
			}
			return true;
		} catch (NoClassDefFoundError e) {
			// Missing Play services classes are reported as unavailable instead of crashing.
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Called when the client is temporarily in a disconnected state.
	 */
	@Override
	public void onConnectionSuspended(int cause) {
		// Reconnects at once. onConnected runs again, but the token task is not repeated.
		mGoogleApiClient.connect();
	}

	/**
	 * Called when losing network connection.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Log.i(TAG, "onConnectionFailed: ConnectionResult.getErrorCode() = "
				+ result.getErrorCode());
		// While a resolution intent is in flight, newer failures do not overwrite its stored
		// intent and error code.
		if (mSignInProgress != STATE_IN_PROGRESS) {
			mSignInIntent = result.getResolution();
			mSignInError = result.getErrorCode();

			if (mSignInProgress == STATE_SIGN_IN) {
				// STATE_SIGN_IN indicates the user already clicked the sign in
				// button
				// so we should continue processing errors until the user is
				// signed in
				// or they click cancel.
				resolveSignInError();
			}
		}
		// We consider the user signed out whenever they do not
		// have
		// a connection to Google Play services.
		onSignedOut();
	}

	/**
	 * Starts an appropriate intent for user interaction to resolve
	 * the current error preventing the user from being signed in. This could be
	 * a dialog allowing the user to select an account, an activity allowing the
	 * user to consent to the permissions being requested by your app, a
	 * setting to enable device networking, etc.
	 */
	private void resolveSignInError() {
		// With no stored resolution nothing is started and the progress state is left unchanged.
		if (mSignInIntent != null) {
			// We have an intent which will allow our user to sign in or
			// resolve an error. For example if the user needs to
			// select an account to sign in with, or if they need to consent
			// to the permissions your app is requesting.
			try {
				// Send the pending intent that we stored on the most recent
				// OnConnectionFailed callback. This will allow the user
				// to resolve the error currently preventing our connection
				// to Google Play services.
				mSignInProgress = STATE_IN_PROGRESS;
				// Started through the activity, so the RC_SIGN_IN result is delivered to the
				// activity's onActivityResult.
				getActivity().startIntentSenderForResult(
						mSignInIntent.getIntentSender(), RC_SIGN_IN, null, 0,
						0, 0);
			} catch (IntentSender.SendIntentException e) {
				Log.i(TAG, "Sign in intent could not be sent: "
						+ e.getLocalizedMessage());
				// The intent was canceled before it was sent. Attempt to
				// connect
				// to get an updated ConnectionResult.
				mSignInProgress = STATE_SIGN_IN;
				mGoogleApiClient.connect();
			}
		}
	}

	/**
	 * Called when the user is signed out.
	 */
	private void onSignedOut() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.login, container, false);
		editTxtUsername = (EditText) rootView
				.findViewById(R.id.login_username);
		editTxtPassword = (EditText) rootView
				.findViewById(R.id.login_password);
		dialoge = new StyledDialog(getActivity());

		// Restores the sign-in progress written in onSaveInstanceState so a recreated fragment
		// does not restart resolution.
		if (savedInstanceState != null) {
			mSignInProgress = savedInstanceState.getInt(SAVED_PROGRESS,
					STATE_DEFAULT);
		}

		// Built here once so that onStart, onStop and the click handlers share the same client.
		mGoogleApiClient = buildGoogleApiClient();

		getString(R.string.common_signin_button_text_long);

		final Button btnLogin = (Button) rootView
				.findViewById(R.id.login_login);
		// names must be filled before LoadString runs below, because LoadString reads it.
		names = getAccountNames();
		TextView textView = (TextView) rootView
				.findViewById(R.id.remember_password);
		textView.setPaintFlags(textView.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);
		View.OnClickListener remember = new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						SendVerificationActivity.class);
				intent.putExtra("url",
						URLS.PASSWORD_RESET);
				startActivityForResult(intent, 1);
			}
		};
		textView.setOnClickListener(remember);
		textView = (TextView) rootView.findViewById(R.id.login_sign_up);
		textView.setPaintFlags(textView.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);
		View.OnClickListener sendEmail = new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), RegisterActivity.class);
				// Request code 0 matches the case in onActivityResult that copies the registered
				// credentials into the fields.
				startActivityForResult(i, 0);
				getActivity().overridePendingTransition(R.anim.down_in,
						R.anim.zoom_out);
			}
		};
		textView.setOnClickListener(sendEmail);
		textView.setTextSize(17);
		TextView textView2 = (TextView) rootView
				.findViewById(R.id.login_account);
		textView2.setTextSize(17);

		// set listener for edit text
		final String keyText = "KEY_TEXT_VALUE";
		editTxtUsername.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				// Every edit is persisted under KEY_TEXT_VALUE so the username is prefilled on the
				// next visit.
				SaveString(keyText, editTxtUsername.getText().toString());
				btnLogin.setEnabled(editTxtPassword.getText().length() != 0
						&& editTxtUsername.getText().length() != 0);
			}

		});
		editTxtPassword.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Login is enabled only when both fields are non-empty. This is evaluated on
				// password and username edits.
				if (editTxtPassword.getText().length() == 0
						|| editTxtUsername.getText().length() == 0)
					btnLogin.setEnabled(false);
				else {
					btnLogin.setEnabled(true);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {

			}

		});

		final ServiceCallBack loginCallBack = new ServiceCallBack() {
			@Override
			public void success() {

				// getActivity() is null once the fragment is detached. In that case the dialog and
				// finish are skipped.
				if (getActivity() != null) {
					dialoge.dismiss();
					Drawer.dr.getIntent().putExtra("tabid", "3r");
					getActivity().finish();
				}
			}

			@Override
			public void failed(int errorCode, String errorMessage) {

				if (getActivity() == null)
					return;
				dialoge.dismiss();
				// Codes 8 and -1 are replaced with local strings. Any other code shows
				// errorMessage as received.
				if (errorCode == 8) {
					errorMessage = getString(R.string.wrong_username);
				}
				else if(errorCode == -1)
					errorMessage = getString(R.string.wrong_internet);
				MainUser.getInstance(getActivity()).styledToast(errorMessage,
						getActivity(), 20, R.color.toast_background_red);
			}
		};

		View.OnClickListener btnLoginClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialoge.setContentView(R.layout.sign_in_loading);
				dialoge.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
				dialoge.show();
				// Login
				MainUser user = Settings.getInstance().getMainUser();
				// An existing session is ended before logging in with the new credentials.
				if (user.IsloggedIn())
					user.logout();
				user.login(editTxtUsername.getText().toString(),
						editTxtPassword.getText().toString(), loginCallBack);
			}
		};
		btnLogin.setOnClickListener(btnLoginClick);
		// Prefills the saved username, or the first Google account name, or an empty string.
		// setText fires the watcher, which saves the value back.
		editTxtUsername.setText(LoadString(keyText));
		return rootView;
	}

	public void dialog() {
		StyledDialog dialoge = new StyledDialog(getActivity());
		dialoge.setContentView(R.layout.loading);
		dialoge.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
		dialoge.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 0:
			if (resultCode == Activity.RESULT_OK) {
				// The array holds the username at index 0 and the password at index 1.
				String[] newText = data
						.getStringArrayExtra(RegisterActivity.REGISTER_IDENTIFIER);
				editTxtUsername.setText(newText[0]);
				editTxtPassword.setText(newText[1]);
			}
			break;
		}
	}

	public void SaveString(String key, String value) {

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(
				getActivity());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		// commit() writes synchronously, so each keystroke writes to disk on the UI thread.
		editor.commit();
	}

	public String LoadString(String key) {
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(
				getActivity());
		// For the username key, the default is the first Google account name when the device has
		// one.
		if (key == "KEY_TEXT_VALUE" && names.length > 0)
			return sharedPreferences.getString(key, names[0]);
		return sharedPreferences.getString(key, "");
	}

}
