package com.galtavo.app;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Observer;
import java.util.function.BooleanSupplier;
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
public class DrawerDataTest extends AppTest {
    private Context context;
    private HttpService service;
    private int starts;

    /** What a callback heard: ok stays null until it is called. */
    static class Result implements ServiceCallBack {
        Boolean ok;
        int code;

        public void success() {
            ok = true;
        }

        public void failed(int code, String message) {
            ok = false;
            this.code = code;
        }
    }

    /** Each test gets a new app, so the older version's singletons start over with it. */
    @Before
    public void setUp() throws Exception {
        String[][] singletons = {{"db.MainSqliteHelper", "instance"}, {"db.MainSqliteHelper", "db"}, {"data.MainUser", "_instance"},
                {"data.HotTags", "_instance"}, {"settings.OfflineGaltavoManager", "_instance"}, {"settings.NotificationManager", "_instance"},
                {"service.HttpConnectionHelper", "_instance"}};
        for (String[] singleton : singletons)
            field("com.galtavo.app." + singleton[0], singleton[1]).set(null, null);
        context = RuntimeEnvironment.getApplication();
    }

    private static Field field(String type, String name) throws Exception {
        Field field = Class.forName(type).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    @After
    public void tearDown() {
        if (service != null)
            service.onDestroy();
    }

    /**
     * Waits for the condition, handing HttpService its starts as Android would: a service that
     * stopped itself is destroyed, and the next start makes a new one.
     */
    private void await(BooleanSupplier condition) {
        waitFor(() -> {
            for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                if (service == null || shadowOf(service).isStoppedBySelf()) {
                    tearDown();
                    service = Robolectric.buildService(HttpService.class).create().get();
                }
                service.onStartCommand(intent, 0, ++starts);
            }
            return condition.getAsBoolean();
        });
    }

    /** No request waits and no worker runs. */
    private boolean idle() {
        try {
            Method workersIdle = HttpService.class.getDeclaredMethod("isAllWorkersEmpty");
            workersIdle.setAccessible(true);
            return HttpConnectionHelper.getInstance().isEmpty() && (service == null || (boolean) workersIdle.invoke(service));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Makes the call and waits for its callback and for every request it led to. */
    private Result await(Consumer<Result> call) {
        Result result = new Result();
        call.accept(result);
        await(() -> result.ok != null && idle());
        return result;
    }

    private MainUser logIn(Account account) {
        MainUser user = MainUser.getInstance(context);
        await(r -> user.login(account.email, account.password, r));
        return user;
    }

    private static int number(String json, String key) {
        return Integer.parseInt(json.replaceAll(".*?\"" + key + "\":(\\d+).*", "$1"));
    }

    @Test
    public void loginStoresSessionAndLogoutEndsIt() {
        Account account = newAccount("Old Login");
        MainUser user = MainUser.getInstance(context);
        assertEquals(2001, await(r -> user.login(account.email, "wrong", r)).code);
        assertFalse(user.IsloggedIn());

        assertTrue(await(r -> user.login(account.email, account.password, r)).ok);
        assertTrue(user.IsloggedIn());
        assertEquals("Old Login", user.getDisplayName());
        assertEquals(user.getToken(), new UserMeta(context).getWithKey("token").value);
        assertFalse(await(r -> user.login(account.email, account.password, r)).ok);

        String token = user.getToken();
        user.logout();
        assertFalse(user.IsloggedIn());
        assertNull(new UserMeta(context).getWithKey("token").value);
        await(() -> post("activity/count-notification/", account.email, token).contains("\"errorCode\":401"));
    }

    @Test
    public void signupVerificationMailAndEditProfile() {
        String email = "old" + System.nanoTime() + "@example.com";
        MainUser user = MainUser.getInstance(context);
        assertTrue(await(r -> user.signup("Newbie", "First", "Last", email, "pw12", r)).ok);
        assertEquals("PENDING_VERIFICATION", user.getStatus());
        assertTrue(await(r -> user.sendVerification(email, r, URLS.VERIFICATION)).ok);
        assertFalse(await(r -> user.sendVerification("nobody@example.com", r, URLS.PASSWORD_RESET)).ok);

        Account account = newAccount("Editor");
        user.logout();
        logIn(account);
        assertTrue(await(r -> user.editProfile("Edited", "Ed", "Itor", account.email, "0912", r)).ok);
        String info = post("user/info", null, null, "id", String.valueOf(account.id));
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
        assertTrue(post("follow/does-user-follow/", follower.email, follower.token, "user", String.valueOf(followed.id)).contains("\"success\":true"));

        List<User>[] list = new List[1];
        user.listFollowers(context, new getDataCallback<List<User>>() {
            public void success(List<User> data) {
                list[0] = data;
            }

            public void failed(int code, String message) {
            }
        }, 0, 20);
        await(() -> list[0] != null && user.getMeta().size() == 3);
        assertEquals("Follower", list[0].get(0).getDisplayName());
        assertEquals(Arrays.asList(1, 0, 0), user.getMeta());

        assertTrue(await(r -> user.unFollow(context, r)).ok);
        assertEquals(User.folowStat.notFollowing, user.isFollowing());
        assertTrue(await(r -> user.flag(context, r)).ok);
        assertEquals(21004, await(r -> user.flag(context, r)).code);
    }

    @Test
    public void pollersHotTagsNewPostsAndUnreadNotifications() {
        Account author = newAccount("Tagger");
        Account reader = newAccount("Reader");
        post("galtavo/add/", author.email, author.token, "message", "#h" + System.nanoTime());
        HotTags hotTags = HotTags.getInstance(context);
        assertNull(hotTags.getTags());
        await(() -> hotTags.getTags() != null);
        assertEquals(new Gson().fromJson(post("galtavo/hot-tags/", null, null), Tag[].class)[0].getKey(), hotTags.getTags().get(0).getKey());

        Observer observer = (o, arg) -> { };
        OfflineGaltavoManager posts = OfflineGaltavoManager.getInstance(context);
        posts.addObserver(observer);
        int count = number(post("post/count-recently-added/", null, null), "count");
        await(() -> posts.getGaltavoCount() == count);
        posts.deleteObserver(observer);
        assertFalse(posts.isTimerWorking());

        post("follow/add/", author.email, author.token, "tofollow", String.valueOf(reader.id));
        logIn(reader);
        NotificationManager notifications = NotificationManager.getInstance(context);
        notifications.addObserver(observer);
        await(() -> notifications.getUnreadNotificationCount() == 1);
        MainUser.getInstance(context).logout();
        assertEquals(0, notifications.getUnreadNotificationCount());
        assertFalse(notifications.isTimerWorking());
    }
}
