/*
 * Shows a pull-to-refresh list of hot tags fetched with a cacheable Volley POST, plus a search box
 * that starts searches. onCreate wires the views to one shared hotTags list and fires the first
 * request through getHotTagFromServer. On success the listener parses the JSON array with Gson and
 * appends it through addData; on error it shows a toast and rebuilds from the cached body through
 * failGetDataHotTag. Pull to refresh and the footer reload button both clear hotTags before asking
 * again, and typed or tapped keywords are passed to other activities under "KEYWORD_KEY". The
 * nested listeners and the adapter hold the activity, views and list through WeakReference so a
 * late callback does not keep them alive, and most of them skip their work once a needed reference
 * has been cleared.
 */
package com.galtavo.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galtavo.app.R;
import com.galtavo.app.data.HotTagResponse;
import com.galtavo.app.endlessScroll.GenericAdapter;
import com.galtavo.app.serverHelper.CustomJsonArrayRequest;
import com.galtavo.app.serverHelper.URLS;
import com.galtavo.app.serverHelper.VolleySingleton;
import com.galtavo.app.styledObjects.StyledToast;
import com.galtavo.app.util.App;
import com.google.gson.Gson;
import com.norbsoft.typefacehelper.ActionBarHelper;
import com.norbsoft.typefacehelper.TypefaceHelper;

import org.json.JSONArray;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * This activity is for searching only hot tags
 */
public class SearchHotTagActivity extends CustomActivity {

    /**
     * Row count handed to the adapter through setServerListSize while a request is in flight. When
     * the request ends it is replaced by GenericAdapter.EMPTY_VIEW on success, or by the number of
     * tags already held on failure.
     */
    private static Integer SIZE_OF_LIST = 20 ;

    /**
     * This function will add all received hot tags to the list and refresh the adapter
     * @param hotTags list that has hot tags
     */
    final void addData(List<HotTagResponse> response ,
                                     HotTagItemAdapter hotTagItemAdapter, ArrayList<HotTagResponse> hotTags) {

        // Appends in server order and removes no duplicates, so callers that reload must clear
        // hotTags first, as the refresh and reload listeners do. An empty response adds nothing
        // but still resets the adapter size below.
        for( int i = 0;i < response.size();++i ) {
            hotTags.add(response.get(i));
        }
        // Takes the adapter out of the loading size set by tryGetDataHotTag; the notify makes the
        // list redraw with the appended rows.
        hotTagItemAdapter.setServerListSize(GenericAdapter.EMPTY_VIEW);
        hotTagItemAdapter.notifyDataSetChanged();
    }

