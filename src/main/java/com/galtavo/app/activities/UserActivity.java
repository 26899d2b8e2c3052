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
import com.google.gson.Gson;
import com.galtavo.app.R;
import com.galtavo.app.data.GaltavoResponse;
import com.galtavo.app.data.SimpleResponse;
import com.galtavo.app.data.UserResponse;
import com.galtavo.app.endlessScroll.GenericAdapter;
import com.galtavo.app.serverHelper.CustomDefaultRetryPolicy;
import com.galtavo.app.serverHelper.CustomJsonArrayRequest;
import com.galtavo.app.serverHelper.CustomJsonObjectRequest;
import com.galtavo.app.serverHelper.VolleySingleton;
import com.galtavo.app.styledObjects.StyledMaterialDialog;
import com.galtavo.app.styledObjects.StyledToast;
import com.galtavo.app.util.App;
import com.galtavo.app.util.SharedPreferencesHelper;
import com.norbsoft.typefacehelper.ActionBarHelper;
import com.norbsoft.typefacehelper.TypefaceHelper;
import com.software.shell.fab.ActionButton;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Profile screen for one user. The header view sits above a paged list of that user's posts. The
 * own profile and other users' profiles differ in the menu, the follow buttons and where the
 * header data comes from.
 */
public class UserActivity extends CustomActivity {

