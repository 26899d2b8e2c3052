/*
 * Shows the users that one user follows, loaded in pages the same way as the follower list. Each
 * request is keyed on users.size() with page size get. Results are appended, and a null or empty
 * page, or a failure, marks the end. Rows are built by FollowingViewItem.
 */
package com.galtavo.app.friends;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galtavo.app.R;
import com.galtavo.app.data.User;
import com.galtavo.app.service.data.getDataCallback;
import com.galtavo.app.settings.Settings;
import com.galtavo.app.util.EndlessAdapter;

import java.util.ArrayList;
import java.util.List;

public class FollowingAdapter extends EndlessAdapter {

	private int margin = 5;

	private int get = 50;

	private List<User> users = new ArrayList<User>();

	private User mainUser;

	public FollowingAdapter(Context context, User user) {
		super(context);
		mainUser = user;
		getMore();
	}

	@Override
	public int getCountEndless() {
		return users.size();
	}

	@Override
	public Object getItemEndless(int position) {
		return users.get(position);
	}

	@Override
	public void getMoreEndless() {
		// Passes users.size() and get as the last two arguments. After two full pages these are
		// 100 and 50.
		mainUser.listFollowings(getContext(), new getDataCallback<List<User>>() {

			@Override
			public void success(List<User> data) {
				if (data != null) {
					users.addAll(data);
				}
				if (data == null || data.size() == 0) {
					dataDone();
				}
				dataProcessDone();
			}

			@Override
			public void failed(int code, String message) {
				Settings.getInstance().showErrorMessage(code);
				dataDone();
				dataProcessDone();
			}
		}, users.size(), get);
	}

	@Override
	public int getMarginEndless() {
		return margin;
	}

	@Override
	public View getViewEndless(int position, View convertView, ViewGroup parent) {
		// The cast relies on getItem returning the User from getItemEndless.
		return FollowingViewItem.getLayout(getInflater(), convertView,
				(User) getItem(position));
	}

	@Override
	public View getLoadingViewEndless(int position, View convertView,
			ViewGroup parent) {
		View v = getInflater().inflate(R.layout.loading, null);

		return v;
	}

	@Override
	public void clear() {
		this.users.clear();
		notifyDataSetChanged();
	}
}