    /**
     * When fail to get data from server this function will be called
     * this function uses cache mechanism
     */
    final void failGetDataHotTag(HotTagItemAdapter hotTagItemAdapter, ArrayList<HotTagResponse> hotTags){
        // The adapter is first sized to what the list already holds. If no cache entry is found,
        // the screen then shows the items kept so far, or none after a refresh cleared them.
        hotTagItemAdapter.setServerListSize(hotTags.size());
        hotTagItemAdapter.notifyDataSetChanged();
        try {
            // Reads the entry stored under URLS.HOT_TAGS, which getHotTagFromServer makes possible
            // by marking its request cacheable. When no entry is found, the method ends with the
            // list left as it was.
            Cache.Entry cacheEntry = VolleySingleton.getInstance().getRequestQueue().getCache()
                    .get(URLS.HOT_TAGS);
            if (cacheEntry != null) {
                // The cached body holds raw response bytes, so it is decoded as UTF-8 and parsed
                // into the same HotTagResponse array type the success listener builds. It is then
                // appended through addData, which also switches the adapter size to EMPTY_VIEW.
                String decodedData = new String(cacheEntry.data, "UTF-8");
                Gson gson = new Gson();
                HotTagResponse[] response = gson.fromJson(decodedData,
                        HotTagResponse[].class);
                List<HotTagResponse> responses = Arrays.asList(response);
                addData(responses, hotTagItemAdapter, hotTags);
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run. If it did, only the stack trace is printed and the list keeps the size set
            // above.
            e.printStackTrace();
        }
    }

    /**
     * Requests hot tags from server; response data and errors are handled
     * by GetHotTagOnResponse and GetHotTagOnError
     */
    final void getHotTagFromServer(SwipeRefreshLayout swipeRefreshLayout,
                                           HotTagItemAdapter hotTagItemAdapter, ArrayList<HotTagResponse> hotTags) {
        // The spinner is stopped and swiping disabled while the request runs, so a second pull
        // cannot start an overlapping load. Both response listeners call setEnabled(true) again.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setEnabled(false);
        // Every request passes through this loading state first, and the adapter stays in it until
        // one of the two listeners resizes it.
        tryGetDataHotTag(hotTagItemAdapter);
        HashMap<String, String> params = new HashMap<>();

        // Both listeners get the same adapter, layout and list this call received, so results land
        // in the list the caller just cleared.
        Response.Listener<JSONArray> responseServerData = new GetHotTagOnResponse(hotTagItemAdapter,this,swipeRefreshLayout,hotTags);
        Response.ErrorListener errorListener = new GetHotTagOnError(hotTagItemAdapter,this,swipeRefreshLayout,hotTags);

        CustomJsonArrayRequest loginRequest = new CustomJsonArrayRequest(Request.Method.POST,
                URLS.HOT_TAGS, params, false, responseServerData,
                errorListener);

        // Allowing the response to be cached is what later lets failGetDataHotTag rebuild the list
        // when the server cannot be reached.
        loginRequest.setShouldCache(true);
        VolleySingleton.getInstance().addToRequestQueue(loginRequest);
    }

    /**
     * Gives the adapter the SIZE_OF_LIST size and redraws; addData or failGetDataHotTag later
     * replace this size.
     */
    private void tryGetDataHotTag(HotTagItemAdapter hotTagItemAdapter) {
        hotTagItemAdapter.setServerListSize(SIZE_OF_LIST);
        hotTagItemAdapter.notifyDataSetChanged();
    }

    /**
     * Plays the slide-down exit animation whenever the activity finishes, mirroring the slide-up
     * entry set at the end of onCreate. Passing 0 gives the screen underneath no enter animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.activity_slide_down);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Sets up the action-bar search bar, wires the search box, list and pull to refresh to one
     * shared list, then fires the first request. The adapter must exist before getHotTagFromServer
     * runs, because that call resizes it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_hot_tags);
        App.sendScreenName(getString(R.string.analytics_screen_name_search_hot_tags));
        //Getting actionBar object of the activity
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        //Setting custom actionBar layout
        actionBar.setCustomView(View.inflate(this,R.layout.ab_layout,null));
        ImageButton clearSearchButton = (ImageButton) findViewById(R.id.button_clear_search);
        final EditText searchEditText = (EditText) findViewById(R.id.edit_text_search_hot_tag);
        final TextWatcher textWatcher = new MyTextWatcher(clearSearchButton);
        // The text is cleared before the watcher is attached, so MyTextWatcher does not run for
        // it. That is why the clear button is hidden by hand a few lines below.
        searchEditText.setText("");
        searchEditText.addTextChangedListener(textWatcher);
        searchEditText.setOnEditorActionListener(new OnEditorActionListener(this,searchEditText));
        clearSearchButton.setVisibility(View.INVISIBLE);
        // The single list shared by the adapter and every listener. Refreshes clear it in place
        // instead of replacing it, so all the weak references keep pointing at the data the
        // adapter shows.
        final ArrayList<HotTagResponse> hotTags = new ArrayList<HotTagResponse>();
        // Null is passed for the refresh layout and adapter because the clear-button and search-box
        // cases only use the EditText.
        OnClickListener onClickListener = new OnClickListener(searchEditText,null,null,this,hotTags);
        // One listener serves both views and tells them apart by view id: the clear button empties
        // the box, and a tap on the box itself empties it too.
        clearSearchButton.setOnClickListener(onClickListener);
        searchEditText.setOnClickListener(onClickListener);

        ListView listView = (ListView) findViewById(R.id.list_most_frequency_hot_tag);
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout_most_frequency);
        swipeRefreshLayout.setColorSchemeResources(R.color.brand_primary);
        // The adapter also keeps the refresh layout, so the reload footer it builds in getLastView
        // can start a new request.
        final HotTagItemAdapter hotTagItemAdapter = new HotTagItemAdapter(this,hotTags,swipeRefreshLayout);

        // Pull to refresh clears hotTags and reloads through getHotTagFromServer.
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener(this,hotTags, hotTagItemAdapter, swipeRefreshLayout));
        listView.setAdapter(hotTagItemAdapter);
        // Tapping a row uses its position directly as an index into hotTags.
        listView.setOnItemClickListener(new OnItemClickListener(this,searchEditText, hotTags));
        // First load: the list is still empty here, so addData fills it from scratch.
        getHotTagFromServer(swipeRefreshLayout, hotTagItemAdapter, hotTags);
        //Typeface of those views are changed
        ActionBarHelper.setTitle(getSupportActionBar(), TypefaceHelper.typeface(""));
        TypefaceHelper.typeface(this);

        //Setting animation for displaying search activity
        overridePendingTransition(R.anim.activity_slide_up, 0);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow in the action bar is handled as a back press; any other item falls
        // through to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                return true ;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Handles clicks from three kinds of view by id. The activity's instance has the EditText but
     * a null adapter and layout. The footer's instance from getLastView has the adapter, layout
     * and list but a null EditText, so each case reads only the references its own sender
     * supplied.
     */
    static class OnClickListener implements View.OnClickListener {

        WeakReference<EditText> searchEditTextWeakReference;
        WeakReference<HotTagItemAdapter> hotTagItemAdapterWeakReference;
        WeakReference<SwipeRefreshLayout> swipeRefreshLayoutWeakReference;
        WeakReference<SearchHotTagActivity> searchHotTagActivityWeakReference;
        WeakReference<ArrayList<HotTagResponse>> listWeakReference;

        public OnClickListener(EditText searchEditText, SwipeRefreshLayout swipeRefreshLayout,
                               HotTagItemAdapter hotTagItemAdapter, SearchHotTagActivity searchHotTagActivity,
                               ArrayList<HotTagResponse> list) {

            searchEditTextWeakReference = new WeakReference<EditText>(searchEditText);
            hotTagItemAdapterWeakReference = new WeakReference<HotTagItemAdapter>(hotTagItemAdapter);
            swipeRefreshLayoutWeakReference = new WeakReference<SwipeRefreshLayout>(
                    swipeRefreshLayout);
            searchHotTagActivityWeakReference = new WeakReference<SearchHotTagActivity>(
                    searchHotTagActivity);
            listWeakReference = new WeakReference<ArrayList<HotTagResponse>>(list);

        }

        @Override
        public void onClick(View v) {

            int id = v.getId();
            EditText searchEditText = searchEditTextWeakReference.get();

            switch (id) {

                // Emptying the text fires MyTextWatcher, which hides this button again.
                case R.id.button_clear_search:
                    searchEditText.setText("");
                    break;
                // Footer reload. Nothing happens if the layout, adapter, activity or list has been
                // collected.
                case R.id.reload_button_title_server_response:

                    SwipeRefreshLayout swipeRefreshLayout = swipeRefreshLayoutWeakReference.get();
                    HotTagItemAdapter hotTagItemAdapter = hotTagItemAdapterWeakReference.get();
                    SearchHotTagActivity searchHotTagActivity = searchHotTagActivityWeakReference
                            .get();
                    ArrayList<HotTagResponse> list = listWeakReference.get();

                    if (swipeRefreshLayout != null && hotTagItemAdapter != null
                            && searchHotTagActivity != null && list!=null) {

                        // Reload starts from an empty list, like a pull to refresh
                        list.clear();
                        searchHotTagActivity.getHotTagFromServer(swipeRefreshLayout, hotTagItemAdapter, list);

                    }

                    break;
                // A tap on the search box empties it, which also hides the clear button through
                // MyTextWatcher.
                case R.id.edit_text_search_hot_tag:

                    if (searchEditText != null) {

                        searchEditText.setText("");

                    }

                    break;

            }

        }

    }

    /**
     * Pull-to-refresh handler. It starts every refresh from an empty list so the reloaded tags are
     * not appended after the old ones.
     */
    static class OnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        WeakReference<SearchHotTagActivity> searchHotTagActivityWeakReference;
        WeakReference<ArrayList<HotTagResponse>> listWeakReference;
        WeakReference<HotTagItemAdapter> hotTagItemAdapterWeakReference;
        WeakReference<SwipeRefreshLayout> swipeRefreshLayoutWeakReference;

        public OnRefreshListener(SearchHotTagActivity searchHotTagActivity,
                                 ArrayList<HotTagResponse> hotTags, HotTagItemAdapter hotTagItemAdapter,
                                 SwipeRefreshLayout swipeRefreshLayout) {

            searchHotTagActivityWeakReference = new WeakReference<SearchHotTagActivity>(
                    searchHotTagActivity);
            listWeakReference = new WeakReference<ArrayList<HotTagResponse>>(hotTags);
            hotTagItemAdapterWeakReference = new WeakReference<HotTagItemAdapter>(hotTagItemAdapter);
            swipeRefreshLayoutWeakReference = new WeakReference<SwipeRefreshLayout>(
                    swipeRefreshLayout);

        }

        @Override
        public void onRefresh() {

            SearchHotTagActivity searchHotTagActivity = searchHotTagActivityWeakReference.get();
            ArrayList<HotTagResponse> list = listWeakReference.get();
            HotTagItemAdapter hotTagItemAdapter = hotTagItemAdapterWeakReference.get();
            SwipeRefreshLayout swipeRefreshLayout = swipeRefreshLayoutWeakReference.get();

            if (list != null && searchHotTagActivity != null && hotTagItemAdapter != null) {

                // Clearing happens before the request, so while loading the adapter holds zero
                // tags and the loading size set by tryGetDataHotTag.
                list.clear();
                searchHotTagActivity.getHotTagFromServer(swipeRefreshLayout, hotTagItemAdapter, list);

            }

        }

    }

