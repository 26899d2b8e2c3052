/*
 * Builds the row view of a comment notification from comment_notification and, on each getLayout
 * call, sets its time text in the BZAR.TTF asset font at size 10; MarkAsRead and MarkAsUnread
 * toggle a read flag.
 */
package com.galtavo.app.notification;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtavo.app.R;

import java.util.Date;

public class CommentNotification  implements Notification {
	private LayoutInflater oldInflater;
	private ViewGroup oldViewGroup;
	private View layout;
	/**
	 * Read state is 0 for unread and 1 for read. Both branches at the inflate pick the same
	 * layout, so the flag does not change the view.
	 */
	int Read = 0 ;
	public Date date ;	
	@Override
	public void MarkAsUnread() {
		Read = 0;
	}
	
	public CommentNotification() {
		date = new Date();
	}

	@Override
	public View getLayout(LayoutInflater inflater, ViewGroup RootViewGroup) {
		inflater.getContext().getResources();
		
		if (layout == null || oldInflater != inflater
				|| oldViewGroup != RootViewGroup) {
			if (Read == 0)
				layout = inflater.inflate(R.layout.comment_notification,
				RootViewGroup, false);
			else
				layout = inflater.inflate(R.layout.comment_notification,
						RootViewGroup, false);
		}
			
		TextView tv = (TextView) layout.findViewById(R.id.comment_notif_time);
		Typeface face = Typeface.createFromAsset(inflater.getContext()
				.getAssets(), "BZAR.TTF");
		tv.setTypeface(face);
		tv.setTextSize(10);
		return layout;
	}

	@Override
	public void MarkAsRead() {
		Read = 1 ;
		
	}

}
