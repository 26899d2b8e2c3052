/*
 * Shows one user's profile: a header with cover, picture, name, description, counts and follow
 * controls, above an endlessly scrolling list of that user's posts. The activity starts either
 * from a serialized UserResponse in the intent or from a bare id, which getUser fetches first.
 * Both paths end in showUser, which fills the header and sends the counts and follow-state
 * requests. Posts are appended page by page into the shared list field by getUserJomlaks, which
 * ScrollListener, the load-more row and swipe refresh all call. Most network callbacks and
 * listeners are static nested classes holding weak references, so each one checks its targets
 * before touching views; when the viewed user is the signed-in one, onResume fills the header from
 * stored preferences instead.
 */
package com.galtavo.app.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.commonsware.cwac.layouts.AspectLockedFrameLayout;
import com.galtavo.app.data.TotalStatResponse;
import com.galtavo.app.endlessScroll.EndlessScrollListener;
import com.galtavo.app.listviewItems.GaltavoListViewItem;
import com.galtavo.app.util.Converter;
import com.google.gson.Gson;
import com.galtavo.app.R;
import com.galtavo.app.data.GaltavoResponse;
import com.galtavo.app.data.SimpleResponse;
import com.galtavo.app.data.UserResponse;
import com.galtavo.app.endlessScroll.GenericAdapter;
import com.galtavo.app.serverHelper.CustomDefaultRetryPolicy;
import com.galtavo.app.serverHelper.CustomJsonArrayRequest;
import com.galtavo.app.serverHelper.CustomJsonObjectRequest;
import com.galtavo.app.serverHelper.URLS;
import com.galtavo.app.serverHelper.VolleySingleton;
import com.galtavo.app.styledObjects.StyledMaterialDialog;
import com.galtavo.app.styledObjects.StyledToast;
import com.galtavo.app.util.App;
import com.galtavo.app.util.SharedPreferencesHelper;
import com.norbsoft.typefacehelper.ActionBarHelper;
import com.norbsoft.typefacehelper.TypefaceHelper;
import com.software.shell.fab.ActionButton;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The posts ListView, swipe layout, loading and refresh panels and fake action bar all come from
 * activity_user. The header views come from a separately inflated profile_header that is added to
 * the list as its first row.
 */
public class UserActivity extends CustomActivity {

