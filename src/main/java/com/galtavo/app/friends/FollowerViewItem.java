package com.galtavo.app.friends;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtavo.app.R;
import com.galtavo.app.data.MainUser;
import com.galtavo.app.data.User;
import com.galtavo.app.profile.ProfileFragment;
import com.galtavo.app.service.ServiceCallBack;
import com.galtavo.app.settings.Settings;
import com.galtavo.app.util.App;
import com.galtavo.app.util.Parser;

import java.util.Observable;
import java.util.Observer;

/**
 * Holds the views of one row in the followers list and binds a User to them. The row redraws
 * whenever that User notifies its observers.
 */
public class FollowerViewItem {
	protected User user;
	protected View progress;
	protected TextView displayName;
	protected TextView name;
	protected Button followButton;
	protected Resources res;
	protected LayoutInflater inflater;
	protected View layout;
	ImageView image;

	/**
	 * Redraws with the layout and inflater kept by the last setViewContent call, so that call must
	 * run before any notification arrives.
	 */
	private Observer observer = new Observer() {

		@Override
		public void update(Observable observable, Object data) {
			setViewContent(layout, inflater);
		}
	};

	/**
	 * @param user
	 *            the user you want to be shown on this item
	 * @param layout
	 *            the inflated layout, normally R.layout.friend
	 */
	public FollowerViewItem(User user, View layout) {
		setUser(user);
		findLayoutItems(layout);
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	/**
	 * Called to find all the items in the layout
	 * 
	 * @param layout
	 *            the specific layout in which items should be found
	 */
	protected void findLayoutItems(View layout) {
		displayName = (TextView) layout.findViewById(R.id.friend_display_name);
		name = (TextView) layout.findViewById(R.id.friend_name);
		followButton = (Button) layout.findViewById(R.id.follow_user);
		progress = layout.findViewById(R.id.progressBar);
		image = (ImageView) layout.findViewById(R.id.friend_pic);
	}

	/**
	 * Overrite this to add/edit/remove use helper functions to get the listener
	 * to work on the right view
	 * 
	 * @param layout
	 *            the specific layout for which listencers should be applied
	 */
	protected void setViewListeners(View layout) {

		// The signed-in user's own row gets no follow listener; it shows the "you" button instead.
		if (!(MainUser.getInstance(App.getContext()).equals(user))) {
			followButton.setOnClickListener(new follow());
		}
		image.setOnClickListener(new profile());

		// Registers for changes and then notifies at once. Observable.notifyObservers only reaches
		// observers if the user has been marked changed.
		user.addObserver(observer);
		user.notifyObservers();
	}

	/**
	 * Overrite this to add/edit/remove use helper functions to get the content
	 * to show right view here
	 * 
	 * @param layout
	 *            the specific layout for actual view
	 * @param inflater
	 *            the inflater
	 */
	protected void setViewContent(View layout, LayoutInflater inflater) {
		displayName.setText(Parser.getInstance(layout.getContext()).parseLatin(
				user.getDisplayName()));
		// A missing first or last name becomes an empty string, so a user with only a first name
		// shows that name and a trailing space, never "null".
		name.setText(Parser.getInstance(layout.getContext()).parseLatin(
				(user.getFirstName() == null ? "" : user.getFirstName()) + " "
						+ (user.getLastName() == null ? "" : user
								.getLastName())));

		// Kept so the observer can redraw the row with the same layout and inflater.
		this.inflater = inflater;
		this.layout = layout;

		res = layout.getContext().getResources();
		// The own-user check wins over any follow status. After it come following, then not
		// following.
		if (MainUser.getInstance(App.getContext()).equals(user)) {
			followButton.setBackgroundResource(R.drawable.bn_you);
			followButton.setVisibility(View.VISIBLE);
		} else if (getUser().isFollowing() == User.folowStat.following) {
			progress.setVisibility(View.GONE);
			followButton.setVisibility(View.VISIBLE);
			followButton.setBackgroundResource(R.drawable.person_added_small);
		} else if (getUser().isFollowing() == User.folowStat.notFollowing) {
			progress.setVisibility(View.GONE);
			followButton.setVisibility(View.VISIBLE);
			followButton.setBackgroundResource(R.drawable.person_add_small);
		} else {
			// Any other status is taken as a change in progress: the spinner is shown and the
			// button hidden.
			progress.setVisibility(View.VISIBLE);
			followButton.setVisibility(View.GONE);
		}
		getUser().showAvatar(image);

	}

	/**
	 * Returns a row for the user. convertView is reused only when its tag holds a
	 * FollowerViewItem; otherwise a new friend layout is inflated.
	 */
	public static View getLayout(LayoutInflater inflater, View convertView,
			User user) {
		View layout = convertView;
		FollowerViewItem item = null;
		if (layout != null) {
			Object temp = layout.getTag();
			if (temp instanceof FollowerViewItem) {
				item = (FollowerViewItem) temp;
				item.setUser(user);
			}
		}

		if (item == null) {
			layout = inflater.inflate(R.layout.friend, null);
			item = new FollowerViewItem(user, layout);
		}
		// Content must be bound before listeners, because setViewListeners notifies the observer,
		// which redraws from the layout stored here.
		item.setViewContent(layout, inflater);
		item.setViewListeners(layout);
		return layout;
	}

	/*
	 * ===============Listeners=====================
	 */

	/**
	 * this method will start the follow chain
	 */
	class follow implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The spinner appears at once. A status other than following or notFollowing sends no
			// request.
			progress.setVisibility(View.VISIBLE);
			if (getUser().isFollowing() == User.folowStat.following) {
				getUser().unFollow(v.getContext(), new ServiceCallBack() {

					@Override
					public void success() {
						// The follow status is refetched rather than set locally from the result.
						getUser().getFollowInformation();
					}

					@Override
					public void failed(int code, String message) {
						Settings.getInstance().showErrorMessage(code);
					}
				});
			} else if (getUser().isFollowing() == User.folowStat.notFollowing) {
				getUser().follow(v.getContext(), new ServiceCallBack() {

					@Override
					public void success() {
						getUser().getFollowInformation();
					}

					@Override
					public void failed(int code, String message) {
						Settings.getInstance().showErrorMessage(code);
					}
				});
			}
		}
	}

	/**
	 * this will open the profile fragment of this user
	 */
	class profile implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			Bundle bundle = new Bundle();
			// Passed under the same "user" key that the list tabs read.
			bundle.putSerializable("user", user);
			Fragment fragment = new ProfileFragment();
			fragment.setArguments(bundle);

			// The view's context must be a FragmentActivity, or this cast throws.
			FragmentTransaction ft = ((FragmentActivity) v.getContext())
					.getSupportFragmentManager().beginTransaction();

			ft.replace(R.id.pager, fragment);
			// Added to the back stack so Back returns to the list.
			ft.addToBackStack(fragment.getTag());
			ft.commit();
		}
	}
}
