/*
 * Shows a paged list of users matching a keyword from the launching intent, fetching pages of 20
 * from a server search endpoint through Volley. The scroll listener, the reload button and
 * pull-to-refresh all call getSearchedUsersFromServer. That method blocks overlapping requests
 * with isGettingData and asks for the page starting at listSize. The response and error listeners
 * clear that flag and re-enable pull-to-refresh. They then either append the parsed users to the
 * shared list or set the adapter's footer state. Each helper class holds the activity, list,
 * refresh layout and adapter weakly and returns without acting once any of them has been
 * collected.
 */
package com.galtavo.app.activities;

import android.os.Bundle;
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

public class SearchAllUsersActivity extends CustomActivity {

    //Strings
    public static final String KEYWORD_KEY = "KEYWORD_KEY";

    /**
     * Search keyword taken from the intent extras; it is sent as the "keyword" request parameter
     * and shown as the action bar title.
     */
    private String keyWord = "";

    /**
     * Number of users received since the last refresh, used as the "begin" offset of the next page
     * request. For example, after two full pages of 20 it is 40, so the third request asks for
     * begin=40. Pull-to-refresh resets it to 0.
     */
    int listSize = 0;
    /**
     * True while a search request is in flight; getSearchedUsersFromServer ignores calls while it
     * is set, and both response listeners clear it.
     */
    boolean isGettingData = false;

