/*
 * Binds one all_notification row to a data Notification and keeps the row in step with it.
 * getLayout reuses the holder kept in a recycled view's tag or inflates a new row, then fills the
 * content and wires the click listeners. The holder registers an Observer on its notification that
 * re-renders the row on the main looper. setNotification detaches that observer from the old
 * notification before a rebind. Content comes from the notification type, its date and the
 * initiating user. Tapping the row opens the galtavo or the user's profile, and tapping the avatar
 * opens the profile.
 */
package com.galtavo.app.notification;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtavo.app.R;
import com.galtavo.app.data.User;
import com.galtavo.app.profile.ProfileFragment;
import com.galtavo.app.util.DateModifier;
import com.galtavo.app.util.Drawer;
import com.galtavo.app.util.GaltavoActivity;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.Observable;
import java.util.Observer;

public class NotificationListViewItem {
	private com.galtavo.app.data.Notification notif;
	private Resources res;
	private DateModifier dateModifier;
	private LayoutInflater inflater;
	private User initialUser;
	private LinearLayout main;
	private TextView notifDescription, notifTime, description;
	private ImageView profile;
	private View layout;
	private Observer observer;

	public NotificationListViewItem(com.galtavo.app.data.Notification notif, View view) {
		setNotification(notif);
		this.layout = view;
		// The tag lets getLayout find this holder when the row is recycled.
		layout.setTag(this);

		findLayoutItems(view);
	}
	
	public com.galtavo.app.data.Notification getGaltavo() {
		return notif;
	}

	public void setNotification(com.galtavo.app.data.Notification _notif) {
		// Detaching first stops a recycled row from re-rendering for a notification it no longer
		// shows.
		if (this.notif != null && observer != null)
			this.notif.deleteObserver(observer);
		this.notif = _notif;
	}

	public static View getLayout(LayoutInflater inflater, View currentView,
			com.galtavo.app.data.Notification notif) {
		View itemView = currentView;
		NotificationListViewItem item = null;

		if (currentView != null) {
			Object obj = currentView.getTag();
			// A view whose tag is not a holder is not reused; a new row is inflated below instead.
			if (obj instanceof NotificationListViewItem) {
				item = (NotificationListViewItem) obj;
				item.setNotification(notif);
			}
		}

		if (item == null) {
			itemView = inflater.inflate(R.layout.all_notification, null);
			item = new NotificationListViewItem(notif, itemView);
		}

		// setViewContent runs first because it stores the inflater and layout that the observer's
		// re-render uses.
		item.setViewContent(itemView, inflater);
		item.setViewListeners(itemView);

		return itemView;
	}

	private void findLayoutItems(View layout) {
		// Views are looked up once per inflated row and stay valid across rebinds, since a
		// recycled row keeps the same views.
		initialUser = notif.getInitialUser();

		main = (LinearLayout) layout.findViewById(R.id.front_notif);
		notifDescription = (TextView) main.findViewById(R.id.comment_notif_name);
		notifTime = (TextView) main.findViewById(R.id.comment_notif_time);
		description = (TextView) main.findViewById(R.id.comment_notif_name_desc);
		profile = (ImageView) main.findViewById(R.id.comment_notif_pic);
	}