    public static final String USER_KEY = "USER_KEY";
    /**
     * The adapter only holds this list weakly, so this field is what keeps it alive. Pages are
     * appended to it, and pull-to-refresh clears it.
     */
    final ArrayList<GaltavoResponse> list = new ArrayList<>();
    /**
     * Both labels are resolved once, when the activity is constructed. They are passed as TYPE_KEY
     * to UsersListActivity by ActionClickListener.
     */
    final String FOLLOWER_LIST = App.getContext().getResources().getString(R.string.user_list_type_follower);
    final String FOLLOWING_LIST = App.getContext().getResources().getString(R.string.user_list_type_following);
    Bundle bundle;
    UserResponse userResponse;
    CustomJsonObjectRequest reportRequest;
    Dialog dialog;
    /**
     * Stays null until a popup menu is first opened. onPause dismisses whichever popup was opened
     * last.
     */
    PopupWindow popupWindow = null;
    /**
     * Set in onCreate from either extra. If neither extra is present it keeps the default 0, and
     * every own-profile check compares against that value.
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
        GaltavoItemAdapter adapter = new GaltavoItemAdapter(this, list, listView);
        RelativeLayout fakeLayout = (RelativeLayout) this.findViewById(R.id.activity_user_fake_layout);

        // One listener serves the retry button, the follow button and the three header buttons,
        // and it picks the action by view id.
        ActionClickListener listener = new ActionClickListener(this, listView, adapter, fakeLayout);

        retryButton.setOnClickListener(listener);

        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.user_activity_swipe_refresh_layout);
        // Inflated without a parent because it is attached through addHeaderView. It takes list
        // position 0, so the first post is at position 1.
        header = View.inflate(this, R.layout.profile_header, null);
        SwipeLayoutRefreshListener swipeLayoutRefreshListener = new SwipeLayoutRefreshListener(this, adapter, header);
        swipeLayout.setOnRefreshListener(swipeLayoutRefreshListener);
        swipeLayout.setColorSchemeResources(R.color.colorAccentDark);

        followFloatingActionButton = (ActionButton) header.findViewById(R.id.profile_follow_fab);
        unFollowFloatingActionButton = (ActionButton) header.findViewById(R.id.profile_unfollow_fab);

        AspectLockedFrameLayout aspectLockedFrameLayout = (AspectLockedFrameLayout) header.findViewById(R.id.user_bg_profile_picture);
        // Height follows width at 1.5:1. For example, a 360 px wide cover gets a height of 240 px.
        aspectLockedFrameLayout.setAspectRatio(1.5);

        // Must run before setAdapter further down, because older ListView versions reject header
        // views added after an adapter is set. Passing false makes the header row non-selectable.
        listView.addHeaderView(header, null, false);

        followFloatingActionButton.setOnClickListener(listener);
        // This has the same effect as the profile_unfollow_fab case in ActionClickListener.
        unFollowFloatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unFollow();
            }
        });

        Button followingButton = (Button) header.findViewById(R.id.user_following);
        Button followerButton = (Button) header.findViewById(R.id.user_follower);
        Button putsButton = (Button) header.findViewById(R.id.user_follow_button);

        putsButton.setOnClickListener(listener);
        followingButton.setOnClickListener(listener);
        followerButton.setOnClickListener(listener);

        ActionBar actionBar = getSupportActionBar();
        // The action bar title is left empty; the display name goes into the fake action bar title
        // instead.
        SpannableString title = TypefaceHelper.typeface("");
        ActionBarHelper.setTitle(actionBar, title);
        TypefaceHelper.typeface(this);

        bundle = getIntent().getExtras();

        // Two entry paths. A full serialized UserResponse is shown at once, while a bare id is
        // fetched from the server first. With neither extra, userResponse stays null and nothing
        // is loaded.
        if (bundle != null && bundle.containsKey(USER_KEY)) {
            userResponse = (UserResponse) bundle.getSerializable(USER_KEY);
            userId = userResponse.getId();
            showUser(listView, adapter, fakeLayout);
        } else if (bundle != null && bundle.containsKey("USER_ID_KEY")) {
            // Only this path shows the retry view on failure, and the retry handler reads this
            // same key again.
            userId = bundle.getLong("USER_ID_KEY");
            getUser(bundle.getLong("USER_ID_KEY"), listView, adapter, fakeLayout);
        }

        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
        // Must run after userId is set above, or every profile would be reported as the user's
        // own.
        if (sharedPreferencesHelper.getId() == userId) {
            App.sendScreenName(this.getString(R.string.flurry_screen_name_own_profile_activity));
        } else {
            App.sendScreenName(this.getString(R.string.flurry_screen_name_user_profile_activity));
        }

        // Comes after addHeaderView; see the note on the header above.
        listView.setAdapter(adapter);

        // Enter animation. finish() applies the matching exit slide.
        overridePendingTransition(R.anim.slide_from_bottom_to_up, 0);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        final SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(this);

        getMenuInflater().inflate(R.menu.menu_user_activity, menu);

        final MenuItem actionMenu = menu.findItem(R.id.action_menu);

        // Others get the report/copy menu and the owner gets the edit/copy menu. onResume
        // invalidates the menu, so this choice is rebuilt with the current userId.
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

        // Keeps the popup from staying attached after the activity leaves the foreground. It also
        // closes the owner menu when the edit-profile screen opens, since that click does not
        // dismiss it.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Forces onCreateOptionsMenu to run again so the menu variant matches userId.
        invalidateOptionsMenu();

        final SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(this);

        // The own profile is reloaded from the stored preferences on every resume. The header
        // therefore shows whatever the preferences hold on return, for instance after the
        // edit-profile screen. showUser skips this branch for the own profile.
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
        // Called after super.finish() so the exit slide replaces the default transition.
        overridePendingTransition(0, R.anim.slide_from_top_to_bottom);
    }

    /**
     * Appends in server order and then redraws once. The shared list is the adapter's backing
     * list, so nothing else needs updating.
     */
    final void addData(List<GaltavoResponse> data, GaltavoItemAdapter adapter) {
        for (int i = 0; i < data.size(); i++) {
            list.add(data.get(i));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces the LOADING_VIEW marker set by tryGetData with the number of posts already held.
     */
    final void failGetData(GaltavoItemAdapter adapter) {
        adapter.setServerListSize(list.size());
        adapter.notifyDataSetChanged();
    }

    /**
     * The buttons are swapped before the request is sent, and the error listener swaps them back.
     * The success body is not inspected. Requires userResponse to be set.
     */
    final void follow() {

        showUnFollowButton();
        hideFollowButton();

        HashMap<String, String> params = new HashMap<>();
        params.put("tofollow", String.valueOf(userResponse.getId()));

        CustomJsonObjectRequest followRequest = new CustomJsonObjectRequest(Request.Method.POST, "https://core.social.example/service/follow/add/",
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
     * Fills the follower, following and post counters. A failure is ignored, so the counters keep
     * their current text.
     */
    final void getMeta(View header) {

        TextView textView1 = (TextView) header.findViewById(R.id.user_follower_count);
        TextView textView2 = (TextView) header.findViewById(R.id.user_following_count);
        TextView textView3 = (TextView) header.findViewById(R.id.user_puts_count);

        HashMap<String, String> params = new HashMap<>();
        params.put("userid", String.valueOf(userResponse.getId()));

        GetMetaOnResponse getMetaOnResponse = new GetMetaOnResponse(textView1, textView2, textView3);

        GetMetaOnError getMetaOnError = new GetMetaOnError();

        CustomJsonObjectRequest metaRequest = new CustomJsonObjectRequest(Request.Method.POST, "https://core.social.example/service/galtavo/total-stat/", params, true,
                getMetaOnResponse, getMetaOnError);


        // Volley raises each timeout by the multiplier times the current timeout, so 1.0 doubles
        // it. With 3 retries that gives up to 4 attempts at 2500, 5000, 10000 and 20000 ms.
        metaRequest.setRetryPolicy(new DefaultRetryPolicy(2500, 3, 1.0F));

        VolleySingleton.getInstance().addToRequestQueue(metaRequest);

    }

    /**
     * Shows only the loading view while the user is fetched. Swipe stays disabled until
     * GetUserOnResponse succeeds, and GetUserOnError leaves it disabled.
     */
    final void getUser(long userId, ListView listView, GaltavoItemAdapter adapter, RelativeLayout fakeLayout) {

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

        CustomJsonObjectRequest userRequest = new CustomJsonObjectRequest(Request.Method.POST, "https://core.social.example/service/user/info", params,
                false, getUserOnResponse, getUserOnError);

        VolleySingleton.getInstance().addToRequestQueue(userRequest);

    }

    /**
     * Loads the next page of 20 posts, starting at the current list size. For example, after two
     * full pages the list holds 40 posts, so begin is 40.
     */
    final void getUserJomlaks(GaltavoItemAdapter adapter) {

        // The spinner is cleared because the adapter's loading row shows progress instead. Swipe
        // is disabled so a refresh cannot clear the list mid-page; GetDataOnResponse or
        // GetDataOnError re-enables it.
        swipeLayout.setRefreshing(false);
        swipeLayout.setEnabled(false);
        tryGetData(adapter);

        HashMap<String, String> params = new HashMap<>();
        params.put("begin", Integer.toString(list.size()));
        params.put("total", "20");
        params.put("userid", String.valueOf(userResponse.getId()));

        GetDataOnResponse getDataOnResponse = new GetDataOnResponse(this, swipeLayout, adapter);
        GetDataOnError getDataOnError = new GetDataOnError(this, swipeLayout, adapter);

        CustomJsonArrayRequest galtavoRequest = new CustomJsonArrayRequest(Request.Method.POST, "https://core.social.example/service/galtavo/list-user-jomlaks/", params, true, getDataOnResponse,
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
     * Both buttons start hidden. A logged-in viewer of another profile asks the server and shows
     * one button from the reply. On the own profile both stay hidden. A logged-out viewer sees the
     * follow button, which prompts for login.
     */
    final void isFollowing() {

        hideFollowButton();
        hideUnFollowButton();

        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();

        // The else-if branches below only run when this first test fails.
        if (sharedPreferencesHelper.getLoginStatus() && sharedPreferencesHelper.getId() != userResponse.getId()) {

            HashMap<String, String> params = new HashMap<>();
            params.put("user", String.valueOf(userResponse.getId()));

            IsFollowingOnResponse isFollowingOnResponse = new IsFollowingOnResponse(this);
            IsFollowingOnError isFollowingOnError = new IsFollowingOnError();

            CustomJsonObjectRequest followingRequest = new CustomJsonObjectRequest(Request.Method.POST
                    , "https://core.social.example/service/follow/does-user-follow/", params, true, isFollowingOnResponse,
                    isFollowingOnError);

            followingRequest.setRetryPolicy(
                    new DefaultRetryPolicy(
                            2500,
                            3, CustomDefaultRetryPolicy.isFollowingBackoffMultiplier));

            VolleySingleton.getInstance().addToRequestQueue(followingRequest);

        } else if (sharedPreferencesHelper.getLoginStatus()) {
            hideFollowButton();
            hideUnFollowButton();
        } else {
            // Logged out. Tapping this button opens the sign-in prompt in ActionClickListener.
            showFollowButton();
        }

    }

    /**
     * Each of the four options dismisses this dialog and calls reportUser with the same arguments.
     */
    final void openReportCommentMenu(final Context context, final UserResponse userResponse) {

        // A local dialog, separate from the field that reportUser uses for its progress dialog.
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
     * Shows a progress dialog while the report request runs. Cancelling the dialog cancels the
     * request, and Volley then delivers no response for it.
     */
    final void reportUser(final Context context, final UserResponse userResponse) {

        HashMap<String, String> params = new HashMap<>();
        params.put("user", String.valueOf(userResponse.getId()));

        // Stored in a field so the cancel listener below can reach it.
        reportRequest = new CustomJsonObjectRequest(Request.Method.POST, "https://core.social.example/service/user/report-abuse/", params, true, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                SimpleResponse simpleResponse = new Gson().fromJson(response.toString(), SimpleResponse.class);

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

        // Assigned to the field because both request listeners dismiss it through the field when
        // they run. Any assignment here therefore happens before their callbacks.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_progressbar);

        // Fires on back press or an outside touch, not on the dismiss() calls in the listeners.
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

        // Enqueued last, after the dialog the listeners dismiss is in place.
        VolleySingleton.getInstance().addToRequestQueue(reportRequest);
    }

    final void showFollowButton() {
        followFloatingActionButton.setVisibility(View.VISIBLE);
        followFloatingActionButton.playShowAnimation();

    }

    /**
     * Owner menu with edit-profile and copy-link actions, anchored to the menu action view.
     */
    final void showOwnerPopupMenu(final Activity activity) {

        View popUpView = View.inflate(activity, R.layout.pop_up_own_profile, null);

        popupWindow = new PopupWindow(activity);
        popupWindow.setContentView(popUpView);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(colorDrawable);
        popupWindow.setFocusable(true);

        View anchor = findViewById(R.id.menu_items_anchor);

        // A y offset of minus the anchor height puts the popup's top at the anchor's top instead
        // of below it. For example, a 48 px anchor shifts it up 48 px.
        popupWindow.showAsDropDown(anchor, 0, -anchor.getHeight());

        Button editProfileButton = (Button) popUpView.findViewById(R.id.pop_up_menu_edit_profile_button);
        Button copyLinkButton = (Button) popUpView.findViewById(R.id.pop_up_menu_copy_user_profile_url_button);

        // The popup is not dismissed here; onPause closes it once the edit screen covers this one.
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

                // Built from userId, so it also works on the id-only path before userResponse
                // arrives.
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
     * Requires userResponse to be set. The header fields are filled here for other users only,
     * then the badge, counters and follow state are loaded.
     */
    final void showUser(ListView listView, GaltavoItemAdapter adapter, RelativeLayout fakeLayout) {

        // The scroll listener requests further pages and shows or hides the fake action bar.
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
        ImageView approvedBadge = (ImageView) header.findViewById(R.id.user_approved_badge);
        // getApproved may be null, which is treated as not approved.
        if (userResponse.getApproved() != null && userResponse.getApproved()) {
            approvedBadge.setVisibility(View.VISIBLE);
        } else {
            approvedBadge.setVisibility(View.GONE);
        }

        getMeta(header);

        isFollowing();
    }

    /**
     * Menu for another user's profile. Reporting requires login; copying the link does not.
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

                // Logged-out users get a dialog offering sign-in instead of the report options.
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
     * LOADING_VIEW tells the adapter to show its loading row until the request finishes.
     */
    private void tryGetData(GaltavoItemAdapter adapter) {
        adapter.setServerListSize(GenericAdapter.LOADING_VIEW);
        adapter.notifyDataSetChanged();
    }

    /**
     * Mirror of follow(): the buttons are swapped first, and the error listener swaps them back.
     */
    final void unFollow() {

        hideUnFollowButton();
        showFollowButton();

        HashMap<String, String> params = new HashMap<>();
        params.put("tofollow", String.valueOf(userResponse.getId()));

        CustomJsonObjectRequest unFollowRequest = new CustomJsonObjectRequest(Request.Method.POST
                , "https://core.social.example/service/follow/remove/",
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
                // Restores the state from before the tap and leaves the user still shown as
                // followed.
                hideFollowButton();
                showUnFollowButton();
                StyledToast.makeText(getApplicationContext(), R.string.toast_fail_server_message, Toast.LENGTH_SHORT).show();

            }
        }
        );

        VolleySingleton.getInstance().addToRequestQueue(unFollowRequest);
    }

}