    /**
     * Plays the slide-out-to-left exit animation, paired with the slide-in set at the end of
     * onCreate.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_out_to_left);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_all_users);

        // The launching intent must carry extras with this key, since getExtras() is dereferenced
        // directly.
        this.keyWord = this.getIntent().getExtras().getString(SearchAllUsersActivity.KEYWORD_KEY);

        App.sendScreenName(getString(R.string.searchedUsersActivity));
        // The keyword is appended to the screen name, so each search is reported as a separate
        // screen.
        App.sendScreenName(getString(R.string.searchedUsers) + keyWord);
        ListView itemsListView = (ListView) findViewById(R.id.searchedUsersListView);

        // The one list shared by the adapter and every listener. Only addUser appends to it and
        // only OnRefreshListener clears it.
        final List<UserResponse> users = new ArrayList<>();

        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(2131492871);

        final UserItemAdapter userItemAdapter =
                new UserItemAdapter(this, users, swipeRefreshLayout);

        // Pull-to-refresh clears the list and reloads from offset zero.
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener(this, users, swipeRefreshLayout, userItemAdapter));

        itemsListView.setAdapter(userItemAdapter);
        // onCreate issues no request itself, so every load, the first page included, goes through
        // this scroll listener's onLoadMore, pull-to-refresh or the reload button.
        itemsListView.setOnScrollListener(new OnScrollListener(this, users, swipeRefreshLayout, userItemAdapter));

        ActionBarHelper.setTitle(getSupportActionBar(),
                TypefaceHelper.typeface(this.keyWord));
        TypefaceHelper.typeface(this);

        overridePendingTransition(R.anim.slide_in_from_right, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;
        // The Up button is routed to back handling, so the activity closes through finish and its
        // exit animation.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                retValue = true;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
    }

    /**
     * Passes the LOADING_VIEW marker as the server list size so the adapter shows its loading
     * state, then redraws the list.
     */
    private void tryGetData(UserItemAdapter userItemAdapter) {
        userItemAdapter.setServerListSize(GenericAdapter.LOADING_VIEW);
        userItemAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the loading marker with the number of users already held and redraws, so the list
     * falls back to what was loaded before the failed request.
     */
    final void failGetData(UserItemAdapter userItemAdapter, List<UserResponse> users) {
        userItemAdapter.setServerListSize(users.size());
        userItemAdapter.notifyDataSetChanged();
    }

    /**
     * Requests the next page of up to 20 matches starting at listSize. A call made while another
     * request is pending does nothing, so repeated scroll events or taps cannot queue duplicate
     * pages.
     */
    final void getSearchedUsersFromServer(SwipeRefreshLayout swipeRefreshLayout, UserItemAdapter userItemAdapter, List<UserResponse> users) {
        if (!isGettingData) {
            isGettingData = true;
            // Stops the refresh spinner and disables pull-to-refresh while the request runs, so a
            // refresh cannot clear the list in the middle of a page; both callbacks re-enable it.
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setEnabled(false);
            tryGetData(userItemAdapter);
            HashMap<String, String> map = new HashMap<>();
            // Parameters are sent as strings: the offset, a fixed page size of 20, and the
            // keyword.
            map.put("begin", Integer.toString(listSize));
            map.put("total", "20");
            map.put("keyword", this.keyWord);

            final GetDataOnResponse getDataOnResponse = new GetDataOnResponse(this, users, swipeRefreshLayout, userItemAdapter);

            GetDataOnError getDataOnError = new GetDataOnError(this, users, swipeRefreshLayout, userItemAdapter);

            CustomJsonArrayRequest req = new CustomJsonArrayRequest
                    (Request.Method.POST, URLS.SEARCH_PEOPLE, map, true,
                            getDataOnResponse, getDataOnError);

            // Results arrive asynchronously at GetDataOnResponse or GetDataOnError, which hold the
            // same four objects weakly.
            VolleySingleton.getInstance().addToRequestQueue(req);
        }
    }

    /**
     * Appends the page in server order without checking for duplicates, then notifies the adapter
     * once after the whole page is added.
     */
    final void addUser(List<UserResponse> serverList, UserItemAdapter userItemAdapter, List<UserResponse> users) {
        for (int i = 0; i < serverList.size(); i++) {
            UserResponse userResponse = serverList.get(i);
            users.add(userResponse);
        }
        userItemAdapter.notifyDataSetChanged();
    }

    /**
     * Renders each loaded user through UserListViewItem and supplies a reload row as the footer
     * view. It holds the activity, list and refresh layout weakly so the adapter does not keep
     * them alive.
     */
    static class UserItemAdapter extends GenericAdapter<UserResponse> {
        private WeakReference<SearchAllUsersActivity> searchAllUsersActivityWeakReference;
        private WeakReference<List<UserResponse>> listWeakReference;
        private WeakReference<SwipeRefreshLayout> swipeRefreshLayoutWeakReference;

        public UserItemAdapter(SearchAllUsersActivity searchAllUsersActivity, List<UserResponse> users, SwipeRefreshLayout swipeRefreshLayout) {
            super(searchAllUsersActivity, users);
            this.searchAllUsersActivityWeakReference = new WeakReference<SearchAllUsersActivity>(searchAllUsersActivity);
            this.listWeakReference = new WeakReference<List<UserResponse>>(users);
            this.swipeRefreshLayoutWeakReference = new WeakReference<SwipeRefreshLayout>(swipeRefreshLayout);
        }

        /**
         * Returns null once the activity or list has been collected; otherwise it builds the row
         * for the user at this position.
         */
        @Override
        public View getDataRow(int position, View convertView, ViewGroup parent) {
            SearchAllUsersActivity searchAllUsersActivity = searchAllUsersActivityWeakReference.get();
            List<UserResponse> users = listWeakReference.get();

            if (searchAllUsersActivity == null || users == null) {
                return null;
            }

            return UserListViewItem.getLayout(searchAllUsersActivity, users.get(position), convertView, parent);
        }

        /**
         * Inflates the reload layout and wires its button to an OnClickListener built from this
         * adapter's references; returns null if any of them is gone.
         */
        @Override
        public View getLastView() {
            SearchAllUsersActivity searchAllUsersActivity = searchAllUsersActivityWeakReference.get();
            List<UserResponse> users = listWeakReference.get();
            SwipeRefreshLayout swipeRefreshLayout = swipeRefreshLayoutWeakReference.get();

            if (searchAllUsersActivity == null || users == null || swipeRefreshLayout == null) {
                return null;
            }

            View view = View.inflate(searchAllUsersActivity,
                    R.layout.layout_reload_server, null);

            ImageButton reloadImageButton = (ImageButton) view.findViewById(R.id.reloadImageButton);

            reloadImageButton.setOnClickListener(new OnClickListener(searchAllUsersActivity, users, swipeRefreshLayout, this));
            return view;
        }

    }

    /**
     * Bridges the endless-scroll callback to getSearchedUsersFromServer; the page and count
     * arguments are ignored because the offset comes from listSize.
     */
    static class OnScrollListener extends EndlessScrollListener {
        private WeakReference<SearchAllUsersActivity> searchAllUsersActivityWeakReference;
        private WeakReference<List<UserResponse>> listWeakReference;
        private WeakReference<SwipeRefreshLayout> swipeRefreshLayoutWeakReference;
        private WeakReference<UserItemAdapter> userItemAdapterWeakReference;

        public OnScrollListener(SearchAllUsersActivity searchAllUsersActivity, List<UserResponse> users, SwipeRefreshLayout swipeRefreshLayout, UserItemAdapter userItemAdapter) {
            super();
            this.searchAllUsersActivityWeakReference = new WeakReference<SearchAllUsersActivity>(searchAllUsersActivity);
            this.listWeakReference = new WeakReference<List<UserResponse>>(users);
            this.swipeRefreshLayoutWeakReference = new WeakReference<SwipeRefreshLayout>(swipeRefreshLayout);
            this.userItemAdapterWeakReference = new WeakReference<UserItemAdapter>(userItemAdapter);
        }

        @Override
        public void onLoadMore(int page, int totalItemsCount) {
            SearchAllUsersActivity searchAllUsersActivity = searchAllUsersActivityWeakReference.get();
            List<UserResponse> users = listWeakReference.get();
            SwipeRefreshLayout swipeRefreshLayout = swipeRefreshLayoutWeakReference.get();
            UserItemAdapter userItemAdapter = userItemAdapterWeakReference.get();

            if (searchAllUsersActivity == null || users == null || swipeRefreshLayout == null || userItemAdapter == null) {
                return;
            }

            searchAllUsersActivity.getSearchedUsersFromServer(swipeRefreshLayout, userItemAdapter, users);
        }
    }

    /**
     * Reload tap: it retries at the current listSize, which a failed request never advances, so
     * the same page is asked for again.
     */
    static class OnClickListener implements View.OnClickListener {
        private WeakReference<SearchAllUsersActivity> searchAllUsersActivityWeakReference;
        private WeakReference<List<UserResponse>> listWeakReference;
        private WeakReference<SwipeRefreshLayout> swipeRefreshLayoutWeakReference;
        private WeakReference<UserItemAdapter> userItemAdapterWeakReference;

        public OnClickListener(SearchAllUsersActivity searchAllUsersActivity, List<UserResponse> users, SwipeRefreshLayout swipeRefreshLayout, UserItemAdapter userItemAdapter) {
            this.searchAllUsersActivityWeakReference = new WeakReference<SearchAllUsersActivity>(searchAllUsersActivity);
            this.listWeakReference = new WeakReference<List<UserResponse>>(users);
            this.swipeRefreshLayoutWeakReference = new WeakReference<SwipeRefreshLayout>(swipeRefreshLayout);
            this.userItemAdapterWeakReference = new WeakReference<UserItemAdapter>(userItemAdapter);
        }

        @Override
        public void onClick(View view) {
            SearchAllUsersActivity searchAllUsersActivity = searchAllUsersActivityWeakReference.get();
            List<UserResponse> users = listWeakReference.get();
            SwipeRefreshLayout swipeRefreshLayout = swipeRefreshLayoutWeakReference.get();
            UserItemAdapter userItemAdapter = userItemAdapterWeakReference.get();

            if (searchAllUsersActivity == null || users == null || swipeRefreshLayout == null || userItemAdapter == null) {
                return;
            }

            searchAllUsersActivity.getSearchedUsersFromServer(swipeRefreshLayout, userItemAdapter, users);
        }
    }

    /**
     * Pull-to-refresh handler that restarts the search from the first page.
     */
    static class OnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        private WeakReference<SearchAllUsersActivity> searchAllUsersActivityWeakReference;
        private WeakReference<List<UserResponse>> listWeakReference;
        private WeakReference<SwipeRefreshLayout> swipeRefreshLayoutWeakReference;
        private WeakReference<UserItemAdapter> userItemAdapterWeakReference;

        public OnRefreshListener(SearchAllUsersActivity searchAllUsersActivity, List<UserResponse> users, SwipeRefreshLayout swipeRefreshLayout, UserItemAdapter userItemAdapter) {
            this.searchAllUsersActivityWeakReference = new WeakReference<SearchAllUsersActivity>(searchAllUsersActivity);
            this.listWeakReference = new WeakReference<List<UserResponse>>(users);
            this.swipeRefreshLayoutWeakReference = new WeakReference<SwipeRefreshLayout>(swipeRefreshLayout);
            this.userItemAdapterWeakReference = new WeakReference<UserItemAdapter>(userItemAdapter);
        }

        @Override
        public void onRefresh() {
            SearchAllUsersActivity searchAllUsersActivity = searchAllUsersActivityWeakReference.get();
            List<UserResponse> users = listWeakReference.get();
            SwipeRefreshLayout swipeRefreshLayout = swipeRefreshLayoutWeakReference.get();
            UserItemAdapter userItemAdapter = userItemAdapterWeakReference.get();

            if (searchAllUsersActivity == null || users == null || swipeRefreshLayout == null || userItemAdapter == null) {
                return;
            }

            // The list is cleared and the offset is reset before fetching, so the first page
            // starts at begin=0 and is not appended after stale rows. Pull-to-refresh is disabled
            // while a request runs, so the fetch is normally not skipped here.
            users.clear();
            searchAllUsersActivity.listSize = 0;
            searchAllUsersActivity.getSearchedUsersFromServer(swipeRefreshLayout, userItemAdapter, users);
        }
    }

