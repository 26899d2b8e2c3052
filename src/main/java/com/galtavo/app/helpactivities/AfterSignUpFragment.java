package com.galtavo.app.helpactivities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galtavo.app.R;
import com.galtavo.app.util.DialogManager;
import com.galtavo.app.util.Drawer;

/**
 * Thanks the user after sign up, using the "username" extra of the hosting activity's intent.
 */
public class AfterSignUpFragment extends Fragment {

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View d = inflater.inflate(R.layout.registerdialog, container, false);
		// If the extra is missing this is null, and the greeting then starts with the text "null".
		String username = getActivity().getIntent().getStringExtra(
				"username");
		// set the content which should be displayed in dialog
		TextView tv = (TextView) d.findViewById(R.id.signupdialog);
		// The name, a space and the greeting share one line, and the content goes on the next.
		tv.setText(username + ' ' + getActivity().getString(R.string.dear)
				+ '\n' + getActivity().getString(R.string.registerdialogcontent));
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

		/*
		 * More info button: when this button is clicked, an alert dialog
		 * will be displayed to user (more detailed messages)
		 */
		final Button bt2 = (Button) d.findViewById(R.id.moreinfo);
		bt2.setOnClickListener(new View.OnClickListener() {

			/**
			 * when this button is clicked, an alert dialog will be displayed to
			 * user (more detailed messages)
			 */
			@Override
			public void onClick(View v1) {
				DialogManager.getInstance(Drawer.dr).getMoreInfoDialog();
			}
		});

		return d;
	}

}
