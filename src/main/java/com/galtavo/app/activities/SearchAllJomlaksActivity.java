/*
 * Shows a paged list of search results for one keyword, fetched from the server with Volley POST
 * requests. onCreate builds one backing list and gives it, with the adapter, to the swipe-refresh,
 * endless-scroll and load-more click listeners. Each of these listeners ends up in
 * getSearchedGaltavoFromServer, which uses the current list size as the paging offset and shows a
 * loading row. That method also registers response and error callbacks, which append the parsed
 * items or restore the row count. Every helper class reaches its collaborators through weak
 * references and does nothing once any of them has been collected.
 */
package com.galtavo.app.activities;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galtavo.app.R;
import com.galtavo.app.data.GaltavoResponse;
import com.galtavo.app.endlessScroll.EndlessScrollListener;
import com.galtavo.app.endlessScroll.GenericAdapter;
import com.galtavo.app.listviewItems.GaltavoListViewItem;
import com.galtavo.app.serverHelper.CustomJsonArrayRequest;
import com.galtavo.app.serverHelper.URLS;
import com.galtavo.app.serverHelper.VolleySingleton;
import com.galtavo.app.styledObjects.StyledToast;
import com.galtavo.app.util.App;
import com.google.gson.Gson;
import com.norbsoft.typefacehelper.ActionBarHelper;
import com.norbsoft.typefacehelper.TypefaceHelper;

