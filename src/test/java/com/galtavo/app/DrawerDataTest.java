/*
 * Drives the app's models and managers directly, as their screens would, against the stub backend,
 * and checks the results on the backend through post and in the app's SQLite tables and settings.
 * Callbacks report through ServiceCallBack, and await wraps each call in a Result and waits until
 * the callback has fired and no request is queued or running, so each assertion sees finished
 * work. Pollers such as HotTags, OfflineGaltavoManager and NotificationManager are waited on until
 * their counts match the backend. Tests check that a timer has stopped once its observer is
 * removed or the user logs out.
 */
package com.galtavo.app;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtavo.app.data.Comment;
import com.galtavo.app.data.Galtavo;
import com.galtavo.app.data.Notification;
import com.galtavo.app.db.data.DbGaltavoA;
import com.galtavo.app.db.data.DbOfflineGaltavo;
import com.galtavo.app.service.data.BatchGaltavoHandler;
import com.galtavo.app.service.data.ServerComment;
import com.galtavo.app.service.data.ServerGaltavo;
import com.galtavo.app.service.data.ServerNotification;
import com.galtavo.app.settings.Settings;
import com.galtavo.app.util.Drawer;
import com.galtavo.app.data.HotTags;
import com.galtavo.app.data.MainUser;
import com.galtavo.app.data.Tag;
import com.galtavo.app.data.User;
import com.galtavo.app.db.data.UserMeta;
import com.galtavo.app.serverHelper.URLS;
import com.galtavo.app.service.HttpConnectionHelper;
import com.galtavo.app.service.HttpService;
import com.galtavo.app.service.ServiceCallBack;
import com.galtavo.app.service.data.getDataCallback;
import com.galtavo.app.settings.NotificationManager;
import com.galtavo.app.settings.OfflineGaltavoManager;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Observer;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older version's lower layer (models, SQLite tables, HTTP queue, pollers, settings) against
 * the stub server, driven as its screens call it.
 */
public class DrawerDataTest extends OlderVersionTest {
    /**
     * The application, taken fresh in setUp before each test and passed to every model that needs
     * a context.
     */
    private Context context;

    /** What a callback heard: ok stays null until it is called. */
    static class Result implements ServiceCallBack {
        /**
         * Boxed so that null means the callback hasn't run; true or false records which method
         * ran.
         */
        Boolean ok;
        /**
         * Set only by failed; after success it stays 0.
         */
        int code;

        public void success() {
            ok = true;
        }

        public void failed(int code, String message) {
            // Tests compare the code, for example 2001 for a wrong password, 21004 when a user is
            // reported twice and 1 when a comment is reported twice.
            ok = false;
            this.code = code;
        }
    }

    @Before
    public void setUp() {
        // Robolectric makes a new application for each test, so the context is fetched again each
        // time.
        context = RuntimeEnvironment.getApplication();
    }

    /** No request waits and no worker runs. */
    private boolean idle() {
        try {
            // isAllWorkersEmpty is private on HttpService, so it is reached by reflection.
            Method workersIdle = HttpService.class.getDeclaredMethod("isAllWorkersEmpty");
            workersIdle.setAccessible(true);
            // Both checks are needed: a request can leave the helper's queue and still be running
            // in a worker; with no service, only the queue counts.
            return HttpConnectionHelper.getInstance().isEmpty() && (service == null || (boolean) workersIdle.invoke(service));
        } catch (Exception e) {
            // Reflection failures become unchecked so that the test fails where it stands.
            throw new RuntimeException(e);
        }
    }

    /** Makes the call and waits for its callback and for every request it led to. */
    private Result await(Consumer<Result> call) {
        Result result = new Result();
        call.accept(result);
        // Waiting for idle as well as the callback also lets requests that the call led to, such
        // as archiving after a like, finish before the next assertion.
        await(() -> result.ok != null && idle());
        return result;
    }

    private MainUser logIn(Account account) {
        MainUser user = MainUser.getInstance(context);
        // Goes through the real login path on the shared MainUser singleton; the result isn't
        // checked here, because the tests that use it need only the session.
        await(r -> user.login(account.email, account.password, r));
        return user;
    }

