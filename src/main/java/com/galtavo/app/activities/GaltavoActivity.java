/*
 * Displays one galtavo as the header of a list view and pages its comments beneath it, twenty per
 * request. The galtavo either arrives whole in the intent or is loaded by id through getGaltavo,
 * whose response listener stores it and calls showGaltavo. Paging, swipe refresh and the count
 * refresh read galtavo and header, so they follow showGaltavo. Comments accumulate in the list
 * field, which CommentItemAdapter reads its rows from, while tryGetData, GetDataOnResponse and
 * failGetData set the adapter's server list size to LOADING_VIEW, EMPTY_VIEW or the loaded count.
 * Every Volley and view listener is a static nested class holding weak references, and does
 * nothing if any referent has been cleared.
 */
package com.galtavo.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.galtavo.app.R;
import com.galtavo.app.data.CommentResponse;
import com.galtavo.app.data.GaltavoResponse;
import com.galtavo.app.endlessScroll.EndlessScrollListener;
import com.galtavo.app.endlessScroll.GenericAdapter;
import com.galtavo.app.listviewItems.CommentListViewItem;
import com.galtavo.app.listviewItems.GaltavoListViewItem;
import com.galtavo.app.serverHelper.CustomJsonArrayRequest;
import com.galtavo.app.serverHelper.CustomJsonObjectRequest;
import com.galtavo.app.serverHelper.URLS;
import com.galtavo.app.serverHelper.VolleySingleton;
import com.galtavo.app.styledObjects.StyledMaterialDialog;
import com.galtavo.app.styledObjects.StyledToast;
import com.galtavo.app.util.AnimationObject;
import com.galtavo.app.util.App;
import com.galtavo.app.util.Converter;
import com.galtavo.app.util.SharedPreferencesHelper;
import com.norbsoft.typefacehelper.ActionBarHelper;
import com.norbsoft.typefacehelper.TypefaceHelper;
import com.software.shell.fab.ActionButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows one galtavo as the list header with its comments paged below. Requires intent extras
 * holding either GALTAVO_RESPONSE_KEY or GALTAVO_RESPONSE_KEY_ID.
 */
public class GaltavoActivity extends CustomActivity {

    private static final String TAG = GaltavoActivity.class.getSimpleName();
    /**
     * Request code passed to startActivityForResult for the compose screen; onActivityResult
     * reloads only for this code with RESULT_OK.
     */
    private final int COMPOSE_COMMENT_INTENT = 1;
    /**
     * Intent extra key for the id-only start path; onCreate reads it only when
     * GALTAVO_RESPONSE_KEY is absent.
     */
    public static final String GALTAVO_RESPONSE_KEY_ID = "GALTAVO_RESPONSE_ID";

    //galtavo that comments are for it
    GaltavoResponse galtavo;
    /**
     * Set on both start paths; used to open the compose screen and to retry loading the galtavo.
     */
    long galtavoId;
    //comments of the current galtavo
    List<CommentResponse> list;

    /**
     * Retry panel, shown by GetGaltavoOnError when loading the galtavo fails; its
     * retry_image_button calls getGaltavo again.
     */
    private LinearLayout refreshLinearLayout;
    /**
     * Loading panel, shown while getGaltavo's request is pending; GetGaltavoOnError and
     * GetGaltavoOnResponse hide it again.
     */
    private LinearLayout loadingLinearLayout;

    /**
     * GALTAVO_POSITION_X and GALTAVO_POSITION_Y hold the galtavo's on-screen start position; the
     * enter animation runs only if both are present.
     */
    public static final String GALTAVO_POSITION_X = "LEFT";
    public static final String GALTAVO_POSITION_Y = "TOP";

    /**
     * Created once in onCreate and reused for every page, refresh and retry; it is attached to the
     * list view only in showGaltavo.
     */
    private CommentItemAdapter commentItemAdapter;
    /**
     * Floating button that opens the compose screen; onScroll, onPause and onResume hide and show
     * it.
     */
    private ActionButton commentActionButton;

    /**
     * Disabled while any request is pending and re-enabled by the response or error listeners, so
     * one refresh cannot start over another.
     */
    private SwipeRefreshLayout swipeLayout;

    /**
     * Galtavo header row built by showGaltavo; getInfo looks up its comment and like count views
     * to update them.
     */
    private View header;

