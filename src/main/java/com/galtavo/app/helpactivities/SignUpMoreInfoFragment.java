/*
 * Shows the sign-up help screen. Six text views are filled from six matching string resources. One
 * button closes the hosting activity, and another opens the mobile help page in a browser and then
 * closes the activity as well.
 */
package com.galtavo.app.helpactivities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galtavo.app.R;

public class SignUpMoreInfoFragment extends Fragment {

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View d = inflater.inflate(R.layout.moreinfodialog, container, false);

		// set the content which should be displayed in dialog

		TextView tv = (TextView) d.findViewById(R.id.moreinfotext1);
		// Each view gets the resource with the same number, so adding a line needs both a new
		// layout id and a new string.
		tv.setText(getActivity().getString(R.string.moreinfotext1));

		TextView tv1 = (TextView) d.findViewById(R.id.moreinfotext2);
		tv1.setText(getActivity().getString(R.string.moreinfotext2));

		TextView tv2 = (TextView) d.findViewById(R.id.moreinfotext3);
		tv2.setText(getActivity().getString(R.string.moreinfotext3));

		TextView tv3 = (TextView) d.findViewById(R.id.moreinfotext4);
		tv3.setText(getActivity().getString(R.string.moreinfotext4));

		TextView tv4 = (TextView) d.findViewById(R.id.moreinfotext5);
		tv4.setText(getActivity().getString(R.string.moreinfotext5));

		TextView tv5 = (TextView) d.findViewById(R.id.moreinfotext6);
		tv5.setText(getActivity().getString(R.string.moreinfotext6));

		/*
		 * return to the last page
		 */
		Button bt = (Button) d.findViewById(R.id.returntolastpage);
		bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v1) {
				// Finishing the activity returns the user to the screen that started it.
				getActivity().finish();
			}
		});

		/*
		 * opens the mobile help page in a browser
		 */
		Button bt3 = (Button) d.findViewById(R.id.jomlakhelp);

		bt3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// ACTION_VIEW with a web URI lets the system choose a browser app to open the
				// page.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("http://example-app.example/help/mobile"));
				startActivityForResult(browserIntent, 1);
				// The hosting activity finishes right after the browser starts, so going back from
				// the browser does not return to this screen.
				getActivity().finish();
			}
		});

		return d;
	}
}