    /**
     * Intent extra key for a serialized UserResponse. The other start path uses the literal
     * "USER_ID_KEY" with a long id.
     */
    public static final String USER_KEY = "USER_KEY";
    /**
     * Backing store for the posts list. The adapter reads this same instance, addData appends to
     * it and swipe refresh clears it. Its size is the begin offset of the next page request.
     */
    final ArrayList<GaltavoResponse> list = new ArrayList<>();
    /**
     * Resolved at construction through the application context, so App's context must exist before
     * the activity is instantiated. These strings are passed as TYPE_KEY to UsersListActivity.
     */
    final String FOLLOWER_LIST = App.getContext().getResources().getString(R.string.user_list_type_follower);
    final String FOLLOWING_LIST = App.getContext().getResources().getString(R.string.user_list_type_following);
    /**
     * Kept so the retry button can read the id extra again later.
     */
    Bundle bundle;
    /**
     * Null until the intent provides it or GetUserOnResponse parses it. follow, unFollow, getMeta,
     * isFollowing and getUserJomlaks all dereference it, so they may run only once showUser has
     * been reached.
     */
    UserResponse userResponse;
    /**
     * Held as a field so the progress dialog's cancel listener in reportUser can cancel the report
     * in flight.
     */
    CustomJsonObjectRequest reportRequest;
    /**
     * The progress dialog of the current report. Both report callbacks dismiss whatever this field
     * holds when they run.
     */
    Dialog dialog;
    /**
     * The last popup opened by either menu method. onPause and the popup's own buttons dismiss it
     * through this field.
     */
    PopupWindow popupWindow = null;
    /**
     * Id of the profile shown. It stays 0 if the intent carries neither extra. onCreate,
     * onCreateOptionsMenu and onResume compare it with the stored own id to choose own-profile
     * behaviour.
     */
    long userId;
    private SwipeRefreshLayout swipeLayout;
    private View header;
    private ActionButton followFloatingActionButton;
    private ActionButton unFollowFloatingActionButton;
    private ImageView cover;
    private ImageView profilePicture;
    private TextView name;
    private TextView description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user);

        ImageButton retryButton = (ImageButton) findViewById(R.id.fragment_retry_imageButton);
        ListView listView = (ListView) findViewById(R.id.fragment_list_listView);
        // The adapter reads the list field directly, so later appends need only
        // notifyDataSetChanged.
        GaltavoItemAdapter adapter = new GaltavoItemAdapter(this, list, listView);
        RelativeLayout fakeLayout = (RelativeLayout) this.findViewById(R.id.activity_user_fake_layout);

        // One listener instance serves the retry, follow, posts, follower and following buttons,
        // dispatching on view id.
        ActionClickListener listener = new ActionClickListener(this, listView, adapter, fakeLayout);

        retryButton.setOnClickListener(listener);

        // Pull-to-refresh wraps the list. Its listener takes the header because a refresh also
        // reloads the counters in it.
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.user_activity_swipe_refresh_layout);
        // Inflated without a parent and added to the list as a header row, so it scrolls with the
        // posts and occupies position 0.
        header = View.inflate(this, R.layout.profile_header, null);
        SwipeLayoutRefreshListener swipeLayoutRefreshListener = new SwipeLayoutRefreshListener(this, adapter, header);
        swipeLayout.setOnRefreshListener(swipeLayoutRefreshListener);
        swipeLayout.setColorSchemeResources(R.color.colorAccentDark);

        followFloatingActionButton = (ActionButton) header.findViewById(R.id.profile_follow_fab);
        unFollowFloatingActionButton = (ActionButton) header.findViewById(R.id.profile_unfollow_fab);

        AspectLockedFrameLayout aspectLockedFrameLayout = (AspectLockedFrameLayout) header.findViewById(R.id.user_bg_profile_picture);
        // Locks the cover container so that height equals width divided by 1.5. For example, a 360
        // px wide screen gives a 240 px tall cover.
        aspectLockedFrameLayout.setAspectRatio(1.5);

        // Added before setAdapter further down, an order older platform versions require for
        // header views. The false flag makes the header row unselectable.
        listView.addHeaderView(header, null, false);

        followFloatingActionButton.setOnClickListener(listener);
        // The unfollow button bypasses the shared listener and calls unFollow directly.
        unFollowFloatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unFollow();
            }
        });

        Button followingButton = (Button) header.findViewById(R.id.user_following);
        Button followerButton = (Button) header.findViewById(R.id.user_follower);
        // This header button only scrolls the list to the first post; see the user_follow_button
        // case in ActionClickListener.
        Button putsButton = (Button) header.findViewById(R.id.user_follow_button);

        putsButton.setOnClickListener(listener);
        followingButton.setOnClickListener(listener);
        followerButton.setOnClickListener(listener);

        ActionBar actionBar = getSupportActionBar();
        // The action bar title is emptied. The visible title is the TextView in the fake action
        // bar, which showUser or onResume sets.
        SpannableString title = TypefaceHelper.typeface("");
        ActionBarHelper.setTitle(actionBar, title);
        // Applies the custom typeface to the activity's view tree.
        TypefaceHelper.typeface(this);

        bundle = getIntent().getExtras();

        // Two start paths. A full UserResponse renders at once, while a bare id triggers a server
        // fetch that renders on success. With neither extra nothing loads and userId stays 0.
        if (bundle != null && bundle.containsKey(USER_KEY)) {
            // userId is copied out so later comparisons need not touch userResponse.
            userResponse = (UserResponse) bundle.getSerializable(USER_KEY);
            userId = userResponse.getId();
            showUser(listView, adapter, fakeLayout);
        } else if (bundle != null && bundle.containsKey("USER_ID_KEY")) {
            userId = bundle.getLong("USER_ID_KEY");
            getUser(bundle.getLong("USER_ID_KEY"), listView, adapter, fakeLayout);
        }

        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
        // Chooses the analytics screen name by whether the profile is the signed-in user's own.
        if (sharedPreferencesHelper.getId() == userId) {
            App.sendScreenName(this.getString(R.string.flurry_screen_name_own_profile_activity));
        } else {
            App.sendScreenName(this.getString(R.string.flurry_screen_name_user_profile_activity));
        }

        listView.setAdapter(adapter);

        // Slide-up entry animation; finish plays the matching slide-down.
        overridePendingTransition(R.anim.slide_from_bottom_to_up, 0);

    }

    /**
     * The menu item uses a custom action view, so clicks are wired on its inner layout rather than
     * through onOptionsItemSelected. Your own profile gets the owner popup with edit and copy
     * link; any other profile gets the popup with report and copy link.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        final SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(this);

        getMenuInflater().inflate(R.menu.menu_user_activity, menu);

        final MenuItem actionMenu = menu.findItem(R.id.action_menu);

        if (userId != sharedPreferencesHelper.getId()) {
            actionMenu.getActionView().findViewById(R.id.menu_items_relativeLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showUserPopupMenu(UserActivity.this);
                }
            });

        } else {
            actionMenu.getActionView().findViewById(R.id.menu_items_relativeLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOwnerPopupMenu(UserActivity.this);
                }
            });
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean consumed;
        // Only the home arrow is handled here, and it behaves like the back key.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                consumed = true;
                break;

            default:
                consumed = super.onOptionsItemSelected(item);
                break;

        }
        return consumed;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Dismissed here so that a popup left open does not stay attached when this activity
        // leaves the foreground. The edit profile button, for example, starts another activity
        // without closing its popup.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebuilds the options menu so that onCreateOptionsMenu runs again and rebinds the popup
        // handlers.
        invalidateOptionsMenu();

        final SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(this);

        // On your own profile the header is refilled from stored preferences on every resume, so
        // edits made in EditProfileActivity show on return. showUser skips these views in that
        // case.
        if (userId == sharedPreferencesHelper.getId()) {
            cover = (ImageView) header.findViewById(R.id.user_bg_profile);
            Picasso.with(this)
                    .load(sharedPreferencesHelper.getCoverPicture())
                    .placeholder(R.drawable.bg_default_profile)
                    .into(cover);

            profilePicture = (ImageView) header.findViewById(R.id.profile_profile_picture);
            Picasso.with(this)
                    .load(sharedPreferencesHelper.getProfilePicture())
                    .placeholder(R.drawable.ic_default_profile_picture)
                    .into(profilePicture);

            name = (TextView) header.findViewById(R.id.user_profile_puts);

            TextView titleTextView = (TextView) findViewById(R.id.fake_action_bar_title_textView);

            name.setText(sharedPreferencesHelper.getDisplayName());

            titleTextView.setText(sharedPreferencesHelper.getDisplayName());

            description = (TextView) header.findViewById(R.id.user_profile_description_textView);
            description.setText(sharedPreferencesHelper.getDescription());

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        // Must follow super.finish to replace the default exit transition with the slide-down.
        overridePendingTransition(0, R.anim.slide_from_top_to_bottom);
    }

    /**
     * Appends a parsed page to the shared list and redraws. It only ever receives non-empty pages,
     * because GetDataOnResponse routes an empty array to EMPTY_VIEW instead.
     */
    final void addData(List<GaltavoResponse> data, GaltavoItemAdapter adapter) {
        for (int i = 0; i < data.size(); i++) {
            list.add(data.get(i));
        }
        adapter.notifyDataSetChanged();
    }

    final void failGetData(GaltavoItemAdapter adapter) {
        // Replaces the LOADING_VIEW marker set by tryGetData with the count already held, for
        // example 40 after two pages.
        adapter.setServerListSize(list.size());
        adapter.notifyDataSetChanged();
    }

    /**
     * Optimistic: the buttons swap before the request is sent and swap back, with a toast, only if
     * it fails. A successful reply is not inspected; it is only logged as an analytics event.
     */
    final void follow() {

        showUnFollowButton();
        hideFollowButton();

        HashMap<String, String> params = new HashMap<>();
        // The followed user's id goes under the tofollow key; unFollow sends the same key.
        params.put("tofollow", String.valueOf(userResponse.getId()));

        CustomJsonObjectRequest followRequest = new CustomJsonObjectRequest(Request.Method.POST, URLS.USER_FOLLOW,
                params, true, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                App.sendEventToFlurry(App.getContext().getString(R.string
                        .flurry_action_category)
                        , App.getContext().getString(R.string.flurry_follow_user_action)
                        , App.getContext().getString(R.string.flurry_follow_user_action));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideUnFollowButton();
                showFollowButton();
                StyledToast.makeText(getApplicationContext(), R.string.toast_fail_server_message, Toast.LENGTH_SHORT).show();
            }
        }
        );

        VolleySingleton.getInstance().addToRequestQueue(followRequest);
    }

    /**
     * Fills the follower, following and post counters in the given header. It is called from
     * showUser and again on swipe refresh. Errors are ignored, so the counters keep their previous
     * text.
     */
    final void getMeta(View header) {

        TextView textView1 = (TextView) header.findViewById(R.id.user_follower_count);
        TextView textView2 = (TextView) header.findViewById(R.id.user_following_count);
        TextView textView3 = (TextView) header.findViewById(R.id.user_puts_count);

        HashMap<String, String> params = new HashMap<>();
        params.put("userid", String.valueOf(userResponse.getId()));

        GetMetaOnResponse getMetaOnResponse = new GetMetaOnResponse(textView1, textView2, textView3);

        GetMetaOnError getMetaOnError = new GetMetaOnError();

        CustomJsonObjectRequest metaRequest = new CustomJsonObjectRequest(Request.Method.POST, URLS.USER_META, params, true,
                getMetaOnResponse, getMetaOnError);


        // Volley's DefaultRetryPolicy takes an initial timeout, a retry count and a backoff
        // multiplier, and each retry adds the timeout times the multiplier. A multiplier of 1.0
        // therefore doubles it: 2500, 5000, 10000 and 20000 ms across the first try and three
        // retries.
        metaRequest.setRetryPolicy(new DefaultRetryPolicy(2500, 3, 1.0F));

        VolleySingleton.getInstance().addToRequestQueue(metaRequest);

    }

    /**
     * Fetches a user by id, either when the intent held only the id or on retry. The list and
     * swipe layout are hidden behind a loading panel until GetUserOnResponse or GetUserOnError
     * decides which panel to show.
     */
    final void getUser(long userId, ListView listView, GaltavoItemAdapter adapter, RelativeLayout fakeLayout) {

        // Disabled so that a pull cannot start a posts refresh before userResponse exists.
        swipeLayout.setEnabled(false);
        swipeLayout.setRefreshing(false);
        LinearLayout refreshLinearLayout = (LinearLayout) this.findViewById(R.id.fragment_refresh_linearLayout);
        LinearLayout loadinLinearLayout = (LinearLayout) this.findViewById(R.id.fragment_loading_linearLayout);
        refreshLinearLayout.setVisibility(View.GONE);
        swipeLayout.setVisibility(View.GONE);
        loadinLinearLayout.setVisibility(View.VISIBLE);

        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(userId));

        GetUserOnResponse getUserOnResponse = new GetUserOnResponse(this, loadinLinearLayout, refreshLinearLayout,
                swipeLayout, listView, adapter, fakeLayout);
        GetUserOnError getUserOnError = new GetUserOnError(loadinLinearLayout, refreshLinearLayout, swipeLayout);

        CustomJsonObjectRequest userRequest = new CustomJsonObjectRequest(Request.Method.POST, URLS.USER_GET_INFO, params,
                false, getUserOnResponse, getUserOnError);

        VolleySingleton.getInstance().addToRequestQueue(userRequest);

    }

    final void getUserJomlaks(GaltavoItemAdapter adapter) {

        // Pull-to-refresh is stopped and disabled while the page is in flight. GetDataOnResponse
        // and GetDataOnError both turn it back on.
        swipeLayout.setRefreshing(false);
        swipeLayout.setEnabled(false);
        // Marks the adapter as loading before the request goes out.
        tryGetData(adapter);

        HashMap<String, String> params = new HashMap<>();
        // begin is the offset of the first item wanted and total is the page size of 20. An empty
        // list asks from 0; with 40 items held it asks from 40.
        params.put("begin", Integer.toString(list.size()));
        params.put("total", "20");
        params.put("userid", String.valueOf(userResponse.getId()));

        GetDataOnResponse getDataOnResponse = new GetDataOnResponse(this, swipeLayout, adapter);
        GetDataOnError getDataOnError = new GetDataOnError(this, swipeLayout, adapter);

        CustomJsonArrayRequest galtavoRequest = new CustomJsonArrayRequest(Request.Method.POST, URLS.USER_JOMLAKS, params, true, getDataOnResponse,
                getDataOnError);

        VolleySingleton.getInstance().addToRequestQueue(galtavoRequest);
    }

    final void hideFollowButton() {
        followFloatingActionButton.setVisibility(View.INVISIBLE);
    }

    final void hideUnFollowButton() {
        unFollowFloatingActionButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Decides which follow button to show, starting with both hidden. Only a signed-in user
     * viewing someone else asks the server, and the reply then shows one button. A signed-in user
     * on their own profile keeps both hidden; a signed-out user sees the follow button, whose
     * click prompts sign-in.
     */
    final void isFollowing() {

        hideFollowButton();
        hideUnFollowButton();

        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();

        // The id comparison means a user is never offered to follow themselves.
        if (sharedPreferencesHelper.getLoginStatus() && sharedPreferencesHelper.getId() != userResponse.getId()) {

            HashMap<String, String> params = new HashMap<>();
            params.put("user", String.valueOf(userResponse.getId()));

            IsFollowingOnResponse isFollowingOnResponse = new IsFollowingOnResponse(this);
            IsFollowingOnError isFollowingOnError = new IsFollowingOnError();

            CustomJsonObjectRequest followingRequest = new CustomJsonObjectRequest(Request.Method.POST
                    , URLS.USER_CHECK_FOLLOWING, params, true, isFollowingOnResponse,
                    isFollowingOnError);

            // Same timeout and retry count as getMeta, with the backoff multiplier taken from
            // CustomDefaultRetryPolicy.
            followingRequest.setRetryPolicy(
                    new DefaultRetryPolicy(
                            2500,
                            3, CustomDefaultRetryPolicy.isFollowingBackoffMultiplier));

            VolleySingleton.getInstance().addToRequestQueue(followingRequest);

        } else if (sharedPreferencesHelper.getLoginStatus()) {
            hideFollowButton();
            hideUnFollowButton();
        } else {
            showFollowButton();
        }

    }

    /**
     * Shows a report dialog with four options. Each option closes the dialog and calls reportUser
     * with the same arguments, so the chosen option is not sent. This local dialog is separate
     * from the dialog field, which reportUser uses for its progress dialog.
     */
    final void openReportCommentMenu(final Context context, final UserResponse userResponse) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);
        dialog.show();

        final Button b1 = (Button) dialog.findViewById(R.id.dialog_report_comment_report_this_comment_button);
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                reportUser(context, userResponse);
            }
        });

        final Button b2 = (Button) dialog.findViewById(R.id.dialog_report_comment_report_comment_hater_button);
        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                reportUser(context, userResponse);
            }
        });

        final Button b3 = (Button) dialog.findViewById(R.id.dialog_report_comment_report_comment_annoying_button);
        b3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                reportUser(context, userResponse);
            }
        });

        final Button b4 = (Button) dialog.findViewById(R.id.dialog_report_comment_report_comment_spam_button);
        b4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                reportUser(context, userResponse);
            }
        });
    }

    /**
     * Builds the report request, shows a cancellable progress dialog, then queues the request.
     * Queuing last ensures the dialog field already holds the progress dialog when either callback
     * dismisses it.
     */
    final void reportUser(final Context context, final UserResponse userResponse) {

        HashMap<String, String> params = new HashMap<>();
        params.put("user", String.valueOf(userResponse.getId()));

        reportRequest = new CustomJsonObjectRequest(Request.Method.POST, URLS.USER_REPORT, params, true, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                // The reply is read as a SimpleResponse: either success, or failure with an error
                // code.
                SimpleResponse simpleResponse = new Gson().fromJson(response.toString(), SimpleResponse.class);

                // Dismissed before any toast, so the progress dialog does not outlive the reply.
                dialog.dismiss();

                if (simpleResponse.getSuccess()) {
                    StyledToast.makeText(getApplicationContext(), R.string.toast_successfully_report_user_message, Toast.LENGTH_SHORT).show();

                    App.sendEventToFlurry(context.getString(R.string
                            .flurry_action_category)
                            , context.getString(R.string.flurry_report_user_action)
                            , context.getString(R.string.flurry_report_user_action));

                } else if (!simpleResponse.getSuccess()) {
                    // 21004: this user was already reported
                    if (simpleResponse.getErrorCode() == 21004) {
                        StyledToast.makeText(getApplicationContext(), R.string.toast_already_report_user_message, Toast.LENGTH_SHORT).show();
                    } else {
                        StyledToast.makeText(getApplicationContext(), R.string.toast_fail_report_user_message, Toast.LENGTH_SHORT).show();
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                dialog.dismiss();

                StyledToast.makeText(getApplicationContext(), R.string.toast_fail_report_user_message, Toast.LENGTH_SHORT).show();

            }
        }
        );

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_progressbar);

        // Backing out of the progress dialog cancels the queued request. Volley delivers no
        // callback for a cancelled request, so only the cancel toast appears.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                reportRequest.cancel();

                StyledToast.makeText(getApplicationContext(), R.string.toast_request_canceled_message, Toast.LENGTH_SHORT).show();
            }
        });

        dialog.show();

        TextView textView = (TextView) dialog.findViewById(R.id.dialog_progress_textView);
        textView.setText(R.string.dialog_progress_report_user_message);

        VolleySingleton.getInstance().addToRequestQueue(reportRequest);
    }

    /**
     * Makes the follow button visible and plays its show animation. The hide methods only set
     * INVISIBLE, so both buttons keep their space in the header layout.
     */
    final void showFollowButton() {
        followFloatingActionButton.setVisibility(View.VISIBLE);
        followFloatingActionButton.playShowAnimation();

    }

    /**
     * Popup for your own profile, with edit profile and copy link. It replaces popupWindow, so
     * onPause dismisses the latest popup.
     */
    final void showOwnerPopupMenu(final Activity activity) {

        View popUpView = View.inflate(activity, R.layout.pop_up_own_profile, null);

        popupWindow = new PopupWindow(activity);
        popupWindow.setContentView(popUpView);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        // The transparent background drawable lets the focusable popup close on outside touches
        // and the back key, while the inflated layout supplies the visible look.
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(colorDrawable);
        popupWindow.setFocusable(true);

        View anchor = findViewById(R.id.menu_items_anchor);

        // A negative y offset equal to the anchor's height puts the popup's top level with the
        // anchor's top, so it opens over the anchor rather than below it.
        popupWindow.showAsDropDown(anchor, 0, -anchor.getHeight());

        Button editProfileButton = (Button) popUpView.findViewById(R.id.pop_up_menu_edit_profile_button);
        Button copyLinkButton = (Button) popUpView.findViewById(R.id.pop_up_menu_copy_user_profile_url_button);

        // The popup is left open here; onPause dismisses it once EditProfileActivity covers this
        // screen.
        editProfileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, EditProfileActivity.class);
                startActivity(intent);
            }
        });

        copyLinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

                App.sendEventToFlurry(getString(R.string
                        .flurry_share_category)
                        , getString(R.string.flurry_copy_user_action)
                        , getString(R.string.flurry_copy_user_action));

                // The link is built from userId and copied to the clipboard as plain text with an
                // empty label.
                String url = "https://social.example/user/" + userId;

                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("", url);
                clipboard.setPrimaryClip(clip);

                StyledToast.makeText(App.getContext(), R.string.toast_copy_message, Toast.LENGTH_SHORT).show();
            }
        });

    }

    final void showUnFollowButton() {
        unFollowFloatingActionButton.setVisibility(View.VISIBLE);
        unFollowFloatingActionButton.playShowAnimation();
    }

    /**
     * Common end point of both start paths. It installs the scroll listener that drives paging and
     * the fake action bar, fills the header for other users, and sets the badge. It then sends the
     * counts and follow-state requests. It requests no posts itself: getUserJomlaks is reached
     * from ScrollListener.onLoadMore, the load-more row and swipe refresh.
     */
    final void showUser(ListView listView, GaltavoItemAdapter adapter, RelativeLayout fakeLayout) {

        listView.setOnScrollListener(new ScrollListener(this, fakeLayout, adapter, listView));

        // The own profile is filled from the stored preferences in onResume
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
        if (sharedPreferencesHelper.getId() != userResponse.getId()) {

            cover = (ImageView) header.findViewById(R.id.user_bg_profile);
            Picasso.with(this)
                    .load(userResponse.getCoverPicture())
                    .placeholder(R.drawable.bg_default_profile)
                    .into(cover);

            profilePicture = (ImageView) header.findViewById(R.id.profile_profile_picture);
            Picasso.with(this)
                    .load(userResponse.getProfilePicture())
                    .placeholder(R.drawable.ic_default_profile_picture)
                    .into(profilePicture);

            name = (TextView) header.findViewById(R.id.user_profile_puts);

            TextView titleTextView = (TextView) UserActivity.this.findViewById(R.id.fake_action_bar_title_textView);

            name.setText(userResponse.getDisplayName());
            titleTextView.setText(userResponse.getDisplayName());

            description = (TextView) header.findViewById(R.id.user_profile_description_textView);

            description.setText(userResponse.getDescription());

        }
        // The badge is set for own and other profiles alike, since it depends only on
        // userResponse.
        ImageView approvedBadge = (ImageView) header.findViewById(R.id.user_approved_badge);
        // getApproved yields an object that may be null, and null is treated as not approved.
        if (userResponse.getApproved() != null && userResponse.getApproved()) {
            approvedBadge.setVisibility(View.VISIBLE);
        } else {
            approvedBadge.setVisibility(View.GONE);
        }

        getMeta(header);

        isFollowing();
    }

    /**
     * Popup for another user's profile, with report and copy link. Reporting needs a signed-in
     * user; otherwise a dialog offers to open SignInUpActivity.
     */
    final void showUserPopupMenu(final Activity activity) {

        View popupView = View.inflate(activity, R.layout.pop_up_others_profile, null);

        popupWindow = new PopupWindow(activity);
        popupWindow.setContentView(popupView);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(colorDrawable);
        popupWindow.setFocusable(true);

        View anchor = findViewById(R.id.menu_items_anchor);

        popupWindow.showAsDropDown(anchor, 0, -anchor.getHeight());

        Button reportUserButton = (Button) popupView.findViewById(R.id.pop_up_menu_report_user_button);
        Button copyLinkButton = (Button) popupView.findViewById(R.id.pop_up_menu_copy_user_profile_url_button);

        reportUserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

                SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(activity);

                if (!sharedPreferencesHelper.getLoginStatus()) {

                    new StyledMaterialDialog(activity)
                            .content(R.string.user_profile_need_to_login_message)
                            .positiveText(R.string.btn_fragment_error_enter)
                            .negativeText(R.string.btn_fragment_error_cancel)
                            .callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    super.onPositive(dialog);
                                    Intent intent = new Intent(activity, SignInUpActivity.class);
                                    activity.startActivity(intent);
                                }
                            })
                            .show();

                } else {
                    openReportCommentMenu(activity, userResponse);
                }

            }
        });

        copyLinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

                App.sendEventToFlurry(getString(R.string
                        .flurry_share_category)
                        , getString(R.string.flurry_copy_user_action)
                        , getString(R.string.flurry_copy_user_action));

                String url = "https://social.example/user/" + userId;

                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("", url);
                clipboard.setPrimaryClip(clip);

                StyledToast.makeText(App.getContext(), R.string.toast_copy_message, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Sets the LOADING_VIEW marker. GetDataOnResponse replaces it with EMPTY_VIEW for an empty
     * page, and failGetData replaces it with the held count on error.
     */
    private void tryGetData(GaltavoItemAdapter adapter) {
        adapter.setServerListSize(GenericAdapter.LOADING_VIEW);
        adapter.notifyDataSetChanged();
    }

    /**
     * Mirror of follow: it shows the follow button first and restores the unfollow button, with a
     * toast, if the request fails.
     */
    final void unFollow() {

        hideUnFollowButton();
        showFollowButton();

        HashMap<String, String> params = new HashMap<>();
        params.put("tofollow", String.valueOf(userResponse.getId()));

        CustomJsonObjectRequest unFollowRequest = new CustomJsonObjectRequest(Request.Method.POST
                , URLS.USER_UN_FOLLOW,
                params, true, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                App.sendEventToFlurry(App.getContext().getString(R.string
                        .flurry_action_category)
                        , App.getContext().getString(R.string.flurry_unfollow_user_action)
                        , App.getContext().getString(R.string.flurry_unfollow_user_action));

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideFollowButton();
                showUnFollowButton();
                StyledToast.makeText(getApplicationContext(), R.string.toast_fail_server_message, Toast.LENGTH_SHORT).show();

            }
        }
        );

        VolleySingleton.getInstance().addToRequestQueue(unFollowRequest);
    }

    /**
     * Adapter for the posts list, built on GenericAdapter, which asks it for data rows and for a
     * last row. It holds only weak references, so it never keeps the activity, list or ListView
     * reachable, and it returns null rows once any of them is gone.
     */
    static class GaltavoItemAdapter extends GenericAdapter<GaltavoResponse> {

        WeakReference<UserActivity> userActivityWeakReference;
        WeakReference<List<GaltavoResponse>> galtavoListWeakReference;
        WeakReference<ListView> listViewWeakReference;


        public GaltavoItemAdapter(UserActivity userActivity, List<GaltavoResponse> objects, ListView listView) {
            super(userActivity, objects);

            this.userActivityWeakReference = new WeakReference<>(userActivity);
            this.galtavoListWeakReference = new WeakReference<>(objects);
            this.listViewWeakReference = new WeakReference<>(listView);

        }

        @Override
        public View getDataRow(int position, View convertView, ViewGroup parent) {

            UserActivity userActivity = userActivityWeakReference.get();
            List<GaltavoResponse> jomlaks = galtavoListWeakReference.get();
            ListView listView = listViewWeakReference.get();

            // GaltavoListViewItem.getLayout builds each row from the post at that position,
            // passing convertView for reuse.
            return (jomlaks != null && userActivity != null && listView != null) ? GaltavoListViewItem.getLayout(userActivity, jomlaks.get(position), false, convertView, parent, listView) : null;

        }

        /**
         * The last row is a load-more button wired to an ActionClickListener, whose
         * load_more_imageButton case calls getUserJomlaks. The fake action bar layout is looked up
         * again here because the adapter keeps no reference to it.
         */
        @Override
        public View getLastView() {

            View view = null;
            UserActivity userActivity = userActivityWeakReference.get();
            ListView listView = listViewWeakReference.get();
            if (userActivity != null && listView != null) {
                view = View.inflate(userActivity, R.layout.list_view_load_more_view, null);
                ImageButton moreBtn = (ImageButton) view.findViewById(R.id.load_more_imageButton);
                RelativeLayout fakeLayout = (RelativeLayout) userActivity.findViewById(R.id.activity_user_fake_layout);
                moreBtn.setOnClickListener(new ActionClickListener(userActivity, listView, this, fakeLayout));
            }

            return view;
        }

    }

    /**
     * Single click handler for several views, dispatched on view id. It does nothing if any weakly
     * held target has been collected.
     */
    static class ActionClickListener implements View.OnClickListener {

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
                        // Retry fetches again by the id in the intent extras. The retry panel
                        // appears only after getUser fails, and getUser runs only on the id start
                        // path or from this retry.
                        userActivity.getUser(userActivity.bundle.getLong("USER_ID_KEY"), listView, adapter, relativeLayout);
                        break;

                    case R.id.profile_follow_fab:
                        // Signed-out users get a dialog offering sign-in instead of a follow
                        // request.
                        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();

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
                            userActivity.follow();
                        }
                        break;

                    case R.id.profile_unfollow_fab:
                        userActivity.unFollow();
                        break;

                    case R.id.user_following:
                        // UsersListActivity receives the user id, the endpoint to call and the
                        // list type string; the follower case below differs only in endpoint and
                        // type.
                        Bundle followingsBundle = new Bundle();
                        followingsBundle.putLong("USER_ID_KEY", userActivity.userId);
                        followingsBundle.putString("URL_KEY", URLS.USER_FOLLOWINGS);
                        followingsBundle.putString("TYPE_KEY", userActivity.FOLLOWING_LIST);
                        Intent followingsIntent = new Intent(App.getContext(), UsersListActivity.class);
                        followingsIntent.putExtras(followingsBundle);
                        userActivity.startActivity(followingsIntent);
                        break;

                    case R.id.user_follower:
                        Bundle followerBundle = new Bundle();
                        followerBundle.putLong("USER_ID_KEY", userActivity.userId);
                        followerBundle.putString("URL_KEY", URLS.USER_FOLLOWERS);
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

    /**
     * Extends EndlessScrollListener: onLoadMore requests the next page, and onScroll also fades
     * the fake action bar in or out. isHide records the last state, so a fade starts only on a
     * change and not on every scroll event.
     */
    static class ScrollListener extends EndlessScrollListener {

        WeakReference<UserActivity> userActivityWeakReference;
        WeakReference<RelativeLayout> relativeLayoutWeakReference;
        WeakReference<GaltavoItemAdapter> galtavoItemAdapterWeakReference;
        WeakReference<ListView> listViewWeakReference;
        /**
         * Starts true, so the first scroll away from the top fades the bar in.
         */
        private boolean isHide = true;

        public ScrollListener(UserActivity userActivity, RelativeLayout relativeLayout, GaltavoItemAdapter galtavoItemAdapter, ListView listView) {
            this.userActivityWeakReference = new WeakReference<>(userActivity);
            this.relativeLayoutWeakReference = new WeakReference<>(relativeLayout);
            this.galtavoItemAdapterWeakReference = new WeakReference<>(galtavoItemAdapter);
            this.listViewWeakReference = new WeakReference<>(listView);
        }

        void hideFakeActionBar() {

            RelativeLayout relativeLayout = relativeLayoutWeakReference.get();
            if (relativeLayout != null && !isHide) {
                isHide = true;
                // setFillAfter keeps the faded-out state after the 500 ms animation ends, since
                // the view's own alpha is not changed here.
                AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                alphaAnimation.setDuration(500);
                alphaAnimation.setStartOffset(0);
                alphaAnimation.setFillAfter(true);

                relativeLayout.startAnimation(alphaAnimation);
            }

        }

        @Override
        public void onLoadMore(int page, int totalItemsCount) {

            UserActivity userActivity = userActivityWeakReference.get();
            GaltavoItemAdapter adapter = galtavoItemAdapterWeakReference.get();
            if (userActivity != null && adapter != null) {
                userActivity.getUserJomlaks(adapter);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Calling super first keeps EndlessScrollListener's own handling of each scroll event.
            super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

            UserActivity userActivity = userActivityWeakReference.get();
            ListView mListView = listViewWeakReference.get();
            if (userActivity != null) {
                // The fake action bar is hidden only while the header sits at the very top
                if (firstVisibleItem == 0) {
                    View firstVisibleView = mListView.getChildAt(0);
                    // The first child's top is 0 only when the header sits flush with the list's
                    // top. After a 10 px scroll it is -10, and the bar fades in.
                    int firstVisiblePosition = firstVisibleView == null ? 0 : firstVisibleView.getTop();
                    if (firstVisiblePosition == 0) {

                        hideFakeActionBar();

                    } else {

                        showFakeActionBar();

                    }
                } else {

                    showFakeActionBar();

                }
            }

        }

        void showFakeActionBar() {

            RelativeLayout relativeLayout = relativeLayoutWeakReference.get();
            if (relativeLayout != null && isHide) {
                isHide = false;
                AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                alphaAnimation.setDuration(500);
                alphaAnimation.setStartOffset(0);
                alphaAnimation.setFillAfter(true);

                // The view's alpha is set to 1 so the 0-to-1 animation ends fully opaque, whatever
                // alpha the view held before.
                relativeLayout.setAlpha(1);
                relativeLayout.startAnimation(alphaAnimation);
            }

        }

    }

    /**
     * Pull-to-refresh reloads everything: it clears the posts, then requests the first page, the
     * counts and the follow state.
     */
    static class SwipeLayoutRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        WeakReference<UserActivity> userActivityWeakReference;
        WeakReference<GaltavoItemAdapter> galtavoItemAdapterWeakReference;
        WeakReference<View> viewWeakReference;

        public SwipeLayoutRefreshListener(UserActivity userActivity, GaltavoItemAdapter galtavoItemAdapter, View header) {
            this.userActivityWeakReference = new WeakReference<>(userActivity);
            this.galtavoItemAdapterWeakReference = new WeakReference<>(galtavoItemAdapter);
            this.viewWeakReference = new WeakReference<>(header);
        }

        @Override
        public void onRefresh() {

            UserActivity userActivity = userActivityWeakReference.get();
            GaltavoItemAdapter galtavoItemAdapter = galtavoItemAdapterWeakReference.get();
            View header = viewWeakReference.get();

            if (userActivity != null && galtavoItemAdapter != null && header != null) {
                // Clearing before getUserJomlaks makes its begin offset 0, so the reload starts
                // from the first post.
                userActivity.list.clear();

                // Notifies at once so the list empties before the new page arrives.
                galtavoItemAdapter.notifyDataSetChanged();

                userActivity.getUserJomlaks(galtavoItemAdapter);
                userActivity.getMeta(header);
                userActivity.isFollowing();
            }
        }
    }

    /**
     * Handles the user fetched by getUser. It stores the user in userResponse and, when the id is
     * non-zero, swaps the loading panel for the list, re-enables pull-to-refresh and calls
     * showUser.
     */
    static class GetUserOnResponse implements Response.Listener<JSONObject> {

        private WeakReference<UserActivity> userActivityWeakReference;
        private WeakReference<LinearLayout> loadinLinearLayoutWeakReference;
        private WeakReference<LinearLayout> refreshLinearLayoutWeakReference;
        private WeakReference<SwipeRefreshLayout> swipeRefreshLayoutWeakReference;
        private WeakReference<ListView> listViewWeakReference;
        private WeakReference<GaltavoItemAdapter> galtavoItemAdapterWeakReference;
        private WeakReference<RelativeLayout> fakeLayoutWeakReference;

        public GetUserOnResponse(UserActivity userActivity, LinearLayout loadingLinearLayout, LinearLayout refreshLinearLayout,
                                 SwipeRefreshLayout swipeRefreshLayout, ListView listView, GaltavoItemAdapter galtavoItemAdapter,
                                 RelativeLayout fakeLayout) {

            this.userActivityWeakReference = new WeakReference<>(userActivity);
            this.loadinLinearLayoutWeakReference = new WeakReference<>(loadingLinearLayout);
            this.refreshLinearLayoutWeakReference = new WeakReference<>(refreshLinearLayout);
            this.swipeRefreshLayoutWeakReference = new WeakReference<>(swipeRefreshLayout);
            this.listViewWeakReference = new WeakReference<>(listView);
            this.galtavoItemAdapterWeakReference = new WeakReference<>(galtavoItemAdapter);
            this.fakeLayoutWeakReference = new WeakReference<>(fakeLayout);
        }

        @Override
        public void onResponse(JSONObject response) {
            UserActivity userActivity = userActivityWeakReference.get();
            LinearLayout loadingLinearLayout = loadinLinearLayoutWeakReference.get();
            LinearLayout refreshLinearLayout = refreshLinearLayoutWeakReference.get();
            SwipeRefreshLayout swipeRefreshLayout = swipeRefreshLayoutWeakReference.get();
            ListView listView = listViewWeakReference.get();
            GaltavoItemAdapter galtavoItemAdapter = galtavoItemAdapterWeakReference.get();
            RelativeLayout fakeLayout = fakeLayoutWeakReference.get();

            if (userActivity != null && loadingLinearLayout != null && refreshLinearLayout != null && swipeRefreshLayout != null && fakeLayout != null &&
                    galtavoItemAdapter != null && listView != null) {
                // Assigned before showUser, which reads it.
                userActivity.userResponse = new Gson().fromJson(response.toString(), UserResponse.class);
                // An id of 0 means the server found no such user
                if (userActivity.userResponse.getId() == 0) {
                    StyledToast.makeText(App.getContext(), R.string.toast_no_user_found_message, Toast.LENGTH_SHORT).show();
                    // The activity closes after the toast rather than showing an empty profile.
                    userActivity.finish();
                } else {
                    refreshLinearLayout.setVisibility(View.GONE);
                    loadingLinearLayout.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setEnabled(true);

                    userActivity.showUser(listView, galtavoItemAdapter, fakeLayout);
                }
            }
        }
    }

    /**
     * On a failed fetch, shows the refresh panel with its retry button and keeps the list hidden.
     * Pull-to-refresh stays disabled, as getUser left it.
     */
    static class GetUserOnError implements Response.ErrorListener {

        private WeakReference<LinearLayout> loadingLinearLayoutWeakReference;
        private WeakReference<LinearLayout> refreshLinearLayoutWeakReference;
        private WeakReference<SwipeRefreshLayout> swipeRefreshLayoutWeakReference;

        public GetUserOnError(LinearLayout loadingLinearLayout, LinearLayout refreshLinearLayout, SwipeRefreshLayout swipeRefreshLayout) {
            this.loadingLinearLayoutWeakReference = new WeakReference<>(loadingLinearLayout);
            this.refreshLinearLayoutWeakReference = new WeakReference<>(refreshLinearLayout);
            this.swipeRefreshLayoutWeakReference = new WeakReference<>(swipeRefreshLayout);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            LinearLayout loadingLinearLayout = loadingLinearLayoutWeakReference.get();
            LinearLayout refreshLinearLayout = refreshLinearLayoutWeakReference.get();
            SwipeRefreshLayout swipeRefreshLayout = swipeRefreshLayoutWeakReference.get();

            if (loadingLinearLayout != null && refreshLinearLayout != null && swipeRefreshLayout != null) {
                refreshLinearLayout.setVisibility(View.VISIBLE);
                loadingLinearLayout.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Fills the three counters from a TotalStatResponse parsed out of the reply's string form.
     * textView1 to textView3 are the follower, following and post counters, in the order getMeta
     * passes them.
     */
    static class GetMetaOnResponse implements Response.Listener {

        WeakReference<TextView> followerBoxTextViewWeakReference;
        WeakReference<TextView> followingBoxTextViewWeakReference;
        WeakReference<TextView> galtavoBoxTextViewWeakReference;

        public GetMetaOnResponse(TextView textView1, TextView textView2, TextView textView3) {
            this.followerBoxTextViewWeakReference = new WeakReference<>(textView1);
            this.followingBoxTextViewWeakReference = new WeakReference<>(textView2);
            this.galtavoBoxTextViewWeakReference = new WeakReference<>(textView3);

        }

        @Override
        public void onResponse(Object response) {
            TextView textView1 = followerBoxTextViewWeakReference.get();
            TextView textView2 = followingBoxTextViewWeakReference.get();
            TextView textView3 = galtavoBoxTextViewWeakReference.get();

            if (textView1 != null && textView2 != null && textView3 != null) {
                TotalStatResponse totalStatResponse = new Gson().fromJson(response.toString(), TotalStatResponse.class);

                // Each count goes through Converter.toPersian before display.
                textView1.setText(Converter.toPersian(App.getContext(), totalStatResponse.getTotalFollowers()));
                textView2.setText(Converter.toPersian(App.getContext(), totalStatResponse.getTotalFollowings()));
                textView3.setText(Converter.toPersian(App.getContext(), totalStatResponse.getTotalJomlaks()));
            }

        }
    }

    static class GetMetaOnError implements Response.ErrorListener {

        /**
         * Failures are ignored, and the counters keep their last text.
         */
        @Override
        public void onErrorResponse(VolleyError error) {
        }
    }

    /**
     * A success flag in the reply means the signed-in user already follows this profile, so
     * unfollow is offered; otherwise follow is offered.
     */
    static class IsFollowingOnResponse implements Response.Listener {

        WeakReference<UserActivity> userActivityWeakReference;

        public IsFollowingOnResponse(UserActivity userActivity) {
            this.userActivityWeakReference = new WeakReference<>(userActivity);
        }

        @Override
        public void onResponse(Object response) {
            UserActivity userActivity = userActivityWeakReference.get();

            if (userActivity != null) {
                SimpleResponse followingInfoResponse = new Gson().fromJson(response.toString(), SimpleResponse.class);

                if (followingInfoResponse.getSuccess()) {
                    userActivity.showUnFollowButton();

                } else {
                    userActivity.showFollowButton();
                }
            }
        }

    }

    static class IsFollowingOnError implements Response.ErrorListener {

        /**
         * Nothing is shown on failure; both buttons stay hidden as isFollowing left them.
         */
        @Override
        public void onErrorResponse(VolleyError error) {
        }
    }

    /**
     * Handles one page of posts: it re-enables pull-to-refresh, parses the array into
     * GaltavoResponse items, and either appends them or marks the adapter empty.
     */
    static class GetDataOnResponse implements Response.Listener<JSONArray> {

        WeakReference<UserActivity> userActivityWeakReference;
        WeakReference<SwipeRefreshLayout> swipeRefreshLayoutWeakReference;
        WeakReference<GaltavoItemAdapter> galtavoItemAdapterWeakReference;

        public GetDataOnResponse(UserActivity userActivity, SwipeRefreshLayout swipeRefreshLayout, GaltavoItemAdapter galtavoItemAdapter) {
            this.userActivityWeakReference = new WeakReference<>(userActivity);
            this.swipeRefreshLayoutWeakReference = new WeakReference<>(swipeRefreshLayout);
            this.galtavoItemAdapterWeakReference = new WeakReference<>(galtavoItemAdapter);

        }

        @Override
        public void onResponse(JSONArray response) {
            UserActivity userActivity = userActivityWeakReference.get();
            SwipeRefreshLayout swipeRefreshLayout = swipeRefreshLayoutWeakReference.get();
            GaltavoItemAdapter galtavoItemAdapter = galtavoItemAdapterWeakReference.get();

            if (userActivity != null && swipeRefreshLayout != null && galtavoItemAdapter != null) {

                swipeRefreshLayout.setEnabled(true);

                // Arrays.asList wraps the parsed array in a fixed-size list, which addData only
                // reads.
                List<GaltavoResponse> galtavoResponse = Arrays.asList(new Gson().fromJson(response.toString(), GaltavoResponse[].class));

                // An empty array sets EMPTY_VIEW whether or not earlier pages are held, for
                // example on the request after the last 20 posts.
                if (galtavoResponse.size() == 0) {

                    galtavoItemAdapter.setServerListSize(GenericAdapter.EMPTY_VIEW);
                    galtavoItemAdapter.notifyDataSetChanged();
                } else {
                    userActivity.addData(galtavoResponse, galtavoItemAdapter);
                }

            }
        }
    }

    /**
     * On a failed page, clears the loading marker through failGetData, re-enables pull-to-refresh
     * and shows a server-failure toast.
     */
    static class GetDataOnError implements Response.ErrorListener {

        WeakReference<UserActivity> userActivityWeakReference;
        WeakReference<SwipeRefreshLayout> swipeRefreshLayoutWeakReference;
        WeakReference<GaltavoItemAdapter> galtavoItemAdapterWeakReference;

        public GetDataOnError(UserActivity userActivity, SwipeRefreshLayout swipeRefreshLayout, GaltavoItemAdapter galtavoItemAdapter) {
            this.userActivityWeakReference = new WeakReference<>(userActivity);
            this.swipeRefreshLayoutWeakReference = new WeakReference<>(swipeRefreshLayout);
            this.galtavoItemAdapterWeakReference = new WeakReference<>(galtavoItemAdapter);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            UserActivity userActivity = userActivityWeakReference.get();
            SwipeRefreshLayout swipeRefreshLayout = swipeRefreshLayoutWeakReference.get();
            GaltavoItemAdapter galtavoItemAdapter = galtavoItemAdapterWeakReference.get();

            if (userActivity != null && swipeRefreshLayout != null) {
                userActivity.failGetData(galtavoItemAdapter);
                swipeRefreshLayout.setEnabled(true);
                StyledToast.makeText(App.getContext(), R.string.toast_fail_server_message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