    private static int number(String json, String key) {
        // Takes the first integer after the key, for example key identifier in
        // {"success":true,"identifier":42} gives 42; a missing key leaves the string whole, and
        // parseInt then throws.
        return Integer.parseInt(json.replaceAll(".*?\"" + key + "\":(\\d+).*", "$1"));
    }

    @Test
    public void loginStoresSessionAndLogoutEndsIt() {
        Account account = newAccount("Old Login");
        MainUser user = MainUser.getInstance(context);
        // A wrong password fails with 2001 and leaves no session.
        assertEquals(2001, await(r -> user.login(account.email, "wrong", r)).code);
        assertFalse(user.IsloggedIn());

        assertTrue(await(r -> user.login(account.email, account.password, r)).ok);
        assertTrue(user.IsloggedIn());
        assertEquals("Old Login", user.getDisplayName());
        // Empty picture addresses from the server show the placeholders.
        user.setAvatarAddress("");
        user.setCoverPhoto("");
        ImageView avatar = new ImageView(context), cover = new ImageView(context);
        user.showAvatarNew(avatar);
        user.showCoverNew(cover);
        assertEquals(R.drawable.profile_pic, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.cover_3, shadowOf(cover.getDrawable()).getCreatedFromResId());
        // The token is also stored in the UserMeta table.
        assertEquals(user.getToken(), new UserMeta(context).getWithKey("token").value);
        // A second login while signed in reports failure.
        assertFalse(await(r -> user.login(account.email, account.password, r)).ok);

        // The token is kept before logout, since logout clears it.
        String token = user.getToken();
        user.logout();
        assertFalse(user.IsloggedIn());
        assertNull(new UserMeta(context).getWithKey("token").value);
        // Polled rather than checked once, since the backend may learn of the logout only through
        // a request that is still running.
        await(() -> post("activity/count-notification/", account.email, token).contains("\"errorCode\":401"));
    }

    @Test
    public void signupVerificationMailAndEditProfile() {
        String email = "old" + System.nanoTime() + "@example.com";
        MainUser user = MainUser.getInstance(context);
        assertTrue(await(r -> user.signup("Newbie", "First", "Last", email, "pw12", r)).ok);
        // Signing up leaves the user waiting for verification, not signed in.
        assertEquals("PENDING_VERIFICATION", user.getStatus());
        assertTrue(await(r -> user.sendVerification(email, r, URLS.VERIFICATION)).ok);
        // A mail to an address the backend doesn't know fails.
        assertFalse(await(r -> user.sendVerification("nobody@example.com", r, URLS.PASSWORD_RESET)).ok);

        Account account = newAccount("Editor");
        // Ends the pending user's session before logging in the verified account.
        user.logout();
        logIn(account);
        assertTrue(await(r -> user.editProfile("Edited", "Ed", "Itor", account.email, "0912", r)).ok);
        String info = post("user/info", null, null, "id", String.valueOf(account.id));
        // The edit is checked on the backend through user/info and in the local UserMeta table.
        assertTrue(info, info.contains("\"displayName\":\"Edited\"") && info.contains("\"lastName\":\"Itor\"") && info.contains("\"mobileNumber\":\"0912\""));
        assertEquals("Itor", new UserMeta(context).getWithKey("lastName").value);
    }

