/*
 * Binds one User to a friend row: display name, full name, avatar, a follow button whose look
 * tracks the follow state, and a progress bar. getLayout reuses a recycled view when its tag holds
 * a FollowingViewItem, otherwise it inflates a new one. It then binds the content and only after
 * that the listeners. The item observes its User, and each notification redraws the row from the
 * layout and inflater that setViewContent stored. Tapping the button follows or unfollows through
 * the service and then refetches the follow information. Tapping the avatar opens the user's
 * profile.
 */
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

public class FollowingViewItem {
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
	 * Redraws the row when the observed User notifies. It uses the layout and inflater fields,
	 * which stay null until setViewContent has run once.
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
	public FollowingViewItem(User user, View layout) {
		setUser(user);
		// Child views are looked up once per inflated layout. A reused item keeps them and only
		// its user changes.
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
		followButton = (Button) layout.findViewById(R.id.follow_user);
		name = (TextView) layout.findViewById(R.id.friend_name);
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

		// The main user's own row gets no follow listener.
		if (!(MainUser.getInstance(App.getContext()).equals(user))) {
			followButton.setOnClickListener(new follow());
		}
		image.setOnClickListener(new profile());

		// java.util.Observable ignores adding the same observer twice to one user.
		user.addObserver(observer);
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
		// Joins first and last name with a space, with each null treated as empty. First name
		// "Ali" with no last name gives "Ali ".
		name.setText(Parser.getInstance(layout.getContext()).parseLatin(
				(user.getFirstName() == null ? "" : user.getFirstName()) + " "
						+ (user.getLastName() == null ? "" : user
								.getLastName())));

		this.inflater = inflater;
		this.layout = layout;

		res = layout.getContext().getResources();
		// The main user gets the bn_you background, and progress is left as it was. following and
		// notFollowing hide progress and show the matching icon. Any other state shows progress
		// and hides the button.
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
			progress.setVisibility(View.VISIBLE);
			followButton.setVisibility(View.GONE);
		}
		getUser().showAvatar(image);

	}

	public static View getLayout(LayoutInflater inflater, View convertView,
			User user) {
		View layout = convertView;
		FollowingViewItem item = null;
		// A recycled view is reused only if its tag holds a FollowingViewItem. Otherwise a new
		// friend layout is inflated with no parent.
		if (layout != null) {
			Object temp = layout.getTag();
			if (temp instanceof FollowingViewItem) {
				item = (FollowingViewItem) temp;
				item.setUser(user);
			}
		}

		if (item == null) {
			layout = inflater.inflate(R.layout.friend, null);
			item = new FollowingViewItem(user, layout);
		}
		// Content is bound before listeners, so layout and inflater are stored before the observer
		// can fire.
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
			// Progress shows at once. It is hidden again only when setViewContent later sees
			// following or notFollowing. If the state is neither, no request is sent.
			progress.setVisibility(View.VISIBLE);
			if (getUser().isFollowing() == User.folowStat.following) {
				getUser().unFollow(v.getContext(), new ServiceCallBack() {

					@Override
					public void success() {
						// Success refetches the follow information instead of changing the state
						// locally.
						getUser().getFollowInformation();
					}

					@Override
					public void failed(int code, String message) {
						// If IsloggedIn is false, a red styled toast asks the user to log in.
						// Otherwise the standard message for the code is shown.
						if (!MainUser.getInstance(v.getContext())
								.IsloggedIn()) {
							MainUser.getInstance(v.getContext()).styledToast(
									v.getContext().getString(
											R.string.login_to_follow),
									v.getContext(),
									20,
									R.color.toast_background_red);
						} else {

							Settings.getInstance().showErrorMessage(code);
						}
					}
				});
			} else if (getUser().isFollowing() == User.folowStat.notFollowing) {
				// Mirrors the unfollow branch, with the same refetch on success and the same login
				// check on failure.
				getUser().follow(v.getContext(), new ServiceCallBack() {

					@Override
					public void success() {
						getUser().getFollowInformation();
					}

					@Override
					public void failed(int code, String message) {
						if (!MainUser.getInstance(v.getContext())
								.IsloggedIn()) {
							MainUser.getInstance(v.getContext()).styledToast(
									v.getContext().getString(
											R.string.login_to_follow),
									v.getContext(),
									20,
									R.color.toast_background_red);
						} else {
							Settings.getInstance().showErrorMessage(code);
						}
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
			// Sent as a Serializable under "user", the key the tabs read their user from.
			bundle.putSerializable("user", user);
			Fragment fragment = new ProfileFragment();
			fragment.setArguments(bundle);

			// The click context is cast to FragmentActivity, so the row must be inflated from an
			// activity context.
			FragmentTransaction ft = ((FragmentActivity) v.getContext())
					.getSupportFragmentManager().beginTransaction();

			ft.replace(R.id.pager, fragment);
			ft.addToBackStack(fragment.getTag());
			ft.commit();
		}
	}
}
