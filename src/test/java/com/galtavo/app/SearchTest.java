/*
 * Drives search, hot tags, notifications, incoming links, terms and starred posts through their
 * screens against the backend. Tests seed the server with posts, likes and follows through post,
 * open a screen and wait on list counts; rows counts adapter entries minus one, because these
 * lists keep one entry beyond their items. Failure branches use offline, which swaps the JVM-wide
 * ProxySelector for one that sends every connection to a closed local port and restores it in
 * finally, so screens see connection errors while responses cached earlier stay readable. Link
 * tests start SplashActivity with a view intent and check which screen it starts next. pull fires
 * a swipe refresh by reading the layout's private listener, because no public call triggers it.
 */
package com.galtavo.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galtavo.app.activities.GaltavoActivity;
import com.galtavo.app.activities.MainActivity;
import com.galtavo.app.activities.NotificationsActivity;
import com.galtavo.app.activities.SearchAllJomlaksActivity;
import com.galtavo.app.activities.SearchAllUsersActivity;
import com.galtavo.app.activities.SearchHotTagActivity;
import com.galtavo.app.activities.SearchResultActivity;
import com.galtavo.app.activities.SplashActivity;
import com.galtavo.app.activities.StarredJomlaksActivity;
import com.galtavo.app.activities.TermsAndConditionsActivity;
import com.galtavo.app.activities.UserActivity;
import com.galtavo.app.data.GaltavoResponse;
import com.galtavo.app.data.UserResponse;
import com.galtavo.app.serverHelper.URLS;
import com.galtavo.app.serverHelper.VolleySingleton;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Search, notifications, incoming links, terms and starred posts, driven through their screens
 * against the stub backend.
 */
public class SearchTest extends AppTest {

    // ---- jobs

    @Test
    public void hotTagsListClearAndOpenPostSearchForTag() throws Exception {
        // Three posts carry a new tag, so it shows among the hot tags and a search by the tag
        // finds exactly three posts.
        Account a = newAccount("tagger");
        String tag = unique();
        for (int i = 0; i < 3; i++)
            addPost(a, "hello #" + tag);
        SearchHotTagActivity activity = Robolectric.buildActivity(SearchHotTagActivity.class).setup().get();
        ListView list = find(activity, R.id.list_most_frequency_hot_tag);
        // The server's hot-tag list is fetched directly to know how many rows to expect and where
        // the new tag sits.
        JsonArray server = JsonParser.parseString(post("galtavo/hot-tags/", null, null)).getAsJsonArray();
        waitFor(() -> rows(list) == server.size());
        int index = 0;
        // Finds the tag's index in the server's order; the row at that index must show it, so the
        // screen is expected to keep the server's order.
        while (!server.get(index).getAsJsonObject().get("key").getAsString().equals(tag))
            index++;
        // getView builds the row fresh instead of reading a laid-out child, so rows off screen can
        // be checked too.
        View row = list.getAdapter().getView(index, null, list);
        assertEquals("#" + tag, ((TextView) row.findViewById(R.id.text_view_search_key)).getText().toString());

        // Clicking the tag starts a post search whose keyword keeps the leading '#'.
        list.performItemClick(row, index, index);
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals("#" + tag, search.getStringExtra("KEYWORD_KEY"));
        ListView found = find(Robolectric.buildActivity(SearchAllJomlaksActivity.class, search).setup().get(), R.id.jomlaksListView);
        // The search opened from that intent finds the three tagged posts.
        waitFor(() -> rows(found) == 3);

        EditText box = find(activity, R.id.edit_text_search_hot_tag);
        View clear = find(activity, R.id.button_clear_search);
        assertEquals(View.VISIBLE, clear.getVisibility());
        // Clearing empties the box and hides the clear button.
        clear.performClick();
        assertEquals("", box.getText().toString());
        assertEquals(View.INVISIBLE, clear.getVisibility());
        box.setText(tag);
        // A tap on the box while it holds text empties it.
        box.performClick();
        assertEquals("", box.getText().toString());

        pull(find(activity, R.id.swipe_refresh_layout_most_frequency));
        // After the pull the adapter holds a single entry, no items by rows, until the reload
        // brings the full list back.
        assertEquals(1, list.getAdapter().getCount());
        waitFor(() -> rows(list) == server.size());
    }