	public void setViewListeners(View layout) { 

		main.findViewById(R.id.main_main).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Comment and Like open the galtavo in GaltavoActivity. Every other type opens the
				// initiating user's profile in the pager and closes the notification drawer if it
				// is open.
				if (notif.getType().equals("Comment")
						|| notif.getType().equals("Like")) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("Galtavo", notif.getGaltavo());
					Intent i = new Intent(v.getContext(), GaltavoActivity.class);
					i.putExtras(bundle);
					v.getContext().startActivity(i);
					
				}else{
					Bundle bundle = new Bundle();
					bundle.putSerializable("user", initialUser);
					Fragment fragment = new ProfileFragment();
					fragment.setArguments(bundle);

					FragmentTransaction ft = ((FragmentActivity) v.getContext())
							.getSupportFragmentManager().beginTransaction();
					// The profile takes the place of the pager content and goes on the back stack,
					// so Back returns to the previous page.
					ft.replace(R.id.pager, fragment);
					ft.addToBackStack(fragment.getTag());
					ft.commit();
					
					// Drawer's static fields hold the drawer layout; the notification drawer is
					// closed only if it is open.
					if(Drawer.mDrawerLayout.isDrawerOpen(Drawer.notificationDrawer))
						Drawer.mDrawerLayout.closeDrawer(Drawer.notificationDrawer);
				}
                
			}
		});
		
		
		// The observer is made once per holder and registered with whichever notification is bound
		// now.
		if (observer == null)
			observer = new Observer() {
			@Override
			public void update(Observable observable, Object data) {

				// Observer callbacks can come on any thread, so the re-render is posted to the
				// main looper, where Android views must be changed.
				Handler handle = new Handler(main.getContext().getMainLooper());
				handle.post(new Runnable() {
					public void run() {
						setViewContent(layout, inflater);
					}
				});
			}
		};
		notif.addObserver(observer);

		// The avatar opens the profile for every type and, unlike the row click, leaves the
		// notification drawer as it is.
		profile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("user", initialUser);
				Fragment fragment = new ProfileFragment();
				fragment.setArguments(bundle);

				FragmentTransaction ft = ((FragmentActivity) profile.getContext())
						.getSupportFragmentManager().beginTransaction();
				ft.replace(R.id.pager, fragment);
				ft.addToBackStack(fragment.getTag());
				ft.commit();
			}
		});
	}

	private void setViewContent(View layout, LayoutInflater inflater) {
		dateModifier = new DateModifier(layout.getContext());
		res = inflater.getContext().getResources();
		this.inflater = inflater;
		this.layout = layout;
		
		// DateModifier turns the notification date into the time text, which is set in the
		// BMITRA.TTF asset font at size 10.
		notifTime.setText(dateModifier.getStringTime(notif.getDate()));
		Typeface face = Typeface.createFromAsset(
				inflater.getContext().getAssets(), "BMITRA.TTF");
		notifTime.setTypeface(face);
		notifTime.setTextSize(10);

		// A read row slides right by its own width over 500 ms. Before the row is laid out its
		// width is 0, so it does not move.
		if (notif.isRead())
			ViewPropertyAnimator.animate(layout)
					.translationX(layout.getWidth()).setDuration(500)
					.setListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator arg0) {
						}

						@Override
						public void onAnimationRepeat(Animator arg0) {
						}

						@Override
						public void onAnimationEnd(Animator arg0) {
						}

						@Override
						public void onAnimationCancel(Animator arg0) {
						}
					});

		// Read again because the bound notification may have changed since findLayoutItems; both
		// click listeners use this field.
		initialUser = notif.getInitialUser();
		initialUser.showAvatar(profile);

		TextView fullName = (TextView) layout.findViewById(R.id.comment_notif_name_name);
		fullName.setText(initialUser.getDisplayName());

		// Types are matched exactly and case-sensitively. Any unknown type gets the unfollow text,
		// and description is emptied in that branch.
		if (notif.getType().equals("Like")) {

			description.setText(notif.getGaltavo().getGaltavo(layout.getContext()));
			notifDescription.setText(layout.getContext().getString(
					R.string.like_notif_note));

		} else if (notif.getType().equals("Comment")) {

			description.setText(notif.getGaltavo().getGaltavo(layout.getContext()));
			notifDescription.setText(layout.getContext().getString(
					R.string.comment_notif_note));

		} else if (notif.getType().equals("Follow")) {

			// A follow has no galtavo, so the description is emptied.
			description.setText("");
			notifDescription.setText(layout.getContext().getString(
					R.string.follow_notif_note));

		} else if (notif.getType().equals("GaltavoApproved")) {

			description.setText(notif.getGaltavo().getGaltavo(layout.getContext()));
			notifDescription.setText(layout.getContext().getString(
					R.string.jomlakapproved));

		} else if (notif.getType().equals("GaltavoRemoved")) {
			
			description.setText(notif.getGaltavo().getGaltavo(layout.getContext()));
			notifDescription.setText(layout.getContext().getString(
					R.string.jomlakremoved));
			
		} else {
			description.setText("");
			notifDescription.setText(layout.getContext().getString(
					R.string.unfollow_notif_note));
		}
		// The description has the same text size for every type.
		description.setTextSize(12);
	}

	/**
	 * Replaces the pager content with a NotificationsFragment without adding it to the back stack.
	 */
	class NotificationDescription implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			FragmentTransaction fmm = ((FragmentActivity) v.getContext())
					.getSupportFragmentManager().beginTransaction();
			fmm.replace(R.id.pager, new NotificationsFragment());
			fmm.commit();
		}
	}
}
