/*
 * Drives the drawer-era activities and fragments under Robolectric against the stub backend, one
 * scenario per test. Each test seeds data through the inherited server helpers (post, newAccount,
 * await, settle, field), opens a screen as its caller would, clicks through it and then checks
 * either the text on screen or the server's stored state. The helpers work in a chain: started
 * takes a launched intent off the application's queue, open or opened builds that activity, page
 * finds the fragment shown in R.id.pager or R.id.result, and rows renders every adapter row to
 * collect its text. The static pages held by Drawer are shared by every activity in a test, so
 * setUp replaces them first.
 */
package com.galtavo.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.*;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.*;
import android.widget.*;

import com.galtavo.app.activities.ImageCropActivity;
import com.galtavo.app.activities.SearchAllJomlaksActivity;
import com.galtavo.app.data.*;
import com.galtavo.app.fragments.*;
import com.galtavo.app.friends.FollowerTab;
import com.galtavo.app.galtavo.AllSuggestionActivity;
import com.galtavo.app.helpactivities.HelpActivity;
import com.galtavo.app.serverHelper.URLS;
import com.galtavo.app.service.*;
import com.galtavo.app.service.data.*;
import com.galtavo.app.settings.Settings;
import com.galtavo.app.util.*;
import com.google.gson.Gson;

import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.*;
import java.time.Duration;

import stubserver.BackendServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The older (drawer) version's screens, each opened as its caller opens it, against the stub server. */
public class DrawerUiTest extends OlderVersionTest {

    /** Drawer's shared pages start over with each test's new app. */
    @Before
    public void setUp() {
        // The fields are static and outlive each test's activities, so without new instances a
        // drawer would reuse fragments built for an earlier test's host.
        Drawer.fragment1 = new GaltavoContainerFragment();
        Drawer.fragment8 = new OfflineJomalkContainer();
    }

    /** A new account, signed in through the older session (MainUser). */
    private Account logIn(String name) {
        // The account is created on the stub server first; MainUser then signs into it with the
        // same email and password.
        Account account = newAccount(name);
        // A one-element array lets the anonymous callback set the flag, because a lambda or inner
        // class may only capture effectively final locals.
        boolean[] done = {false};
        MainUser.getInstance(RuntimeEnvironment.getApplication()).login(account.email, account.password, new ServiceCallBack() {
            public void success() {
                done[0] = true;
            }

            // A failure is ignored here, so done stays false and the await below never sees it
            // set.
            public void failed(int code, String message) {
            }
        });
        // login answers asynchronously, so the method blocks until success has run before handing
        // back the account.
        await(() -> done[0]);
        return account;
    }

    /**
     * Collects text depth-first, one line per TextView, including EditText and Button since they
     * extend TextView.
     */
    private static String texts(View view) {
        // A TextView's text is returned even when the view itself is hidden; only visibility of
        // enclosing groups filters output.
        if (view instanceof TextView)
            return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        // A GONE or INVISIBLE ViewGroup contributes nothing, so collapsed sections drop out; any
        // other non-text view adds the empty string.
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                all.append(texts(((ViewGroup) view).getChildAt(i)));
        return all.toString();
    }

    /** The texts of a list's rows, laid out as a screen would. */
    private static String rows(View list) {
        // The cast throws ClassCastException when the view is not a ListView, so callers must pass
        // a list.
        ListView rows = (ListView) list;
        int exactly = View.MeasureSpec.EXACTLY;
        // Measures and lays out at 320 by 4000 pixels, both EXACTLY, so the list has a real size
        // before its adapter builds rows against it.
        rows.measure(View.MeasureSpec.makeMeasureSpec(320, exactly), View.MeasureSpec.makeMeasureSpec(4000, exactly));
        rows.layout(0, 0, 320, 4000);
        StringBuilder all = new StringBuilder();
        // Asks the adapter for every row rather than reading visible children, passing no view to
        // recycle; a list of three rows yields the three rows' texts joined.
        for (int i = 0; i < rows.getAdapter().getCount(); i++)
            all.append(texts(rows.getAdapter().getView(i, null, rows)));
        return all.toString();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start, post-create, resume and visible, so the views and fragments
        // exist by the time the activity is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static <T extends Activity> T opened(Class<T> type) {
        // Opens the activity exactly as the last click launched it; started consumes that intent,
        // so each launch can be opened once.
        return open(type, started(type));
    }