    /**
     * Adapter that inflates one row per tag in hotTags and a footer with a reload button. Rows are
     * read from the weakly held list, so clears and appends on hotTags show up after
     * notifyDataSetChanged.
     */
    static class HotTagItemAdapter extends GenericAdapter<HotTagResponse> {

        WeakReference<SearchHotTagActivity> searchHotTagActivityWeakReference;
        WeakReference<ArrayList<HotTagResponse>> listWeakReference;
        WeakReference<SwipeRefreshLayout> swipeRefreshLayoutWeakReference;

        public HotTagItemAdapter(SearchHotTagActivity searchHotTagActivity, ArrayList<HotTagResponse> hotTags,
                                 SwipeRefreshLayout swipeRefreshLayout) {

            super(searchHotTagActivity, hotTags);
            searchHotTagActivityWeakReference = new WeakReference<SearchHotTagActivity>(
                    searchHotTagActivity);
            listWeakReference = new WeakReference<ArrayList<HotTagResponse>>(hotTags);
            swipeRefreshLayoutWeakReference = new WeakReference<SwipeRefreshLayout>(swipeRefreshLayout);

        }

        @Override
        public View getDataRow(int position, View convertView, ViewGroup parent) {

            SearchHotTagActivity searchHotTagActivity = searchHotTagActivityWeakReference.get();
            ArrayList<HotTagResponse> list = listWeakReference.get();
            View itemRow = null;

            if (searchHotTagActivity != null && list != null) {

                // A new row is inflated on every call instead of reusing convertView. If the
                // activity or list has been collected, the method returns null.
                itemRow = View.inflate(searchHotTagActivity, R.layout.hot_tag_item, null);
                TextView searchKeyTextView = (TextView) itemRow
                        .findViewById(R.id.text_view_search_key);
                // Tags are shown with a leading '#'; for example, a key of summer shows as
                // #summer.
                searchKeyTextView.setText("#" + list.get(position).getKey());

            }

            return itemRow;

        }

