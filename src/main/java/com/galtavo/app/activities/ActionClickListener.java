package com.galtavo.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galtavo.app.R;
import com.galtavo.app.styledObjects.StyledMaterialDialog;
import com.galtavo.app.util.App;
import com.galtavo.app.util.SharedPreferencesHelper;

import java.lang.ref.WeakReference;

/**
 * Shared click handler for several profile views, chosen by view id. If any of the four weak
 * referents is gone, the click is ignored.
 */
class ActionClickListener implements View.OnClickListener {

    WeakReference<UserActivity> userActivityWeakReference;
    WeakReference<ListView> listViewWeakReference;
    WeakReference<GaltavoItemAdapter> galtavoItemAdapterWeakReference;
    WeakReference<RelativeLayout> relativeLayoutWeakReference;


    public ActionClickListener(UserActivity userActivity, ListView listView, GaltavoItemAdapter galtavoItemAdapter, RelativeLayout relativeLayout) {

        this.userActivityWeakReference = new WeakReference<>(userActivity);
        this.listViewWeakReference = new WeakReference<>(listView);
        this.galtavoItemAdapterWeakReference = new WeakReference<>(galtavoItemAdapter);
        this.relativeLayoutWeakReference = new WeakReference<>(relativeLayout);
    }

    @Override
    public void onClick(View v) {
        final UserActivity userActivity = userActivityWeakReference.get();
        GaltavoItemAdapter adapter = galtavoItemAdapterWeakReference.get();
        ListView listView = listViewWeakReference.get();
        RelativeLayout relativeLayout = relativeLayoutWeakReference.get();
        if (userActivity != null && adapter != null && listView != null && relativeLayout != null) {
            switch (v.getId()) {
                case R.id.load_more_imageButton:
                    userActivity.getUserJomlaks(adapter);
                    break;

                case R.id.fragment_retry_imageButton:
                    // The retry view is shown only by GetUserOnError, which follows getUser on the
                    // id-only path, so USER_ID_KEY is present. A missing key would read as 0.
                    userActivity.getUser(userActivity.bundle.getLong("USER_ID_KEY"), listView, adapter, relativeLayout);
                    break;

                case R.id.profile_follow_fab:
                    SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();

                    // Logged-out users get a sign-in prompt instead of the follow request.
                    if (!sharedPreferencesHelper.getLoginStatus()) {

                        new StyledMaterialDialog(userActivity)
                                .content(R.string.user_need_to_login_message)
                                .positiveText(R.string.btn_fragment_error_enter)
                                .negativeText(R.string.btn_fragment_error_cancel)
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        super.onPositive(dialog);
                                        Intent intent = new Intent(App.getContext(), SignInUpActivity.class);
                                        userActivity.startActivity(intent);
                                    }
                                })
                                .show();

                    } else {
                        // follow() reads userResponse, so this case needs the user to be loaded.
                        userActivity.follow();
                    }
                    break;

                case R.id.profile_unfollow_fab:
                    userActivity.unFollow();
                    break;

                case R.id.user_following:
                    // UsersListActivity receives the user id, the list endpoint and a type label.
                    // The follower case below uses the same three keys.
                    Bundle followingsBundle = new Bundle();
                    followingsBundle.putLong("USER_ID_KEY", userActivity.userId);
                    followingsBundle.putString("URL_KEY", "https://core.social.example/service/follow/list-followings/");
                    followingsBundle.putString("TYPE_KEY", userActivity.FOLLOWING_LIST);
                    Intent followingsIntent = new Intent(App.getContext(), UsersListActivity.class);
                    followingsIntent.putExtras(followingsBundle);
                    userActivity.startActivity(followingsIntent);
                    break;

                case R.id.user_follower:
                    Bundle followerBundle = new Bundle();
                    followerBundle.putLong("USER_ID_KEY", userActivity.userId);
                    followerBundle.putString("URL_KEY", "https://core.social.example/service/follow/list-followers/");
                    followerBundle.putString("TYPE_KEY", userActivity.FOLLOWER_LIST);
                    Intent followerIntent = new Intent(App.getContext(), UsersListActivity.class);
                    followerIntent.putExtras(followerBundle);
                    userActivity.startActivity(followerIntent);
                    break;

                case R.id.user_follow_button:
                    // Scroll past the header to the user's posts
                    listView.smoothScrollToPosition(1);
                    break;

                default:
                    break;
            }
        }

    }
}
