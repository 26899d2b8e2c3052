/*
 * Shows a confirm-or-cancel screen for reporting a user. The yes button sends user.flag and, on
 * success, shows a confirmation toast and closes the host activity, while the no button only
 * closes it. The user to report comes only from setUser, which must run before yes is pressed.
 */
package com.galtavo.app.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.galtavo.app.R;
import com.galtavo.app.data.MainUser;
import com.galtavo.app.data.User;
import com.galtavo.app.service.ServiceCallBack;
import com.galtavo.app.settings.Settings;

public class ProfileFlagFragment  extends Fragment {
	private User user;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View d = inflater.inflate(R.layout.profileflagdialog, container, false);
		
		Button bt = (Button) d.findViewById(R.id.yesflag);
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				user.flag(getActivity(),new ServiceCallBack(){

					@Override
					public void success() {
						// The reply can arrive after the fragment is detached, when getActivity is
						// null; nothing is shown then.
						FragmentActivity activity = getActivity();
						if (activity == null) {
							return;
						}
						MainUser.getInstance(activity).styledToast(
								activity.getString(R.string.reported), activity, 20, R.color.toast_background_blue);
						activity.finish();
						
					}

					@Override
					public void failed(int errorCode, String errorMessage) {
						// Failures are reported only through Settings by error code, and the
						// screen stays open so the user can retry or cancel.
						Settings.getInstance().showErrorMessage(errorCode);
						
					}});
			}
		});
		Button bt1 = (Button) d.findViewById(R.id.nodontflag);
		bt1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getActivity().finish();
				
			}
		});

		return d;
	}
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
}
