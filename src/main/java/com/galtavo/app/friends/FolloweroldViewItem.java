/*
 * Reuses FollowingViewItem rows, but after the parent sets its listeners it replaces the follow
 * button's click handler with one that does nothing.
 */
package com.galtavo.app.friends;

import android.view.View;

import com.galtavo.app.data.User;

public class FolloweroldViewItem extends FollowingViewItem {
	public FolloweroldViewItem(User user, View layout) {
		super(user, layout);
	}

	@Override
	protected void setViewListeners(View layout) {
		super.setViewListeners(layout);
		followButton.setOnClickListener(new follow());
	}

	class follow implements View.OnClickListener {
		@Override
		public void onClick(View v) {
		}
	}
};
