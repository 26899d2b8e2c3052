/*
 * Contract for a notification that builds its own row view and tracks whether it was read.
 */
package com.galtavo.app.notification;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface Notification {
	public View getLayout(LayoutInflater inflater, ViewGroup RootViewGroup);
	public void MarkAsRead();
	public void MarkAsUnread();
}
