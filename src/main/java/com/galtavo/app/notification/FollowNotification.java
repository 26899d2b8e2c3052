/*
 * Builds the row view of a follow notification from follow_notification and writes its creation
 * time into it through the Time_stamp_Time format string, using hours, minutes and seconds;
 * MarkAsRead and MarkAsUnread toggle a read flag.
 */
package com.galtavo.app.notification;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtavo.app.R;

import java.util.Date;

public class FollowNotification  implements Notification {
	private LayoutInflater oldInflater;
	private ViewGroup oldViewGroup;
	private View layout;
	int Read = 0 ;
	public Date date ;	
	@Override
	public void MarkAsUnread() {
		Read = 0;
	}
	
	public FollowNotification() {
		date = new Date();
	}

	@Override
	public View getLayout(LayoutInflater inflater, ViewGroup RootViewGroup) {
		Resources res = inflater.getContext().getResources();
		
		if (layout == null || oldInflater != inflater
				|| oldViewGroup != RootViewGroup) {
			if (Read == 0)
				layout = inflater.inflate(R.layout.follow_notification,
						RootViewGroup, false);
			else
				layout = inflater.inflate(R.layout.follow_notification,
						RootViewGroup, false);
			
			// The time is written only when the layout is inflated, so a layout kept from an
			// earlier call shows the text it got then.
			TextView date_tv = (TextView) layout.findViewById(R.id.follow_notif_time);
			
			// Date.getHours() gives the hour of the day.
			date_tv.setText(String.format(res.getString(R.string.Time_stamp_Time),
					date.getHours(), date.getMinutes(), date.getSeconds()));
		}
		return layout;
	}
	
	@Override
	public void MarkAsRead() {
		Read = 1 ;
		
	}

}