    @Test
    public void followListsCountersAndReport() {
        Account follower = newAccount("Follower");
        Account followed = newAccount("Followed");
        logIn(follower);
        User user = User.getUser(followed.id);
        assertTrue(await(r -> user.follow(context, r)).ok);
        assertEquals(User.folowStat.following, user.isFollowing());
        // The backend confirms the follow made through the model.
        assertTrue(post("follow/does-user-follow/", follower.email, follower.token, "user", String.valueOf(followed.id)).contains("\"success\":true"));

        // A one-slot array lets the anonymous callback store its result; the generic array is
        // created unchecked.
        List<User>[] list = new List[1];
        user.listFollowers(context, new getDataCallback<List<User>>() {
            public void success(List<User> data) {
                list[0] = data;
            }

            public void failed(int code, String message) {
            }
        }, 0, 20);
        // Waits until the follower list and the user's three meta values are both in.
        await(() -> list[0] != null && user.getMeta().size() == 3);
        assertEquals("Follower", list[0].get(0).getDisplayName());
        assertEquals(Arrays.asList(1, 0, 0), user.getMeta());
        // The follow left a Follow notification for the followed user, started by the follower.
        ServerNotification[] notes = new Gson().fromJson(post("activity/notification/", followed.email, followed.token), ServerNotification[].class);
        Notification notification = new Notification(notes[0]);
        assertEquals("Follow", notification.getType());
        assertEquals(follower.id, notification.getInitialUser().getUserid());

        assertTrue(await(r -> user.unFollow(context, r)).ok);
        assertEquals(User.folowStat.notFollowing, user.isFollowing());
        assertTrue(await(r -> user.flag(context, r)).ok);
        // Reporting the same user a second time fails with 21004.
        assertEquals(21004, await(r -> user.flag(context, r)).code);
    }

    @Test
    public void pollersHotTagsNewPostsAndUnreadNotifications() {
        Account author = newAccount("Tagger");
        Account reader = newAccount("Reader");
        // A unique hashtag makes sure the backend has at least one hot tag.
        post("galtavo/add/", author.email, author.token, "message", "#h" + System.nanoTime());
        HotTags hotTags = HotTags.getInstance(context);
        // HotTags starts empty and fills itself through its poller.
        assertNull(hotTags.getTags());
        await(() -> hotTags.getTags() != null);
        assertEquals(new Gson().fromJson(post("galtavo/hot-tags/", null, null), Tag[].class)[0].getKey(), hotTags.getTags().get(0).getKey());

        // The observer does nothing; only registering it matters.
        Observer observer = (o, arg) -> { };
        OfflineGaltavoManager posts = OfflineGaltavoManager.getInstance(context);
        posts.addObserver(observer);
        int count = number(post("post/count-recently-added/", null, null), "count");
        // The new-posts poller's count has to reach the backend's count of recently added posts.
        await(() -> posts.getGaltavoCount() == count);
        posts.deleteObserver(observer);
        // With its only observer removed, the poller's timer has stopped.
        assertFalse(posts.isTimerWorking());

        // The author follows the reader, which gives the reader exactly one unread notification.
        post("follow/add/", author.email, author.token, "tofollow", String.valueOf(reader.id));
        logIn(reader);
        NotificationManager notifications = NotificationManager.getInstance(context);
        notifications.addObserver(observer);
        await(() -> notifications.getUnreadNotificationCount() == 1);
        MainUser.getInstance(context).logout();
        // Logout zeroes the unread count and stops the notification timer.
        assertEquals(0, notifications.getUnreadNotificationCount());
        assertFalse(notifications.isTimerWorking());
    }

    private ServerGaltavo newPost(Account account, String message) {
        // Creates the post on the backend, takes its identifier and reads the whole post back as a
        // ServerGaltavo.
        int id = number(post("galtavo/add/", account.email, account.token, "message", message), "identifier");
        return new Gson().fromJson(post("galtavo/info", null, null, "id", String.valueOf(id)), ServerGaltavo.class);
    }

    @Test
    public void likeArchivesSaveOfflineAndDeleteRemovesCopies() {
        Account account = newAccount("Poster");
        logIn(account);
        String tag = "t" + System.nanoTime();
        Galtavo galtavo = new Galtavo(newPost(account, "hello #" + tag));
        assertTrue(await(r -> galtavo.toggleHasUserLiked(context, r)).ok);
        assertEquals(1, galtavo.getLikes());
        // The post is archived after the like and possibly later, so the archive is waited for.
        await(() -> galtavo.isArchived(context));

        galtavo.saveOffline(context);
        DbOfflineGaltavo table = new DbOfflineGaltavo(context);
        // Tags are parsed from the message and stored with the offline copy, which can then be
        // found by tag.
        assertEquals(Arrays.asList(tag), table.getIfExists(galtavo.getId()).getTags());
        assertEquals(1, table.count());
        assertEquals(galtavo.getId(), table.searchWithTag(tag, 0, 10)[0].jomlakid);
        galtavo.markAsRead(context);
        // Marking the post read drops the count to 0, yet the row stays readable with its author,
        // as the next line shows.
        assertEquals(0, table.count());
        assertEquals("Poster", new Galtavo(table.getIfExists(galtavo.getId())).getAuthor().getDisplayName());

        assertTrue(await(r -> galtavo.deleteFromServer(context, r)).ok);
        // Deleting from the server also removes the offline copy and the archive entry.
        assertNull(table.getIfExists(galtavo.getId()));
        assertFalse(galtavo.isArchived(context));
        // The backend then answers with id 0 for the deleted post.
        assertEquals(0, number(post("galtavo/info", null, null, "id", String.valueOf(galtavo.getId())), "id"));
    }