    @Test
    public void searchPostsPagesEndlesslyAndRefreshes() throws Exception {
        Account a = newAccount("poster");
        String word = unique();
        // 25 posts with one unique word make a first page of 20 and a second of 5.
        for (int i = 0; i < 25; i++)
            addPost(a, word + " number " + i);
        SearchAllJomlaksActivity activity = open(SearchAllJomlaksActivity.class, word);
        ListView list = find(activity, R.id.jomlaksListView);
        waitFor(() -> rows(list) == 20);
        // Selecting row 19, the last of the first page, loads the second page.
        list.setSelection(19);
        waitFor(() -> rows(list) == 25);
        // The pause comes before the pull; after the refresh only the first page of 20 is listed
        // again.
        settle(300);
        pull(find(activity, R.id.swipeRefreshLayout));
        waitFor(() -> rows(list) == 20);
    }

    @Test
    public void searchUsersPages() {
        String name = unique();
        // 21 users sharing a unique name need two pages; the 21st arrives only after scrolling to
        // row 19.
        for (int i = 0; i < 21; i++)
            newAccount(name + " " + i);
        ListView list = find(open(SearchAllUsersActivity.class, name), R.id.searchedUsersListView);
        waitFor(() -> rows(list) == 20);
        list.setSelection(19);
        waitFor(() -> rows(list) == 21);
    }

    @Test
    public void searchBoxEnterShowsUsersAndPostsWithTheirMoreButtons() {
        String word = unique();
        addPost(newAccount(word), "about " + word);
        SearchHotTagActivity hot = Robolectric.buildActivity(SearchHotTagActivity.class).setup().get();
        EditText box = find(hot, R.id.edit_text_search_hot_tag);
        box.setText(word);
        // Enter in the hot-tag box starts the result screen with the typed word.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class,
                shadowOf(hot).getNextStartedActivity()).setup().get();
        waitFor(() -> visible(result, R.id.searchResultActivityScrollView));
        // One account named with the word and one post containing it give one child in each
        // section, and the not-found text stays hidden.
        assertEquals(1, ((ViewGroup) find(result, R.id.searchResultActivityUsersLinearLayout)).getChildCount());
        assertEquals(1, ((ViewGroup) find(result, R.id.searchResultActivityJomlaksLinearLayout)).getChildCount());
        assertTrue(!visible(result, R.id.searchResultActivityNotFoundTextView));