    private static Drawer drawer(String item) {
        // A fresh Drawer per call, started with an empty intent.
        Drawer drawer = open(Drawer.class, new Intent());
        // A non-null item picks that drawer entry by its title through getpos; null leaves the
        // drawer on its starting page.
        if (item != null)
            drawer.selectItem(drawer.getpos(item));
        return drawer;
    }

    /** The page the host shows in R.id.pager (or R.id.result). */
    private static View page(FragmentActivity host) {
        // Runs pending commits first so a fragment just put in place by show or by a click is
        // found.
        host.getSupportFragmentManager().executePendingTransactions();
        Fragment page = host.getSupportFragmentManager().findFragmentById(R.id.pager);
        // Falls back to R.id.result when the pager holds nothing; if neither holds a fragment the
        // getView call throws NullPointerException.
        return (page != null ? page : host.getSupportFragmentManager().findFragmentById(R.id.result)).getView();
    }

    /** Shows the fragment in the host's pager and returns its view. */
    private static View show(FragmentActivity host, Fragment fragment) {
        // commit only schedules the replacement; page runs the pending transaction so the returned
        // view is the new fragment's.
        host.getSupportFragmentManager().beginTransaction().replace(R.id.pager, fragment).commit();
        return page(host);
    }

    private static ListView home(int tab) {
        // Reads the post list inside the shared home container's tab; the tests use tab 1 for the
        // newest posts and tab 0 for the hot tags.
        return (ListView) Drawer.fragment1.getFragments().get(tab).getView().findViewById(R.id.Jomlaks_jomlakdoon);
    }