    @Test
    public void commentReportAndDelete() {
        Account account = newAccount("Commenter");
        logIn(account);
        String id = String.valueOf(newPost(account, "post").getId());
        post("comment/add/", account.email, account.token, "jomlakid", id, "message", "nice");
        Comment comment = new Comment();
        comment.getFromService(context, new Gson().fromJson(post("comment/list-galtavo-comments/", null, null, "jomlakid", id), ServerComment[].class)[0]);
        assertEquals("nice", comment.getMessage().toString());
        assertTrue(await(r -> comment.flag(context, r)).ok);
        // Reporting the same comment a second time fails with code 1.
        assertEquals(1, await(r -> comment.flag(context, r)).code);
        assertTrue(await(r -> comment.deleteFromServer(context, r)).ok);
        // After deletion the post's comment list is empty.
        assertEquals("[]", post("comment/list-galtavo-comments/", null, null, "jomlakid", id));
    }

    @Test
    public void downloadFillsOfflineTableAndShowsCount() {
        Account account = newAccount("Downloader");
        newPost(account, "newest #dl");
        Observer observer = (o, arg) -> { };
        OfflineGaltavoManager posts = OfflineGaltavoManager.getInstance(context);
        posts.addObserver(observer);
        await(() -> posts.getGaltavoCount() > 0);
        // The download is limited to the smaller of the posts available and the configured
        // maximum.
        int expected = Math.min(posts.getGaltavoCount(), Settings.getInstance().getMaxDownloadCount());

        // The Drawer is only created, to give the handler an activity that can show its dialog.
        Drawer drawer = Robolectric.buildActivity(Drawer.class).create().get();
        assertTrue(await(r -> BatchGaltavoHandler.getInstance(drawer).sendRequest(r)).ok);
        assertEquals(expected, new DbOfflineGaltavo(context).getCount());
        // lastGaltavo keeps the id of the newest post from the public cursor.
        assertEquals(number(post("galtavo/public-cursor-new/", null, null), "id"), Integer.parseInt(Settings.getInstance().getMeta(BatchGaltavoHandler.lastGaltavo)));
        assertEquals(expected + " " + context.getString(R.string.downloaded_galtavos),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.numberofdownloadedjomlaks)).getText().toString());
        // Once downloaded, the new-posts count returns to 0.
        await(() -> posts.getGaltavoCount() == 0);
        posts.deleteObserver(observer);
    }

    @Test
    public void settingsLimitsAndForcedLogin() {
        Settings settings = Settings.getInstance();
        assertEquals(Settings.DEFAULT_MAX_ARCHIVE_COUNT, settings.getMaxArchiveCount());
        // The saved limit replaces the default at once.
        settings.saveMaxArchiveCount(300);
        assertEquals(300, settings.getMaxArchiveCount());
        assertEquals(Settings.DEFAULT_DOWNLOAD_COUNT, settings.getMaxDownloadCount());

        assertEquals(context.getString(R.string.error_code_2001), settings.getErrorMessage(2001));
        // An unknown code such as 999 falls back to the general message.
        assertEquals(context.getString(R.string.error_general), settings.getErrorMessage(999));
        MainUser user = logIn(newAccount("Expired"));
        assertEquals(context.getString(R.string.error_login_again), settings.getErrorMessage(401));
        settings.showErrorMessage(401);
        // Showing the 401 message logs the user out and opens the login screen.
        assertFalse(user.IsloggedIn());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName().endsWith("LoginActivity"));
    }
}
