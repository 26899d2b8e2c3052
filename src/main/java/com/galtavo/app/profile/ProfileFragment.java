/*
 * Shows a user's profile page. The user is the one passed under the "user" argument, or the
 * signed-in MainUser when no argument is given. onCreateView binds the views and chooses the
 * own-profile controls (image upload, edit) or the other-user controls (flag, follow). makeView
 * then requests the first three followers and followings and calls setContent. setContent fills
 * the name, avatar, counts, click targets and follow button from the user object. Between onStart
 * and onStop, an observer on the user posts setContent again whenever the user changes. The
 * follower count shown also includes a local adjustment from follow and unfollow clicks.
 */
package com.galtavo.app.profile;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.galtavo.app.serverHelper.URLS;
import com.galtavo.app.R;
import com.galtavo.app.data.MainUser;
import com.galtavo.app.data.User;
import com.galtavo.app.friends.FollowerTab;
import com.galtavo.app.friends.FollowingTab;
import com.galtavo.app.friends.GaltavoActivity;
import com.galtavo.app.service.ServiceCallBack;
import com.galtavo.app.service.data.getDataCallback;
import com.galtavo.app.settings.Settings;
import com.galtavo.app.styledview.AspectRatioImageView;
import com.galtavo.app.util.App;
import com.galtavo.app.util.DialogManager;
import com.galtavo.app.util.Drawer;
import com.galtavo.app.util.ImageUpload;
import com.galtavo.app.util.Parser;
import com.galtavo.app.util.RegisterActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ProfileFragment extends Fragment {
    /**
     * All three request codes share the value 100. onActivityResult never inspects the code, so
     * each one leads to the same refresh.
     */
    public static int COVER_UPDATE = 100;
    public static int PROFILE_UPDATE = 100;
    public static int UPDATE = 100;
    AspectRatioImageView cover;
    View follower;
    View following;
    View galtavoBox;
    View followerBox;
    View followingBox;
    ImageView editCover;
    List<Integer> meta;
    private ImageView follow;
    ImageView leftArrow;
    ProgressBar progress;
    Button editProfile;
    /**
     * Added to the follower count from meta. An unfollow success lowers it only while it is at
     * least 0, and a follow success raises it only while it is below 1, so it stays between -1 and
     * 1.
     */
    int followerNumber = 0;
    private ImageView profilePicture;
    View myJomlaks;
    TextView textGaltavo;
    TextView textFollowing;
    TextView textFollower;
    View profile;
    ViewPager pager;
    TabHost tabHost;
    ImageView flagProfile;
    private User user;
    Boolean isVisible;
    TextView text;
    ImageView firstFollower;
    ImageView secondFollower;
    ImageView thirdFollower;
    ImageView firstFollowing;
    ImageView secondFollowing;
    ImageView thirdFollowing;
    private TextView name;
    /**
     * Callbacks that fill the three follower and following avatar slots from the lists that
     * makeView requests.
     */
    private getDataCallback<List<User>> followerList;
    private getDataCallback<List<User>> followingList;



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    /**
     * Reposts setContent to the main looper so the view updates run on the UI thread. Nothing is
     * done once the fragment is detached, because getActivity then returns null.
     */
    private Observer observer = new Observer() {
        @Override
        public void update(final Observable observable, final Object data) {
            if (getActivity() != null) {
                final Handler handler = new Handler(getActivity().getMainLooper());
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        setContent();
                    }
                };
                handler.post(runnable);
            }
        }
    };

    @Override
    public void onStart() {
        // The user is assigned in onCreateView, which the lifecycle runs before onStart, so the
        // user is not null here.
        user.addObserver(observer);
        super.onStart();
    }

    @Override
    public void onStop() {
        user.deleteObserver(observer);
        super.onStop();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        if (getActivity() instanceof Drawer)
            ((Drawer) getActivity()).hideBottomBar(true);
        profile = inflater.inflate(R.layout.profile, container, false);
        Tracker t = ((App) getActivity().getApplication()).getTracker(App.TrackerName.APP_TRACKER);
        t.setScreenName("Profile Screen");
        t.send(new HitBuilders.AppViewBuilder().build());

        Bundle input = this.getArguments();
        // A missing bundle, a missing key or a null value all fall back to the signed-in user;
        // only that user gets getFollowInformation called.
        if (input != null && input.containsKey("user") && input.getSerializable("user") != null) {
            user = (User) input.getSerializable("user");
        } else {
            user = MainUser.getInstance(getActivity());
            user.getFollowInformation();
        }

        editProfile = (Button) profile.findViewById(R.id.profile_edit);
        flagProfile = (ImageView) profile.findViewById(R.id.flag_profile);
        progress = (ProgressBar) profile.findViewById(R.id.progressBar);

        following = profile.findViewById(R.id.profile_following);
        followerBox = profile.findViewById(R.id.profile_follower_box);
        followingBox = profile.findViewById(R.id.profile_following_box);
        galtavoBox = profile.findViewById(R.id.profile_galtavo_box);
        firstFollowing = (ImageView) following.findViewById(R.id.profile_image1);
        secondFollowing = (ImageView) following.findViewById(R.id.profile_image2);
        thirdFollowing = (ImageView) following.findViewById(R.id.profile_image3);
        textGaltavo = (TextView) profile.findViewById(R.id.profile_galtavo_number);
        textFollowing = (TextView) profile.findViewById(R.id.profile_following_number);
        textFollower = (TextView) profile.findViewById(R.id.profile_follower_number);
        cover = (AspectRatioImageView) profile.findViewById(R.id.profile_cover);
        user.showCover(cover);
        editCover = (ImageView) profile.findViewById(R.id.edit_cover);
        follower = profile.findViewById(R.id.profile_follower);
        firstFollower = (ImageView) follower.findViewById(R.id.profile_image1);
        secondFollower = (ImageView) follower.findViewById(R.id.profile_image2);
        thirdFollower = (ImageView) follower.findViewById(R.id.profile_image3);
        profilePicture = (ImageView) profile.findViewById(R.id.profile_pic);
        leftArrow = (ImageView) profile.findViewById(R.id.profile_start);
        // The fragment instance, and with it the user and followerNumber fields, survives
        // configuration changes; onCreateView still runs again and rebinds every view.
        setRetainInstance(true);

        isVisible = false;

        // Own profile: one Intent is shared by both click handlers, and each handler overwrites
        // the "image" extra ("profile" or "cover") before launching ImageUpload.
        if (MainUser.getInstance(getActivity()).equals(user)) {
            final Intent intent = new Intent(getActivity(), ImageUpload.class);
            profilePicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity();
                    intent.putExtra("image", "profile");
                    startActivityForResult(intent, PROFILE_UPDATE);
                }
            });
            editCover.setVisibility(View.VISIBLE);
            editCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    intent.putExtra("image", "cover");
                    startActivityForResult(intent, COVER_UPDATE);
                }
            });
        } else {
            flagProfile.setVisibility(View.VISIBLE);
            flagProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Other users' profiles show the flag icon instead of upload controls; a tap
                    // opens the flag dialog for this user.
                    DialogManager.getInstance(getActivity()).getFlagProfileDialog(user);
                }
            });
        }
        // The size checks let lists shorter than three work: a list of 2 fills the first two slots
        // and leaves the third image unchanged, and an empty list changes nothing. A failure is
        // ignored and the slots keep their current images.
        followerList = new getDataCallback<List<User>>() {
            @Override
            public void success(List<User> data) {
                if (data.size() > 0) followAvatar(data.get(0),firstFollower);
                if (data.size() > 1) followAvatar(data.get(1), secondFollower);
                if (data.size() > 2) followAvatar(data.get(2), thirdFollower);
            }

            @Override
            public void failed(int code, String message) {

            }
        } ;
        followingList = new getDataCallback<List<User>>() {
            @Override
            public void success(List<User> data) {
                if (data.size() > 0) followAvatar(data.get(0),firstFollowing);
                if (data.size() > 1) followAvatar(data.get(1), secondFollowing );
                if (data.size() > 2) followAvatar(data.get(2), thirdFollowing);
            }

            @Override
            public void failed(int code, String message) {

            }
        };
        // Opens RegisterActivity in edit mode, plays the down_in and zoom_out transition, and
        // switches a Drawer host to item 0.
        editProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final Intent profileEdit = new Intent(v.getContext(), RegisterActivity.class);
                profileEdit.putExtra("isEdit", true);
                startActivityForResult(profileEdit, UPDATE);
                getActivity().overridePendingTransition(R.anim.down_in,
                        R.anim.zoom_out);
                if (getActivity() instanceof Drawer)
                    ((Drawer) getActivity()).selectItem(0);
            }
        });

        makeView(profile);
        setHasOptionsMenu(true);
        ((ActionBarActivity) getActivity()).getSupportActionBar()
                .setDisplayShowCustomEnabled(true); // show custom title
        ((ActionBarActivity) getActivity()).getSupportActionBar()
                .setDisplayShowTitleEnabled(false);
        // Own profile gets the "my profile" title and a refresh of the signed-in user's info; any
        // other user gets their display name as the title.
        final View v = LayoutInflater.from(getActivity()).inflate(R.layout.titleview, null);
        if (user.equals(MainUser.getInstance(getActivity()))) {
            ((TextView) v.findViewById(R.id.title)).setText(R.string.home_my_profile);
            MainUser.getInstance(getActivity()).updateUserInfo();
        } else {
            ((TextView) v.findViewById(R.id.title)).setText(user.getDisplayName());
        }
        ((ActionBarActivity) getActivity()).getSupportActionBar()
                .setCustomView(v);

        return profile;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refreshes for every request and result code, including cancelled uploads or edits.
        setContent();
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void makeView(final View layout) {
        name = (TextView) layout.findViewById(R.id.name);
        follow = (ImageView) layout.findViewById(R.id.profile_follow);
        // Both lists are requested with arguments 0 and 3; the callbacks use at most the first
        // three entries.
        user.listFollowers(getActivity(),followerList,0 ,3);
        user.listFollowings(getActivity(),followingList,0 ,3);
        setContent();
        // The progress bar is shown at once. The branch follows the current follow state, so a
        // state other than following sends a follow request.
        follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                progress.setVisibility(View.VISIBLE);
                if (user.isFollowing() == User.folowStat.following) {
                    user.unFollow(v.getContext(), new ServiceCallBack() {
                        @Override
                        public void success() {
                            // Only the counter changes here; the displayed number changes on the
                            // next setContent call. Example: meta 0 of 5 and a successful unfollow
                            // give followerNumber -1, and setContent then shows 4.
                            if (followerNumber >= 0) followerNumber--;
                        }

                        @Override
                        public void failed(int code, String message) {
                            Settings.getInstance().showErrorMessage(code);
                        }
                    });
                } else {
                    user.follow(v.getContext(), new ServiceCallBack() {
                        @Override
                        public void success() {
                            // Example: after an unfollow left the counter at -1, a follow success
                            // brings it back to 0. A second follow success from 0 gives 1, and a
                            // third success leaves it at 1.
                            if (followerNumber < 1) followerNumber++;
                        }

                        @Override
                        public void failed(int code, String message) {
                            Settings.getInstance().showErrorMessage(code);
                        }
                    });
                }
            }

        });
    }


    /**
     * Runs on creation, on each user change, and after every activity result, so every step must
     * be repeatable. It attaches fresh click listeners each time instead of adding them.
     */
    protected void setContent () {
        try {
            // For the signed-in user's own profile, the edit and follow visibility is left as the
            // layout defines it.
            if (!user.equals(MainUser.getInstance(getActivity()))) {
                editProfile.setVisibility(View.GONE);
                follow.setVisibility(View.VISIBLE);
            }
            user.showAvatar(profilePicture);
            name.setText(Parser.getInstance(getActivity())
                    .parseLatin(user.getDisplayName()));
            name.setTextSize(24);
            Resources res = following.getResources();
            meta = user.getMeta();
            // The follower views become clickable only when the adjusted count is positive.
            // Example: meta 0 of 0 with followerNumber 1 gives 1, so they are attached. Each call
            // creates a new FollowerTab for each of the two views.
            if (meta.size()>0 && meta.get(0) +followerNumber > 0) {
                follower.setOnClickListener(new fragmentChange(
                        new FollowerTab()));
                followerBox.setOnClickListener(new fragmentChange(new FollowerTab()));
            }
            // The following views become clickable only when meta 1 is positive; they do not use
            // the local follow adjustment.
            if (meta.size() > 0 && meta.get(1) > 0) {

                following.setOnClickListener(new fragmentChange(new FollowingTab()));
                followingBox.setOnClickListener(new fragmentChange(new FollowingTab()));
            }
            // The galtavo box is always clickable, even when the count is zero.
            galtavoBox.setOnClickListener(new activityChange(GaltavoActivity.class));


            // The shared text field is reused, first for the following tab label and then for the
            // follower tab label.
            text = (TextView) following
                    .findViewById(R.id.profile_tab_name);
            text.setText(String.format(res
                    .getString(R.string.profile_followings)));

            text.setTextSize(18);
            text = (TextView) follower
                    .findViewById(R.id.profile_tab_name);
            text.setText(String.format(res
                    .getString(R.string.profile_followers)));
            text.setTextSize(18);

            // Follow state is three-way for other users. "following" and "notFollowing" hide the
            // progress bar and show the matching icon. Any other state shows the progress bar and
            // hides the follow button.
            if(!MainUser.getInstance(getActivity()).equals(user)) {
                if (user.isFollowing() == User.folowStat.following) {
                    progress.setVisibility(View.GONE);
                    follow.setVisibility(View.VISIBLE);
                    follow.setImageResource(R.drawable.person_added_medium);
                } else if (user.isFollowing() == User.folowStat.notFollowing) {
                    progress.setVisibility(View.GONE);
                    follow.setVisibility(View.VISIBLE);
                    follow.setImageResource(R.drawable.person_add_medium);
                } else {
                    progress.setVisibility(View.VISIBLE);
                    follow.setVisibility(View.GONE);
                }
            }
            // Meta is read as followers, followings, galtavo count. The follower count is clamped
            // at zero: meta 0 of 0 with followerNumber -1 shows 0. Empty meta shows "-" in all
            // three places.
            if (meta.size()>0) {
                textFollower.setText(String.valueOf(Math.max(meta.get(0) + followerNumber, 0)));
                textFollowing.setText(meta.get(1).toString());
                textGaltavo.setText(meta.get(2).toString());
            }
            else {
                textFollower.setText("-");
                textFollowing.setText("-");
                textGaltavo.setText("-");
            }
            // The text sizes are applied on every call, even when the counts show "-".
            textFollower.setTextSize(30);
            textFollowing.setTextSize(30);
            textGaltavo.setTextSize(30);

        } catch (Exception e) {
            // Any exception stops setContent at that point; views that come later in the method
            // keep their previous state.
            e.printStackTrace();
        }
    }

    /**
     * Draws the avatar now, then registers an observer that redraws it whenever this user
     * notifies. Each callback success adds another observer, and this class never removes them.
     */
    private void followAvatar(final User data, final ImageView avatar) {
        data.showAvatar(avatar);
        data.addObserver(new Observer() {
            @Override
            public void update(Observable observable, Object value) {
                data.showAvatar(avatar);

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Refresh asks the profile user for new meta; returning true marks the menu item as
            // handled.
            case R.id.action_refresh:
                user.updateMeta();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

   /**
    * The target fragment is created once, when the listener is built, and receives new arguments
    * on each click. The replacement goes into the R.id.pager container and is added to the back
    * stack, so Back returns to the profile.
    */
   class fragmentChange implements View.OnClickListener {
        Fragment tochange;

        public fragmentChange(final Fragment toChange) {
            this.tochange = toChange;
        }

        @Override
        public void onClick(final View v) {
            final Bundle bndl = new Bundle();
            // The same url, user and userid keys are used by activityChange, so both destinations
            // read identical inputs.
            bndl.putString("url", URLS.MAIN_ADDRESS + "posts/list-user-posts/");
            bndl.putSerializable("user", user);
            bndl.putString("userid", String.valueOf(user.getUserid()));
            tochange.setArguments(bndl);
            FragmentTransaction ft = ((FragmentActivity) v.getContext())
                    .getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.right_in, R.anim.right_out, R.anim.left_in,
                    R.anim.left_out);
            ft.replace(R.id.pager, tochange);
            ft.addToBackStack("test");
            ft.commit();
        }
    }

   /**
    * Launches the given activity class with the same url, user and userid extras that
    * fragmentChange puts in its bundle.
    */
   class activityChange implements View.OnClickListener {
        Class tochange;

        public activityChange(final Class toChange) {
            this.tochange = toChange;
        }

        @Override
        public void onClick(final View v) {
            Intent i = new Intent(getActivity(),
                    tochange);
            i.putExtra("url",
                    URLS.MAIN_ADDRESS + "posts/list-user-posts/");
            i.putExtra("user", user);
            i.putExtra("userid", String.valueOf(user.getUserid()));
            startActivity(i);
        }
    }

    /**
     * Shows a one-item popup for reporting this user. Reflection looks up the popup's "mPopup"
     * field and calls setForceShowIcon(true) so the item's icon is drawn. If any reflective step
     * throws, the error is printed and the popup is still shown, possibly without the icon.
     */
    class flag implements View.OnClickListener {

        @Override
        public void onClick(final View v) {
            final PopupMenu popup = new PopupMenu(v.getContext(), v);
            try {
                Field[] fields = popup.getClass().getDeclaredFields();
                for (Field field : fields) {
                    if ("mPopup".equals(field.getName())) {
                        field.setAccessible(true);
                        Object menuPopupHelper = field.get(popup);
                        Class<?> classPopupHelper = Class.forName(menuPopupHelper
                                .getClass().getName());
                        Method setForceIcons = classPopupHelper.getMethod(
                                "setForceShowIcon", boolean.class);
                        setForceIcons.invoke(menuPopupHelper, true);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The menu starts empty, so getItem(0) on the next line is the report item added here.
            popup.getMenu()
                    .add(0, R.id.report, 0,
                            v.getContext().getResources().getString(R.string.flag));
            popup.getMenu().getItem(0)
                    .setIcon(R.drawable.flag_gray);
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Only the report item sends the flag request, but every click is reported as
                    // handled. Success shows a blue styled toast, and failure shows the error for
                    // the returned code.
                    if (item.getItemId() == R.id.report) {
                        user.flag(v.getContext(), new ServiceCallBack() {
                            @Override
                            public void success() {
                                MainUser.getInstance(v.getContext()).styledToast(v.getContext().getString(R.string.reported),
                                        v.getContext(), 20,
                                        R.color.toast_background_blue);
                            }

                            @Override
                            public void failed(int code, String message) {
                                Settings.getInstance().showErrorMessage(code);
                            }
                        });
                    }
                    return true;
                }
            });
            popup.show();
        }
    }
}