    /** Shows the container's tab and returns its list. */
    private static View tab(ViewPager tabs, int tab) {
        // Selecting the tab lets the pager create that page; idling the main looper for 100 ms
        // lets its view be built and its loading start.
        tabs.setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View page = ((FragmentPagerAdapter) tabs.getAdapter()).getItem(tab).getView();
        // Post tabs keep their list under R.id.Jomlaks_jomlakdoon; a page without it falls back to
        // R.id.suggestion_users, as the people tabs do.
        View list = page.findViewById(R.id.Jomlaks_jomlakdoon);
        return list != null ? list : page.findViewById(R.id.suggestion_users);
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** The latest start of an activity of that type. */
    private static Intent started(Class<?> type) {
        // Drains the application's queue of started intents oldest first, skipping those aimed at
        // other classes; every intent before the match is consumed and lost.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName()))
                return intent;
        // Running out of intents without a match throws, so a bare call also serves as the
        // assertion that the activity was launched.
        throw new AssertionError(type.getSimpleName() + " not started");
    }

    private static String newPost(Account author, String message) {
        // Cuts the identifier out of the raw JSON with a regex: a reply like {"identifier":42,...}
        // gives "42". When the pattern does not match, replaceAll returns the whole reply
        // unchanged.
        return post("galtavo/add/", author.email, author.token, "message", message).replaceAll(".*\"identifier\":(\\d+).*", "$1");
    }

    private static Galtavo galtavo(String id) {
        // Fetches the post from the server and wraps it in the app's Galtavo model, the form the
        // older post page expects in its extra.
        return new Galtavo(new Gson().fromJson(post("galtavo/info", null, null, "id", id), ServerGaltavo.class));
    }

    private static boolean follows(Account follower, Account followed) {
        // True when the reply text contains "true" anywhere in it.
        return post("follow/does-user-follow/", follower.email, follower.token, "user", String.valueOf(followed.id)).contains("true");
    }

    private static User user(Account account) {
        // Builds the app's User from the server's info reply, as the profile screen expects in its
        // extra.
        return User.getUser(new Gson().fromJson(post("user/info", null, null, "id", String.valueOf(account.id)), ServerUser.class));
    }

    @Test
    public void homeListsNewestPostsHotTagsAndTheSignInMessage() {
        // nanoTime makes the tag unique, so rows left by earlier tests cannot satisfy the checks.
        String tag = "home" + System.nanoTime();
        newPost(newAccount("Home Author"), "hello drawer #" + tag);
        Drawer drawer = drawer(null);
        // The post must appear in the newest list (tab 1) and its tag in the hot tags (tab 0);
        // both load asynchronously, so the check is polled.
        await(() -> rows(home(1)).contains("hello drawer #" + tag) && rows(home(0)).contains(tag));
        // A signed-out user sees the sign-in prompt among the list rows.
        assertTrue(rows(home(1)).contains(drawer.getString(R.string.login_first)));
        // Clicking row 1 must start LoginActivity; started throws if no such launch is queued.
        home(1).getAdapter().getView(1, null, home(1)).performClick();
        started(LoginActivity.class);
    }

    @Test
    public void composeSendsPostAndBackKeepsADraftTheDraftsPageReopens() {
        logIn("Composer");
        Drawer drawer = drawer(null);
        // The drawer's write button starts ComposeActivity; the intent is kept so a second compose
        // screen can be opened from it.
        drawer.findViewById(R.id.write_new_galtavo).performClick();
        Intent compose = started(ComposeActivity.class);
        ComposeActivity sender = open(ComposeActivity.class, compose);
        String text = "composed " + System.nanoTime();
        type(sender.getWindow().getDecorView(), R.id.edit, text);
        // clickMenuItem on the shadow calls the activity's handler for the action_post menu item.
        shadowOf(sender).clickMenuItem(R.id.action_post);
        await(sender::isFinishing);
        // Checks the server's search rather than the screen, so the post is known to have been
        // stored.
        assertTrue(post("search/galtavo/", null, null, "keyword", text).contains(text));

        // Same intent, new activity: this one is left with Back instead of posting, to produce a
        // draft.
        ComposeActivity keeper = open(ComposeActivity.class, compose);
        type(keeper.getWindow().getDecorView(), R.id.edit, "draft " + text);
        keeper.onBackPressed();
        // The Drafts page must list the text kept by Back.
        drawer.selectItem(drawer.getpos("Drafts"));
        ListView drafts = (ListView) page(drawer).findViewById(R.id.Jomlaks_jomlakdoon);
        assertTrue(rows(drafts).contains("draft " + text));
        // Clicking the first draft row must reopen ComposeActivity with that text back in the
        // editor.
        drafts.getAdapter().getView(0, null, drafts).performClick();
        ComposeActivity reopened = opened(ComposeActivity.class);
        assertEquals("draft " + text, ((EditText) reopened.findViewById(R.id.edit)).getText().toString());
    }

    @Test
    public void guestSignsUpResetsThePasswordAndSignsIn() {
        // Signed out, the profile header in the drawer starts the login screen.
        drawer(null).findViewById(R.id.profile_section).performClick();
        LoginActivity login = opened(LoginActivity.class);
        View form = page(login);
        // The form view is kept and used again at the end, since the login activity stays open
        // under the screens it starts.
        form.findViewById(R.id.login_sign_up).performClick();
        RegisterActivity register = opened(RegisterActivity.class);
        // nanoTime keeps the address unused on the stub server.
        String email = "new" + System.nanoTime() + "@example.com";
        View fields = register.getWindow().getDecorView();
        type(fields, R.id.Sign_up_username, "Newcomer");
        type(fields, R.id.Sign_up_email, email);
        type(fields, R.id.signup_password, "pw1234");
        register.findViewById(R.id.Sign_up_sign_up).performClick();
        await(register::isFinishing);
        // The stub server records a verification link for the address once the registration has
        // reached it.
        assertTrue(BackendServer.verificationLinkFor(email) != null);
        // The registered email comes back as element 0 of the result intent's string array.
        assertEquals(email, shadowOf(register).getResultIntent().getStringArrayExtra(RegisterActivity.REGISTER_IDENTIFIER)[0]);
        // A finished registration also starts the help screen.
        started(HelpActivity.class);

        form.findViewById(R.id.remember_password).performClick();
        Intent intent = started(SendVerificationActivity.class);
        // The forgotten-password link passes the reset URL in the "url" extra; the same screen
        // serves verification with another URL.
        assertEquals(URLS.PASSWORD_RESET, intent.getStringExtra("url"));
        // Turned, the screen keeps the password-reset page it was opened with.
        SendVerificationActivity send = Robolectric.buildActivity(SendVerificationActivity.class, intent).setup().recreate().get();
        // recreate rebuilds the activity as a configuration change would; the label must still
        // read passwordretreival.
        assertEquals(send.getString(R.string.passwordretreival), ((TextView) page(send).findViewById(R.id.lablesendverif)).getText().toString());
        // An existing account's email is entered; the screen finishes once the request is sent.
        type(page(send), R.id.login_username, newAccount("Forgetful").email);
        page(send).findViewById(R.id.send_verification).performClick();
        await(send::isFinishing);

        // The login form kept from the start signs in a new account, after which MainUser holds
        // its display name.
        Account account = newAccount("Returning");
        type(form, R.id.login_username, account.email);
        type(form, R.id.login_password, account.password);
        form.findViewById(R.id.login_login).performClick();
        await(login::isFinishing);
        assertEquals("Returning", MainUser.getInstance(login).getDisplayName());
    }

    @Test
    public void unverifiedNoticeSendsTheVerificationMailAgain() {
        drawer(null);
        // Error code 403 handed to Settings must open HelpActivity, whose button asks for the
        // verification mail again.
        Settings.getInstance().showErrorMessage(403);
        page(opened(HelpActivity.class)).findViewById(R.id.sendverificationmail).performClick();
        Intent intent = started(SendVerificationActivity.class);
        assertEquals(URLS.VERIFICATION, intent.getStringExtra("url"));
        String email = "late" + System.nanoTime() + "@example.com";
        // Registers a fresh address straight on the server, so the resend has an account to
        // target; the test passes once the screen finishes.
        post("user/register/", null, null, "email", email, "password", "pw", "displayName", "Late");
        // The same intent, with the verification URL, opens a new screen.
        SendVerificationActivity again = open(SendVerificationActivity.class, intent);
        type(page(again), R.id.login_username, email);
        page(again).findViewById(R.id.send_verification).performClick();
        await(again::isFinishing);
    }

    @Test
    public void profileFollowsAndReportsTheUserWhoseFollowersAreListed() {
        Account me = logIn("Viewer");
        Account other = newAccount("Followed One");
        // The user extra makes the profile show another account rather than the signed-in one.
        ProfileActivity profile = open(ProfileActivity.class, new Intent().putExtra("user", user(other)));
        View view = page(profile);
        assertEquals("Followed One", ((TextView) view.findViewById(R.id.name)).getText().toString());
        // The test waits for the follow button to become visible before tapping it.
        await(() -> view.findViewById(R.id.profile_follow).getVisibility() == View.VISIBLE);
        view.findViewById(R.id.profile_follow).performClick();
        // Success is read from the server's follow check rather than from the button.
        await(() -> follows(me, other));

        // The flag button opens HelpActivity; its yes button sends the report and finishes the
        // screen.
        view.findViewById(R.id.flag_profile).performClick();
        HelpActivity help = opened(HelpActivity.class);
        page(help).findViewById(R.id.yesflag).performClick();
        await(help::isFinishing);
        // Reporting the same user again through the API must reply with code 21004.
        assertTrue(post("user/report-abuse/", me.email, me.token, "user", String.valueOf(other.id)).contains("21004"));

        // FollowerTab reads its user from the "user" argument; hosted in the profile's pager, its
        // list must name the viewer who just followed.
        Bundle args = new Bundle();
        args.putSerializable("user", user(other));
        FollowerTab followers = new FollowerTab();
        followers.setArguments(args);
        View list = show(profile, followers).findViewById(R.id.follower_tab);
        await(() -> rows(list).contains("Viewer"));
    }

    @Test
    public void ownProfileShowsPostsChangesThePictureAndTheName() {
        Account me = logIn("Poster Of Many");
        newPost(me, "mine " + me.id);
        // With no user extra the profile shows the signed-in user's own page.
        ProfileActivity profile = open(ProfileActivity.class, new Intent());
        page(profile).findViewById(R.id.profile_galtavo_box).performClick();
        com.galtavo.app.friends.GaltavoActivity posts = opened(com.galtavo.app.friends.GaltavoActivity.class);
        await(() -> rows(page(posts).findViewById(R.id.Jomlaks_jomlakdoon)).contains("mine " + me.id));

        // The picture button opens ImageUpload, which asks for a file through
        // startActivityForResult.
        page(profile).findViewById(R.id.profile_pic).performClick();
        ImageUpload upload = opened(ImageUpload.class);
        Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Feeding a picked content URI back as RESULT_OK must start ImageCropActivity with its
        // TYPE extra set to 1.
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://picked/1")));
        assertEquals(1, started(ImageCropActivity.class).getIntExtra("TYPE", 0));

        // The edit button opens RegisterActivity for the existing account; saving a new name must
        // reach the server's user info.
        page(profile).findViewById(R.id.profile_edit).performClick();
        RegisterActivity edit = opened(RegisterActivity.class);
        type(edit.getWindow().getDecorView(), R.id.Sign_up_username, "Renamed");
        edit.findViewById(R.id.Sign_up_sign_up).performClick();
        await(edit::isFinishing);
        assertTrue(post("user/info", null, null, "id", "" + me.id).contains("Renamed"));
    }

    @Test
    public void searchFromTheDrawerAndTheSearchScreenFindUsersTagsAndPosts() {
        // The word is both the author's name and the post's tag, so all three search tabs can find
        // it.
        String word = "w" + System.nanoTime();
        Account author = newAccount(word);
        newPost(author, "about #" + word);
        Drawer drawer = drawer(null);
        // settle gives the drawer's startup work time to run before the query is submitted.
        settle(100);
        // Submitting replaces the drawer page with the search container; the checks use its tabs
        // as 0 people, 1 tags and 2 posts.
        drawer.onQueryTextSubmit(word);
        ViewPager tabs = (ViewPager) page(drawer).findViewById(R.id.pager123);
        await(() -> rows(tab(tabs, 2)).contains("about #" + word));
        await(() -> rows(tab(tabs, 1)).contains(word));
        // The people tab names the user by its display name, having no first or last name.
        await(() -> {
            String people = rows(tab(tabs, 0));
            return people.contains(author.email) && people.contains(word);
        });

        // The standalone search screen sends the same word and must list the post.
        SearchActivity search = open(SearchActivity.class, new Intent());
        type(search.getWindow().getDecorView(), R.id.search_invoke, word);
        search.findViewById(R.id.search).performClick();
        await(() -> rows(page(search).findViewById(R.id.Jomlaks_jomlakdoon)).contains("about #" + word));
    }

    @Test
    public void postPageListsCommentsAndSendsOne() {
        Account author = logIn("Commented");
        // The post id comes from newPost's regex and is used as the API's jomlakid.
        String id = newPost(author, "discuss");
        // The first comment is added through the API, so the page has one to load.
        post("comment/add/", author.email, author.token, "jomlakid", id, "message", "first!");
        // The older GaltavoActivity takes the post model in its "Galtavo" extra.
        GaltavoActivity page = open(GaltavoActivity.class, new Intent().putExtra("Galtavo", galtavo(id)));
        await(() -> rows(page(page).findViewById(R.id.Galtavo_Comment_list)).contains("first!"));
        type(page(page), R.id.Comment_comment, "second!");
        page(page).findViewById(R.id.sendComment).performClick();
        // The sent comment is checked in the server's comment list for the post.
        await(() -> post("comment/list-galtavo-comments/", null, null, "jomlakid", id).contains("second!"));
    }

    @Test
    public void notificationDrawerAndAllNotificationsListAFollow() throws Exception {
        Account me = logIn("Noticed");
        Account fan = newAccount("Noticing Fan");
        // The fan follows the signed-in user on the server, which gives the notifications
        // something to list.
        post("follow/add/", fan.email, fan.token, "tofollow", String.valueOf(me.id));
        Drawer drawer = drawer(null);
        // The user swipes the right drawer open.
        ((DrawerLayout.DrawerListener) field(Drawer.class.getName(), "mDrawerToggle").get(drawer)).onDrawerOpened(Drawer.notificationDrawer);
        // The notifications fragment inside the drawer must list the follower.
        await(() -> rows(drawer.findViewById(R.id.notification_fragment).findViewById(R.id.Notifications)).contains("Noticing Fan"));
        // showallmessages puts the full notifications page into the drawer's pager, which must
        // list the same follow.
        drawer.findViewById(R.id.showallmessages).performClick();
        await(() -> rows(page(drawer).findViewById(R.id.Notifications)).contains("Noticing Fan"));
    }

    @Test
    public void findFriendsListsContactsOnTheServerToFollowAndTheLeaderboard() {
        Account friend = newAccount("Phone Friend");
        // ProfileTest's contacts provider serves the rows in its static ROWS, cleared here so only
        // this test's contact is returned.
        ProfileTest.Contacts.ROWS.clear();
        ProfileTest.Contacts.ROWS.add(new Object[] {1, "Friend", friend.email, friend.email});
        // Registers the provider under the contacts authority so the app's contacts query reaches
        // it.
        Robolectric.buildContentProvider(ProfileTest.Contacts.class).create(ContactsContract.AUTHORITY);
        Account me = logIn("Finder");
        // The "Find friends" entry shows a tabbed page in the drawer.
        ViewPager tabs = (ViewPager) page(drawer("Find friends")).findViewById(R.id.pager123);
        ((View) tab(tabs, 0).getParent().getParent()).findViewById(R.id.subtitle).performClick();
        // Tab 0 lists the contacts found on the server and tab 1 the leaderboard; both must
        // include the friend's email.
        await(() -> rows(tab(tabs, 0)).contains(friend.email) && rows(tab(tabs, 1)).contains(friend.email));
        ListView contacts = (ListView) tab(tabs, 0);
        // The test waits until row 1's add_friend button is visible, then taps it and checks the
        // follow on the server.
        await(() -> contacts.getAdapter().getView(1, null, contacts).findViewById(R.id.add_friend).getVisibility() == View.VISIBLE);
        contacts.getAdapter().getView(1, null, contacts).findViewById(R.id.add_friend).performClick();
        await(() -> follows(me, friend));
    }

    @Test
    public void topSuggestionsOpenTheLeaderboardScreen() {
        Account star = newAccount("Board Star");
        logIn("Board Viewer");
        Drawer drawer = drawer(null);
        // The "all" button of the suggestions fragment opens the full leaderboard screen, which
        // must list the other account.
        show(drawer, new TopSuggestionsFragment()).findViewById(R.id.all).performClick();
        AllSuggestionActivity all = opened(AllSuggestionActivity.class);
        await(() -> rows(page(all).findViewById(R.id.suggestion_users)).contains(star.email));
    }

    @Test
    public void likedPostIsArchivedAndTheArchiveListsIt() {
        Account author = newAccount("Liked Author");
        newPost(author, "keep me " + author.id);
        logIn("Liker");
        Drawer drawer = drawer(null);
        await(() -> rows(home(1)).contains("keep me " + author.id));
        // Row 2 of the newest list is the liked post's card; its like image is tapped.
        home(1).getAdapter().getView(2, null, home(1)).findViewById(R.id.Galtavo_like_pic).performClick();
        // The archive entry is looked up by its localized title rather than a fixed string.
        drawer.selectItem(drawer.getpos(drawer.getString(R.string.Galtavo_Archive)));
        ViewPager tabs = (ViewPager) page(drawer).findViewById(R.id.pager123);
        await(() -> rows(tab(tabs, 0)).contains("keep me " + author.id));
    }

    @Test
    public void settingsLogOutEndsTheSession() {
        Account me = logIn("Leaving");
        // The token is saved before logging out, so the server can be asked with it afterwards.
        String token = MainUser.getInstance(RuntimeEnvironment.getApplication()).getToken();
        Drawer drawer = drawer("Settings");
        page(drawer).findViewById(R.id.setting_logout).performClick();
        // Logging out asks for confirmation in a dialog, whose OK button ends the session.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        // The local session ends at once; the await then polls until a request with the old token
        // replies with 401.
        assertFalse(MainUser.getInstance(drawer).IsloggedIn());
        await(() -> post("activity/count-notification/", me.email, token).contains("401"));
    }

    @Test
    public void splashOpensTheTutorialOnceThenTheDrawerWithItsIntroduction() {
        // A splash left within its second opens nothing.
        Robolectric.buildActivity(Splash.class, new Intent()).setup().pause().stop().destroy();
        // Idling a second runs anything the destroyed splash had scheduled; nothing may start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The first splash must start the tutorial and the second the drawer; either way the
        // started intent is used to open a Drawer.
        for (Class<?> next : new Class<?>[] {com.galtavo.app.tutorial.TutorialActivity.class, Drawer.class}) {
            open(Splash.class, new Intent());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            open(Drawer.class, started(next));
        }
        // The drawer shows its introduction through HelpActivity, with DialogManager.fr set to an
        // IntorduceFragment.
        started(HelpActivity.class);
        assertTrue(DialogManager.fr instanceof com.galtavo.app.helpactivities.IntorduceFragment);
    }

    @Test
    public void friendsAboutAndTermsPagesShowFollowingsAndTheirTexts() throws Exception {
        Account me = logIn("Friendly");
        post("follow/add/", me.email, me.token, "tofollow", String.valueOf(newAccount("Befriended").id));
        Drawer drawer = drawer(null);
        show(drawer, new com.galtavo.app.friends.FriendsFragment());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        await(() -> rows(drawer.findViewById(R.id.following_tab)).contains("Befriended"));

        // The About page must show versionName from the package info; the Terms page shows its
        // description string.
        assertTrue(texts(show(drawer, new AboutUsFragment())).contains(drawer.getPackageManager().getPackageInfo(drawer.getPackageName(), 0).versionName));
        assertTrue(texts(show(drawer, new TermsOfUseFragment())).contains(drawer.getString(R.string.TermsAndConditionsDescription)));
    }

    private static void tapTag(View text) {
        // Fires the first ClickableSpan in the text as a tap on a linked tag would; the text must
        // be Spanned with at least one span or this throws.
        CharSequence shown = ((TextView) text).getText();
        ((Spanned) shown).getSpans(0, shown.length(), ClickableSpan.class)[0].onClick(text);
    }

    @Test
    public void aTappedTagOpensTheSearchOfItsScreen() {
        // A letter-led tag made unique with nanoTime.
        String tag = "#t" + System.nanoTime();
        String id = newPost(newAccount("Tagger"), "look " + tag);
        // The newer GaltavoActivity loads the post itself from its numeric id.
        Activity current = open(com.galtavo.app.activities.GaltavoActivity.class, new Intent()
                .putExtra(com.galtavo.app.activities.GaltavoActivity.GALTAVO_RESPONSE_KEY_ID, Long.parseLong(id)));
        // The description is polled until the loaded text contains the tag.
        await(() -> texts(current.findViewById(R.id.description)).contains(tag));
        // The tag in the description must open SearchAllJomlaksActivity with the tag as its
        // keyword.
        tapTag(current.findViewById(R.id.description));
        assertEquals(tag, started(SearchAllJomlaksActivity.class).getStringExtra(SearchAllJomlaksActivity.KEYWORD_KEY));

        // The older post page shows the post as row 0 of its comment list.
        GaltavoActivity older = open(GaltavoActivity.class, new Intent().putExtra("Galtavo", galtavo(id)));
        ListView list = (ListView) page(older).findViewById(R.id.Galtavo_Comment_list);
        // There, the tag replaces the pager with SearchContainerFragment inside the same activity
        // instead of starting another one.
        tapTag(list.getAdapter().getView(0, null, list).findViewById(R.id.Galtavo_galtavo));
        older.getSupportFragmentManager().executePendingTransactions();
        assertTrue(older.getSupportFragmentManager().findFragmentById(R.id.pager) instanceof SearchContainerFragment);
    }
}