import org.json.JSONArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SearchAllJomlaksActivity extends CustomActivity {

    /**
     * Replaced in onCreate by the intent extra, then sent as the "keyword" request parameter and
     * shown as the action bar title.
     */
    private String keyWord = "";
    /**
     * Extra key under which the launching intent must carry the search keyword as a string, since
     * onCreate reads it from getExtras() without a fallback.
     */
    public static final String KEYWORD_KEY = "KEYWORD_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list);

        // This single list is shared by the adapter and every listener. Refresh clears it in place
        // and responses append to it, so all of them must keep pointing at this same instance.
        List<GaltavoResponse> newList = new ArrayList<>();

        keyWord = getIntent().getExtras().getString(KEYWORD_KEY);

        // Two screen hits are reported: a fixed one, and a second whose name ends with the
        // keyword.
        App.sendScreenName(getString(R.string.ga_searchedAllJomlaksScreen));
        App.sendScreenName(getString(R.string.ga_searchedJomlaksScreen) + keyWord);

        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.background_indicator);

        final GaltavoItemAdapter adapter = new GaltavoItemAdapter(this, newList, swipeRefreshLayout);

        // Pull-to-refresh empties the shared list and reloads from offset zero.
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener(this, swipeRefreshLayout, adapter, newList));

        final ListView listView = (ListView) findViewById(R.id.jomlaksListView);
        listView.setAdapter(adapter);

        // The endless-scroll listener requests the next page when the user scrolls near the end of
        // the list.
        listView.setOnScrollListener(new OnScrollListener(this, swipeRefreshLayout, adapter, newList));

        final ActionBar actionBar = getSupportActionBar();
        // The keyword becomes the action bar title, passed through the typeface helper so it uses
        // the app font.
        ActionBarHelper.setTitle(actionBar, TypefaceHelper.typeface(keyWord));
        TypefaceHelper.typeface(this);

        // Entry animation; finish plays the matching slide-out.
        overridePendingTransition(R.anim.right_slide_in, 0);
    }

    /**
     * Starts one page fetch. The swipe gesture is disabled until the response or error callback
     * re-enables it, so a pull cannot start a second request while one is in flight. The offset is
     * the number of items already loaded: with 40 items loaded, begin is 40 and total is 20,
     * asking for items 40 to 59.
     */
    final void getSearchedGaltavoFromServer(SwipeRefreshLayout swipeRefreshLayout, List<GaltavoResponse> jomlaks, GaltavoItemAdapter adapter) {

        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setEnabled(false);

        // Switches the adapter to its loading footer before the request is queued.
        tryGetDataGaltavo(adapter);

        HashMap<String, String> paramsMap = new HashMap<>();
        // After a refresh has cleared the list, this is 0, so the search starts again from the
        // first result.
        paramsMap.put("begin", Integer.toString(jomlaks.size()));
        paramsMap.put("total", "20");
        paramsMap.put("keyword", keyWord);

        GetSearchedGaltavoFromServerOnResponse onResponse = new GetSearchedGaltavoFromServerOnResponse(swipeRefreshLayout, adapter, this, jomlaks);
        GetSearchedGaltavoFromServerOnError onFailed = new GetSearchedGaltavoFromServerOnError(swipeRefreshLayout, adapter, this, jomlaks);

        CustomJsonArrayRequest arrReq = new CustomJsonArrayRequest(Request.Method.POST,
                URLS.SEARCH_GALTAVO, paramsMap, true, onResponse, onFailed);
        // The request runs asynchronously on the shared queue, and exactly one of the two
        // callbacks above receives its outcome.
        VolleySingleton.getInstance().addToRequestQueue(arrReq);
    }

    private void tryGetDataGaltavo(GaltavoItemAdapter adapter) {
        // LOADING_VIEW is a GenericAdapter sentinel rather than a real count. notifyDataSetChanged
        // makes the list redraw with the loading row.
        adapter.setServerListSize(GenericAdapter.LOADING_VIEW);
        adapter.notifyDataSetChanged();
    }

    /**
     * Used by the error callback to set the server size back to the number of items already held,
     * so the rows already loaded stay visible instead of the loading row.
     */
    final void failGetDataGaltavo(GaltavoItemAdapter adapter, List<GaltavoResponse> jomlaks) {
        adapter.setServerListSize(jomlaks.size());
        adapter.notifyDataSetChanged();
    }

    /**
     * Appends the new items to the end of the shared list in server order. The adapter reads that
     * same list, so one notify is enough to show them.
     */
    final void addGaltavo(List<GaltavoResponse> newItems, GaltavoItemAdapter adapter, List<GaltavoResponse> oldList) {
        for (int i = 0; i < newItems.size(); i++) {
            oldList.add(newItems.get(i));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    /**
     * The home (up) button behaves like back, which ends in finish and its slide-out animation.
     * Other items fall through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean res;
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                res = true;
                break;
            default:
                res = super.onOptionsItemSelected(item);

                break;
        }
        return res;
    }

    @Override
    public void finish() {
        // The transition is overridden after super.finish so that the exit uses the slide-out,
        // mirroring the slide-in set in onCreate.
        super.finish();
        overridePendingTransition(0, R.anim.right_slide_out);
    }

    /**
     * Click handler for the add button in the load-more footer: it fetches the next page at the
     * current offset.
     */
    static class OnClickListener implements View.OnClickListener {
        /**
         * Weak references keep this long-lived view listener from holding the activity, adapter
         * and list alive. Each one is read once per click and checked for null.
         */
        WeakReference<SwipeRefreshLayout> swipeRefreshLayoutWeakReference;
        WeakReference<GaltavoItemAdapter> galtavoItemAdapterWeakReference;
        WeakReference<SearchAllJomlaksActivity> searchAllJomlaksActivityWeakReference;
        WeakReference<List<GaltavoResponse>> listWeakReference;

        public OnClickListener(SwipeRefreshLayout swipeRefreshLayout, GaltavoItemAdapter adapter, SearchAllJomlaksActivity activity, List<GaltavoResponse> jomlaks) {

            swipeRefreshLayoutWeakReference = new WeakReference<SwipeRefreshLayout>(swipeRefreshLayout);
            galtavoItemAdapterWeakReference = new WeakReference<GaltavoItemAdapter>(adapter);
            searchAllJomlaksActivityWeakReference = new WeakReference<SearchAllJomlaksActivity>(activity);
            listWeakReference = new WeakReference<List<GaltavoResponse>>(jomlaks);
        }

        @Override
        public void onClick(View view) {

            SwipeRefreshLayout swipeRefreshLayout = swipeRefreshLayoutWeakReference.get();
            GaltavoItemAdapter adapter = galtavoItemAdapterWeakReference.get();
            SearchAllJomlaksActivity activity = searchAllJomlaksActivityWeakReference.get();
            List<GaltavoResponse> jomlaks = listWeakReference.get();

            // If any of the four has been collected, or was null when the listener was created,
            // the click is ignored.
            if (adapter != null && swipeRefreshLayout != null && activity != null && jomlaks != null) {
                switch (view.getId()) {
                    case R.id.add:
                        activity.getSearchedGaltavoFromServer(swipeRefreshLayout, jomlaks, adapter);
                        break;
                }
            }
        }
    }

    /**
     * Pull-to-refresh handler that restarts the search from the first result.
     */
    static class OnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        WeakReference<SearchAllJomlaksActivity> searchAllJomlaksActivityWeakReference;
        WeakReference<List<GaltavoResponse>> listWeakReference;
        WeakReference<SwipeRefreshLayout> swipeRefreshLayoutWeakReference;
        WeakReference<GaltavoItemAdapter> galtavoItemAdapterWeakReference;

        public OnRefreshListener(SearchAllJomlaksActivity activity, SwipeRefreshLayout swipeRefreshLayout, GaltavoItemAdapter adapter, List<GaltavoResponse> jomlaks) {

            searchAllJomlaksActivityWeakReference = new WeakReference<SearchAllJomlaksActivity>(activity);
            listWeakReference = new WeakReference<List<GaltavoResponse>>(jomlaks);
            swipeRefreshLayoutWeakReference = new WeakReference<SwipeRefreshLayout>(swipeRefreshLayout);
            galtavoItemAdapterWeakReference = new WeakReference<GaltavoItemAdapter>(adapter);
        }

        @Override
        public void onRefresh() {

            SearchAllJomlaksActivity activity = searchAllJomlaksActivityWeakReference.get();
            List<GaltavoResponse> jomlaks = listWeakReference.get();
            GaltavoItemAdapter adapter = galtavoItemAdapterWeakReference.get();
            SwipeRefreshLayout swipeRefreshLayout = swipeRefreshLayoutWeakReference.get();


            if (activity != null && jomlaks != null && adapter != null && swipeRefreshLayout != null) {
                // Clearing before the fetch makes the offset 0, and the response then refills this
                // same list from the start.
                jomlaks.clear();
                activity.getSearchedGaltavoFromServer(swipeRefreshLayout, jomlaks, adapter);
            }

        }
    }

    /**
     * Endless-scroll hook. The page number and item count supplied by the base listener are not
     * used, because the offset is taken from the list size.
     */
    static class OnScrollListener extends EndlessScrollListener {

        WeakReference<SearchAllJomlaksActivity> searchAllJomlaksActivityWeakReference;
        WeakReference<List<GaltavoResponse>> listWeakReference;
        WeakReference<SwipeRefreshLayout> swipeRefreshLayoutWeakReference;
        WeakReference<GaltavoItemAdapter> galtavoItemAdapterWeakReference;

        public OnScrollListener(SearchAllJomlaksActivity activity, SwipeRefreshLayout swipeRefreshLayout, GaltavoItemAdapter adapter, List<GaltavoResponse> jomlaks) {

            super();

            searchAllJomlaksActivityWeakReference = new WeakReference<SearchAllJomlaksActivity>(activity);
            listWeakReference = new WeakReference<List<GaltavoResponse>>(jomlaks);
            swipeRefreshLayoutWeakReference = new WeakReference<SwipeRefreshLayout>(swipeRefreshLayout);
            galtavoItemAdapterWeakReference = new WeakReference<GaltavoItemAdapter>(adapter);
        }

        @Override
        public void onLoadMore(int page, int totalItemsCount) {

            SearchAllJomlaksActivity activity = searchAllJomlaksActivityWeakReference.get();
            SwipeRefreshLayout swipeRefreshLayout = swipeRefreshLayoutWeakReference.get();
            List<GaltavoResponse> jomlaks = listWeakReference.get();
            GaltavoItemAdapter adapter = galtavoItemAdapterWeakReference.get();

            // Any collected collaborator turns the scroll event into a no-op.
            if (activity != null && swipeRefreshLayout != null && jomlaks != null && adapter != null) {
                activity.getSearchedGaltavoFromServer(swipeRefreshLayout, jomlaks, adapter);
            }
        }
    }

    /**
     * List adapter over the shared result list. Data rows are built by GaltavoListViewItem, and
     * the trailing row comes from getLastView, driven by the server size that the activity sets.
     */
    static class GaltavoItemAdapter extends GenericAdapter<GaltavoResponse> {

        WeakReference<SearchAllJomlaksActivity> activityWeakReference;
        WeakReference<List<GaltavoResponse>> listWeakReference;
        WeakReference<SwipeRefreshLayout> swipeRefreshLayoutWeakReference;

        public GaltavoItemAdapter(SearchAllJomlaksActivity activity, List<GaltavoResponse> jomlaks, SwipeRefreshLayout swipeRefreshLayout) {

            super(activity, jomlaks);
            activityWeakReference = new WeakReference<SearchAllJomlaksActivity>(activity);
            listWeakReference = new WeakReference<List<GaltavoResponse>>(jomlaks);
            swipeRefreshLayoutWeakReference = new WeakReference<SwipeRefreshLayout>(swipeRefreshLayout);
        }

        @Override
        public View getDataRow(int position, View view, ViewGroup parent) {

            // Only the activity and list are needed for a data row. If either has been collected,
            // null is returned.
            SearchAllJomlaksActivity activity = activityWeakReference.get();
            List<GaltavoResponse> jomlaks = listWeakReference.get();

            View res = null;

            if (jomlaks != null && activity != null) {
                res = GaltavoListViewItem.getLayout(activity, jomlaks.get(position), false, view, parent, null);
            }

            return res;

        }

        /**
         * Inflates a fresh load-more footer on each call and wires its add button to fetch the
         * next page. The refresh layout may already be gone here, and the click listener then
         * ignores taps.
         */
        @Override
        public View getLastView() {

            View lastView = null;

            SearchAllJomlaksActivity activity = activityWeakReference.get();
            List<GaltavoResponse> jomlaks = listWeakReference.get();
            SwipeRefreshLayout swipeRefreshLayout = swipeRefreshLayoutWeakReference.get();

            if (jomlaks != null && activity != null) {

                OnClickListener onAddGaltavoImageButton = new OnClickListener(swipeRefreshLayout, this, activity, jomlaks);

                // Inflated with no parent, because the adapter returns it as a standalone row
                // view.
                lastView = View.inflate(activity, R.layout.list_load_more, null);
                ImageButton addImageButton = (ImageButton) lastView.findViewById(R.id.add);
                addImageButton.setOnClickListener(onAddGaltavoImageButton);
            }

            return lastView;
        }
    }

    /**
     * Success callback for a page request: it parses the JSON array and either appends the items
     * or switches to the empty view.
     */
    static class GetSearchedGaltavoFromServerOnResponse implements Response.Listener<JSONArray> {
        WeakReference<SwipeRefreshLayout> swipeRefreshLayoutWeakReference;
        WeakReference<GaltavoItemAdapter> galtavoItemAdapterWeakReference;
        WeakReference<SearchAllJomlaksActivity> searchAllJomlaksActivityWeakReference;
        WeakReference<List<GaltavoResponse>> listWeakReference;

        public GetSearchedGaltavoFromServerOnResponse(SwipeRefreshLayout swipeRefreshLayout, GaltavoItemAdapter adapter, SearchAllJomlaksActivity activity, List<GaltavoResponse> jomlaks) {

            swipeRefreshLayoutWeakReference = new WeakReference<SwipeRefreshLayout>(swipeRefreshLayout);
            galtavoItemAdapterWeakReference = new WeakReference<GaltavoItemAdapter>(adapter);
            searchAllJomlaksActivityWeakReference = new WeakReference<SearchAllJomlaksActivity>(activity);
            listWeakReference = new WeakReference<List<GaltavoResponse>>(jomlaks);
        }

        @Override
        public void onResponse(JSONArray response) {

            SwipeRefreshLayout swipeRefreshLayout = swipeRefreshLayoutWeakReference.get();
            GaltavoItemAdapter adapter = galtavoItemAdapterWeakReference.get();
            SearchAllJomlaksActivity activity = searchAllJomlaksActivityWeakReference.get();
            List<GaltavoResponse> jomlaks = listWeakReference.get();

            if (adapter != null && swipeRefreshLayout != null && activity != null && jomlaks != null) {

                // Re-enables the pull gesture that getSearchedGaltavoFromServer disabled.
                swipeRefreshLayout.setEnabled(true);
                Gson gson = new Gson();
                // Each array element must map onto GaltavoResponse fields.
                GaltavoResponse[] tempList = gson.fromJson(response.toString(), GaltavoResponse[].class);
                // Arrays.asList wraps the parsed array without copying. addGaltavo only reads from
                // it.
                List<GaltavoResponse> newItems = Arrays.asList(tempList);

                // A page with no elements sets the EMPTY_VIEW sentinel, for example when a fresh
                // search has no matches; otherwise the items are appended to the shared list.
                if (newItems.size() == 0) {
                    adapter.setServerListSize(GenericAdapter.EMPTY_VIEW);
                    adapter.notifyDataSetChanged();
                } else {
                    activity.addGaltavo(newItems, adapter, jomlaks);
                }
            }

        }
    }

    /**
     * Failure callback for a page request: it re-enables the pull gesture, shows a short error
     * toast and restores the row count.
     */
    static class GetSearchedGaltavoFromServerOnError implements Response.ErrorListener {
        WeakReference<SwipeRefreshLayout> swipeRefreshLayoutWeakReference;
        WeakReference<GaltavoItemAdapter> galtavoItemAdapterWeakReference;
        WeakReference<SearchAllJomlaksActivity> searchAllJomlaksActivityWeakReference;
        WeakReference<List<GaltavoResponse>> listWeakReference;

        public GetSearchedGaltavoFromServerOnError(SwipeRefreshLayout swipeRefreshLayout, GaltavoItemAdapter adapter, SearchAllJomlaksActivity activity, List<GaltavoResponse> jomlaks) {

            swipeRefreshLayoutWeakReference = new WeakReference<SwipeRefreshLayout>(swipeRefreshLayout);
            galtavoItemAdapterWeakReference = new WeakReference<GaltavoItemAdapter>(adapter);
            searchAllJomlaksActivityWeakReference = new WeakReference<SearchAllJomlaksActivity>(activity);
            listWeakReference = new WeakReference<List<GaltavoResponse>>(jomlaks);
        }

        @Override
        public void onErrorResponse(VolleyError error) {

            SwipeRefreshLayout swipeRefreshLayout = swipeRefreshLayoutWeakReference.get();
            GaltavoItemAdapter adapter = galtavoItemAdapterWeakReference.get();
            SearchAllJomlaksActivity activity = searchAllJomlaksActivityWeakReference.get();
            List<GaltavoResponse> jomlaks = listWeakReference.get();

            if (adapter != null && swipeRefreshLayout != null && activity != null && jomlaks != null) {
                swipeRefreshLayout.setEnabled(true);
                // The toast uses the application context rather than the activity, so it does not
                // depend on the activity's window.
                StyledToast.makeText(App.getContext(), R.string.error_in_getting_data, Toast.LENGTH_SHORT).show();
                // Resets the server size from LOADING_VIEW to the current list size, so the loaded
                // rows stay and the loading row goes away.
                activity.failGetDataGaltavo(adapter, jomlaks);

            }
        }
    }
}
