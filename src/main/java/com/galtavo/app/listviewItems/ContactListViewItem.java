/*
 * Binds one row of a user list in a ListView adapter: getLayout inflates or recycles the row view,
 * fills it from a UserResponse and attaches click listeners. Each row shows one of three follow
 * states: the follow button, a loading spinner or the followed badge. The Follow and UnFollow
 * listeners call follow and unFollow, which switch the row to loading, post to the server through
 * the shared Volley queue, then set the final state. The holder's boundUser records which user a
 * recycled row currently shows, so a late server reply changes only a row that still shows that
 * user.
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

public class ContactListViewItem {
    /**
     * Returns the row view for one user, and str is shown as given in the user name text view.
     * When itemView is a recycled row its holder is reused, so contents and listeners are bound
     * again on every call and nothing may be left over from the previous user.
     */
    public static View getLayout(Activity activity, UserResponse userResponse, View itemView, ViewGroup parent, String str) {

        ViewHolderItem viewHolder;
        // A null itemView means the ListView has no row to recycle. The layout is then inflated
        // with attachToRoot false, since the ListView adds the row itself, and each child view is
        // looked up once into a new holder.
        if (itemView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            itemView = inflater.inflate(R.layout.list_view_item_contact, parent, false);
            viewHolder = new ViewHolderItem();
            viewHolder.userNameTextView = (TextView) itemView.findViewById(R.id.galtavoUserNameTextView);
            viewHolder.contactNameTextView = (TextView) itemView.findViewById(R.id.contactNameTextView);
            viewHolder.profileImageView = (ImageView) itemView.findViewById(R.id.contactImageView);
            viewHolder.followImageView = (ImageView) itemView.findViewById(R.id.followImageView);
            viewHolder.followedImageView = (ImageView) itemView.findViewById(R.id.followedImageView);
            viewHolder.loadingImageView = (ImageView) itemView.findViewById(R.id.loadingImageView);
            viewHolder.mainCardView = (RelativeLayout) itemView.findViewById(R.id.mainLayout);
            viewHolder.followRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.followRelativeLayout);
            viewHolder.followedRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.followedRelativeLayout);
            viewHolder.loadingRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.loadingRelativeLayout);
            viewHolder.approvedImageView = (ImageView) itemView.findViewById(R.id.approvedImageView);
            // Keeping the holder as the tag lets the else branch skip findViewById when this view
            // comes back recycled; that branch relies on every view passed back in having been
            // made here.
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderItem) itemView.getTag();
        }


        //Part -1 : Enter My Layout contents
        setLayoutContents(viewHolder, userResponse, str);

        //Part -2 : Enter My Layout listeners
        setLayoutListeners(activity, viewHolder, userResponse, itemView);

        return itemView;
    }

    private static void setLayoutContents(final ViewHolderItem viewHolder, final UserResponse userResponse, String str) {
        viewHolder.contactNameTextView.setText(userResponse.getDisplayName());
        viewHolder.userNameTextView.setText(str);
        // This must be set before any reply arrives for this row, because follow and unFollow
        // compare it by reference with the user they were started for.
        viewHolder.boundUser = userResponse;
        Picasso.with(App.getContext())
                .load(userResponse.getProfilePicture())
                .placeholder(R.drawable.profileimage)
                .into(viewHolder.profileImageView);
        // Starts from the loading state, but every branch below sets all three layouts again, so
        // the final state depends only on the user.
        viewHolder.followRelativeLayout.setVisibility(View.GONE);
        viewHolder.loadingRelativeLayout.setVisibility(View.VISIBLE);
        viewHolder.followedRelativeLayout.setVisibility(View.GONE);
        // getApproved() can be null, which counts as not approved; the null check comes first so a
        // null Boolean is never unboxed.
        if (userResponse.getApproved() != null && userResponse.getApproved()) {
            viewHolder.approvedImageView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.approvedImageView.setVisibility(View.GONE);
        }
        // The signed-in user's own row hides all three controls with INVISIBLE rather than GONE,
        // so the row keeps the space they take. For any other user, isFollow() picks the followed
        // badge when true or the follow button when false.
        if (new SharedPreferencesHelper().getId() == userResponse.getId())
        {
            viewHolder.followRelativeLayout.setVisibility(View.INVISIBLE);
            viewHolder.loadingRelativeLayout.setVisibility(View.INVISIBLE);
            viewHolder.followedRelativeLayout.setVisibility(View.INVISIBLE);
        }
        else if (userResponse.isFollow()) {
            viewHolder.followRelativeLayout.setVisibility(View.GONE);
            viewHolder.loadingRelativeLayout.setVisibility(View.GONE);
            viewHolder.followedRelativeLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.followRelativeLayout.setVisibility(View.VISIBLE);
            viewHolder.loadingRelativeLayout.setVisibility(View.GONE);
            viewHolder.followedRelativeLayout.setVisibility(View.GONE);
        }

    }

    /**
     * New listeners are made on every bind because each captures the current userResponse, and
     * reusing the old ones on a recycled row would act on the previous user. Row and name clicks
     * open the profile, the follow button follows and the followed badge unfollows.
     */
    private static void setLayoutListeners(Context context, ViewHolderItem viewHolder, UserResponse userResponse, View itemView) {
        viewHolder.mainCardView.setOnClickListener(new ContactListViewItem.OpenProfile(context, userResponse));
        viewHolder.followImageView.setOnClickListener(new ContactListViewItem.Follow(context, userResponse, viewHolder));
        viewHolder.followedImageView.setOnClickListener(new ContactListViewItem.UnFollow(context, userResponse, viewHolder));
        viewHolder.userNameTextView.setOnClickListener(new ContactListViewItem.OpenProfile(context, userResponse));
        viewHolder.mainCardView.setOnClickListener(new ContactListViewItem.OpenProfile(context, userResponse));


    }

    /**
     * Unfollows the row's user: shows the spinner at once, then posts the user's id to
     * URLS.USER_UN_FOLLOW on the shared Volley queue. Success ends on the follow button and marks
     * the model as not followed; failure goes back to the followed badge, the state the row had
     * before the click.
     */
    static void unFollow(final ViewHolderItem viewHolder, final UserResponse userResponse) {
        viewHolder.followRelativeLayout.setVisibility(View.GONE);
        viewHolder.loadingRelativeLayout.setVisibility(View.VISIBLE);
        viewHolder.followedRelativeLayout.setVisibility(View.GONE);
        HashMap<String, String> params = new HashMap<>();
        // The server takes the target as a string under tofollow, so id 42 is sent as "42".
        params.put("tofollow", String.valueOf(userResponse.getId()));
        CustomJsonObjectRequest jsonObjectRequest =
                new CustomJsonObjectRequest(Request.Method.POST, URLS.USER_UN_FOLLOW, params, true,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // The reply may arrive after the row has been recycled for another
                                // user. Comparing boundUser by reference with the captured
                                // userResponse means a reply for user A never redraws a row that
                                // now shows user B.
                                if (viewHolder.boundUser == userResponse) {
                                    viewHolder.followRelativeLayout.setVisibility(View.VISIBLE);
                                    viewHolder.loadingRelativeLayout.setVisibility(View.GONE);
                                    viewHolder.followedRelativeLayout.setVisibility(View.GONE);
                                }
                                App.sendEventToFlurry(App.getContext().getString(R.string.app_name), App.getContext().getString(R.string.action_unfollow), App.getContext().getString(R.string.action_unfollow));
                                // The model is updated even when the row was recycled, so when
                                // user A's row is bound again, isFollow() already reflects the
                                // finished unfollow.
                                userResponse.setFollow(false);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // On failure the model is left unchanged and, if the row still
                                // shows this user, the followed badge comes back.
                                if (viewHolder.boundUser != userResponse) return;
                                viewHolder.followRelativeLayout.setVisibility(View.GONE);
                                viewHolder.loadingRelativeLayout.setVisibility(View.GONE);
                                viewHolder.followedRelativeLayout.setVisibility(View.VISIBLE);
                            }
                        });

        // Adding request to request queue
        VolleySingleton.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Works like unFollow but posts to URLS.USER_FOLLOW. Success shows the followed badge and
     * marks the model as followed, and failure puts the follow button back. In this file it is
     * called only from Follow.onClick, after the login check.
     */
    static void follow(final ViewHolderItem viewHolder, final UserResponse userResponse) {
        viewHolder.followRelativeLayout.setVisibility(View.GONE);
        viewHolder.loadingRelativeLayout.setVisibility(View.VISIBLE);
        viewHolder.followedRelativeLayout.setVisibility(View.GONE);
        HashMap<String, String> params = new HashMap<>();
        params.put("tofollow", String.valueOf(userResponse.getId()));
        CustomJsonObjectRequest jsonObjectRequest =
                new CustomJsonObjectRequest(Request.Method.POST, URLS.USER_FOLLOW, params, true,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                if (viewHolder.boundUser == userResponse) {
                                    viewHolder.followRelativeLayout.setVisibility(View.GONE);
                                    viewHolder.loadingRelativeLayout.setVisibility(View.GONE);
                                    viewHolder.followedRelativeLayout.setVisibility(View.VISIBLE);
                                }
                                App.sendEventToFlurry(App.getContext().getString(R.string.app_name), App.getContext().getString(R.string.action_follow), App.getContext().getString(R.string.action_follow));
                                // As in unFollow, the model flag is set whether or not the row
                                // still shows this user.
                                userResponse.setFollow(true);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                if (viewHolder.boundUser != userResponse) return;
                                viewHolder.followRelativeLayout.setVisibility(View.VISIBLE);
                                viewHolder.loadingRelativeLayout.setVisibility(View.GONE);
                                viewHolder.followedRelativeLayout.setVisibility(View.GONE);
                            }
                        });

        // Adding request to request queue
        VolleySingleton.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Click listener for the followed badge; unlike Follow, it unfollows without a login check.
     */
    static class UnFollow implements View.OnClickListener {
        private UserResponse userResponse;
        private ViewHolderItem viewHolder;
        private Context context;

        public UnFollow(Context context, UserResponse userResponse, ViewHolderItem viewHolder) {
            this.userResponse = userResponse;
            this.context = context;
            this.viewHolder = viewHolder;
        }

        @Override
        public void onClick(View v) {
            unFollow(viewHolder, userResponse);
        }
    }

    /**
     * Click listener for the follow button, holding the user and holder it was built with in
     * setLayoutListeners.
     */
    static class Follow implements View.OnClickListener {
        private UserResponse userResponse;
        private ViewHolderItem viewHolder;
        Context context;

        public Follow(Context context, UserResponse userResponse, ViewHolderItem viewHolder) {
            this.userResponse = userResponse;
            this.context = context;
            this.viewHolder = viewHolder;
        }

        @Override
        public void onClick(View v) {
            SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
            // A signed-out user gets a dialog instead of a request, and its positive button opens
            // SignInUpActivity while the negative button has no handler here. The row stays on the
            // follow button, since follow is not called.
            if (!sharedPreferencesHelper.getLoginStatus()) {

                new StyledMaterialDialog(context)
                        .content(R.string.error_signup_signin)
                        .positiveText(R.string.yes_button_signup)
                        .negativeText(R.string.no_button_signup)
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                                Intent intent = new Intent(context, SignInUpActivity.class);
                                context.startActivity(intent);
                            }

                        })
                        .show();

            } else {
                follow(viewHolder, userResponse);
            }
        }
    }


    /**
     * Opens UserActivity for the captured user, passed as a Serializable extra under USER_KEY. The
     * activity is started through the context given at bind time, which getLayout supplies as the
     * hosting Activity.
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
            Intent intent = new Intent(v.getContext(), UserActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * Per-row cache of child views plus the user the row currently shows; one instance lives in
     * the tag of each inflated row.
     */
    static class ViewHolderItem {
        public TextView userNameTextView;
        public TextView contactNameTextView;
        public ImageView profileImageView;
        public ImageView followImageView;
        public ImageView loadingImageView;
        public ImageView followedImageView;
        public RelativeLayout mainCardView;
        public RelativeLayout followRelativeLayout;
        public RelativeLayout followedRelativeLayout;
        public RelativeLayout loadingRelativeLayout;
        public ImageView approvedImageView;
        /**
         * Changed on every bind and read by the asynchronous follow and unFollow callbacks, which
         * use it to tell whether the row still shows their user.
         */
        public UserResponse boundUser;
    }
}
