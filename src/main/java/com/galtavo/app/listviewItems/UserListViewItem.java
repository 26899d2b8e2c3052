/*
 * Builds or recycles one row of a user list, showing the user's name, profile picture, approved
 * tick and a follow/followed/loading control, and wires its clicks to open the profile or to
 * follow or unfollow. getLayout inflates a row or reuses it through the ViewHolderItem stored as
 * its tag, then setLayoutContents fills it and records which user it shows, and setLayoutListeners
 * attaches listeners for that user. Follow and UnFollow clicks call follow or unFollow, which post
 * a request to the shared Volley queue. Their callbacks redraw the row only if it still shows the
 * same UserResponse, but they always update that object's follow flag, so a later bind draws the
 * right state.
 */
package com.galtavo.app.listviewItems;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galtavo.app.R;
import com.galtavo.app.activities.SignInUpActivity;
import com.galtavo.app.activities.UserActivity;
import com.galtavo.app.data.UserResponse;
import com.galtavo.app.serverHelper.CustomJsonObjectRequest;
import com.galtavo.app.serverHelper.URLS;
import com.galtavo.app.serverHelper.VolleySingleton;
import com.galtavo.app.styledObjects.StyledMaterialDialog;
import com.galtavo.app.util.App;
import com.galtavo.app.util.SharedPreferencesHelper;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

import java.util.HashMap;

public class UserListViewItem {

