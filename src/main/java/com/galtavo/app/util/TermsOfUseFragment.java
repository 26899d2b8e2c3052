/*
 * Builds a bare TextView in code, with no layout file, holding the description and the important
 * notice joined by a newline.
 */
package com.galtavo.app.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtavo.app.R;

/**
 * The terms of use as one text page.
 */
public class TermsOfUseFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView terms = new TextView(getActivity());
		terms.setText(getString(R.string.TermsAndConditionsDescription) + "\n"
				+ getString(R.string.TermsAndConditionsImportantNotice));
		return terms;
	}
}
