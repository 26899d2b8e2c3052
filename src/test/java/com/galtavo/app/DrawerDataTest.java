package com.galtavo.app;

import android.content.Context;
import android.content.Intent;

import com.galtavo.app.data.HotTags;
import com.galtavo.app.data.MainUser;
import com.galtavo.app.data.Tag;
import com.galtavo.app.data.User;
import com.galtavo.app.db.data.UserMeta;
import com.galtavo.app.serverHelper.URLS;
import com.galtavo.app.service.HttpService;
import com.galtavo.app.service.ServiceCallBack;
import com.galtavo.app.service.data.getDataCallback;
import com.galtavo.app.settings.OfflineGaltavoManager;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Observer;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older version's lower layer (models, SQLite tables, HTTP queue, settings) against the stub
 * server, driven as its screens call it.
 */
public class DrawerDataTest extends AppTest {
    private Context context;
    private HttpService service;
    private int starts;

    /** What a callback heard: null until it is called. */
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

    /** Each test gets a new app: the singletons of the older version start over with it. */
    @Before
    public void setUp() throws Exception {
        String[][] singletons = {{"db.MainSqliteHelper", "instance"}, {"db.MainSqliteHelper", "db"}, {"data.MainUser", "_instance"},
                {"data.HotTags", "_instance"}, {"settings.OfflineGaltavoManager", "_instance"}, {"settings.NotificationManager", "_instance"}};
        for (String[] singleton : singletons) {
            Field field = Class.forName("com.galtavo.app." + singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        if (service != null)
            service.onDestroy();
    }

    /** Waits, handing the HttpService starts to one service as Android would. */
    private void await(BooleanSupplier condition) {
        waitFor(() -> {
            for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                if (service == null)
                    service = Robolectric.buildService(HttpService.class).create().get();
                service.onStartCommand(intent, 0, ++starts);
            }
            return condition.getAsBoolean();
        });
    }

    private Result await(Result result) {
        await(() -> result.ok != null);
        return result;
    }

    private MainUser logIn(Account account) {
        MainUser user = MainUser.getInstance(context);
        await(resultOf(r -> user.login(account.email, account.password, r)));
        return user;
    }

    private static Result resultOf(java.util.function.Consumer<Result> call) {
        Result result = new Result();
        call.accept(result);
        return result;
    }

    @Test
    public void loginStoresSessionAndLogoutEndsIt() {
        Account account = newAccount("Old Login");
        MainUser user = MainUser.getInstance(context);
        Result wrong = await(resultOf(r -> user.login(account.email, "wrong", r)));
        assertEquals(2001, wrong.code);
        assertFalse(user.IsloggedIn());

        assertTrue(await(resultOf(r -> user.login(account.email, account.password, r))).ok);
        assertTrue(user.IsloggedIn());
        assertEquals("Old Login", user.getDisplayName());
        assertEquals(user.getToken(), new UserMeta(context).getWithKey("token").value);
        assertFalse(resultOf(r -> user.login(account.email, account.password, r)).ok);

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
        assertTrue(await(resultOf(r -> user.signup("Newbie", "First", "Last", email, "pw12", r))).ok);
        assertEquals("PENDING_VERIFICATION", user.getStatus());
        assertTrue(await(resultOf(r -> user.sendVerification(email, r, URLS.VERIFICATION))).ok);
        assertFalse(await(resultOf(r -> user.sendVerification("nobody@example.com", r, URLS.PASSWORD_RESET))).ok);

        Account account = newAccount("Editor");
        user.logout();
        logIn(account);
        assertTrue(await(resultOf(r -> user.editProfile("Edited", "Ed", "Itor", account.email, "0912", r))).ok);
        String info = post("user/info", null, null, "id", String.valueOf(account.id));
        assertTrue(info, info.contains("\"displayName\":\"Edited\"") && info.contains("\"lastName\":\"Itor\"") && info.contains("\"mobileNumber\":\"0912\""));
        assertEquals("Itor", new UserMeta(context).getWithKey("lastName").value);
    }

    @Test
    public void followListsCountersReportAndNotification() {
        Account follower = newAccount("Follower");
        Account followed = newAccount("Followed");
        logIn(follower);
        User user = User.getUser(followed.id);
        assertTrue(await(resultOf(r -> user.follow(context, r))).ok);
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
        await(() -> list[0] != null);
        assertEquals("Follower", list[0].get(0).getDisplayName());
        user.getMeta();
        await(() -> user.getMeta().size() == 3);
        assertEquals(Arrays.asList(1, 0, 0), user.getMeta());


        assertTrue(await(resultOf(r -> user.unFollow(context, r))).ok);
        assertEquals(User.folowStat.notFollowing, user.isFollowing());
        assertTrue(await(resultOf(r -> user.flag(context, r))).ok);
        assertEquals(21004, await(resultOf(r -> user.flag(context, r))).code);
    }

    @Test
    public void hotTagsAndNewPostCount() {
        Account account = newAccount("Tagger");
        String tag = "h" + System.nanoTime();
        post("galtavo/add/", account.email, account.token, "message", "#" + tag);
        HotTags hotTags = HotTags.getInstance(context);
        assertNull(hotTags.getTags());
        await(() -> hotTags.getTags() != null);
        Tag first = new Gson().fromJson(post("galtavo/hot-tags/", null, null), Tag[].class)[0];
        assertEquals(first.getKey(), hotTags.getTags().get(0).getKey());

        OfflineGaltavoManager manager = OfflineGaltavoManager.getInstance(context);
        Observer observer = (o, arg) -> { };
        manager.addObserver(observer);
        int count = Integer.parseInt(post("post/count-recently-added/", null, null).replaceAll(".*\"count\":(\\d+).*", "$1"));
        await(() -> manager.getGaltavoCount() == count);
        manager.deleteObserver(observer);
        assertFalse(manager.isTimerWorking());
    }
}
