package com.galtavo.app.activities;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.galtavo.app.data.FollowingInfoResponse;

import java.lang.ref.WeakReference;

/**
 * Shows exactly one follow button from the server's answer.
 */
class IsFollowingOnResponse implements Response.Listener {

    WeakReference<UserActivity> userActivityWeakReference;

    public IsFollowingOnResponse(UserActivity userActivity) {
        this.userActivityWeakReference = new WeakReference<>(userActivity);
    }

    @Override
    public void onResponse(Object response) {
        UserActivity userActivity = userActivityWeakReference.get();

        if (userActivity != null) {
            FollowingInfoResponse followingInfoResponse = new Gson().fromJson(response.toString(), FollowingInfoResponse.class);

            // True means the viewer already follows this user, so the unfollow button is offered.
            if (followingInfoResponse.isSuccess()) {
                userActivity.showUnFollowButton();

            } else {
                userActivity.showFollowButton();
            }
        }
    }

}