        @Override
        public View getLastView() {

            View titleRow = null;
            SearchHotTagActivity searchHotTagActivity = searchHotTagActivityWeakReference.get();
            SwipeRefreshLayout swipeRefreshLayout = swipeRefreshLayoutWeakReference.get();
            ArrayList<HotTagResponse> list = listWeakReference.get();

            if (searchHotTagActivity != null && swipeRefreshLayout != null && list!=null) {
                // The footer holds the reload button. getLastView returns null when the activity,
                // refresh layout or list has been collected.
                titleRow = View.inflate(searchHotTagActivity, R.layout.title_server_response_layout, null);
                ImageButton reloadButton = (ImageButton) titleRow
                        .findViewById(R.id.reload_button_title_server_response);
                // Each footer gets its own OnClickListener carrying this adapter, the layout and
                // the list. The EditText is null because the reload case never reads it.
                reloadButton.setOnClickListener(new OnClickListener(null, swipeRefreshLayout, this,
                        searchHotTagActivity, list));
            }

            return titleRow;

        }

    }

    /**
     * Success listener for the hot tag request; it appends the parsed tags to the list the request
     * was started for.
     */
    static class GetHotTagOnResponse implements Response.Listener<JSONArray> {

        WeakReference<HotTagItemAdapter> hotTagItemAdapterWeakReference;
        WeakReference<SearchHotTagActivity> searchHotTagActivityWeakReference;
        WeakReference<SwipeRefreshLayout> swipeRefreshLayoutWeakReference;
        WeakReference<ArrayList<HotTagResponse>> listWeakReference;

