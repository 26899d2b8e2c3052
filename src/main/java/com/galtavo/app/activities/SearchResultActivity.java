/*
 * Searches users and posts for one keyword taken from the launching intent and shows both groups
 * of results on one screen. onCreate reads the keyword, wires the two "more" buttons and the retry
 * button, and calls getResult. getResult shows the loading view and queues a POST to
 * SEARCH_OVER_ALL. On success, Gson parses the reply and hands it to showResult; on failure, a
 * toast appears and the retry view is shown. show keeps one of the loading, retry and scroll views
 * visible and hides the others, and the keyword field feeds the request, the title and the intents
 * built by openSearch.
 */
package com.galtavo.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galtavo.app.R;
import com.galtavo.app.data.GaltavoResponse;
import com.galtavo.app.data.SearchOverAllResponse;
import com.galtavo.app.data.UserResponse;
import com.galtavo.app.listviewItems.GaltavoListViewItem;
import com.galtavo.app.listviewItems.UserListViewItem;
import com.galtavo.app.serverHelper.CustomJsonObjectRequest;
import com.galtavo.app.serverHelper.URLS;
import com.galtavo.app.serverHelper.VolleySingleton;
import com.galtavo.app.styledObjects.StyledToast;
import com.galtavo.app.util.App;
import com.google.gson.Gson;
import com.norbsoft.typefacehelper.ActionBarHelper;
import com.norbsoft.typefacehelper.TypefaceHelper;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * What the search box's keyword (KEYWORD_KEY) finds over everything (SEARCH_OVER_ALL): the users
 * and the posts, each group with a "more" button that opens its own paged search, a not-found text
 * when both are empty, and a retry button when the request fails.
 */
public class SearchResultActivity extends CustomActivity {

    /**
     * Extra name used both to read the keyword here and to hand it to the two paged search
     * screens, so both sides must use this same key.
     */
    public static final String KEYWORD_KEY = "KEYWORD_KEY";

    /**
     * Set in onCreate and read by the request parameters, the action bar title and openSearch; it
     * starts empty so it is non-null before onCreate runs.
     */
    private String keyWord = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        // The launching intent must carry extras holding the keyword under KEYWORD_KEY.
        keyWord = getIntent().getExtras().getString(KEYWORD_KEY);

        App.sendScreenName(getString(R.string.analytics_search_result_activity));
        // The second screen-name event appends the keyword to a string resource, so a search for
        // "rain" sends that prefix followed by "rain".
        App.sendScreenName(getString(R.string.analytics_search_keyword) + keyWord);

        findViewById(R.id.searchResultActivityMoreUserButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearch(SearchAllUsersActivity.class);
            }
        });
        findViewById(R.id.searchResultActivityMoreGaltavoButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearch(SearchAllJomlaksActivity.class);
            }
        });
        findViewById(R.id.searchResultActivityRefreshImageButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reruns the whole request, which first switches back to the loading view.
                getResult();
            }
        });

        ActionBarHelper.setTitle(getSupportActionBar(), TypefaceHelper.typeface(keyWord));
        TypefaceHelper.typeface(this);
        // The request starts only after the layout and listeners are set, because its callbacks
        // look up these views.
        getResult();
    }

    /**
     * Passes the same keyword on, so the chosen screen repeats this search for its own type of
     * result.
     */
    private void openSearch(Class<?> screen) {
        Intent intent = new Intent(App.getContext(), screen);
        intent.putExtra(KEYWORD_KEY, keyWord);
        startActivity(intent);
    }

    /**
     * Shows the loading view until SEARCH_OVER_ALL answers; then the results, or the retry view.
     */
    final void getResult() {
        // Switching to the loading view first also hides the retry view when this is called from
        // the retry button.
        show(R.id.searchResultActivityLoadingLinearLayout);
        HashMap<String, String> params = new HashMap<>();
        params.put("keyword", keyWord);
        CustomJsonObjectRequest request = new CustomJsonObjectRequest(Request.Method.POST, URLS.SEARCH_OVER_ALL, params, true,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Volley delivers this on the main thread, so showResult can touch the
                        // views directly.
                        showResult(new Gson().fromJson(response.toString(), SearchOverAllResponse.class));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        StyledToast.makeText(App.getContext(), R.string.internetConnectionProblem, Toast.LENGTH_SHORT).show();
                        // Leaves the loading view for the retry view, whose button calls getResult
                        // again.
                        show(R.id.searchResultActivityRefreshLinearLayout);
                    }
                });
        VolleySingleton.getInstance().addToRequestQueue(request);
    }

    /**
     * Shows the one of the loading, retry and result views whose id is given.
     */
    private void show(int id) {
        // The view whose id matches is shown and the other two are hidden; an id not in this list
        // hides all three.
        for (int view : new int[]{R.id.searchResultActivityLoadingLinearLayout,
                R.id.searchResultActivityRefreshLinearLayout, R.id.searchResultActivityScrollView})
            findViewById(view).setVisibility(view == id ? View.VISIBLE : View.GONE);
    }

    final void showResult(SearchOverAllResponse result) {
        LinearLayout users = (LinearLayout) findViewById(R.id.searchResultActivityUsersLinearLayout);
        LinearLayout jomlaks = (LinearLayout) findViewById(R.id.searchResultActivityJomlaksLinearLayout);
        // Clearing both lists first keeps a repeated search from adding rows after the old ones.
        users.removeAllViews();
        jomlaks.removeAllViews();
        // A null group is skipped and leaves its container empty, so that section is hidden below.
        if (result.getUsers() != null)
            for (UserResponse user : result.getUsers()) {
                // As in SearchAllUsersActivity: the row's follow state comes from this flag.
                if (user.getDoesUserFollow() == 1)
                    user.setFollow(true);
                users.addView(UserListViewItem.getLayout(this, user, null, users));
            }
        if (result.getJomlaks() != null)
            for (GaltavoResponse galtavo : result.getJomlaks())
                jomlaks.addView(GaltavoListViewItem.getLayout(this, galtavo, false, null, jomlaks, null));

        // A section is shown only when it has rows; with 3 users and 0 posts, the users section
        // shows while the posts section and the not-found text stay hidden.
        findViewById(R.id.searchResultActivityUsersMainLinearLayout).setVisibility(users.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.searchResultActivityJomlaksMainLinearLayout).setVisibility(jomlaks.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.searchResultActivityNotFoundTextView).setVisibility(
                users.getChildCount() + jomlaks.getChildCount() == 0 ? View.VISIBLE : View.GONE);
        // The scroll view is revealed only after both lists and the section visibilities are set.
        show(R.id.searchResultActivityScrollView);
    }
}