    /**
     * Intent extra key for the serialized GaltavoResponse; when present onCreate skips the network
     * fetch.
     */
    public static final String GALTAVO_RESPONSE_KEY = "GALTAVO_RESPONSE";

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_galtavo);

        //GA
        App.sendScreenName(getString(R.string.ga_galtavoActivity));
        //init
        list = new ArrayList<>();

        //get views and objects
        ListView galtavoActivityListView = (ListView) findViewById(R.id.galtavo_list_view);
        refreshLinearLayout = (LinearLayout) findViewById(R.id.refresh_linear_layout);
        loadingLinearLayout = (LinearLayout) findViewById(R.id.loading_linear_layout);

        commentActionButton = (ActionButton) findViewById(R.id.comment_action_button);
        // The button stays invisible until showGaltavo has a galtavo to comment on.
        commentActionButton.setVisibility(View.INVISIBLE);

        // The adapter is created here without data; the list view gets it only in showGaltavo,
        // after the header is added.
        commentItemAdapter = new CommentItemAdapter(this, galtavoActivityListView);
        // One listener instance serves both the comment button and the retry button, and
        // dispatches on the clicked view's id.
        OnClickListener onClickListener = new OnClickListener(this, commentItemAdapter, galtavoActivityListView);
        commentActionButton.setOnClickListener(onClickListener);

        //swipe
        swipeLayout = (SwipeRefreshLayout) getWindow().getDecorView().getRootView().findViewById(R.id.galtavo_swipe_layout);
        // The refresh listener stays inert until getGaltavo or the onCreate path enables the swipe
        // layout with a galtavo set.
        SwipeRefreshListener swipeRefreshListener = new SwipeRefreshListener(commentItemAdapter, this);
        swipeLayout.setOnRefreshListener(swipeRefreshListener);
        swipeLayout.setColorSchemeResources(R.color.green);

        //retry
        ImageButton retryImageButton = (ImageButton) findViewById(R.id.retry_image_button);
        retryImageButton.setOnClickListener(onClickListener);

        //get intent
        Bundle extras = getIntent().getExtras();

        //if the whole galtavo was passed in the intent
        if (extras.containsKey(GALTAVO_RESPONSE_KEY)) {

            // The full galtavo was passed, so no request is needed and the id is taken from it.
            this.galtavo = (GaltavoResponse) extras.getSerializable(GALTAVO_RESPONSE_KEY);
            this.galtavoId = galtavo.getId();

            //set galtavo in show
            showGaltavo(commentItemAdapter, galtavoActivityListView);
        }
        //if only the galtavo id was passed in the intent
        else {

            // Only the id was passed; getLong yields 0 when the key is absent. The galtavo is then
            // fetched and shown by GetGaltavoOnResponse.
            this.galtavoId = extras.getLong(GALTAVO_RESPONSE_KEY_ID);

            //get galtavo from server
            getGaltavo(galtavoId, galtavoActivityListView);

        }
    }

    /**
     * Get galtavo from server
     *
     * @param id                     id of the galtavo
     * @param galtavoActivityListView list view of activity
     */
    final void getGaltavo(long id, ListView galtavoActivityListView) {

        // Swipe stays disabled until the galtavo arrives, because a refresh calls getDataFromServer
        // and getInfo, which both read galtavo and would fail while it is null.
        swipeLayout.setEnabled(false);
        swipeLayout.setRefreshing(false);
        refreshLinearLayout.setVisibility(View.GONE);
        swipeLayout.setVisibility(View.GONE);
        loadingLinearLayout.setVisibility(View.VISIBLE);

        //url
        String url = URLS.GALTAVO_INFO;

        //map
        HashMap<String, String> map = new HashMap<>();
        // The server receives the id as a form value; with 0 from a missing extra the response is
        // expected to carry id 0, which GetGaltavoOnResponse treats as not found.
        map.put("id", String.valueOf(id));

        //volley
        GetGaltavoOnError errorListener = new GetGaltavoOnError(refreshLinearLayout, loadingLinearLayout, swipeLayout);
        GetGaltavoOnResponse responseListener = new GetGaltavoOnResponse(this, swipeLayout, galtavoActivityListView, commentItemAdapter,
                refreshLinearLayout, loadingLinearLayout);
        // Sent without auth, unlike the comments request; each call, including every retry, builds
        // fresh listeners.
        CustomJsonObjectRequest customJsonObjectRequest = new CustomJsonObjectRequest(Request.Method.POST, url, map, false,
                responseListener, errorListener);

        VolleySingleton.getInstance().addToRequestQueue(customJsonObjectRequest);

    }

    /**
     * Add data to list
     *
     * @param data               new comments
     * @param commentItemAdapter adapter of view
     */
    final void addData(List<CommentResponse> data, CommentItemAdapter commentItemAdapter) {

        // Each comment is stamped with the galtavo owner's id, then appended to the existing list
        // rather than replacing it, so pages accumulate. This requires galtavo and its user to be
        // set.
        for (int i = 0; i < data.size(); i++) {
            // Stamps each comment with the galtavo owner's id before it enters the list.
            data.get(i).setGaltavoUserId(galtavo.getUser().getId());
            list.add(data.get(i));
        }

        // One notify after the whole page is appended, not per comment.
        commentItemAdapter.notifyDataSetChanged();

    }

    /**
     * Get data from server by pagination
     *
     * @param commentItemAdapter adapter of view
     */
    final void getDataFromServer(CommentItemAdapter commentItemAdapter) {

        //disable swipe until give reply from server
        swipeLayout.setRefreshing(false);
        // The refresh spinner is cleared at once and swipe disabled; GetDataOnResponse or
        // GetDataOnError re-enable it when the request ends.
        swipeLayout.setEnabled(false);

        //try
        tryGetData(commentItemAdapter);

        //url
        String url = URLS.GALTAVO_COMMENTS;

        //map
        HashMap<String, String> map = new HashMap<String, String>();
        // Offset-based paging: begin is the number of comments already held, so with 40 loaded the
        // next request asks for comments 40 onward, 20 at a time. After list.clear it starts again
        // from 0.
        map.put("begin", Integer.toString(list.size()));
        map.put("total", "20");
        // The galtavo's id goes under the key jomlakid.
        map.put("jomlakid", String.valueOf(galtavo.getId()));

        //params
        boolean withAuth = true;

        //volley
        GetDataOnResponse responseListener = new GetDataOnResponse(this, swipeLayout, this.commentItemAdapter);
        GetDataOnError errorListener = new GetDataOnError(this, swipeLayout, this.commentItemAdapter);

        CustomJsonArrayRequest customJsonArrayRequest = new CustomJsonArrayRequest(Request.Method.POST, url, map, withAuth,
                responseListener, errorListener);

        // This request is sent with auth, unlike the two galtavo info requests.
        VolleySingleton.getInstance().addToRequestQueue(customJsonArrayRequest);

    }

    /**
     * Process of failing of get data from server
     *
     * @param commentItemAdapter adapter of view
     */
    final void failGetData(CommentItemAdapter commentItemAdapter) {

        // Replaces the LOADING_VIEW marker from tryGetData with the number of comments already
        // held, e.g. 20 after one page, and redraws.
        commentItemAdapter.setServerListSize(list.size());
        commentItemAdapter.notifyDataSetChanged();

    }

    /**
     * Get comment and like count from server
     */
    final void getInfo() {

        //url
        String url = URLS.GALTAVO_INFO;

        //map
        HashMap<String, String> map = new HashMap<String, String>();
        // Only the counts from this response are used; the stored galtavo itself is not replaced.
        map.put("id", String.valueOf(galtavo.getId()));

        //params
        boolean withAuth = false;

        //views
        TextView commentCountTextView = (TextView) header.findViewById(R.id.commentCount);
        // header is null until showGaltavo runs, so getInfo must only be called after the galtavo is
        // shown.
        TextView likeCountTextView = (TextView) header.findViewById(R.id.likeCount);

        //volley
        GetInfoOnResponse responseListener = new GetInfoOnResponse(commentCountTextView, likeCountTextView);
        GetInfoOnError errorListener = new GetInfoOnError();

        CustomJsonObjectRequest customJsonObjectRequest = new CustomJsonObjectRequest(Request.Method.POST, url, map, withAuth,
                responseListener, errorListener);
        // Volley's DefaultRetryPolicy with a 2500 ms initial timeout and up to three retries;
        // failures are ignored by GetInfoOnError.
        customJsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(2500, 3, 1));
        VolleySingleton.getInstance().addToRequestQueue(customJsonObjectRequest);

    }

    /**
     * Show galtavo in activity
     *
     * @param commentItemAdapter     adapter of view
     * @param galtavoActivityListView list view of activity
     */
    final void showGaltavo(CommentItemAdapter commentItemAdapter, ListView galtavoActivityListView) {

        // Builds the header row from the current galtavo; showGaltavo must run after galtavo is
        // set, either from the intent or by GetGaltavoOnResponse.
        header = GaltavoListViewItem.getLayout(this, galtavo, true,
                null, null, null);

        // The header is added before setAdapter, which older Android versions require for header
        // views.
        galtavoActivityListView.addHeaderView(header);
        galtavoActivityListView.setAdapter(commentItemAdapter);

        // Revealed only now, since the compose screen needs a galtavo id to post to.
        commentActionButton.setVisibility(View.VISIBLE);

        // The scroll listener is attached only after the adapter, so paging and onLoadMore's
        // getInfo never run before header exists.
        galtavoActivityListView.setOnScrollListener(new OnScrollListener(this, commentActionButton, commentItemAdapter, galtavoActivityListView));

        // Applies the app font to the action bar title and then to the activity's views.
        ActionBarHelper.setTitle(getSupportActionBar(), TypefaceHelper.typeface(this, R.string.main_font));
        TypefaceHelper.typeface(this);
        //set animation
        Bundle extras = getIntent().getExtras();
        //start position of the galtavo was given
        if (extras.containsKey(GALTAVO_POSITION_X) && extras.containsKey(GALTAVO_POSITION_Y))
            setAnimation(new Animation(galtavoActivityListView));
        //no start position
        else
            overridePendingTransition(R.anim.fade_in, 0);

    }

    /**
     * Try to get data from server
     *
     * @param commentItemAdapter adapter of view
     */
    private void tryGetData(CommentItemAdapter commentItemAdapter) {

        commentItemAdapter.setServerListSize(GenericAdapter.LOADING_VIEW);
        commentItemAdapter.notifyDataSetChanged();

    }

    /**
     * Set animation for activity enter and exit
     *
     * @param animationObject object for animation
     */
    private void setAnimation(final AnimationObject animationObject) {

        // The animation waits for the first pre-draw, when the list view has been laid out and
        // getLocationOnScreen gives its real position.
        animationObject.getView().getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removing this listener previous to calling the animation
                        animationObject.getView().getViewTreeObserver().removeOnPreDrawListener(this);
                        // The intent extras supply the start coordinates; showGaltavo only calls
                        // setAnimation when both position keys are present.
                        animationObject.animation(animationObject.getView(), getIntent().getExtras());
                        return true;
                    }
                });
    }

    @Override
    public void finish() {

        super.finish();
        // Called after super.finish to set the exit transition, so closing slides the screen out
        // to the right.
        overridePendingTransition(0, R.anim.slide_right_out);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // After a comment is posted, the list is cleared and reloaded from offset 0, and the
        // counts in the header are refreshed.
        if (requestCode == COMPOSE_COMMENT_INTENT && resultCode == RESULT_OK) {
            // Clearing and notifying before the request keeps the adapter from showing stale rows
            // while the first page loads.
            list.clear();
            commentItemAdapter.notifyDataSetChanged();
            getDataFromServer(commentItemAdapter);
            getInfo();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean flag;

        int id = item.getItemId();

        switch (id) {

            // The action bar's up button is handled as a back press.
            case android.R.id.home:
                onBackPressed();
                flag = true;
                break;

            default:
                // Any other item falls through to CustomActivity's handling.
                flag = super.onOptionsItemSelected(item);
                break;

        }

        return flag;

    }

    @Override
    protected void onPause() {

        super.onPause();
        // Only plays the hide animation if the button is visible, so an already hidden button is
        // not animated again.
        if (!commentActionButton.isHidden())
            commentActionButton.playHideAnimation();

    }

    @Override
    protected void onResume() {

        super.onResume();

        // A button hidden by scrolling is shown directly; otherwise its show animation is replayed
        // to match the hide in onPause.
        // Until showGaltavo has run there is no galtavo to comment on, so the button stays hidden.
        if (galtavo == null)
            return;
        // The button may have been hidden by onScroll or by onPause; either way it is shown again
        // here.
        if (commentActionButton.isHidden())
            commentActionButton.show();
        else
            commentActionButton.playShowAnimation();

    }

    /**
     * Enter animation: slides the list view from the galtavo's start position on screen to its
     * laid-out place.
     */
    static class Animation extends AnimationObject {

        //views
        WeakReference<ListView> listViewWeakReference;

        public Animation(ListView listView) {

            listViewWeakReference = new WeakReference<>(listView);

        }

        @Override
        public void animation(View view, Bundle extras) {

            int[] listViewLocation = new int[2];
            view.getLocationOnScreen(listViewLocation);

            // Offsets are the start position minus the list view's own screen position. With
            // GALTAVO_POSITION_X 100 and the list at x 0, left is 100, so the view starts shifted
            // 100 px right and moves back.
            int left = (Integer) extras.get(GaltavoActivity.GALTAVO_POSITION_X) - listViewLocation[0];
            int top = (Integer) extras.get(GaltavoActivity.GALTAVO_POSITION_Y) - listViewLocation[1];

            // Pivot at the top-left corner; the animation changes only translation, moving both
            // axes to 0 over 500 ms.
            view.setPivotX(0);
            view.setPivotY(0);
            view.setTranslationX(left);
            view.setTranslationY(top);
            view.animate().setDuration(500).translationX(0).translationY(0);

        }

        @Override
        public View getView() {

            ListView listView = listViewWeakReference.get();
            // Returns null once the list view has been collected.
            if (listView == null)
                return null;

            return listView;

        }

    }

    /**
     * Adapter whose rows come straight from GaltavoActivity.list by position; it keeps the
     * activity and list view weakly.
     */
    static class CommentItemAdapter extends GenericAdapter<CommentResponse> {

        WeakReference<GaltavoActivity> galtavoActivityWeakReference;
        WeakReference<ListView> listViewWeakReference;

        public CommentItemAdapter(GaltavoActivity galtavoActivity, ListView galtavoActivityListView) {

            // The activity's list is handed to GenericAdapter, and getDataRow also reads rows from
            // that same field.
            super(galtavoActivity, galtavoActivity.list);

            //get view
            galtavoActivityWeakReference = new WeakReference<>(galtavoActivity);
            listViewWeakReference = new WeakReference<>(galtavoActivityListView);

        }

        @Override
        public View getDataRow(final int position, View convertView, ViewGroup parent) {

            View view = null;

            final GaltavoActivity galtavoActivity = galtavoActivityWeakReference.get();

            // If the activity has been collected the row is null.
            if (galtavoActivity != null) {

                // The row layout also receives the whole list and this adapter.
                view = CommentListViewItem.getLayout(galtavoActivity,
                        galtavoActivity.list.get(position),
                        convertView,
                        parent,
                        galtavoActivity.list,
                        this);

            }

            return view;

        }

        @Override
        public View getLastView() {

            // The last row is a retry view; it is null if the activity or list view has been
            // collected.
            View view = null;

            GaltavoActivity galtavoActivity = galtavoActivityWeakReference.get();
            ListView galtavoActivityListView = listViewWeakReference.get();

            if (galtavoActivity != null && galtavoActivityListView != null) {

                //getting the view
                view = View.inflate(galtavoActivity, R.layout.retry_row_view, null);

                //set listener to retry btn
                ImageButton retryImageButton = (ImageButton) view.findViewById(R.id.frv_btn_retry);
                // A new OnClickListener per inflated retry row; frv_btn_retry dispatches to
                // getDataFromServer with this adapter.
                retryImageButton.setOnClickListener(new OnClickListener(galtavoActivity, this, galtavoActivityListView));

            }

            return view;

        }
    }

    /**
     * Error listener for a comments page: re-enables swipe, shows a toast and calls failGetData.
     */
    static class GetDataOnError implements Response.ErrorListener {

        WeakReference<GaltavoActivity> galtavoActivityWeakReference;
        WeakReference<CommentItemAdapter> commentItemAdapterWeakReference;
        WeakReference<SwipeRefreshLayout> swipeRefreshLayoutWeakReference;

        public GetDataOnError(GaltavoActivity galtavoActivity, SwipeRefreshLayout swipeLayout, CommentItemAdapter commentItemAdapter) {

            galtavoActivityWeakReference = new WeakReference<>(galtavoActivity);
            commentItemAdapterWeakReference = new WeakReference<>(commentItemAdapter);
            swipeRefreshLayoutWeakReference = new WeakReference<>(swipeLayout);

        }

        @Override
        public void onErrorResponse(VolleyError error) {

            SwipeRefreshLayout swipeLayout = swipeRefreshLayoutWeakReference.get();
            CommentItemAdapter commentItemAdapter = commentItemAdapterWeakReference.get();
            GaltavoActivity galtavoActivity = galtavoActivityWeakReference.get();

            // Acts only if all three referents are still alive; otherwise the swipe layout stays
            // disabled.
            if (swipeLayout != null && commentItemAdapter != null && galtavoActivity != null) {

                swipeLayout.setEnabled(true);

                //warn
                StyledToast.makeText(App.getContext(), R.string.general_error_message, Toast.LENGTH_SHORT).show();

                //show the end
                galtavoActivity.failGetData(commentItemAdapter);

            }

        }
    }

    /**
     * Response listener for a comments page: parses the JSON array with Gson and either appends it
     * or marks the adapter EMPTY_VIEW.
     */
    static class GetDataOnResponse implements Response.Listener<JSONArray> {

        WeakReference<GaltavoActivity> galtavoActivityWeakReference;
        WeakReference<SwipeRefreshLayout> swipeRefreshLayoutWeakReference;
        WeakReference<CommentItemAdapter> commentItemAdapterWeakReference;

        public GetDataOnResponse(GaltavoActivity galtavoActivity, SwipeRefreshLayout swipeLayout, CommentItemAdapter commentItemAdapter) {

            galtavoActivityWeakReference = new WeakReference<>(galtavoActivity);
            swipeRefreshLayoutWeakReference = new WeakReference<>(swipeLayout);
            commentItemAdapterWeakReference = new WeakReference<>(commentItemAdapter);

        }

        @Override
        public void onResponse(JSONArray response) {

            GaltavoActivity galtavoActivity = galtavoActivityWeakReference.get();
            SwipeRefreshLayout swipeLayout = swipeRefreshLayoutWeakReference.get();
            CommentItemAdapter commentItemAdapter = commentItemAdapterWeakReference.get();

            if (galtavoActivity != null && swipeLayout != null && commentItemAdapter != null) {

                // Swipe is re-enabled before parsing, so a refresh is possible again whatever the
                // page holds.
                swipeLayout.setEnabled(true);

                //gson
                Gson gson = new Gson();

                //List of comment responses from server
                List<CommentResponse> commentResponses;

                // Arrays.asList gives a fixed-size view; addData only reads from it, copying each
                // comment into the activity's list.
                commentResponses = Arrays.asList(gson.fromJson(response.toString(), CommentResponse[].class));

                //show the end of list
                if (commentResponses.size() == 0) {

                    // An empty page sets the adapter's server list size to EMPTY_VIEW rather than
                    // appending.
                    commentItemAdapter.setServerListSize(GenericAdapter.EMPTY_VIEW);
                    commentItemAdapter.notifyDataSetChanged();

                }
                //if there is new comments
                else {

                    galtavoActivity.addData(commentResponses, commentItemAdapter);

                }

            }


        }
    }

    /**
     * Errors from the count refresh are ignored; the header keeps its previous counts.
     */
    static class GetInfoOnError implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {

            // cannot do anything about it

        }
    }

    /**
     * Updates the comment and like counts in the header from a fresh galtavo info response.
     */
    static class GetInfoOnResponse implements Response.Listener<JSONObject> {

        WeakReference<TextView> commentCountTextViewWeakReference;
        WeakReference<TextView> likeCountTextViewWeakReference;

        public GetInfoOnResponse(TextView commentCountTextView, TextView likeCountTextView) {

            commentCountTextViewWeakReference = new WeakReference<>(commentCountTextView);
            likeCountTextViewWeakReference = new WeakReference<>(likeCountTextView);

        }

        @Override
        public void onResponse(JSONObject response) {

            TextView commentCountTextView = commentCountTextViewWeakReference.get();
            TextView likeCountTextView = likeCountTextViewWeakReference.get();

            // The header views are held weakly; if either has been collected nothing is updated.
            if (commentCountTextView != null && likeCountTextView != null) {


                Gson gson = new Gson();

                GaltavoResponse galtavo = gson.fromJson(response.toString(), GaltavoResponse.class);

                // Counts are formatted through Converter.toPersian before display.
                commentCountTextView.setText(Converter.toPersian(App.getContext(), galtavo.getCommentCount()));
                likeCountTextView.setText(Converter.toPersian(App.getContext(), galtavo.getLikeCount()));

            }

        }
    }

    /**
     * Hides the loading panel and shows the retry panel; retry_image_button then calls getGaltavo
     * with the stored id.
     */
    static class GetGaltavoOnError implements Response.ErrorListener {

        WeakReference<LinearLayout> refreshLinearLayoutWeakReference;
        WeakReference<LinearLayout> loadingLinearLayoutWeakReference;
        WeakReference<SwipeRefreshLayout> swipeRefreshLayoutWeakReference;

        public GetGaltavoOnError(LinearLayout refreshLinearLayout, LinearLayout loadingLinearLayout, SwipeRefreshLayout swipeLayout) {

            refreshLinearLayoutWeakReference = new WeakReference<>(refreshLinearLayout);
            loadingLinearLayoutWeakReference = new WeakReference<>(loadingLinearLayout);
            swipeRefreshLayoutWeakReference = new WeakReference<>(swipeLayout);

        }

        @Override
        public void onErrorResponse(VolleyError error) {

            LinearLayout refreshLinearLayout = refreshLinearLayoutWeakReference.get();
            LinearLayout loadingLinearLayout = loadingLinearLayoutWeakReference.get();
            SwipeRefreshLayout swipeLayout = swipeRefreshLayoutWeakReference.get();

            // Requires all three views; the swipe layout stays hidden so the retry panel is the
            // only content.
            if (refreshLinearLayout != null && loadingLinearLayout != null && swipeLayout != null) {

                refreshLinearLayout.setVisibility(View.VISIBLE);
                loadingLinearLayout.setVisibility(View.GONE);
                swipeLayout.setVisibility(View.GONE);

            }

        }
    }

    /**
     * Response listener for the id-only start path: stores the parsed galtavo and either shows it
     * or closes the activity.
     */
    static class GetGaltavoOnResponse implements Response.Listener<JSONObject> {

        WeakReference<GaltavoActivity> galtavoActivityWeakReference;
        WeakReference<SwipeRefreshLayout> swipeRefreshLayoutWeakReference;
        WeakReference<ListView> listViewWeakReference;
        WeakReference<CommentItemAdapter> commentItemAdapterWeakReference;
        WeakReference<LinearLayout> refreshLinearLayoutWeakReference;
        WeakReference<LinearLayout> loadingLinearLayoutWeakReference;

        public GetGaltavoOnResponse(GaltavoActivity galtavoActivity, SwipeRefreshLayout swipeLayout, ListView galtavoActivityListView,
                                   CommentItemAdapter commentItemAdapter, LinearLayout refreshLinearLayout, LinearLayout loadingLinearLayout) {

            galtavoActivityWeakReference = new WeakReference<>(galtavoActivity);
            swipeRefreshLayoutWeakReference = new WeakReference<>(swipeLayout);
            listViewWeakReference = new WeakReference<>(galtavoActivityListView);
            commentItemAdapterWeakReference = new WeakReference<>(commentItemAdapter);
            refreshLinearLayoutWeakReference = new WeakReference<>(refreshLinearLayout);
            loadingLinearLayoutWeakReference = new WeakReference<>(loadingLinearLayout);

        }

        @Override
        public void onResponse(JSONObject response) {

            GaltavoActivity galtavoActivity = galtavoActivityWeakReference.get();
            SwipeRefreshLayout swipeRefreshLayout = swipeRefreshLayoutWeakReference.get();
            ListView galtavoActivityListView = listViewWeakReference.get();
            CommentItemAdapter commentItemAdapter = commentItemAdapterWeakReference.get();
            LinearLayout refreshLinearLayout = refreshLinearLayoutWeakReference.get();
            LinearLayout loadingLinearLayout = loadingLinearLayoutWeakReference.get();

            // If any of the six referents has been cleared the response is dropped, leaving the
            // loading panel shown.
            if (galtavoActivity != null && swipeRefreshLayout != null && galtavoActivityListView != null
                    && commentItemAdapter != null && refreshLinearLayout != null && loadingLinearLayout != null) {

                //gson
                Gson gson = new Gson();

                // The parsed galtavo is stored before the check. An id of 0 is taken to mean the
                // post no longer exists, so the activity shows a toast and finishes instead of
                // showing it.
                galtavoActivity.galtavo = gson.fromJson(response.toString(), GaltavoResponse.class);

                //show if object ID was okay
                if (galtavoActivity.galtavo.getId() != 0) {

                    //hide retry
                    refreshLinearLayout.setVisibility(View.GONE);
                    loadingLinearLayout.setVisibility(View.GONE);
                    // The panels switch from loading to content before showGaltavo adds the header
                    // and adapter.
                    swipeRefreshLayout.setVisibility(View.VISIBLE);

                    //enable swipe
                    swipeRefreshLayout.setEnabled(true);

                    // The swipe layout is made visible and enabled before the galtavo and its
                    // header are added.
                    galtavoActivity.showGaltavo(commentItemAdapter, galtavoActivityListView);

                }
                else {

                    //show toast
                    StyledToast.makeText(App.getContext(), R.string.galtavo_does_not_exist_anymore, Toast.LENGTH_SHORT).show();
                    //exit the activity
                    galtavoActivity.finish();

                }

            }

        }
    }

    /**
     * Shared click listener for the comment button, the retry_image_button and each retry row's
     * frv_btn_retry, dispatched by view id.
     */
    static class OnClickListener implements View.OnClickListener {

        WeakReference<GaltavoActivity> galtavoActivityWeakReference;
        WeakReference<CommentItemAdapter> commentItemAdapterWeakReference;
        WeakReference<ListView> listViewWeakReference;

        public OnClickListener(GaltavoActivity galtavoActivity, CommentItemAdapter commentItemAdapter, ListView galtavoActivityListView) {

            galtavoActivityWeakReference = new WeakReference<>(galtavoActivity);
            commentItemAdapterWeakReference = new WeakReference<>(commentItemAdapter);
            listViewWeakReference = new WeakReference<>(galtavoActivityListView);

        }

        @Override
        public void onClick(View view) {

            final GaltavoActivity galtavoActivity = galtavoActivityWeakReference.get();
            ListView listView = listViewWeakReference.get();

            // Every case needs the activity; the adapter and list view are checked only in the
            // cases that use them.
            if (galtavoActivity != null) {

                switch (view.getId()) {

                    // Retry for a failed comments page: requests the page at the current offset
                    // again.
                    case R.id.frv_btn_retry:

                        CommentItemAdapter reference = commentItemAdapterWeakReference.get();
                        if (reference != null)
                            galtavoActivity.getDataFromServer(reference);
                        break;

                    case R.id.comment_action_button:

                        //check if user is sign in or not
                        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
                        // Sign-in state comes from SharedPreferencesHelper; signed-out users get a
                        // dialog instead of the compose screen.
                        boolean signInStatus = sharedPreferencesHelper.getLoginStatus();

                        if (!signInStatus) {

                            StyledMaterialDialog styledMaterialDialog = new StyledMaterialDialog(galtavoActivity);

                            styledMaterialDialog
                                    .content(R.string.you_are_not_sign_in)
                                    .positiveText(R.string.ok)
                                    .negativeText(R.string.cancel)
                                    .callback(new MaterialDialog.ButtonCallback() {
                                        @Override
                                        public void onPositive(MaterialDialog dialog) {
                                            super.onPositive(dialog);

                                            // OK opens SignInUpActivity; after signing in the user
                                            // must press the comment button again.
                                            Intent i = new Intent(App.getContext(), SignInUpActivity.class);
                                            galtavoActivity.startActivity(i);

                                        }
                                    })
                                    .show();

                        }
                        else {
                            //send to compose comment activity
                            Bundle b = new Bundle();
                            // The compose screen reads the galtavo id under this key.
                            b.putLong("GALTAVO_ID", galtavoActivity.galtavoId);
                            Intent i = new Intent(App.getContext(), ComposeCommentActivity.class);
                            i.putExtras(b);
                            // Started for a result so onActivityResult can reload comments and
                            // counts when it returns RESULT_OK.
                            galtavoActivity.startActivityForResult(i, galtavoActivity.COMPOSE_COMMENT_INTENT);
                        }

                        break;

                    // Retry for a failed galtavo load: repeats getGaltavo with the stored id,
                    // which resets the panels to loading.
                    case R.id.retry_image_button:

                        if (listView != null)
                            galtavoActivity.getGaltavo(galtavoActivity.galtavoId, listView);
                        break;

                }

            }

        }
    }

    /**
     * Scroll listener that loads more comments through EndlessScrollListener and hides or shows
     * the comment button by scroll direction.
     */
    static class OnScrollListener extends EndlessScrollListener {

        WeakReference<GaltavoActivity> galtavoActivityWeakReference;
        WeakReference<ActionButton> commentActionButtonWeakReference;
        WeakReference<CommentItemAdapter> commentItemAdapterWeakReference;
        WeakReference<ListView> listViewWeakReference;

        //first visible item of the previous scroll
        private int mPreviousFirstVisibleItem;
        //previous scrolling Y
        private int mLastScrollY;
        //scroll distance needed to show or hide the fab
        private int mScrollThreshold = 5;

        public OnScrollListener(GaltavoActivity galtavoActivity, ActionButton commentActionButton,
                                CommentItemAdapter commentItemAdapter, ListView listView) {

            galtavoActivityWeakReference = new WeakReference<>(galtavoActivity);
            commentActionButtonWeakReference = new WeakReference<>(commentActionButton);
            commentItemAdapterWeakReference = new WeakReference<>(commentItemAdapter);
            listViewWeakReference = new WeakReference<>(listView);

        }

        /**
         * Returns the top of the first visible child of the list view,
         * or 0 if there is none
         */
        private int getTopItemScrollY() {

            int topItemScrollY = 0;
            ListView listView = listViewWeakReference.get();
            if (listView != null) {
                View topChild = listView.getChildAt(0);
                // getTop is 0 or negative as the first child scrolls up past the list's top edge.
                topItemScrollY = (topChild == null) ? 0 : topChild.getTop();
            }
            return topItemScrollY;
        }

        /**
         * Check whether the row item is the same row
         */
        private boolean isSameRow(int firstVisibleItem) {

            return firstVisibleItem == mPreviousFirstVisibleItem;

        }

        /**
         * Called by the EndlessScrollListener base; each load also refreshes the header counts.
         */
        @Override
        public void onLoadMore(int page, int totalItemsCount) {

            GaltavoActivity galtavoActivity = galtavoActivityWeakReference.get();
            CommentItemAdapter commentItemAdapter = commentItemAdapterWeakReference.get();

            if (galtavoActivity != null && commentItemAdapter != null) {

                galtavoActivity.getDataFromServer(commentItemAdapter);
                galtavoActivity.getInfo();

            }

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            // The base class runs first, so its load-more logic is not skipped by the early return
            // below.
            super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

            // Nothing to track on an empty list.
            if (totalItemCount == 0)
                return;

            ActionButton commentActionButton = commentActionButtonWeakReference.get();

            if (commentActionButton != null) {

                if (isSameRow(firstVisibleItem)) {

                    int newScrollY = getTopItemScrollY();
                    // Within one row the pixel shift decides. With last top -10 and new top -20
                    // the change is 10, over the threshold, and since -10 > -20 the content moved
                    // up, so the button hides.
                    boolean isSignificantDelta = Math.abs(mLastScrollY - newScrollY) > mScrollThreshold;
                    if (isSignificantDelta) {
                        if (mLastScrollY > newScrollY) {
                            commentActionButton.hide();
                        } else {
                            commentActionButton.show();
                        }
                    }
                    // Updated on every call, even below the threshold, so small steps are measured
                    // one at a time and each is compared to the threshold on its own.
                    mLastScrollY = newScrollY;

                }
                else {

                    // When the first visible row changes, its index alone decides: a higher index
                    // means scrolling down and hides the button.
                    if (firstVisibleItem > mPreviousFirstVisibleItem)
                        commentActionButton.hide();
                    else
                        commentActionButton.show();

                    // The baseline is reset for the new first row, so the next same-row comparison
                    // measures from it.
                    mLastScrollY = getTopItemScrollY();

                    mPreviousFirstVisibleItem = firstVisibleItem;

                }

            }

        }

    }

    /**
     * Pull-to-refresh handler: reloads comments from offset 0 and refreshes the header counts.
     */
    static class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        WeakReference<GaltavoActivity> galtavoActivityWeakReference;
        WeakReference<CommentItemAdapter> commentItemAdapterWeakReference;

        public SwipeRefreshListener(CommentItemAdapter commentItemAdapter, GaltavoActivity galtavoActivity) {

            galtavoActivityWeakReference = new WeakReference<>(galtavoActivity);
            commentItemAdapterWeakReference = new WeakReference<>(commentItemAdapter);

        }

        @Override
        public void onRefresh() {

            GaltavoActivity galtavoActivity = galtavoActivityWeakReference.get();
            CommentItemAdapter commentItemAdapter = commentItemAdapterWeakReference.get();

            if (galtavoActivity != null && commentItemAdapter != null) {

                // The list is cleared before the request so getDataFromServer sends begin 0;
                // notifying first stops the adapter drawing rows that are gone.
                galtavoActivity.list.clear();
                commentItemAdapter.notifyDataSetChanged();
                galtavoActivity.getDataFromServer(commentItemAdapter);
                // getInfo reads header, which exists here because swipe is enabled only once a
                // galtavo is shown.
                galtavoActivity.getInfo();

            }

        }
    }

}
