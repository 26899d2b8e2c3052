/*
 * Shows the followers of one user in a list that loads in pages through the EndlessAdapter hooks.
 * The constructor starts the first load. Each getMoreEndless call asks the user for more
 * followers, keyed on how many are already held, and appends them. A null or empty page, or a
 * failure, marks the data as done. Rows come from FollowerViewItem, and clear empties the list and
 * refreshes the view.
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

public class FollowerAdapter extends EndlessAdapter {

	private static final long serialVersionUID = 3307678307775266869L;

	private int margin = 5;

	/**
	 * Page size sent with every follower request.
	 */
	private int get = 50;

	/**
	 * Holds every page received. Its size is also the offset of the next request, so clearing it
	 * makes loading start again from zero.
	 */
	private List<User> users = new ArrayList<User>();

	private User mainUser;

	public FollowerAdapter(Context context, User user) {
		super(context);
		mainUser = user;
		// Calls the base class's getMore from the constructor, before any row has been asked for.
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
		// Passes users.size() and get as the last two arguments. After one full page these are 50
		// and 50.
		mainUser.listFollowers(getContext(), new getDataCallback<List<User>>() {

			@Override
			public void success(List<User> data) {
				if (data != null) {
					users.addAll(data);
				}
				// Only a null or empty page sets dataDone here. A short page, such as 12 of 50, is
				// appended without marking the end.
				if (data == null || data.size() == 0) {
					dataDone();
				}
				// dataProcessDone runs on every success, whether or not data arrived.
				dataProcessDone();
			}

			@Override
			public void failed(int code, String message) {
				Settings.getInstance().showErrorMessage(code);
				// A failure is handled like an empty page: the error is shown, then dataDone, then
				// dataProcessDone.
				dataDone();
				dataProcessDone();
			}
		}, users.size(), get);
	}

	@Override
	public int getMarginEndless() {
		return margin;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.galtavo.app.util.EndlessAdapter#getViewEndless(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getViewEndless(int position, View convertView, ViewGroup parent) {
		return FollowerViewItem.getLayout(getInflater(), convertView,
				(User) getItem(position));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.galtavo.app.util.EndlessAdapter#getLoadingViewEndless(int,
	 * android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getLoadingViewEndless(int position, View convertView,
			ViewGroup parent) {
		// Inflated new on each call, with no parent and without reusing convertView.
		View v = getInflater().inflate(R.layout.loading, null);

		return v;
	}

	@Override
	public void clear() {
		this.users.clear();
		notifyDataSetChanged();
	}
}