    static class GetDataOnResponse implements Response.Listener<JSONArray> {
        private WeakReference<SearchAllUsersActivity> searchAllUsersActivityWeakReference;
        private WeakReference<List<UserResponse>> listWeakReference;
        private WeakReference<SwipeRefreshLayout> swipeRefreshLayoutWeakReference;
        private WeakReference<UserItemAdapter> userItemAdapterWeakReference;

        public GetDataOnResponse(SearchAllUsersActivity searchAllUsersActivity, List<UserResponse> users, SwipeRefreshLayout swipeRefreshLayout, UserItemAdapter userItemAdapter) {
            this.searchAllUsersActivityWeakReference = new WeakReference<SearchAllUsersActivity>(searchAllUsersActivity);
            this.listWeakReference = new WeakReference<List<UserResponse>>(users);
            this.swipeRefreshLayoutWeakReference = new WeakReference<SwipeRefreshLayout>(swipeRefreshLayout);
            this.userItemAdapterWeakReference = new WeakReference<UserItemAdapter>(userItemAdapter);
        }

        @Override
        public void onResponse(JSONArray response) {
            SearchAllUsersActivity searchAllUsersActivity = searchAllUsersActivityWeakReference.get();
            List<UserResponse> users = listWeakReference.get();
            SwipeRefreshLayout swipeRefreshLayout = swipeRefreshLayoutWeakReference.get();
            UserItemAdapter userItemAdapter = userItemAdapterWeakReference.get();

            if (searchAllUsersActivity == null || users == null || swipeRefreshLayout == null || userItemAdapter == null) {
                return;
            }

            Gson gson = new Gson();
            // Gson parses the JSON array into UserResponse objects. Arrays.asList wraps them in a
            // fixed-size list, which is only read from here on.
            List<UserResponse> serverList = Arrays.asList(gson.fromJson(response.toString(), UserResponse[].class));
            // The flag is cleared before the empty-page early return, so later scrolls or
            // refreshes can fetch again in either case.
            searchAllUsersActivity.isGettingData = false;
            swipeRefreshLayout.setEnabled(true);
            for (UserResponse item : serverList) {
                // Only a server value of 1 sets the follow state; any other value leaves the item
                // as parsed.
                if (item.getDoesUserFollow() == 1) {
                    item.setFollow(true);
                }
            }

            // An empty page, whether the first or a later one, switches the footer to the
            // EMPTY_VIEW state and leaves listSize unchanged.
            if (serverList.size() == 0) {
                userItemAdapter.setServerListSize(GenericAdapter.EMPTY_VIEW);
                userItemAdapter.notifyDataSetChanged();
                return;
            }

            // The offset advances by the count actually received. For example, a page of 20
            // followed by a page of 7 gives 27.
            searchAllUsersActivity.listSize += serverList.size();
            searchAllUsersActivity.addUser(serverList, userItemAdapter, users);
        }
    }

