/*
 * Shows the introduction screen: it joins eight string resources into one text with one part per
 * line, enlarges the heading, and closes the hosting activity from its close button.
 */
package com.galtavo.app.helpactivities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galtavo.app.R;

public class IntorduceFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View d = inflater.inflate(R.layout.introduceversion, container, false);

		// set the content which should be displayed in dialog
		TextView tv = (TextView) d.findViewById(R.id.introducetext);
		// The parts are joined in the listed order, not in numeric order, so text 8 sits between
		// texts 3 and 4, with a newline after every part except the last.
		tv.setText(getActivity().getString(R.string.introducetxt1) + '\n'
				+ getActivity().getString(R.string.introducetxt2) + '\n'
				+ getActivity().getString(R.string.introducetxt3) + '\n'
				+ getActivity().getString(R.string.introducetxt8) + '\n'
				+ getActivity().getString(R.string.introducetxt4) + '\n'
				+ getActivity().getString(R.string.introducetxt5) + '\n'
				+ getActivity().getString(R.string.introducetxt6) + '\n'
				+ getActivity().getString(R.string.introducetxt7));
		// set the head label
		TextView tv1 = (TextView) d.findViewById(R.id.labelintroduce);
		// With a single argument, setTextSize uses scaled pixel units, so the size of 30 follows
		// the user's font setting.
		tv1.setTextSize(30);

		// close button
		Button bt = (Button) d.findViewById(R.id.introduceclose);
		bt.setOnClickListener(new View.OnClickListener() {

			/**
			 * when this button is clicked, the hosting activity is closed
			 */
			@Override
			public void onClick(View v1) {
				// Finishing the activity returns the user to the screen that started it.
				getActivity().finish();
			}
		});

		return d;
	}

}
