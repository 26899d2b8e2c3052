/*
 * Shows a paged list of users fetched from a server endpoint given in the launching intent,
 * together with a user id and a title string. Each page is a POST with begin set to the running
 * offset listSize, total set to 20 and the user id; Gson parses the JSON array reply and the users
 * are appended to userList. Loads start from the scroll listener, a pull-to-refresh that clears
 * the list first, or the retry button, and the isGettingData flag lets one request run at a time.
 * The static listeners and adapter hold the activity and refresh layout through weak references.
 */
package com.galtavo.app.activities;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.galtavo.app.R;
import com.galtavo.app.data.UserResponse;
import com.galtavo.app.endlessScroll.EndlessScrollListener;
import com.galtavo.app.endlessScroll.GenericAdapter;
import com.galtavo.app.listviewItems.UserListViewItem;
import com.galtavo.app.serverHelper.CustomJsonArrayRequest;
import com.galtavo.app.serverHelper.URLS;
import com.galtavo.app.serverHelper.VolleySingleton;
import com.galtavo.app.styledObjects.StyledToast;
import com.galtavo.app.util.App;
import com.norbsoft.typefacehelper.ActionBarHelper;
import com.norbsoft.typefacehelper.TypefaceHelper;

import org.json.JSONArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class UsersListActivity extends CustomActivity {
    /**
     * Endpoint for every page request; it is also compared with the follower and following URLs to
     * pick an analytics name.
     */
    private String url;
    private long userId;
    final ArrayList<UserResponse> userList = new ArrayList<UserResponse>();
    /**
     * Offset sent as begin; it grows by each non-empty page's size and resets to 0 on refresh.
     */
    int listSize = 0;
    /**
     * True while a request is in flight; it is set in getDataFromServer and cleared by either
     * listener, so load calls made meanwhile are dropped.
     */
    boolean isGettingData = false;
    GenericAdapter<UserResponse> userItemsAdapter;

    /**
     * Extras keys read in onCreate.
     */
    public static final String URL_KEY = "URL_KEY";
    public static final String USER_ID_KEY = "USER_ID_KEY";
    public static final String TYPE_KEY = "TYPE_KEY";

    /**
     * After a failed request, sets the adapter's server list size to the number of users already
     * loaded and redraws.
     */
    final void failGetData() {
        userItemsAdapter.setServerListSize(userList.size());
        userItemsAdapter.notifyDataSetChanged();
    }

    final void getDataFromServer(SwipeRefreshLayout swipeRefreshLayout) {
        // Calls made while a request is running are ignored, so the same begin offset is not sent
        // twice at once.
        if (!isGettingData) {
            isGettingData = true;
            // Stops the pull indicator and disables pulling until a listener re-enables it, so a
            // refresh cannot clear the list while a page is loading.
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setEnabled(false);
            // Sets the adapter's server list size to LOADING_VIEW before the request is sent.
            tryGetData();

            String urlPath = url;
            HashMap<String, String> urlParameters = new HashMap<String, String>();
            // Example: after two full pages listSize is 40, so the request asks for begin 40,
            // total 20.
            urlParameters.put("begin", Integer.toString(listSize));
            urlParameters.put("total", "20");
            urlParameters.put("userid", String.valueOf(userId));

            GetDataResponseListener responseListener = new GetDataResponseListener(this, swipeRefreshLayout);
            GetDataErrorListener errorListener = new GetDataErrorListener(this, swipeRefreshLayout);
            CustomJsonArrayRequest request = new CustomJsonArrayRequest(Request.Method.POST, urlPath, urlParameters, true, responseListener, errorListener);

            VolleySingleton.getInstance().addToRequestQueue(request);
        }
    }

    private void tryGetData() {
        userItemsAdapter.setServerListSize(GenericAdapter.LOADING_VIEW);
        userItemsAdapter.notifyDataSetChanged();
    }

    /**
     * Appends the page in order and redraws; the caller updates listSize, this method does not.
     */
    void addData(List<UserResponse> data) {
        for (int i = 0; i < data.size(); i++) {
            userList.add(data.get(i));
        }

        userItemsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_saved_jomlaks);
        ListView userListView = (ListView) findViewById(R.id.fragment_saved_jomlaks_lv_offline_list);

        // The launching intent must carry extras with URL_KEY set, because url.equals runs on that
        // value; a missing user id reads as 0.
        Bundle extras = getIntent().getExtras();
        url = extras.getString(URL_KEY);
        userId = extras.getLong(USER_ID_KEY);
        String type = extras.getString(TYPE_KEY);

        // Only the follower and following endpoints send a screen name; other URLs send none.
        if (url.equals(URLS.USER_FOLLOWERS))
            App.sendScreenName(getString(R.string.ga_userFollowers));
        else if (url.equals(URLS.USER_FOLLOWINGS))
            App.sendScreenName(getString(R.string.ga_userFollowings));

        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.fragment_saved_jomlaks_srl_offline_container);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayoutListener(this, swipeRefreshLayout));
        swipeRefreshLayout.setColorSchemeResources(R.color.primaryColor);
        // The adapter gets the refresh layout so its retry button can call getDataFromServer.
        userItemsAdapter = new UserItemAdapter(this, userList, swipeRefreshLayout);

        userListView.setAdapter(userItemsAdapter);
        // onCreate sends no request itself; loads come only from this listener's onLoadMore, a
        // pull-to-refresh or the retry button.
        userListView.setOnScrollListener(new OnScrollListener(this, swipeRefreshLayout));

        // The title comes from the TYPE_KEY extra.
        ActionBarHelper.setTitle(getSupportActionBar(), TypefaceHelper.typeface(type));
        TypefaceHelper.typeface(this);
        overridePendingTransition(R.anim.slide_in_left, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Error path: clears the in-flight flag, re-enables pulling, calls failGetData and shows a
     * global error toast. listSize is unchanged, so a retry asks for the same page.
     */
    static class GetDataErrorListener implements Response.ErrorListener {

        /**
         * Weak references let a pending request complete without keeping a closed activity alive;
         * if either referent is gone, the callback does nothing.
         */
        WeakReference<UsersListActivity> usersListActivityWeakReference;
        WeakReference<SwipeRefreshLayout> swipeRefreshLayoutWeakReference;

        public GetDataErrorListener(UsersListActivity jomlaksListActivity, SwipeRefreshLayout swipeRefreshLayout) {
            usersListActivityWeakReference = new WeakReference<>(jomlaksListActivity);
            swipeRefreshLayoutWeakReference = new WeakReference<>(swipeRefreshLayout);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            UsersListActivity usersListActivity = usersListActivityWeakReference.get();
            SwipeRefreshLayout swipeRefreshLayout = swipeRefreshLayoutWeakReference.get();

            if (usersListActivity != null && swipeRefreshLayout != null) {
                usersListActivity.isGettingData = false;
                swipeRefreshLayout.setEnabled(true);
                usersListActivity.failGetData();
                StyledToast.makeText(App.getContext(), R.string.error_global, Toast.LENGTH_SHORT).show();
            }
        }
    }

    static class GetDataResponseListener implements Response.Listener<JSONArray> {

        private WeakReference<UsersListActivity> usersListActivityWeakReference;
        private WeakReference<SwipeRefreshLayout> swipeRefreshLayoutWeakReference;

        public GetDataResponseListener(UsersListActivity jomlaksListActivity, SwipeRefreshLayout swipeRefreshLayout) {
            usersListActivityWeakReference = new WeakReference<>(jomlaksListActivity);
            swipeRefreshLayoutWeakReference = new WeakReference<>(swipeRefreshLayout);
        }

        @Override
        public void onResponse(JSONArray response) {
            SwipeRefreshLayout swipeRefreshLayout = swipeRefreshLayoutWeakReference.get();
            UsersListActivity usersListActivity = usersListActivityWeakReference.get();

            if (usersListActivity != null && swipeRefreshLayout != null) {
                usersListActivity.isGettingData = false;
                swipeRefreshLayout.setEnabled(true);
                // Parses the reply as a UserResponse array; a getDoesUserFollow value of 1 sets
                // the follow flag, and other values leave it as parsed.
                List<UserResponse> newUserResponseList = Arrays.asList(new Gson().fromJson(response.toString(), UserResponse[].class));
                for (UserResponse userResponse : newUserResponseList) {
                    if (userResponse.getDoesUserFollow() == 1) {
                        userResponse.setFollow(true);
                    }
                }

                // An empty page sets the server list size to EMPTY_VIEW and leaves listSize as it
                // is; this happens on any page, not only the first.
                if (newUserResponseList.size() == 0) {
                    usersListActivity.userItemsAdapter.setServerListSize(GenericAdapter.EMPTY_VIEW);
                    usersListActivity.userItemsAdapter.notifyDataSetChanged();
                } else {
                    // Example: 20 users loaded plus a reply of 15 makes listSize 35, and then the
                    // 15 are appended.
                    usersListActivity.listSize += newUserResponseList.size();
                    usersListActivity.addData(newUserResponseList);
                }
            }
        }
    }

    /**
     * Load-more trigger; the page and count arguments are ignored because the offset comes from
     * listSize.
     */
    static class OnScrollListener extends EndlessScrollListener {

        WeakReference<UsersListActivity> usersListActivityWeakReference;
        WeakReference<SwipeRefreshLayout> swipeRefreshLayoutWeakReference;

        public OnScrollListener(UsersListActivity jomlaksListActivity, SwipeRefreshLayout swipeRefreshLayout) {
            usersListActivityWeakReference = new WeakReference<>(jomlaksListActivity);
            swipeRefreshLayoutWeakReference = new WeakReference<>(swipeRefreshLayout);
        }

        @Override
        public void onLoadMore(int page, int totalItemsCount) {
            UsersListActivity usersListActivity = usersListActivityWeakReference.get();
            SwipeRefreshLayout swipeRefreshLayout = swipeRefreshLayoutWeakReference.get();

            if (usersListActivity != null && swipeRefreshLayout != null)
                usersListActivity.getDataFromServer(swipeRefreshLayout);
        }
    }

    /**
     * Pull-to-refresh empties the list, resets the offset and redraws at once, then loads again
     * from begin 0.
     */
    static class SwipeRefreshLayoutListener implements SwipeRefreshLayout.OnRefreshListener {

        WeakReference<UsersListActivity> usersListActivityWeakReference;
        WeakReference<SwipeRefreshLayout> swipeRefreshLayoutWeakReference;

        public SwipeRefreshLayoutListener(UsersListActivity jomlaksListActivity, SwipeRefreshLayout swipeRefreshLayout) {
            usersListActivityWeakReference = new WeakReference<>(jomlaksListActivity);
            swipeRefreshLayoutWeakReference = new WeakReference<>(swipeRefreshLayout);
        }

        @Override
        public void onRefresh() {
            SwipeRefreshLayout swipeRefreshLayout = swipeRefreshLayoutWeakReference.get();
            UsersListActivity usersListActivity = usersListActivityWeakReference.get();

            if (usersListActivity != null && swipeRefreshLayout != null) {
                usersListActivity.userList.clear();
                usersListActivity.listSize = 0;
                usersListActivity.userItemsAdapter.notifyDataSetChanged();
                usersListActivity.getDataFromServer(swipeRefreshLayout);
            }
        }
    }

    /**
     * Builds user rows and a retry view from a weakly held activity, list and refresh layout; each
     * view method returns null once its references are gone.
     */
    static class UserItemAdapter extends GenericAdapter<UserResponse> {
        WeakReference<UsersListActivity> usersListActivityWeakReference;
        WeakReference<List<UserResponse>> userListWeakReference;
        WeakReference<SwipeRefreshLayout> swipeRefreshLayoutWeakReference;

        public UserItemAdapter(UsersListActivity usersListActivity, List<UserResponse> userList, SwipeRefreshLayout swipeRefreshLayout) {
            super(usersListActivity, userList);

            usersListActivityWeakReference = new WeakReference<>(usersListActivity);
            userListWeakReference = new WeakReference<>(userList);
            swipeRefreshLayoutWeakReference = new WeakReference<>(swipeRefreshLayout);
        }

        @Override
        public View getDataRow(int position, View v, ViewGroup parent) {
            UsersListActivity usersListActivity = usersListActivityWeakReference.get();
            List<UserResponse> userList = userListWeakReference.get();

            // Row views come from UserListViewItem for the user at this position.
            return (userList == null || usersListActivity == null) ? null : UserListViewItem.getLayout(usersListActivity, userList.get(position), v, parent);
        }

        @Override
        public View getLastView() {
            // Inflates the fail-load-more view; its button calls getDataFromServer, which repeats
            // the request at the current listSize.
            final UsersListActivity usersListActivity = usersListActivityWeakReference.get();
            final SwipeRefreshLayout swipeRefreshLayout = swipeRefreshLayoutWeakReference.get();

            if (usersListActivity == null || swipeRefreshLayout == null) {
                return null;
            }

            View lastView = View.inflate(usersListActivity, R.layout.item_fail_load_more, null);
            ImageButton failButton = (ImageButton) lastView.findViewById(R.id.item_google_play_fail_create);
            failButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    usersListActivity.getDataFromServer(swipeRefreshLayout);
                }
            });

            return lastView;
        }
    }
}
