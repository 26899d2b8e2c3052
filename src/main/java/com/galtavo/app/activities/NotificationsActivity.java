/*
 * Shows notifications in a list that loads from the server 20 at a time. It loads more on scroll,
 * reloads from scratch on swipe, and has a retry button in the adapter's last view. Every page
 * request goes through getDataFromServer: success appends rows through addData, and failure falls
 * back to failGetData. notificationList is the one shared store, since the adapter renders it and
 * its size is the offset sent with each request. addData also writes the loaded rows into the
 * Volley cache entry for the notification URL, so a later connection error on an empty list can
 * restore them, and it fires a follow-up request whose success posts to the read URL.
 */
package com.galtavo.app.activities;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.galtavo.app.R;
import com.galtavo.app.data.NotificationResponse;
import com.galtavo.app.endlessScroll.EndlessScrollListener;
import com.galtavo.app.endlessScroll.GenericAdapter;
import com.galtavo.app.listviewItems.NotificationListViewItem;
import com.galtavo.app.serverHelper.CustomJsonArrayRequest;
import com.galtavo.app.serverHelper.CustomJsonObjectRequest;
import com.galtavo.app.serverHelper.URLS;
import com.galtavo.app.serverHelper.VolleySingleton;
import com.galtavo.app.styledObjects.StyledToast;
import com.galtavo.app.util.App;
import com.norbsoft.typefacehelper.ActionBarHelper;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationsActivity extends AppCompatActivity {

    /**
     * The adapter renders this same list, and its size is sent as the begin offset of every page
     * and follow-up request.
     */
    final List<NotificationResponse> notificationList = new ArrayList<NotificationResponse>();
    GenericAdapter<NotificationResponse> itemsAdapter;
    SwipeRefreshLayout swipeLayout;
    /**
     * The cache entry last written by addData's worker thread, kept so addData can put it back
     * once the list grows past 500 rows.
     */
    Cache.Entry lastEntry;

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish so the exit slide replaces the default closing transition.
        overridePendingTransition(0, R.anim.push_sigth_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        App.sendScreenName(getString(R.string.ScreenNotification));

        // Styles the empty layout up front, because showEmptyView only toggles visibility and
        // expects it ready when the first page comes back empty.
        setEmptyView();
        itemsAdapter = new GenericAdapter<NotificationResponse>(this, notificationList) {
            @Override
            public View getLastView() {

                // The view the adapter supplies as its last item; its retry button asks again for
                // the page starting at the current list size, so rows already loaded are kept.
                final View buttonHolder = View.inflate(NotificationsActivity.this, R.layout.listitem_last_view, null);
                final ImageButton tryAgain = (ImageButton) buttonHolder.findViewById(R.id.retry_button);

                tryAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getDataFromServer();
                    }
                });

                return buttonHolder;
            }

            @Override
            public View getDataRow(int position, View convertView, ViewGroup parent) {
                // Position indexes straight into notificationList, the list the adapter was built
                // with.
                return NotificationListViewItem.getLayout(NotificationsActivity.this, notificationList.get(position), convertView, parent);
            }
        };
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh_notification);
        swipeLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Clearing first makes the next request start at begin 0 and turns caching
                        // on for it, so a refresh reloads and re-caches the first page.
                        notificationList.clear();
                        getDataFromServer();
                    }
                }
        );
        swipeLayout.setColorSchemeResources(R.color.theme_blue_dark_color);

        final ListView list = (ListView) findViewById(R.id.notification_listView);
        list.setAdapter(itemsAdapter);
        list.setOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // The page number is not used; getDataFromServer takes its offset from the list
                // size instead.
                getDataFromServer();
            }
        });
        ActionBarHelper.setTitle(getSupportActionBar(), TypefaceHelper.typeface(this, R.string.TitleNotification));
        TypefaceHelper.typeface(this);

        overridePendingTransition(R.anim.push_sigth_in, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The action bar's up arrow acts like the back key, which ends in finish and its
                // exit animation.
                this.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Loads the next page of 20, starting at the current list size. Swipe-to-refresh stays
     * disabled until the request ends; both listeners turn it back on.
     */
    final void getDataFromServer() {
        // Blocking swipes while a page is in flight stops a refresh from clearing the list under a
        // pending request.
        swipeLayout.setRefreshing(false);
        swipeLayout.setEnabled(false);
        tryGetData();

        Map<String, String> prm = new HashMap<>();
        // The offset equals the rows already held: with 40 rows, this asks for rows 40 to 59.
        prm.put("begin", Integer.toString(notificationList.size()));
        prm.put("total", "20");

        CustomJsonArrayRequest request = new CustomJsonArrayRequest(Request.Method.POST, URLS.ALL_NOTIFICATION, prm, true,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        swipeLayout.setEnabled(true);
                        List<NotificationResponse> notifications = Arrays.asList(new Gson().fromJson(response.toString(), NotificationResponse[].class));
                        // An empty page means one of two things. Either there are no notifications
                        // at all, shown by the full-screen empty view, or the end of a non-empty
                        // list was reached, which swaps the adapter's loading marker for
                        // EMPTY_VIEW.
                        if (notifications.size() == 0)
                            if (notificationList.size() == 0)
                                showEmptyView();
                            else {
                                itemsAdapter.setServerListSize(GenericAdapter.EMPTY_VIEW);
                                itemsAdapter.notifyDataSetChanged();
                            }
                        else {
                            hideEmptyView();
                            addData(notifications);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        swipeLayout.setEnabled(true);
                        StyledToast.makeText(getApplicationContext(), R.string.ErrorConnect, Toast.LENGTH_SHORT).show();
                        // failGetData chooses between restoring cached rows and leaving the loaded
                        // rows as they are.
                        failGetData();
                    }
                }
        );
        // Keeps a cached copy, so failGetData can read it after a connection error. Only the first
        // page is cached: a later page, such as the empty one at the end, would replace the whole
        // list that addData keeps in that entry.
        request.setShouldCache(notificationList.isEmpty());
        VolleySingleton.getInstance().addToRequestQueue(request);
    }

    /**
     * Appends a page, redraws, and fires the follow-up request. It then saves the whole list as
     * JSON into the cached first-page entry, so failGetData can rebuild every loaded row and not
     * only the first 20.
     */
    final void addData(List<NotificationResponse> list) {
        for (NotificationResponse itemResponse : list)
            notificationList.add(itemResponse);
        itemsAdapter.notifyDataSetChanged();
        getNewNotificationsRequest();

        if (notificationList.size() <= 500) {
            // Copied on the UI thread, so the worker serializes a fixed list while later pages
            // keep changing notificationList.
            final List<NotificationResponse> snapshot = new ArrayList<NotificationResponse>(notificationList);
            new Thread(new Runnable() {
                public void run() {
                    try {
                        Cache cache = VolleySingleton.getInstance().getRequestQueue().getCache();
                        Cache.Entry entry = cache.get(URLS.ALL_NOTIFICATION);
                        // Only the body is replaced; the entry's headers and expiry times stay as
                        // stored with the first page. When nothing is stored under the URL, this
                        // line throws and the empty catch leaves the cache unchanged.
                        entry.data = new Gson().toJson(snapshot).getBytes();
                        lastEntry = entry;
                        cache.put(URLS.ALL_NOTIFICATION, entry);
                    } catch (Exception ignored) {
                    }
                }
            }).start();
        } else
            try {
                // Past 500 rows the list is no longer serialized, and the last entry written is
                // put back instead. For example, after the 26th page of 20 the list holds 520
                // rows, but the cache still holds the 500 saved after page 25.
                VolleySingleton.getInstance().getRequestQueue().getCache().put(URLS.ALL_NOTIFICATION, lastEntry);
            } catch (Exception ignored) {
            }
    }

    /**
     * Swaps the list for the empty layout; the success listener only calls it when the first page
     * is empty.
     */
    final void showEmptyView() {
        findViewById(R.id.notification_listView).setVisibility(View.GONE);
        findViewById(R.id.emptyNotification).setVisibility(View.VISIBLE);
    }

    // Hide empty view
    final void hideEmptyView() {
        findViewById(R.id.notification_listView).setVisibility(View.VISIBLE);
        findViewById(R.id.emptyNotification).setVisibility(View.GONE);
    }

    // Set a simple empty view style
    private void setEmptyView() {
        int sizeInDp = 100;
        // Converts 100 dp to pixels, rounding to the nearest pixel. At density 2.0 this is 100 *
        // 2.0 + 0.5 = 200.5, cast to 200; at density 1.5 it is 150.5, cast to 150.
        int dimensionInDp = (int) (sizeInDp * getResources().getDisplayMetrics().density + 0.5f);
        ImageView empty_photo = (ImageView) findViewById(R.id.empty_photo);
        empty_photo.setImageResource(R.drawable.sodlogo);
        empty_photo.getLayoutParams().height = dimensionInDp;
        empty_photo.getLayoutParams().width = dimensionInDp;
        empty_photo.requestLayout();

        TextView emptyText = (TextView) findViewById(R.id.empty_text);
        emptyText.setText(R.string.EmptyNotification);

        Button tryAgain = (Button) findViewById(R.id.try_again);
        Button sendOpinion = (Button) findViewById(R.id.send_opinion);
        // INVISIBLE, unlike GONE, keeps the buttons' space, so the logo and text stay where they
        // would be with the buttons shown.
        tryAgain.setVisibility(View.INVISIBLE);
        sendOpinion.setVisibility(View.INVISIBLE);
    }

    /**
     * After a connection error, an empty list is filled from the cached entry that addData keeps,
     * up to 500 rows. If the list already has rows, or nothing is cached, the adapter is instead
     * told the server list size equals the rows held.
     */
    final void failGetData() {
        try {
            Cache cache = VolleySingleton.getInstance().getRequestQueue().getCache();
            Cache.Entry entry = cache.get(URLS.ALL_NOTIFICATION);

            if (entry != null && notificationList.size() == 0) {
                // Decoded as UTF-8, which matches getBytes in addData because Android's default
                // charset is UTF-8.
                String data = new String(entry.data, "UTF-8");
                List<NotificationResponse> notifications = Arrays.asList(new Gson().fromJson(data, NotificationResponse[].class));
                for (NotificationResponse itemResponse : notifications)
                    notificationList.add(itemResponse);
                itemsAdapter.notifyDataSetChanged();
            } else {
                itemsAdapter.setServerListSize(notificationList.size());
                itemsAdapter.notifyDataSetChanged();
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this catch only satisfies
            // the checked exception.
            e.printStackTrace();
        }
    }

    /**
     * Posts to the NOTIFICATION_READ URL with no parameters. Both listeners are empty, so neither
     * success nor failure changes anything on screen.
     */
    final void sendViewedNotificationRequest() {
        Map<String, String> prm = new HashMap<>();
        CustomJsonObjectRequest request = new CustomJsonObjectRequest(Request.Method.POST, URLS.NOTIFICATION_READ, prm, true,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        );
        // 2500 ms first timeout and 3 retries. Volley adds timeout times the multiplier on each
        // retry, so a multiplier of 1.0 doubles it: 2500, 5000, 10000, then 20000 ms across the
        // four attempts.
        request.setRetryPolicy(new DefaultRetryPolicy(
                2500,
                3,
                1.0f
        ));
        VolleySingleton.getInstance().addToRequestQueue(request);
    }

    /**
     * Posts to the NOTIFICATION URL for up to 1000 items after the loaded rows. The response body
     * is not read; only a success matters, because it triggers sendViewedNotificationRequest once
     * per added page.
     */
    private void getNewNotificationsRequest() {
        Map<String, String> prm = new HashMap<>();
        prm.put("begin", Integer.toString(notificationList.size()));
        prm.put("total", "1000");
        CustomJsonArrayRequest request = new CustomJsonArrayRequest(Request.Method.POST, URLS.NOTIFICATION, prm, true,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        sendViewedNotificationRequest();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        );

        // Same doubling retry schedule as the read request.
        request.setRetryPolicy(new DefaultRetryPolicy(
                2500,
                3,
                1.0f
        ));
        VolleySingleton.getInstance().addToRequestQueue(request);
    }

    /**
     * Puts the adapter's LOADING_VIEW marker in place and redraws before each page request is
     * queued.
     */
    private void tryGetData() {
        itemsAdapter.setServerListSize(GenericAdapter.LOADING_VIEW);
        itemsAdapter.notifyDataSetChanged();
    }
}
