/*
 * Shows the about screen with the installed app's versionName inserted into the version label, and
 * hides the label when the package lookup fails.
 */
package com.galtavo.app.util;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtavo.app.R;

public class AboutUsFragment extends Fragment {

	
	TextView versionText ;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View rootView = inflater.inflate(R.layout.about, null);
		versionText = (TextView) rootView.findViewById(R.id.version_name);
		String packageName = getActivity().getApplication().getPackageName();
	
		String packageVersion;
		try {
			packageVersion = getActivity().getApplication().getPackageManager().getPackageInfo(packageName, 0).versionName;
			// Every literal %s in the version string resource is replaced by the versionName text.
			String version = getString(R.string.version).replace("%s", packageVersion) ;
			versionText.setText(version);
		} catch (PackageManager.NameNotFoundException e) {
			versionText.setVisibility(View.GONE);
			e.printStackTrace();
		}

		return rootView; 
	}
	
	@Override
	public void onStart() {
		
		super.onStart();
	}

	/**
	 * Sets versionText to the stored number when run; versionText is assigned only in
	 * onCreateView, so the runnable needs that view to exist first.
	 */
	class abc implements Runnable {
		int status;
		public abc(int x) {
			status = x;
		}
		@Override
		public void run() {
			versionText.setText(String.valueOf(status));
		}
		
	}
}
