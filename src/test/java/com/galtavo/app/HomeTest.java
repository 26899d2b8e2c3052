/*
 * Exercises MainActivity's three pages and its controls under Robolectric against the stub
 * backend. Posts are written through the app's own Volley request, so they carry the signed-in
 * user's session; pages are found by fragment class, lists by id, and each adapter's last row is a
 * footer that may hold load-more, retry or next-channel buttons. offline swaps the JVM-wide
 * ProxySelector to provoke network failures, and the tests that use it restore it in finally.
 * Popups, dialogs, toasts, bound services and started intents are read back through Robolectric
 * shadows.
 */
package com.galtavo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.test.platform.app.InstrumentationRegistry;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Cache;
import com.android.volley.Request;
import com.farsitel.bazaar.IUpdateCheckService;
import com.farsitel.bazaar.UpdateCheckServiceStandIn;
import com.galtavo.app.activities.ComposeGaltavoActivity;
import com.galtavo.app.activities.DraftsActivity;
import com.galtavo.app.activities.GaltavoActivity;
import com.galtavo.app.activities.MainActivity;
import com.galtavo.app.activities.NotificationsActivity;
import com.galtavo.app.activities.SearchHotTagActivity;
import com.galtavo.app.activities.SettingActivity;
import com.galtavo.app.activities.SignInUpActivity;
import com.galtavo.app.activities.StarredJomlaksActivity;
import com.galtavo.app.activities.UserActivity;
import com.galtavo.app.data.GaltavoResponse;
import com.galtavo.app.data.TrendingResponse;
import com.galtavo.app.data.UserResponse;
import com.galtavo.app.serverHelper.CustomJsonObjectRequest;
import com.galtavo.app.serverHelper.URLS;
import com.galtavo.app.serverHelper.VolleySingleton;
import com.galtavo.app.util.Converter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.BackendServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * The home screen: its three pages against the stub backend, the post card, the compose button,
 * the popup and toolbar, and the store's update check.
 */
public class HomeTest extends AppTest {
    /**
     * Captured when the class loads, before any test swaps the selector, so offline(false) can put
     * the real one back.
     */
    private static final ProxySelector ONLINE = ProxySelector.getDefault();

    /** Writes a post as the signed-in user through the app's compose request; returns its id. */
    private static long compose(String message) {
        // A one-element array carries the reply out of the Volley listener lambda.
        JSONObject[] reply = new JSONObject[1];
        HashMap<String, String> params = new HashMap<>();
        params.put("message", message);
        // An error reply throws AssertionError from the error listener.
        VolleySingleton.getInstance().addToRequestQueue(new CustomJsonObjectRequest(Request.Method.POST,
                URLS.GALTAVO_COMPOSE, params, true, r -> reply[0] = r, e -> {
            throw new AssertionError(e);
        }));
        // Volley delivers the reply asynchronously, so this waits until the listener has stored
        // it.
        waitFor(() -> reply[0] != null);
        // optLong gives 0 when the reply has no identifier.
        return reply[0].optLong("identifier");
    }

    /** Posts with the tag, at least the given number, until the server's trending channel is that tag. */
    private static void makeChannel(String tag, int posts) {
        // Loops while fewer than posts have been written or the trending channel differs from the
        // tag without its "#". With posts 21 it writes at least 21 posts even if the channel
        // matches earlier; with posts 0 it writes only until it matches. The || skips the server
        // call while i is below posts.
        for (int i = 0; i < posts || !tag.substring(1).equals(post("galtavo/trending-new/", null, null)
                .replaceAll(".*\"channelName\":\"([^\"]*)\".*", "$1")); i++)
            compose("channel " + tag);
    }

    private static String tag() {
        // Keeps only the letters a-f of a random UUID, so the tag holds letters only; a UUID
        // starting "ab3f" gives "#tabf".
        return "#t" + UUID.randomUUID().toString().replaceAll("[^a-f]", "");
    }