    /**
     * Switches the row to its loading state at once, then posts the user's id to the follow
     * endpoint. Success shows the followed control and sets the model's follow flag. Failure puts
     * the follow button back and leaves the flag false.
     */
    static void follow(final ViewHolderItem viewHolder, final UserResponse response) {

        viewHolder.followRelativeLayout.setVisibility(View.GONE);
        viewHolder.loadingRelativeLayout.setVisibility(View.VISIBLE);
        viewHolder.followedRelativeLayout.setVisibility(View.GONE);

        HashMap<String, String> params = new HashMap<>();
        // The id is sent as its decimal string, so a user with id 42 is posted as tofollow=42.
        params.put("tofollow", String.valueOf(response.getId()));

        CustomJsonObjectRequest request = new CustomJsonObjectRequest(Request.Method.POST, URLS.USER_FOLLOW, params, true,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject result) {
                        // Reference comparison: if the list recycled this row for another user
                        // while the request was in flight, boundUser is a different object and the
                        // row is left alone rather than showing the wrong user as followed.
                        if (viewHolder.boundUser == response) {
                            viewHolder.followRelativeLayout.setVisibility(View.GONE);
                            viewHolder.loadingRelativeLayout.setVisibility(View.GONE);
                            viewHolder.followedRelativeLayout.setVisibility(View.VISIBLE);
                        }
                        App.sendEventToFlurry(App.getContext().getString(R.string.follow_category),
                                App.getContext().getString(R.string.follow_feed),
                                App.getContext().getString(R.string.follow_feed));
                        // Done outside the binding check so the model is right even when the row
                        // now shows someone else; the next setLayoutContents for this user reads
                        // it through isFollow.
                        response.setFollow(true);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only a row still bound to this user is reset; a recycled row already shows its
                // new user's state.
                if (viewHolder.boundUser != response) return;
                viewHolder.followRelativeLayout.setVisibility(View.VISIBLE);
                viewHolder.loadingRelativeLayout.setVisibility(View.GONE);
                viewHolder.followedRelativeLayout.setVisibility(View.GONE);
            }
        });

        VolleySingleton.getInstance().addToRequestQueue(request);

    }

    /**
     * Adapter-style row factory: a null convertView means a new row is inflated, with attachToRoot
     * false so the parent supplies layout params without the row being added twice. Otherwise the
     * passed row is refilled in place.
     */
    public static View getLayout(final Activity context, final UserResponse userResponse, View convertView, ViewGroup parent) {

        final ViewHolderItem viewHolder;

        if (convertView == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            convertView = inflater.inflate(R.layout.user_list_item_layout, parent, false);

            viewHolder = new ViewHolderItem();
            viewHolder.userNameTextView = (TextView) convertView.findViewById(R.id.user_name_text_view);
            viewHolder.profileImageView = (ImageView) convertView.findViewById(R.id.user_profile_image_view);

            viewHolder.followImageView = (ImageView) convertView.findViewById(R.id.follow_image_view);
            viewHolder.followedImageView = (ImageView) convertView.findViewById(R.id.followed_image_view);
            viewHolder.loadingImageView = (ImageView) convertView.findViewById(R.id.loading_image_view);

            viewHolder.mainCardView = (RelativeLayout) convertView.findViewById(R.id.main_card_view);

            viewHolder.followRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.follow_relative_layout);
            viewHolder.followedRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.followed_relative_layout);
            viewHolder.loadingRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.loading_relative_layout);

            viewHolder.approvedImageView = (ImageView) convertView.findViewById(R.id.profile_approved_image_view);

            // Caching the holder in the tag lets later reuses skip every findViewById lookup.
            convertView.setTag(viewHolder);
        } else {
            // Assumes convertView was made by this method; a row with any other tag would fail
            // this cast.
            viewHolder = (ViewHolderItem) convertView.getTag();
        }

        // Both steps run on every call, because a reused row still carries the previous user's
        // contents and listeners.
        setLayoutContents(viewHolder, userResponse);
        setLayoutListeners(context, viewHolder, userResponse, convertView);
        return convertView;
    }

    private static void setLayoutContents(ViewHolderItem viewHolder, UserResponse userResponse) {
        // Set first, so any follow or unfollow callback still pending for the previous user sees
        // the mismatch and leaves the row alone.
        viewHolder.boundUser = userResponse;

        viewHolder.userNameTextView.setText(userResponse.getDisplayName());
        // The placeholder stays visible until Picasso finishes loading the picture, and also
        // replaces the previous user's image on a reused row.
        Picasso.with(App.getContext())
                .load(userResponse.getProfilePicture())
                .placeholder(R.drawable.no_profile_image_placeholder)
                .into(viewHolder.profileImageView);

        //show approved tick
        if (userResponse.getApproved() != null && userResponse.getApproved()) {
            viewHolder.approvedImageView.setVisibility(View.VISIBLE);
        } else {
            // A null approved value also lands here and hides the tick; the explicit GONE matters
            // because a recycled row may still show the previous user's tick.
            viewHolder.approvedImageView.setVisibility(View.GONE);
        }

        // Compares the signed-in user's stored id with this row's user, so the row for one's own
        // account offers no follow control.
        boolean isMyAccount = new SharedPreferencesHelper().getId() == userResponse.getId();

        if (isMyAccount) {
            //my account
            viewHolder.followRelativeLayout.setVisibility(View.INVISIBLE);
            viewHolder.loadingRelativeLayout.setVisibility(View.INVISIBLE);
            viewHolder.followedRelativeLayout.setVisibility(View.INVISIBLE);
        } else {
            //is not my account
            if (userResponse.isFollow()) {
                // Exactly one of the three controls is shown: followed here, follow in the branch
                // below, loading only while a request runs.
                viewHolder.followRelativeLayout.setVisibility(View.GONE);
                viewHolder.loadingRelativeLayout.setVisibility(View.GONE);
                viewHolder.followedRelativeLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.followRelativeLayout.setVisibility(View.VISIBLE);
                viewHolder.loadingRelativeLayout.setVisibility(View.GONE);
                viewHolder.followedRelativeLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * New listener objects are made on each bind so they capture the user currently in the row,
     * not the one the recycled view showed before.
     */
    private static void setLayoutListeners(Context context, ViewHolderItem viewHolder, UserResponse userResponse, View view) {
        viewHolder.mainCardView.setOnClickListener(new OpenProfile(context, userResponse));
        viewHolder.followImageView.setOnClickListener(new Follow(context, userResponse, viewHolder));
        viewHolder.followedImageView.setOnClickListener(new UnFollow(context, userResponse, viewHolder));
        viewHolder.userNameTextView.setOnClickListener(new OpenProfile(context, userResponse));
        viewHolder.mainCardView.setOnClickListener(new OpenProfile(context, userResponse));
    }

    /**
     * Unlike follow, this does not switch to loading itself; UnFollow.onClick does that after
     * calling it. Success shows the follow button again and clears the model's flag; failure
     * restores the followed control.
     */
    static void unFollow(final ViewHolderItem viewHolder, final UserResponse response) {
        HashMap<String, String> params = new HashMap<>();
        params.put("tofollow", String.valueOf(response.getId()));

        CustomJsonObjectRequest request = new CustomJsonObjectRequest(Request.Method.POST, URLS.USER_UN_FOLLOW, params, true,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject result) {
                        if (viewHolder.boundUser == response) {
                            viewHolder.followRelativeLayout.setVisibility(View.VISIBLE);
                            viewHolder.loadingRelativeLayout.setVisibility(View.GONE);
                            viewHolder.followedRelativeLayout.setVisibility(View.GONE);
                        }
                        App.sendEventToFlurry(App.getContext().getString(R.string.follow_category),
                                App.getContext().getString(R.string.unfollow_feed),
                                App.getContext().getString(R.string.unfollow_feed));
                        // As in follow, the model is updated whether or not the row is still
                        // bound, so a later rebind shows the user as not followed.
                        response.setFollow(false);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed unfollow leaves the user followed, so a still-bound row goes back to
                // the followed control.
                if (viewHolder.boundUser != response) return;
                viewHolder.followRelativeLayout.setVisibility(View.GONE);
                viewHolder.loadingRelativeLayout.setVisibility(View.GONE);
                viewHolder.followedRelativeLayout.setVisibility(View.VISIBLE);
            }
        });

        VolleySingleton.getInstance().addToRequestQueue(request);
    }

    /**
     * Holds the row's looked-up views plus boundUser, the UserResponse last drawn into the row,
     * which the request callbacks compare against.
     */
    static class ViewHolderItem {
        public TextView userNameTextView;
        public ImageView profileImageView;
        public ImageView followImageView;
        public ImageView followedImageView;
        public ImageView loadingImageView;
        public RelativeLayout mainCardView;
        public RelativeLayout followRelativeLayout;
        public RelativeLayout followedRelativeLayout;
        public RelativeLayout loadingRelativeLayout;
        public ImageView approvedImageView;
        public UserResponse boundUser;
    }

    /**
     * Click handler for the follow button; it needs a signed-in user, and otherwise only offers
     * sign-up instead of sending a request.
     */
    static class Follow implements View.OnClickListener {
        Context context;
        private UserResponse userResponse;
        private ViewHolderItem viewHolder;

        public Follow(Context context, UserResponse userResponse, ViewHolderItem viewHolder) {
            this.userResponse = userResponse;
            this.context = context;
            this.viewHolder = viewHolder;
        }

        @Override
        public void onClick(View v) {
            // Login status is read at click time, so a user who signs in after the row was drawn
            // can follow without a rebind.
            if (!new SharedPreferencesHelper().getLoginStatus()) {
                new StyledMaterialDialog(context)
                        .content(R.string.sign_up_required)
                        .positiveText(R.string.sign_up)
                        .negativeText(R.string.cancel)
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                                // The intent is built with the application context but started
                                // from the row's own context, the one passed into getLayout.
                                Intent signUpIntent = new Intent(App.getContext(), SignInUpActivity.class);
                                context.startActivity(signUpIntent);
                            }
                        }).show();
                // Stops here so no follow request is sent and the row stays in its follow state
                // while signed out.
                return;
            }
            follow(viewHolder, userResponse);
        }
    }

    /**
     * Opens the profile screen for the row's user, passing the whole UserResponse as a
     * Serializable extra under the key USER_KEY.
     */
    static class OpenProfile implements View.OnClickListener {

        private UserResponse userResponse;
        private Context context;

        public OpenProfile(Context context, UserResponse userResponse) {
            this.userResponse = userResponse;
            this.context = context;
        }

        @Override
        public void onClick(View v) {

            Bundle bundle = new Bundle();
            bundle.putSerializable("USER_KEY", userResponse);
            // v.getContext() only supplies the package for the explicit intent; the stored context
            // starts the activity.
            Intent intent = new Intent(v.getContext(), UserActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * Click handler for the followed control; unlike Follow it makes no login check before sending
     * the request.
     */
    static class UnFollow implements View.OnClickListener {
        private UserResponse userResponse;
        private Context context;
        private ViewHolderItem viewHolder;

        public UnFollow(Context context, UserResponse userResponse, ViewHolderItem viewHolder) {
            this.userResponse = userResponse;
            this.context = context;
            this.viewHolder = viewHolder;
        }

        @Override
        public void onClick(View v) {
            // The request is only queued here, and the row switches to loading right after; the
            // callbacks in unFollow later replace this state with follow or followed.
            unFollow(viewHolder, userResponse);
            viewHolder.followRelativeLayout.setVisibility(View.GONE);
            viewHolder.loadingRelativeLayout.setVisibility(View.VISIBLE);
            viewHolder.followedRelativeLayout.setVisibility(View.GONE);
        }
    }
}