        public GetHotTagOnResponse(HotTagItemAdapter hotTagItemAdapter,SearchHotTagActivity searchHotTagActivity,
                                   SwipeRefreshLayout swipeRefreshLayout, ArrayList<HotTagResponse> list) {

            hotTagItemAdapterWeakReference = new WeakReference<HotTagItemAdapter>(hotTagItemAdapter);
            searchHotTagActivityWeakReference = new WeakReference<SearchHotTagActivity>(searchHotTagActivity);
            swipeRefreshLayoutWeakReference = new WeakReference<SwipeRefreshLayout>(swipeRefreshLayout);
            listWeakReference = new WeakReference<ArrayList<HotTagResponse>>(list);

        }

        @Override
        public void onResponse(JSONArray response) {

            SwipeRefreshLayout swipeRefreshLayout = swipeRefreshLayoutWeakReference.get();
            SearchHotTagActivity searchHotTagActivity = searchHotTagActivityWeakReference.get();
            HotTagItemAdapter hotTagItemAdapter = hotTagItemAdapterWeakReference.get();
            ArrayList<HotTagResponse> list = listWeakReference.get();

            // If any reference has been collected, the response is dropped and the pull gesture
            // stays disabled.
            if (swipeRefreshLayout != null && searchHotTagActivity != null && hotTagItemAdapter != null
                    && list != null) {

                // Re-enables the pull gesture that getHotTagFromServer turned off for the request.
                swipeRefreshLayout.setEnabled(true);
                Gson gson = new Gson();
                // The JSONArray is turned back into a string so Gson can map each element to a
                // HotTagResponse. The array is then wrapped as a fixed-size List for addData.
                HotTagResponse[] hotTagResponses = gson.fromJson(response.toString(),
                        HotTagResponse[].class);
                List<HotTagResponse> hotTagResponseList = Arrays.asList(hotTagResponses);
                searchHotTagActivity.addData(hotTagResponseList, hotTagItemAdapter, list);

            }

        }

    }

    /**
     * Error listener: restores the pull gesture, tells the user the server could not be reached,
     * and falls back to cached data.
     */
    static class GetHotTagOnError implements Response.ErrorListener {

        WeakReference<SwipeRefreshLayout> swipeRefreshLayoutWeakReference;
        WeakReference<SearchHotTagActivity> searchHotTagActivityWeakReference;
        WeakReference<HotTagItemAdapter> hotTagItemAdapterWeakReference;
        WeakReference<ArrayList<HotTagResponse>> listWeakReference;

        public GetHotTagOnError(HotTagItemAdapter hotTagItemAdapter,SearchHotTagActivity searchHotTagActivity,
                                SwipeRefreshLayout swipeRefreshLayout, ArrayList<HotTagResponse> list) {

            swipeRefreshLayoutWeakReference = new WeakReference<SwipeRefreshLayout>(swipeRefreshLayout);
            searchHotTagActivityWeakReference = new WeakReference<SearchHotTagActivity>(searchHotTagActivity);
            hotTagItemAdapterWeakReference = new WeakReference<HotTagItemAdapter>(hotTagItemAdapter);
            listWeakReference = new WeakReference<ArrayList<HotTagResponse>>(list);

        }

        @Override
        public void onErrorResponse(VolleyError error) {

            SwipeRefreshLayout swipeRefreshLayout = swipeRefreshLayoutWeakReference.get();
            HotTagItemAdapter hotTagItemAdapter = hotTagItemAdapterWeakReference.get();
            ArrayList<HotTagResponse> list = listWeakReference.get();
            SearchHotTagActivity searchHotTagActivity = searchHotTagActivityWeakReference.get();

            // The toast uses App.getContext(), but the toast and the fallback still run only while
            // all four references are alive.
            if (swipeRefreshLayout != null && hotTagItemAdapter != null && searchHotTagActivity != null && list != null) {

                swipeRefreshLayout.setEnabled(true);
                StyledToast.makeText(App.getContext(),
                        R.string.toast_message_cant_easily_connect_to_server, Toast.LENGTH_SHORT)
                        .show();
                // Runs after the toast: sizes the adapter to the current list and appends any
                // cached tags.
                searchHotTagActivity.failGetDataHotTag(hotTagItemAdapter, list);

            }

        }

    }