        // Each more button starts the full search of its kind, carrying the same keyword.
        find(result, R.id.searchResultActivityMoreUserButton).performClick();
        Intent users = shadowOf(result).getNextStartedActivity();
        assertEquals(SearchAllUsersActivity.class.getName(), users.getComponent().getClassName());
        ListView usersList = find(Robolectric.buildActivity(SearchAllUsersActivity.class, users).setup().get(), R.id.searchedUsersListView);
        waitFor(() -> rows(usersList) == 1);
        find(result, R.id.searchResultActivityMoreGaltavoButton).performClick();
        Intent posts = shadowOf(result).getNextStartedActivity();
        assertEquals(SearchAllJomlaksActivity.class.getName(), posts.getComponent().getClassName());
        assertEquals(word, posts.getStringExtra("KEYWORD_KEY"));
    }

    @Test
    public void notificationsOpenTheirTargetsAreMarkedReadAndRefresh() throws Exception {
        Account owner = signIn(newAccount("owner"));
        Account fan = newAccount("fan");
        // fan likes one post and follows owner, so owner has two notifications; the indices below
        // expect the follow first and the like second.
        long postId = addPost(owner, "my post");
        post("galtavo/like/", fan.email, fan.token, "id", String.valueOf(postId));
        post("follow/add/", fan.email, fan.token, "tofollow", String.valueOf(owner.id));
        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        ListView list = find(activity, R.id.notification_listView);
        waitFor(() -> rows(list) == 2);

        View follow = list.getAdapter().getView(0, null, list);
        assertTrue(((TextView) follow.findViewById(R.id.messageTextView)).getText().toString().contains("fan"));
        follow.findViewById(R.id.mainLayout).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), profile.getComponent().getClassName());
        // The follow row opens fan's profile with the whole UserResponse; the like row opens the
        // post with its GaltavoResponse.
        assertEquals(fan.id, ((UserResponse) profile.getSerializableExtra("USER_KEY")).getId());
        list.getAdapter().getView(1, null, list).findViewById(R.id.mainLayout).performClick();
        Intent galtavo = shadowOf(activity).getNextStartedActivity();
        assertEquals(GaltavoActivity.class.getName(), galtavo.getComponent().getClassName());
        assertEquals(postId, ((GaltavoResponse) galtavo.getSerializableExtra("GALTAVO_RESPONSE")).getId());

        // Showing the notifications marks them read on the server, seen as a count of zero.
        waitFor(() -> post("activity/count-notification/", owner.email, owner.token).contains("\"count\":0"));
        pull(find(activity, R.id.swiperefresh_notification));
        waitFor(() -> rows(list) == 2);
    }

    @Test
    public void incomingLinksOpenTheirScreens() {
        // The package manager resolves a browsable view of the second host to SplashActivity,
        // which checks the manifest's filter for that host.
        assertEquals(SplashActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view("https://social-ir.example/user/3").addCategory(Intent.CATEGORY_BROWSABLE), 0)
                .activityInfo.name);
        Intent user = route(view("https://social.example/user/42"), UserActivity.class);
        // The user id is passed on as a long extra, not as the whole user.
        assertEquals(42L, user.getLongExtra("USER_ID_KEY", 0));
        assertEquals("abc", route(view("https://social.example/search/galtavo/abc"), SearchAllJomlaksActivity.class)
                .getStringExtra("KEYWORD_KEY"));
        // A link can also arrive as a string extra named uri instead of as intent data.
        assertEquals("bob", route(new Intent().putExtra("uri", "https://social.example/search/user/bob"),
                SearchAllUsersActivity.class).getStringExtra("KEYWORD_KEY"));
        assertEquals(7L, route(view("https://social.example/galtavo/7"), GaltavoActivity.class)
                .getLongExtra("GALTAVO_RESPONSE_ID", 0));
        // route already asserts the target, so the trend link only needs to reach MainActivity.
        route(view("https://social.example/trend"), MainActivity.class);
    }

    @Test
    public void termsAndStarredShowTheirContent() {
        TermsAndConditionsActivity terms = Robolectric.buildActivity(TermsAndConditionsActivity.class).setup().get();
        assertEquals(terms.getString(R.string.TermsAndConditionsDescription),
                ((TextView) find(terms, R.id.activity_terms_and_conditions_description_tv)).getText().toString());
        assertEquals(terms.getString(R.string.TermsAndConditionsImportantNotice),
                ((TextView) find(terms, R.id.activity_terms_and_conditions_important_notice_tv)).getText().toString());
        // A fresh start has no starred posts, so rows gives 0.
        ListView starred = find(Robolectric.buildActivity(StarredJomlaksActivity.class).setup().get(), R.id.fragment_saved_jomlaks_lv_offline_list);
        assertEquals(0, rows(starred));
    }

    // ---- branches

    @Test
    public void searchNothingFoundAndFailedLoadsRetry() {
        // A unique keyword matches nothing: the not-found text shows and both result sections stay
        // hidden.
        SearchResultActivity none = open(SearchResultActivity.class, unique());
        waitFor(() -> visible(none, R.id.searchResultActivityScrollView));
        assertTrue(visible(none, R.id.searchResultActivityNotFoundTextView));
        assertTrue(!visible(none, R.id.searchResultActivityUsersMainLinearLayout));
        assertTrue(!visible(none, R.id.searchResultActivityJomlaksMainLinearLayout));

        String word = unique();
        addPost(newAccount(word), word);
        // Offline the screen shows the connection toast and the refresh row; once the proxy is
        // restored, the refresh button loads the single matching post.
        SearchResultActivity result = offline(() -> open(SearchResultActivity.class, word),
                r -> visible(r, R.id.searchResultActivityRefreshLinearLayout));
        assertEquals(result.getString(R.string.internetConnectionProblem), toast());
        find(result, R.id.searchResultActivityRefreshImageButton).performClick();
        waitFor(() -> visible(result, R.id.searchResultActivityScrollView));
        assertEquals(1, ((ViewGroup) find(result, R.id.searchResultActivityJomlaksLinearLayout)).getChildCount());

        // Offline the post list shows the data error; clicking the add view in its first entry
        // retries, and online the post loads.
        SearchAllJomlaksActivity posts = offline(() -> open(SearchAllJomlaksActivity.class, word),
                p -> p.getString(R.string.error_in_getting_data).equals(toast()));
        ListView list = find(posts, R.id.jomlaksListView);
        list.getAdapter().getView(0, null, list).findViewById(R.id.add).performClick();
        waitFor(() -> rows(list) == 1);
    }

    @Test
    public void hotTagsOfflineShowTheCachedTagsOrTheReloadRow() {
        addPost(newAccount("tagger"), "#" + unique());
        ListView online = find(Robolectric.buildActivity(SearchHotTagActivity.class).setup().get(),
                R.id.list_most_frequency_hot_tag);
        // The online load stores the hot-tag response, which the first offline open lists with the
        // same row count.
        waitFor(() -> rows(online) > 0);
        int tags = rows(online);
        SearchHotTagActivity cached = offline(() -> Robolectric.buildActivity(SearchHotTagActivity.class).setup().get(),
                h -> toast() != null);
        assertEquals(tags, rows(find(cached, R.id.list_most_frequency_hot_tag)));

        // With the cached hot tags removed, an offline open has no rows, and the reload button in
        // its single entry fetches them again.
        VolleySingleton.getInstance().getRequestQueue().getCache().remove(URLS.HOT_TAGS);
        SearchHotTagActivity none = offline(() -> Robolectric.buildActivity(SearchHotTagActivity.class).setup().get(),
                h -> toast() != null);
        ListView list = find(none, R.id.list_most_frequency_hot_tag);
        assertEquals(0, rows(list));
        list.getAdapter().getView(0, null, list).findViewById(R.id.reload_button_title_server_response).performClick();
        waitFor(() -> rows(list) == tags);
    }

    @Test
    public void notificationsEmptyFailedAndOfflineFromCache() {
        // Before any signIn in this test, opening notifications toasts ErrorConnect.
        NotificationsActivity signedOut = open(NotificationsActivity.class, null);
        waitFor(() -> toast() != null);
        assertEquals(signedOut.getString(R.string.ErrorConnect), toast());

        signIn(newAccount("lonely"));
        NotificationsActivity none = open(NotificationsActivity.class, null);
        // A new account with no activity shows the empty view.
        waitFor(() -> visible(none, R.id.emptyNotification));

        Account owner = signIn(newAccount("popular"));
        Account fan = newAccount("fan");
        post("follow/add/", fan.email, fan.token, "tofollow", String.valueOf(owner.id));
        ListView online = find(open(NotificationsActivity.class, null), R.id.notification_listView);
        waitFor(() -> rows(online) == 1);
        // Pauses after the online load, before the offline open that is expected to read the
        // stored response.
        settle(300);
        NotificationsActivity cached = offline(() -> open(NotificationsActivity.class, null), n -> toast() != null);
        ListView list = find(cached, R.id.notification_listView);
        assertEquals(1, rows(list));
        // The cached row still names fan.
        assertTrue(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.messageTextView))
                .getText().toString().contains("fan"));
    }

    @Test
    public void badLinksShowTheLinkError() {
        // An unknown path, a non-numeric user id and a bare host each make the splash start
        // nothing, toast the link error and finish.
        for (String link : new String[]{"https://social.example/foo/1", "https://social.example/user/abc",
                "https://social.example/"}) {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, view(link)).setup().get();
            assertNull(shadowOf(splash).getNextStartedActivity());
            assertEquals(splash.getString(R.string.link_error), toast());
            assertTrue(splash.isFinishing());
        }
    }

    // ---- helpers

    private static String unique() {
        // A k followed by eight UUID characters, used as a word, tag or name that no other test
        // shares.
        return "k" + UUID.randomUUID().toString().substring(0, 8);
    }

    /**
     * Posts as the account and returns the new post's id from the identifier field of the reply.
     */
    private static long addPost(Account a, String message) {
        return JsonParser.parseString(post("galtavo/add/", a.email, a.token, "message", message))
                .getAsJsonObject().get("identifier").getAsLong();
    }

    /**
     * Puts the keyword under KEYWORD_KEY; notification tests pass null, which only adds an empty
     * extra.
     */
    private static <T extends Activity> T open(Class<T> screen, String keyword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("KEYWORD_KEY", keyword);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens a screen while every connection goes to a closed port, until the condition holds. */
    private static <T> T offline(java.util.function.Supplier<T> opener, java.util.function.Predicate<T> until) {
        // Old toasts are cleared so conditions built on toast() see only toasts raised by this
        // open.
        ShadowToast.reset();
        // The default selector is kept and restored in finally, even when the wait fails, so later
        // steps reach the server again.
        ProxySelector real = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Port 1 on the loopback address has nothing listening, so every request routed
                // through the default selector fails to connect.
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            T screen = opener.get();
            // The wait runs while still offline, so the screen's failed loads happen before the
            // real selector returns.
            waitFor(() -> until.test(screen));
            return screen;
        } finally {
            ProxySelector.setDefault(real);
        }
    }

    private static Intent view(String link) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(link));
    }

    private static Intent route(Intent link, Class<?> screen) {
        // Builds the splash with the link, asserts the screen it started and returns that intent
        // so its extras can be checked.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V find(Activity activity, int id) {
        return (V) activity.findViewById(id);
    }

    private static int rows(ListView list) {
        // One entry beyond the items is subtracted, so a list with only that entry counts as 0.
        return list.getAdapter().getCount() - 1;
    }

    private static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown, so it can be polled before one appears.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.message)).getText().toString();
    }

    /** A pull on the layout, once it takes one (it is off while a load runs). */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        waitFor(layout::isEnabled);
        // setRefreshing does not notify the listener, so the private mListener is read by
        // reflection and its onRefresh called, as a user's pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
