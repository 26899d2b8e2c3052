/*
 * Lets the user enter an identifier, prefilled with the main user's email, and sends it with
 * MainUser.sendVerification to the url the fragment was given. The url lives in the fragment
 * arguments and is reread in onCreateView. A loading dialog covers the request: success closes the
 * activity, and failure only dismisses the dialog. The password-reset url changes the label text.
 */
package com.galtavo.app.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galtavo.app.serverHelper.URLS;
import com.galtavo.app.R;
import com.galtavo.app.data.MainUser;
import com.galtavo.app.service.ServiceCallBack;
import com.galtavo.app.settings.Settings;
import com.galtavo.app.styledview.StyledDialog;

public class SendVerificationFragment extends Fragment {
	public SendVerificationFragment(String url) {
		this.url = url;
		Bundle arguments = new Bundle();
		// Storing the url in the arguments lets onCreateView read it back after the system
		// recreates the fragment through the no-argument constructor.
		arguments.putString("url", url);
		setArguments(arguments);
	}

	/**
	 * The system restores the fragment through this constructor after the activity is recreated;
	 * the url comes back from the arguments.
	 */
	public SendVerificationFragment() {
	}

	private EditText editTxtUsername;
	private TextView labelTextView;
	private String url;
	private StyledDialog dialoge;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.sendverificationmail,
				container, false);
		url = getArguments().getString("url");
		editTxtUsername = (EditText) rootView
				.findViewById(R.id.login_username);
		labelTextView = (TextView) rootView.findViewById(R.id.lablesendverif);
		// Only the password-reset url swaps the label; any other url keeps the layout's own text.
		if (url
				.equals(URLS.PASSWORD_RESET)) {
			labelTextView.setText(R.string.passwordretreival);
		}
		labelTextView.setTextSize(20);
		dialoge = new StyledDialog(getActivity());
		final Button btnSend = (Button) rootView
				.findViewById(R.id.send_verification);
		editTxtUsername.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Send is enabled only while the field holds text, so clearing it to 0 characters
				// disables it.
				if (s.length() == 0)
					btnSend.setEnabled(false);
				else
					btnSend.setEnabled(true);
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		});
		final ServiceCallBack sendCallBack = new ServiceCallBack() {
			@Override
			public void success() {
				// On success the dialog is dismissed and the activity closes with the
				// zoom_in/down_out transition. A screen already left has nothing to close.
				if (getActivity() == null)
					return;
				getActivity().overridePendingTransition(R.anim.zoom_in,
						R.anim.down_out);
				dialoge.dismiss();
				getActivity().finish();
			}

			@Override
			public void failed(int errorCode, String errorMessage) {
				// No message is shown on failure; the dialog is dismissed and the screen stays
				// open for another try.
				dialoge.dismiss();
			}
		};

		View.OnClickListener btnSendClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The shared dialog gets the loading layout again on every click before it is
				// shown.
				dialoge.setContentView(R.layout.sign_in_loading);
				dialoge.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
				dialoge.show();
				MainUser user = Settings.getInstance().getMainUser();
				user.sendVerification(editTxtUsername.getText().toString(),
						sendCallBack, url);
			}
		};

		btnSend.setOnClickListener(btnSendClick);
		// Setting the text fires the watcher above, so Send's enabled state follows the prefilled
		// email at once.
		editTxtUsername.setText(MainUser.getInstance(getActivity()).getEmail());
		return rootView;
	}
}