    /**
     * Keeps the clear button visible only while the search box has text.
     */
    static class MyTextWatcher implements TextWatcher {

        WeakReference<ImageButton> clearButtonWeakReference;

        public MyTextWatcher(ImageButton clearSearchButton) {

            clearButtonWeakReference = new WeakReference<ImageButton>(clearSearchButton);

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            ImageButton clearSearchButton = clearButtonWeakReference.get();

            if (clearSearchButton != null) {

                // Example: typing one letter makes the button visible, and deleting it hides it
                // again. INVISIBLE keeps the button's space in the layout, unlike GONE.
                if (s.length() > 0) {
                    clearSearchButton.setVisibility(View.VISIBLE);
                } else {
                    clearSearchButton.setVisibility(View.INVISIBLE);
                }
            }

        }

    }

    /**
     * Starts a text search when enter is pressed in the search box.
     */
    static class OnEditorActionListener implements TextView.OnEditorActionListener {

        WeakReference<Activity> activityWeakReference;
        WeakReference<EditText> searchEditTextWeakReference;

        public OnEditorActionListener(Activity activity, EditText searchEditText) {

            activityWeakReference = new WeakReference<Activity>(activity);
            searchEditTextWeakReference = new WeakReference<EditText>(searchEditText);

        }

        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            EditText searchEditText = searchEditTextWeakReference.get();
            Activity activity = activityWeakReference.get();

            // IME_NULL is the action id for an enter key press, which comes with a KeyEvent. Any
            // other action fails that check before event is read, so a null event is never
            // dereferenced. Accepting only ACTION_DOWN stops the down and up of one press from
            // opening two searches, and empty text starts none.
            if (activity != null && searchEditText != null && actionId == EditorInfo.IME_NULL
                    && event.getAction() == KeyEvent.ACTION_DOWN
                    && searchEditText.getText().length() != 0) {

                Bundle bundle = new Bundle();
                // The typed text is passed unchanged, without the '#' that tag taps add.
                bundle.putString("KEYWORD_KEY", searchEditText.getText().toString());

                Intent intent = new Intent(App.getContext(), SearchResultActivity.class);

                intent.putExtras(bundle);
                activity.startActivity(intent);

            }

            // Returning false leaves the key event unconsumed, so the text view goes on with its
            // normal enter handling.
            return false;
        }

    }

    /**
     * Opens the search for a tapped tag and mirrors the tag in the search box.
     */
    static class OnItemClickListener implements AdapterView.OnItemClickListener {

        WeakReference<EditText> searchEditTextWeakReference;
        WeakReference<SearchHotTagActivity> searchHotTagActivityWeakReference;
        WeakReference<ArrayList<HotTagResponse>> listWeakReference;

        public OnItemClickListener(SearchHotTagActivity searchHotTagActivity, EditText searchEditText,
                                   ArrayList<HotTagResponse> list) {

            searchEditTextWeakReference = new WeakReference<EditText>(searchEditText);
            searchHotTagActivityWeakReference = new WeakReference<SearchHotTagActivity>(
                    searchHotTagActivity);
            listWeakReference = new WeakReference<ArrayList<HotTagResponse>>(list);

        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            EditText searchEditText = searchEditTextWeakReference.get();
            SearchHotTagActivity searchHotTagActivity = searchHotTagActivityWeakReference.get();
            ArrayList<HotTagResponse> list = listWeakReference.get();

            if (searchEditText != null && searchHotTagActivity != null
                    && list != null) {

                // With a key of summer, the box shows #summer and #summer is sent under
                // KEYWORD_KEY.
                String key = "#" + list.get(position).getKey();
                // Clearing then appending leaves only the tag in the box. It also runs
                // MyTextWatcher twice, hiding and then showing the clear button.
                searchEditText.setText("");
                searchEditText.append(key);
                Bundle bundle = new Bundle();
                bundle.putString("KEYWORD_KEY", key);

                // Tag taps open SearchAllJomlaksActivity, while a typed search opens
                // SearchResultActivity.
                Intent intent = new Intent(App.getContext(), SearchAllJomlaksActivity.class);
                intent.putExtras(bundle);
                searchHotTagActivity.startActivity(intent);

            }

        }

    }
}
