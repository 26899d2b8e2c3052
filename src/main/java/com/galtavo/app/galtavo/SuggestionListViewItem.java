/*
 * Binds one User to a reusable suggestion row. getLayout reuses the holder stored in a recycled
 * view's tag or inflates a new row, then fills the texts, avatar and follow button and attaches
 * click handlers. The holder observes its current User and redraws on the main thread whenever
 * that user notifies a change. The follow button follows or unfollows through the User depending
 * on its current state. Taps on the username, name or avatar open that user's profile in the
 * pager.
 */
package com.galtavo.app.galtavo;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtavo.app.R;
import com.galtavo.app.data.User;
import com.galtavo.app.profile.ProfileFragment;
import com.galtavo.app.service.ServiceCallBack;
import com.galtavo.app.settings.Settings;
import com.galtavo.app.util.Parser;

import java.util.Observable;
import java.util.Observer;

public class SuggestionListViewItem {
    private User user;
    private TextView userName;
    private TextView name;
    private ImageView avatar;
    private ImageButton add;
    private LinearLayout main;
    private LayoutInflater inflater;
    private View layout;
    private Resources res;
    private View progress;
    private View frame;

    public User getUser() {
        return user;
    }

    public void setSuggestion(User user) {
        // Detaching from the previous user stops a recycled row from redrawing for a user it no
        // longer shows; the new user must be non-null.
        if (this.user != null) {
            this.user.deleteObserver(observer);
        }
        this.user = user;
        this.user.addObserver(observer);
    }

    /**
     * convertView is reused only if its tag is a SuggestionListViewItem; otherwise a new row is
     * inflated and the constructor stores the holder in its tag. Content and listeners are set
     * again on every call.
     */
    public static View getLayout(LayoutInflater inflater, View convertView, User user) {
        SuggestionListViewItem item = null;
        View layout = convertView;
        if (layout != null) {
            Object temp = layout.getTag();
            if (temp instanceof SuggestionListViewItem) {
                item = (SuggestionListViewItem) temp;
                item.setSuggestion(user);
            }
        }
        if (item == null) {
            layout = inflater.inflate(R.layout.suggestion_item, null, false);
            item = new SuggestionListViewItem(user, layout);
        }
        item.setViewContent(layout, inflater);
        item.setViewListeners(layout);
        return layout;
    }

    /**
     * The observer is registered before the views are looked up; an update relies on the inflater
     * and layout that setViewContent stores, so content must be bound first.
     */
    public SuggestionListViewItem(User user, View layout) {
        setSuggestion(user);
        this.layout = layout;
        layout.setTag(this);
        findLayoutItems(this.layout);
    }

    private Observer observer = new Observer() {

        @Override
        public void update(Observable observable, Object data) {
            // Observable callbacks can arrive on any thread, so the redraw is posted to the main
            // looper of the row's context.
            Handler handle = new Handler(main.getContext().getMainLooper());
            handle.post(new Runnable() {

                @Override
                public void run() {
                    setViewContent(layout, inflater);
                }
            });
        }
    };

    private void findLayoutItems(View layout) {
        main = (LinearLayout) layout.findViewById(R.id.main);
        userName = (TextView) layout.findViewById(R.id.friend_display_name);
        name = (TextView) layout.findViewById(R.id.friend_name);
        avatar = (ImageView) layout.findViewById(R.id.friend_pic);
        add = (ImageButton) layout.findViewById(R.id.add_friend);
        progress = layout.findViewById(R.id.progressBar);
        frame = layout.findViewById(R.id.frame);
    }

    public void setViewListeners(View layout) {
        userName.setOnClickListener(new profile());
        name.setOnClickListener(new profile());
        avatar.setOnClickListener(new profile());
        add.setOnClickListener(new follow());
    }

    private void setViewContent(View layout, LayoutInflater inflater) {
        this.res = inflater.getContext().getResources();
        this.inflater = inflater;
        Typeface.createFromAsset(inflater.getContext()
                .getAssets(), "BMITRA.TTF");
        this.layout = layout;
        // The display name is used only when both name parts are missing; otherwise a missing part
        // becomes empty, e.g. first name "A" with no last name gives "A ".
        if (user.getFirstName() == null && user.getLastName() == null) {
            userName.setText(Parser.getInstance(layout.getContext()).parseLatin(
                    user.getDisplayName()));
        } else {
            String firstName = user.getFirstName() == null ? "" : user
                    .getFirstName();
            String lastName = user.getLastName() == null ? "" : user
                    .getLastName();
            userName.setText(Parser.getInstance(layout.getContext()).parseLatin(
                    firstName + " " + lastName));
        }
        // The second line prefers the email and falls back to the display name, each with a
        // trailing space.
        if (user.getEmail() != null)
            name.setText(Parser.getInstance(layout.getContext()).parseLatin(
                    user.getEmail() + " "));
        else
            name.setText(Parser.getInstance(layout.getContext()).parseLatin(
                    user.getDisplayName() + " "));
        user.showAvatar(avatar);

        userName.setTextSize(15.0F);
        name.setTextSize(13.0F);


        // Three follow states: following and notFollowing show the button with a matching icon and
        // border, while any other state shows the progress view in place of the button.
        if (user.isFollowing() == User.folowStat.following) {
            progress.setVisibility(View.GONE);
            add.setVisibility(View.VISIBLE);
            // setBackground exists only from API 16; older devices use setBackgroundDrawable
            // instead.
            if (Build.VERSION.SDK_INT >= 16)
                add.setBackground(res.getDrawable(R.drawable.person_added_small));
            else
                add.setBackgroundDrawable(res.getDrawable(R.drawable.person_added_small));
            frame.setBackgroundResource(R.drawable.button_border);
        } else if (user.isFollowing() == User.folowStat.notFollowing) {
            progress.setVisibility(View.GONE);
            add.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= 16)
                add.setBackground(res.getDrawable(R.drawable.person_add_small));
            else
                add.setBackgroundDrawable(res.getDrawable(R.drawable.person_add_small));
            frame.setBackgroundResource(R.drawable.button_border_white);
        } else {
            progress.setVisibility(View.VISIBLE);
            add.setVisibility(View.GONE);
        }
    }

    class follow implements View.OnClickListener {
        boolean isFollowing = false;

        @Override
        public void onClick(View v) {
            // The progress view appears at once and stays until the row is redrawn from the user's
            // follow state.
            progress.setVisibility(View.VISIBLE);
            // On failure only an error message is shown, and the follow state is left unchanged.
            if (user.isFollowing() == User.folowStat.notFollowing) {
                user.follow(v.getContext(), new ServiceCallBack() {

                    @Override
                    public void success() {
                        user.setFollowing(true);
                    }

                    @Override
                    public void failed(int type, String t) {
                        Settings.getInstance().showErrorMessage(type);
                    }
                });
            } else if (user.isFollowing() == User.folowStat.following) {
                user.unFollow(v.getContext(), new ServiceCallBack() {

                    @Override
                    public void success() {
                        user.setFollowing(false);
                    }

                    @Override
                    public void failed(int type, String t) {
                        Settings.getInstance().showErrorMessage(type);
                    }
                });
            }
        }
    }

    class profile implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("user", user);
            // Replaces the pager content with the profile and adds the change to the back stack so
            // Back returns to the list; the clicked view's context must be a FragmentActivity.
            Fragment fragment = new ProfileFragment();
            fragment.setArguments(bundle);

            FragmentTransaction ft = ((FragmentActivity) v.getContext())
                    .getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.pager, fragment);
            ft.addToBackStack(fragment.getTag());
            ft.commit();
        }
    }
}
