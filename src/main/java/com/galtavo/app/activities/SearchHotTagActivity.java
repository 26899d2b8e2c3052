package com.galtavo.app.activities;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.galtavo.app.R;
import com.galtavo.app.data.HotTagResponse;
import com.galtavo.app.endlessScroll.GenericAdapter;
import com.galtavo.app.serverHelper.CustomJsonArrayRequest;
import com.galtavo.app.serverHelper.VolleySingleton;
import com.galtavo.app.util.App;
import com.norbsoft.typefacehelper.ActionBarHelper;
import com.norbsoft.typefacehelper.TypefaceHelper;

import org.json.JSONArray;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * This activity is for searching only hot tags
 */
public class SearchHotTagActivity extends CustomActivity {

    /**
     * Server list size given to the adapter while a request is pending. addData later replaces it
     * with GenericAdapter.EMPTY_VIEW, and failGetDataHotTag replaces it with the current list
     * size.
     */
    private static Integer SIZE_OF_LIST = 20 ;

    /**
     * This function will add all received hot tags to the list and refresh the adapter
     * @param hotTags list that has hot tags
     */
    final void addData(List<HotTagResponse> response ,
                                     HotTagItemAdapter hotTagItemAdapter, ArrayList<HotTagResponse> hotTags) {

        // Entries are appended, never replaced, so a caller that wants a fresh list must clear
        // hotTags before requesting.
        for( int i = 0;i < response.size();++i ) {
            hotTags.add(response.get(i));
        }
        // The size is set after the data is in. notifyDataSetChanged must follow so the ListView
        // re-reads both the list and the size.
        hotTagItemAdapter.setServerListSize(GenericAdapter.EMPTY_VIEW);
        hotTagItemAdapter.notifyDataSetChanged();
    }

    /**
     * When fail to get data from server this function will be called
     * this function uses cache mechanism
     */
    final void failGetDataHotTag(HotTagItemAdapter hotTagItemAdapter, ArrayList<HotTagResponse> hotTags){
        // The size becomes the number of tags already held (zero after a refresh clear) before any
        // cached copy is appended.
        hotTagItemAdapter.setServerListSize(hotTags.size());
        hotTagItemAdapter.notifyDataSetChanged();
        try {
            // The lookup uses the same URL that getHotTagFromServer requests with
            // setShouldCache(true). If nothing is cached under that key, the list is left as it
            // is.
            Cache.Entry cacheEntry = VolleySingleton.getInstance().getRequestQueue().getCache()
                    .get("https://core.service.example/service/app/hot-tags/");
            if (cacheEntry != null) {
                // Java requires every platform to support UTF-8, so this constructor does not
                // throw here.
                String decodedData = new String(cacheEntry.data, "UTF-8");
                Gson gson = new Gson();
                HotTagResponse[] response = gson.fromJson(decodedData,
                        HotTagResponse[].class);
                List<HotTagResponse> responses = Arrays.asList(response);
                addData(responses, hotTagItemAdapter, hotTags);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests hot tags from server; response data and errors are handled
     * by GetHotTagOnResponse and GetHotTagOnError
     */
    final void getHotTagFromServer(SwipeRefreshLayout swipeRefreshLayout,
                                           HotTagItemAdapter hotTagItemAdapter, ArrayList<HotTagResponse> hotTags) {
        // The spinner is stopped and pull-to-refresh is disabled until one of the listeners
        // re-enables it, so a second pull cannot start an overlapping request.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setEnabled(false);
        // The pending size (SIZE_OF_LIST) is shown before the request is queued.
        tryGetDataHotTag(hotTagItemAdapter);
        HashMap<String, String> params = new HashMap<>();

        // Both listeners hold only weak references, so a reply that arrives after the activity is
        // gone is dropped.
        Response.Listener<JSONArray> responseServerData = new GetHotTagOnResponse(hotTagItemAdapter,this,swipeRefreshLayout,hotTags);
        Response.ErrorListener errorListener = new GetHotTagOnError(hotTagItemAdapter,this,swipeRefreshLayout,hotTags);

        CustomJsonArrayRequest loginRequest = new CustomJsonArrayRequest(Request.Method.POST,
                "https://core.service.example/service/app/hot-tags/", params, false, responseServerData,
                errorListener);

        // Caching this response is what lets failGetDataHotTag fall back to the last good list
        // when the server cannot be reached.
        loginRequest.setShouldCache(true);
        VolleySingleton.getInstance().addToRequestQueue(loginRequest);
    }

    private void tryGetDataHotTag(HotTagItemAdapter hotTagItemAdapter) {
        hotTagItemAdapter.setServerListSize(SIZE_OF_LIST);
        hotTagItemAdapter.notifyDataSetChanged();
    }

    @Override
    public void finish() {
        super.finish();
        // The slide-down exit pairs with the slide-up entry set at the end of onCreate.
        overridePendingTransition(0, R.anim.activity_slide_down);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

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
        // The text is cleared before the watcher is attached, so the watcher sees no change event
        // here.
        searchEditText.setText("");
        searchEditText.addTextChangedListener(textWatcher);
        searchEditText.setOnEditorActionListener(new OnEditorActionListener(this,searchEditText));
        // The button starts hidden because the watcher only reacts to later edits.
        clearSearchButton.setVisibility(View.INVISIBLE);
        final ArrayList<HotTagResponse> hotTags = new ArrayList<HotTagResponse>();
        // Null is passed for the refresh layout and adapter because the clear-button case only
        // uses the EditText.
        clearSearchButton.setOnClickListener(new OnClickListener(searchEditText,null,null,this,hotTags));

        ListView listView = (ListView) findViewById(R.id.list_most_frequency_hot_tag);
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout_most_frequency);
        swipeRefreshLayout.setColorSchemeResources(R.color.brand_primary);
        // The adapter and every listener share this one hotTags instance, so a clear or append
        // made by any of them shows up in all.
        final HotTagItemAdapter hotTagItemAdapter = new HotTagItemAdapter(this,hotTags,swipeRefreshLayout);

        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener(this,hotTags, hotTagItemAdapter, swipeRefreshLayout));
        listView.setAdapter(hotTagItemAdapter);
        listView.setOnItemClickListener(new OnItemClickListener(this,searchEditText, hotTags));
        // The first load runs after the adapter is attached, so the pending size has a view to
        // update.
        getHotTagFromServer(swipeRefreshLayout, hotTagItemAdapter, hotTags);
        //Typeface of those views are changed
        ActionBarHelper.setTitle(getSupportActionBar(), TypefaceHelper.typeface(""));
        TypefaceHelper.typeface(this);

        //Setting animation for displaying search activity
        overridePendingTransition(R.anim.activity_slide_up, 0);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home arrow behaves like the back key, which ends in finish() and its
                // slide-down animation.
                this.onBackPressed();
                return true ;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);

    }
}
