/*
 * Builds a new action view on each call: it labels the button, reads the unread count once, and
 * shows the badge only when the count is not zero. The badge keeps that count until the view is
 * built again.
 */
package com.galtavo.app.util;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galtavo.app.R;
import com.galtavo.app.settings.NotificationManager;

/**
 * The notifications button of Drawer's action bar, with the unread count as a badge; it opens the
 * notification drawer.
 */
public class NotificationActionProvider extends ActionProvider {

	public NotificationActionProvider(Context context) {
		super(context);
	}

	@Override
	public View onCreateActionView() {
		View v = LayoutInflater.from(getContext()).inflate(R.layout.download_actionbar_icon, null);
		Button button = (Button) v.findViewById(R.id.notifbutton);
		button.setText(R.string.notifications);
		TextView count = (TextView) v.findViewById(R.id.actionbar_notifcation_textview);
		int unread = NotificationManager.getInstance(getContext()).getUnreadNotificationCount();
		count.setVisibility(unread == 0 ? View.GONE : View.VISIBLE);
		count.setText(String.valueOf(unread));
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Drawer's static layout and drawer view are read at tap time, so they must be set
				// by then.
				Drawer.mDrawerLayout.openDrawer(Drawer.notificationDrawer);
			}
		});
		return v;
	}
}
