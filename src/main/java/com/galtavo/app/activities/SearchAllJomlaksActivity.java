package com.galtavo.app.activities;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.widget.ListView;

import com.android.volley.Request;
import com.galtavo.app.R;
import com.galtavo.app.data.GaltavoResponse;
import com.galtavo.app.endlessScroll.GenericAdapter;
import com.galtavo.app.serverHelper.CustomJsonArrayRequest;
import com.galtavo.app.serverHelper.VolleySingleton;
import com.galtavo.app.util.App;
import com.norbsoft.typefacehelper.ActionBarHelper;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Searches jomlaks by keyword and shows them in a paged list. The list, the adapter, the swipe
 * layout and the listeners all share one result list.
 */
public class SearchAllJomlaksActivity extends CustomActivity {

    private String keyWord = "";
    public static final String KEYWORD_KEY = "KEYWORD_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list);

        // This one list instance is the adapter's data and the paging cursor: its size is the next
        // "begin" offset.
        List<GaltavoResponse> newList = new ArrayList<>();

        // The launching intent must carry KEYWORD_KEY. getExtras() is null when the intent has no
        // extras.
        keyWord = getIntent().getExtras().getString(KEYWORD_KEY);

        App.sendScreenName(getString(R.string.ga_searchedAllJomlaksScreen));
        // Reports a generic search screen and a second name with the keyword appended.
        App.sendScreenName(getString(R.string.ga_searchedJomlaksScreen) + keyWord);

        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.background_indicator);

        final GaltavoItemAdapter adapter = new GaltavoItemAdapter(this, newList, swipeRefreshLayout);

        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener(this, swipeRefreshLayout, adapter, newList));

        final ListView listView = (ListView) findViewById(R.id.jomlaksListView);
        listView.setAdapter(adapter);

        listView.setOnScrollListener(new OnScrollListener(this, swipeRefreshLayout, adapter, newList));

        final ActionBar actionBar = getSupportActionBar();
        ActionBarHelper.setTitle(actionBar, TypefaceHelper.typeface(keyWord));
        TypefaceHelper.typeface(this);

        // Entry slide-in. It pairs with the slide-out in finish().
        overridePendingTransition(R.anim.right_slide_in, 0);
    }

    /**
     * Requests the next page of 20, starting after the items already held. For example, with 40
     * items loaded it sends begin=40, total=20. Swipe is disabled until either callback re-enables
     * it, so a pull cannot start a second request mid-flight.
     */
    final void getSearchedGaltavoFromServer(SwipeRefreshLayout swipeRefreshLayout, List<GaltavoResponse> jomlaks, GaltavoItemAdapter adapter) {

        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setEnabled(false);

        // Shows the loading row before the request is queued.
        tryGetDataGaltavo(adapter);

        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("begin", Integer.toString(jomlaks.size()));
        paramsMap.put("total", "20");
        paramsMap.put("keyword", keyWord);

        GetSearchedGaltavoFromServerOnResponse onResponse = new GetSearchedGaltavoFromServerOnResponse(swipeRefreshLayout, adapter, this, jomlaks);
        GetSearchedGaltavoFromServerOnError onFailed = new GetSearchedGaltavoFromServerOnError(swipeRefreshLayout, adapter, this, jomlaks);

        CustomJsonArrayRequest arrReq = new CustomJsonArrayRequest(Request.Method.POST,
                "https://core.appserver.example/service/search/galtavo/", paramsMap, true, onResponse, onFailed);
        VolleySingleton.getInstance().addToRequestQueue(arrReq);
    }

    private void tryGetDataGaltavo(GaltavoItemAdapter adapter) {
        adapter.setServerListSize(GenericAdapter.LOADING_VIEW);
        adapter.notifyDataSetChanged();
    }

    /**
     * Drops the loading row by restoring the real item count. Loaded items stay.
     */
    final void failGetDataGaltavo(GaltavoItemAdapter adapter, List<GaltavoResponse> jomlaks) {
        adapter.setServerListSize(jomlaks.size());
        adapter.notifyDataSetChanged();
    }

    /**
     * Appends in server order to the shared list, then redraws once.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean res;
        switch (item.getItemId()) {
            // The action bar home button behaves like back.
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
        super.finish();
        // Must follow super.finish() for the exit animation to apply.
        overridePendingTransition(0, R.anim.right_slide_out);
    }
}