    static class GetDataOnError implements Response.ErrorListener {
        private WeakReference<SearchAllUsersActivity> searchAllUsersActivityWeakReference;
        private WeakReference<List<UserResponse>> listWeakReference;
        private WeakReference<SwipeRefreshLayout> swipeRefreshLayoutWeakReference;
        private WeakReference<UserItemAdapter> userItemAdapterWeakReference;

        public GetDataOnError(SearchAllUsersActivity searchAllUsersActivity, List<UserResponse> users, SwipeRefreshLayout swipeRefreshLayout, UserItemAdapter userItemAdapter) {
            this.searchAllUsersActivityWeakReference = new WeakReference<SearchAllUsersActivity>(searchAllUsersActivity);
            this.listWeakReference = new WeakReference<List<UserResponse>>(users);
            this.swipeRefreshLayoutWeakReference = new WeakReference<SwipeRefreshLayout>(swipeRefreshLayout);
            this.userItemAdapterWeakReference = new WeakReference<UserItemAdapter>(userItemAdapter);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            SearchAllUsersActivity searchAllUsersActivity = searchAllUsersActivityWeakReference.get();
            List<UserResponse> users = listWeakReference.get();
            SwipeRefreshLayout swipeRefreshLayout = swipeRefreshLayoutWeakReference.get();
            UserItemAdapter userItemAdapter = userItemAdapterWeakReference.get();

            if (searchAllUsersActivity == null || users == null || swipeRefreshLayout == null || userItemAdapter == null) {
                return;
            }

            // The flag is reset and pull-to-refresh is re-enabled before reporting, so the user
            // can retry by scrolling, by the reload button or by refreshing.
            searchAllUsersActivity.isGettingData = false;
            swipeRefreshLayout.setEnabled(true);
            // The toast is built with the application context, not with the activity.
            StyledToast.makeText(App.getContext(), R.string.internetConnectionProblem, Toast.LENGTH_SHORT).show();
            searchAllUsersActivity.failGetData(userItemAdapter, users);
        }
    }
}
