package com.galtavo.app.helpactivities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galtavo.app.serverHelper.URLS;
import com.galtavo.app.R;
import com.galtavo.app.fragments.SendVerificationActivity;
import com.galtavo.app.util.DialogManager;
import com.galtavo.app.util.Drawer;

/**
 * Shown when the account is not verified, greeting the user by the "username" extra.
 */
public class NotVerifiedFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View d = inflater.inflate(R.layout.noverifiederrordialog, container,
				false);

		// If the extra is missing this is null, and the greeting then starts with the text "null".
		String username = getActivity().getIntent().getStringExtra(
				"username");
		// set the content which should be displayed in dialog
		TextView tv = (TextView) d
				.findViewById(R.id.verificationerrordialog);
		tv.setText(username + ' ' + getActivity().getString(R.string.dear)
				+ '\n' + getActivity().getString(R.string.verificationerrordialogtext1));

		TextView tv1 = (TextView) d
				.findViewById(R.id.verificationerrordialog2);
		tv1.setText(getActivity().getString(R.string.verificationerrordialogtext2));
		// Go to the mail button
		Button bt = (Button) d.findViewById(R.id.gotomail);
		bt.setOnClickListener(new View.OnClickListener() {

			/**
			 * when this button is clicked, the hosting activity is closed
			 */
			@Override
			public void onClick(View v1) {
				getActivity().finish();
			}

		});

		// more info button
		Button bt2 = (Button) d.findViewById(R.id.moreinfo);
		bt2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v1) {
				DialogManager.getInstance(Drawer.dr).getMoreInfoDialog();
			}
		});

		// send verification again button
		/*
		 * this button will send the verification mail
		 */
		Button bt3 = (Button) d.findViewById(R.id.sendverificationmail);

		bt3.setOnClickListener(new View.OnClickListener() {

			/**
			 * this button will send the verification mail
			 */
			@Override
			public void onClick(View v1) {
				Intent intent = new Intent(getActivity(),
						SendVerificationActivity.class);
				// The endpoint travels in the "url" extra of the intent.
				intent.putExtra("url",
						URLS.VERIFICATION);
				startActivity(intent);

				// close the hosting activity
				getActivity().finish();

			}
		});

		return d;
	}

}