    /** Cuts the app off the network (every connection goes to a closed port) or restores it. */
    private static void offline(boolean off) {
        // While off, select routes every URI through the same unreachable proxy, so connections
        // that consult the default selector fail; connectFailed ignores each failure.
        ProxySelector.setDefault(!off ? ONLINE : new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    /** Lists keep their place on new rows only in touch mode, as on a phone. */
    @Before
    public void touchMode() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    private static MainActivity open() {
        // setup runs the full create-to-resume lifecycle; settle(50) then lets the pages' first
        // loads begin.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(50);
        return main;
    }

    /** The page's root view: 0 trending, 1 public, 2 own posts. */
    private static View page(MainActivity main, int position) {
        // position indexes this array, so 0, 1 and 2 pick the three page classes; any other value
        // throws ArrayIndexOutOfBoundsException.
        Class<?>[] pages = {MainActivity.MyTrendingFragment.class, MainActivity.MyCursorListFragment.class,
                MainActivity.MyGaltavoListFragment.class};
        // Searches the activity's fragments by class rather than by pager index.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments())
            if (pages[position].isInstance(fragment))
                return fragment.getView();
        throw new AssertionError("no page " + position);
    }

    private static ListView list(MainActivity main, int position) {
        // The own-posts page names its list list_view, the other two listView.
        return (ListView) page(main, position).findViewById(position == 2 ? R.id.list_view : R.id.listView);
    }

    private static int rows(ListView list) {
        // Leaves out the footer row the adapters append, so a list showing only its footer counts
        // 0.
        return list.getAdapter().getCount() - 1;
    }

    private static GaltavoResponse item(ListView list, int position) {
        // The cast fails on the footer row, so position must be below rows(list).
        return (GaltavoResponse) list.getAdapter().getItem(position);
    }

    /** The list's footer row as the adapter now builds it. */
    private static View footer(ListView list) {
        // Built fresh on each call, so its buttons reflect the adapter's current footer state.
        return list.getAdapter().getView(rows(list), null, list);
    }

    /** Scrolls down, as a finger does, until the row shows; returns its view. */
    private static View scrollTo(ListView list, int position) {
        // Scrolls 200 pixels at a time, at most 200 times, until the row is laid out; reaching the
        // end is what makes a list ask for its next page.
        for (int i = 0; i < 200 && list.getLastVisiblePosition() < position; i++)
            list.scrollListBy(200);
        // Returns null when the row never came on screen within those steps, since getChildAt
        // gives null for an index out of range.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static void scrollToEnd(ListView list) {
        scrollTo(list, rows(list));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Reads the message from the toast's custom view; null when no toast was shown.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.message)).getText().toString();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String started(Activity activity) {
        Intent intent = next(activity);
        // Consumes the next started intent; null when the queue is empty.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static void pullToRefresh(ListView list) throws Exception {
        // Calls the SwipeRefreshLayout's private refresh listener directly, as a pull gesture
        // would; the list's parent must be that layout.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.getParent())).onRefresh();
    }

    private static String title(MainActivity main) {
        return main.getSupportActionBar().getTitle().toString();
    }

    private static JsonObject info(long id) {
        // Raw post info from the server, used to check like counts and removal.
        return JsonParser.parseString(post("galtavo/info", null, null, "id", String.valueOf(id))).getAsJsonObject();
    }

    @Test
    public void trendingPagesFollowsChannelsRefreshesAndEndsOnTheNextPage() throws Exception {
        // 21 posts with the first tag make it the trending channel and leave enough rows for a
        // full first page.
        signIn(newAccount("Trend"));
        String first = tag(), second = tag();
        makeChannel(first, 21);
        MainActivity main = open();
        ListView trending = list(main, 0);
        // The first page is asked for by the list itself, once it shows only its footer.
        waitFor(() -> rows(trending) == 20 && rows(list(main, 1)) > 0 && rows(list(main, 2)) > 0);

        // With posts 0, only as many posts as needed are written for the second tag to become the
        // trending channel.
        makeChannel(second, 0);
        // The next page adds one row, row 20, a promoted card introducing the new channel, and the
        // toolbar title switches to that channel's name.
        scrollToEnd(trending);
        waitFor(() -> rows(trending) == 21);
        GaltavoResponse intro = item(trending, 20);
        assertTrue(intro.isPromotedGaltavo() && intro.getMessage().contains(second));
        assertEquals(second.substring(1), title(main));

        // The channel's intro card refreshes trending through the host and shows its page.
        main.swipeViewPager(2);
        // Started from page 2, the tap on the intro card brings the pager back to page 0.
        scrollTo(trending, 20).findViewById(R.id.cardView1).performClick();
        assertEquals(0, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        // Trending reloads to a fresh 20 rows with no promoted card last.
        waitFor(() -> rows(trending) == 20 && !item(trending, 19).isPromotedGaltavo());

        scrollToEnd(trending);
        // A second page doubles the list to 40; the pull to refresh then resets it to the first
        // 20.
        waitFor(() -> rows(trending) == 40);
        pullToRefresh(trending);
        waitFor(() -> rows(trending) == 20);

        // Keeps paging until the footer offers the next channel; each round waits for more rows or
        // that button, so a final page that adds nothing still ends the wait.
        while (footer(trending).findViewById(R.id.nextChannelButton) == null) {
            int shown = rows(trending);
            scrollToEnd(trending);
            waitFor(() -> rows(trending) > shown || footer(trending).findViewById(R.id.nextChannelButton) != null);
        }
        // The next-channel button moves the pager to page 1.
        footer(trending).findViewById(R.id.nextChannelButton).performClick();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void trendingFallsBackToItsCacheOfflineAndRetries() {
        signIn(newAccount("Cache"));
        // Writes posts until trending has a second page (begin 20 is non-empty), so the retry at
        // the end has rows to add.
        while (JsonParser.parseString(post("galtavo/trending-new/", null, null, "begin", "20")).getAsJsonObject()
                .getAsJsonArray("jomlaks").size() == 0)
            compose("trending filler");
        ListView online = list(open(), 0);
        waitFor(() -> rows(online) == 20);
        List<Long> shown = new ArrayList<>();
        for (int i = 0; i < 20; i++)
            shown.add(item(online, i).getId());
        // Waits until Volley's cache entry for the trending URL holds 20 posts whose last id
        // matches row 19 on screen.
        waitFor(() -> {
            Cache.Entry entry = VolleySingleton.getInstance().getRequestQueue().getCache().get(URLS.TRENDING);
            GaltavoResponse[] cached = entry == null ? null
                    : new Gson().fromJson(new String(entry.data), TrendingResponse.class).getJomlaks();
            return cached != null && cached.length == 20 && cached[19].getId() == shown.get(19);
        });

        // With the network cut, a new MainActivity must show the cached 20 in the same order.
        offline(true);
        try {
            ListView trending = list(open(), 0);
            waitFor(() -> rows(trending) == 20);
            for (int i = 0; i < 20; i++)
                assertEquals((long) shown.get(i), item(trending, i).getId());
            // Asking for more while offline leaves the getOverThis retry footer and the
            // can't-reach-server toast.
            scrollToEnd(trending);
            waitFor(() -> footer(trending).findViewById(R.id.getOverThis) != null);
            assertEquals(string(R.string.can_not_access_to_server), toast());

            offline(false);
            // Back online, the retry button loads the next page.
            footer(trending).findViewById(R.id.getOverThis).performClick();
            waitFor(() -> rows(trending) > 20);
        } finally {
            // Runs even when a check fails, so later tests keep the network.
            offline(false);
        }
    }

    @Test
    public void publicPageShowsNewestFirstThenOlderByCursorAndRetries() {
        signIn(newAccount("Public"));
        // 40 fillers plus the newest post make the first page of 40 begin with the newest.
        for (int i = 0; i < 40; i++)
            compose("public filler " + i);
        long newest = compose("newest on the public page");
        MainActivity main = open();
        ListView list = list(main, 1);
        waitFor(() -> rows(list) == 40);
        assertEquals(newest, item(list, 0).getId());

        offline(true);
        try {
            // Paging while offline leaves btnRefresh in the footer.
            scrollToEnd(list);
            waitFor(() -> footer(list).findViewById(R.id.btnRefresh) != null);
        } finally {
            // The network is restored before the retry button is pressed.
            offline(false);
        }
        footer(list).findViewById(R.id.btnRefresh).performClick();
        waitFor(() -> rows(list) > 40);
        // Ids strictly decrease down the list, so it stays newest first across both pages with no
        // repeat where they join.
        for (int i = 0; i < rows(list) - 1; i++)
            assertTrue(item(list, i).getId() > item(list, i + 1).getId());
    }

    @Test
    public void myPageAsksToSignInOffersToWriteThenPagesOwnPostsAndRetries() throws Exception {
        // The controller is kept so the same activity can be paused and resumed after signing in.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        settle(50);
        View page = page(main, 2);
        // Signed out, the own page shows its empty view with the sign-in text, and its button
        // starts SignInUpActivity.
        assertEquals(View.VISIBLE, page.findViewById(R.id.empty_view).getVisibility());
        assertEquals(string(R.string.not_logged_in_empty_text), text(page, R.id.empty_text));
        page.findViewById(R.id.empty_view_button).performClick();
        assertEquals(SignInUpActivity.class.getName(), started(main));

        // Signed in there and back, with no posts yet (204): the prompt to write one.
        signIn(newAccount("Mine"));
        // pause then resume makes the page load again for the new session.
        controller.pause().resume();
        waitFor(() -> text(page, R.id.empty_text).equals(string(R.string.you_dont_have_any_galtavo_toast)));
        // With no posts the second empty-view button appears, and the main one now starts
        // ComposeGaltavoActivity.
        assertEquals(View.VISIBLE, page.findViewById(R.id.empty_view_button_2).getVisibility());
        page.findViewById(R.id.empty_view_button).performClick();
        assertEquals(ComposeGaltavoActivity.class.getName(), started(main));
        // Started from page 2, the second button sends the pager to page 0.
        main.swipeViewPager(2);
        page.findViewById(R.id.empty_view_button_2).performClick();
        assertEquals(0, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());

        long last = 0;
        // 21 posts: the first page shows 20, newest first, leaving one for the next page.
        for (int i = 0; i < 21; i++)
            last = compose("mine " + i);
        ListView mine = list(open(), 2);
        waitFor(() -> rows(mine) == 20);
        assertEquals(last, item(mine, 0).getId());
        offline(true);
        try {
            scrollToEnd(mine);
            // Paging while offline leaves load_more_button in the footer and the error toast.
            waitFor(() -> footer(mine).findViewById(R.id.load_more_button) != null);
            assertEquals(string(R.string.error_occurred_try_again_later_toast), toast());
        } finally {
            offline(false);
        }
        footer(mine).findViewById(R.id.load_more_button).performClick();
        // Online again, the button loads the one remaining post.
        waitFor(() -> rows(mine) == 21);

        // Left before its pages answer (the server holds them till then), the screen lets their
        // replies pass.
        Field held = BackendServer.class.getDeclaredField("backend");
        held.setAccessible(true);
        ActivityController<MainActivity> left;
        // The lock is held while the activity is built, paused, stopped and destroyed; leaving the
        // block lets the held replies reach a destroyed screen.
        synchronized (held.get(null)) {
            left = Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        }
        // A second of idling delivers those replies; the test passes if nothing they trigger
        // throws and the activity is still destroyed.
        settle(1000);
        assertTrue(left.get().isDestroyed());
    }

    @Test
    public void cardLikesOpensCopiesSharesReportsAndRemoves() {
        Account author = signIn(newAccount("Author"));
        long id = compose("card text");
        MainActivity main = open();
        ListView list = list(main, 1);
        // Waits for the post just written to head the public list.
        waitFor(() -> rows(list) > 0 && item(list, 0).getId() == id);
        View card = scrollTo(list, 0);

        ImageView likeImage = (ImageView) card.findViewById(R.id.likeImage);
        // The like shows at once in the count and icon; the server's count is then polled.
        likeImage.performClick();
        // Counts are shown in Persian digits through Converter.
        assertEquals(Converter.toPersian(main, 1), text(card, R.id.likeCount));
        assertEquals(R.drawable.like_full, shadowOf(likeImage.getDrawable()).getCreatedFromResId());
        waitFor(() -> info(id).get("likeCount").getAsInt() == 1);
        // Scrolled off and back, the row shows the liked count again.
        assertEquals(Converter.toPersian(main, 1), text(list.getAdapter().getView(0, card, list), R.id.likeCount));
        // A second tap unlikes, bringing back 0 and the empty heart.
        likeImage.performClick();
        assertEquals(Converter.toPersian(main, 0), text(card, R.id.likeCount));
        assertEquals(R.drawable.like, shadowOf(likeImage.getDrawable()).getCreatedFromResId());
        waitFor(() -> info(id).get("likeCount").getAsInt() == 0);

        // The text starts a screen with the post under GALTAVO_RESPONSE; the author image starts
        // UserActivity with the author under USER_KEY.
        card.findViewById(R.id.description).performClick();
        assertEquals(id, ((GaltavoResponse) next(main).getSerializableExtra("GALTAVO_RESPONSE")).getId());
        card.findViewById(R.id.galtavoUserImage).performClick();
        Intent profile = next(main);
        assertEquals(UserActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(author.id, ((UserResponse) profile.getSerializableExtra("USER_KEY")).getId());

        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy text puts the post text on the clipboard; copy link puts the website address plus
        // "galtavo/" and the id.
        menu(card, R.id.copyGaltavoText);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("card text"));
        menu(card, R.id.copyGaltavoLink);
        assertEquals(URLS.MAIN_ADRESS_OF_WEBSITE + "galtavo/" + id, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Share starts an intent that wraps the actual send in EXTRA_INTENT, carrying the post
        // text.
        menu(card, R.id.shareGaltavo);
        Intent share = next(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("card text"));

        // Another user reports it, once.
        signIn(newAccount("Reporter"));
        // The first report must answer reported_successfully and the second you_already_reported;
        // each time the menu hides remove for a non-author, and action2 confirms the report.
        for (int reply : new int[]{R.string.reported_successfully, R.string.you_already_reported}) {
            assertEquals(View.GONE, menu(card, R.id.report).findViewById(R.id.remove).getVisibility());
            ShadowDialog.getLatestDialog().findViewById(R.id.action2).performClick();
            waitFor(() -> string(reply).equals(toast()));
        }

        // Back as the author, the menu's remove deletes the post; the server then reports id 0 for
        // it.
        signIn(author);
        menu(card, R.id.remove);
        waitFor(() -> string(R.string.change_remaining_on_next_request_toast).equals(toast()));
        assertEquals(0, info(id).get("id").getAsLong());
    }

    /** Long-presses the card and taps the menu entry; returns the menu. */
    private static Dialog menu(View card, int entry) {
        // A long press on the card's view opens the menu as a dialog; the entry is tapped on the
        // latest dialog.
        card.findViewById(R.id.cardView1).performLongClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(entry).performClick();
        return menu;
    }

    @Test
    public void composeButtonWritesWhenSignedInAndAsksToSignInOtherwise() {
        MainActivity main = open();
        // Signed out, the compose button shows a dialog whose positive action starts sign-in.
        main.findViewById(R.id.action_button).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(SignInUpActivity.class.getName(), started(main));

        signIn(newAccount("Writer"));
        // Signed in, the same button starts the compose screen directly.
        main.findViewById(R.id.action_button).performClick();
        assertEquals(ComposeGaltavoActivity.class.getName(), started(main));
    }

    @Test
    public void popupAndToolbarOpenTheirScreensShareAndHint() {
        MainActivity main = open();
        View popup = popup(main);
        // Signed out, the popup hides the profile picture and offers sign-in.
        assertEquals(View.GONE, popup.findViewById(R.id.login_bar_imageView).getVisibility());
        popup.findViewById(R.id.sign_in_up_button).performClick();
        assertEquals(SignInUpActivity.class.getName(), started(main));

        Account owner = signIn(newAccount("Owner"));
        // Signed in, the popup picture starts a screen carrying the owner's user.
        popup(main).findViewById(R.id.login_bar_imageView).performClick();
        assertEquals(owner.id, ((UserResponse) next(main).getSerializableExtra("USER_KEY")).getId());
        // Each pair maps a view id to the activity it must start; an id not found in the toolbar
        // is looked up in a freshly opened popup.
        Object[][] entries = {{R.id.open_drafts, DraftsActivity.class}, {R.id.starred_jomlaks, StarredJomlaksActivity.class},
                {R.id.settings, SettingActivity.class}, {R.id.friend_requests, NotificationsActivity.class},
                {R.id.top_search_edit_text, SearchHotTagActivity.class}};
        for (Object[] entry : entries) {
            View view = main.findViewById((Integer) entry[0]);
            (view != null ? view : popup(main).findViewById((Integer) entry[0])).performClick();
            assertEquals(((Class<?>) entry[1]).getName(), started(main));
        }

        popup(main).findViewById(R.id.share_app).performClick();
        Intent text = next(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(string(R.string.share_app_text), text.getStringExtra(Intent.EXTRA_TEXT));
        // share_apk sends with ACTION_SEND_MULTIPLE, streaming a copy of the app's apk written to
        // the external cache as galtavo.apk.
        popup(main).findViewById(R.id.share_apk).performClick();
        Intent apk = next(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, apk.getAction());
        Uri copy = apk.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
        assertEquals(new File(main.getExternalCacheDir(), "galtavo.apk").getPath(), copy.getPath());
        assertTrue(new File(copy.getPath()).isFile());

        // A long press on a toolbar button shows its label as a toast.
        main.findViewById(R.id.friend_requests).performLongClick();
        assertEquals(string(R.string.notifications), toast());
        main.findViewById(R.id.top_search_edit_text).performLongClick();
        assertEquals(string(R.string.search_tags), toast());
    }

    private static View popup(MainActivity main) {
        // Each tap on more opens a new PopupWindow; the latest one's content is returned.
        main.findViewById(R.id.more).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView();
    }

    @Test
    public void updateCheckAsksTheStoreAndOffersAnUpdateOnlyForANewerVersion() {
        // The store's update-check action is bound to a service the test builds, so the app's
        // bindService reaches it.
        Intent bind = new Intent("com.farsitel.bazaar.service.UpdateCheckService.BIND").setPackage("com.farsitel.bazaar");
        ComponentName store = new ComponentName("com.farsitel.bazaar", UpdateCheckServiceStandIn.class.getName());
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        application.setComponentNameAndServiceForBindServiceForIntent(bind, store,
                Robolectric.setupService(UpdateCheckServiceStandIn.class).onBind(bind));
        // That service reports no newer version, so exactly one connection is bound and no dialog
        // appears.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle(50);
        assertEquals(1, application.getBoundServiceConnections().size());
        assertNull(ShadowDialog.getLatestDialog());
        // Destroying the activity unbinds the connection it made.
        controller.destroy();
        assertEquals(1, application.getUnboundServiceConnections().size());

        // A store that knows a newer version: the update dialog, whose button opens the download.
        application.setComponentNameAndServiceForBindServiceForIntent(bind, store, new IUpdateCheckService.Stub() {
            @Override
            public long getVersionCode(String packageName) {
                return 100;
            }
        });
        MainActivity main = open();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(Intent.ACTION_VIEW, next(main).getAction());
    }
}
