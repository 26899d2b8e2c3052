package com.galtavo.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import android.os.Bundle;
import android.widget.EditText;

import com.galtavo.app.data.MainUser;
import com.galtavo.app.data.User;
import com.galtavo.app.fragments.LoginActivity;
import com.galtavo.app.fragments.SendVerificationActivity;
import com.galtavo.app.friends.FollowerTab;
import com.galtavo.app.helpactivities.HelpActivity;
import com.galtavo.app.serverHelper.URLS;
import com.galtavo.app.service.data.ServerUser;
import com.galtavo.app.util.ComposeActivity;
import com.galtavo.app.util.ProfileActivity;
import com.galtavo.app.util.RegisterActivity;
import com.google.gson.Gson;
import stubserver.BackendServer;
import com.galtavo.app.service.HttpService;
import com.galtavo.app.settings.Settings;
import com.galtavo.app.util.Drawer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older (drawer) version's screens, each opened as its own caller opens it and driven against
 * the stub server.
 */
public class DrawerUiTest extends AppTest {
    private HttpService service;
    private int starts;

    /** Each test has a new app: the older version's singletons and Drawer's shared pages start over. */
    @Before
    public void setUp() throws Exception {
        String[][] statics = {{"db.MainSqliteHelper", "instance"}, {"db.MainSqliteHelper", "db"}, {"data.MainUser", "_instance"},
                {"data.HotTags", "_instance"}, {"settings.OfflineGaltavoManager", "_instance"}, {"settings.NotificationManager", "_instance"},
                {"service.HttpConnectionHelper", "_instance"}, {"util.DialogManager", "_instance"}};
        for (String[] s : statics)
            field("com.galtavo.app." + s[0], s[1]).set(null, null);
        Constructor<Settings> settings = Settings.class.getDeclaredConstructor();
        settings.setAccessible(true);
        field(Settings.class.getName(), "_instance").set(null, settings.newInstance());
        Drawer.fragment1 = new com.galtavo.app.util.GaltavoContainerFragment();
        Drawer.fragment8 = new com.galtavo.app.util.OfflineJomalkContainer();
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

    /** Waits for the condition, running the older HTTP queue's service as Android would. */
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

    /** Signs the account in through the older session (MainUser). */
    private MainUser logIn(Account account) {
        MainUser user = MainUser.getInstance(RuntimeEnvironment.getApplication());
        boolean[] done = {false};
        user.login(account.email, account.password, new com.galtavo.app.service.ServiceCallBack() {
            public void success() {
                done[0] = true;
            }

            public void failed(int code, String message) {
            }
        });
        await(() -> done[0]);
        return user;
    }

    /** The texts a view tree shows, joined by newlines. */
    private static String texts(View view) {
        if (view instanceof TextView)
            return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                all.append(texts(((ViewGroup) view).getChildAt(i)));
        return all.toString();
    }

    /** The texts of a list's rows, laid out as a screen would. */
    private static String rows(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 4000);
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            all.append(texts(list.getAdapter().getView(i, null, list)));
        return all.toString();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void drawerHomeListsNewestPostsAndHotTags() {
        Account author = newAccount("Home Author");
        String tag = "home" + System.nanoTime();
        post("galtavo/add/", author.email, author.token, "message", "hello drawer #" + tag);
        Drawer drawer = open(Drawer.class, new Intent());
        await(() -> rows(list(drawer, 1)).contains("hello drawer #" + tag));
        await(() -> rows(list(drawer, 0)).contains(tag));
    }

    /** The list of the home container's tab. */
    private static ListView list(Drawer drawer, int tab) {
        com.galtavo.app.util.TabFragment page = Drawer.fragment1.getFragments().get(tab);
        return (ListView) page.getView().findViewById(R.id.Jomlaks_jomlakdoon);
    }

    /** The page Drawer shows in its pager. */
    private static View page(android.support.v4.app.FragmentActivity host) {
        host.getSupportFragmentManager().executePendingTransactions();
        return host.getSupportFragmentManager().findFragmentById(R.id.pager).getView();
    }

    private static Drawer show(Drawer drawer, String title) {
        drawer.selectItem(drawer.getpos(title));
        return drawer;
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** The latest start of an activity of that type. */
    private static Intent started(Class<?> type) {
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName()))
                return intent;
        throw new AssertionError(type.getSimpleName() + " not started");
    }

    @Test
    public void composeSendsPostAndBackKeepsADraftTheDraftsPageReopens() {
        logIn(newAccount("Composer"));
        Drawer drawer = open(Drawer.class, new Intent());
        drawer.findViewById(R.id.write_new_galtavo).performClick();
        Intent compose = started(ComposeActivity.class);
        ComposeActivity sender = open(ComposeActivity.class, compose);
        String text = "composed " + System.nanoTime();
        type(sender.getWindow().getDecorView(), R.id.edit, text);
        shadowOf(sender).clickMenuItem(R.id.action_post);
        await(sender::isFinishing);
        assertTrue(post("search/galtavo/", null, null, "keyword", text).contains(text));

        ComposeActivity keeper = open(ComposeActivity.class, compose);
        type(keeper.getWindow().getDecorView(), R.id.edit, "draft " + text);
        keeper.onBackPressed();
        ListView drafts = (ListView) page(show(drawer, "Drafts")).findViewById(R.id.Jomlaks_jomlakdoon);
        assertTrue(rows(drafts).contains("draft " + text));
        drafts.getAdapter().getView(0, null, drafts).performClick();
        ComposeActivity reopened = open(ComposeActivity.class, started(ComposeActivity.class));
        assertEquals("draft " + text, ((EditText) reopened.findViewById(R.id.edit)).getText().toString());
    }

    @Test
    public void guestOpensLoginSignsUpThenSignsIn() {
        Drawer drawer = open(Drawer.class, new Intent());
        drawer.findViewById(R.id.profile_section).performClick();
        LoginActivity login = open(LoginActivity.class, started(LoginActivity.class));
        View form = page(login);
        form.findViewById(R.id.login_sign_up).performClick();
        RegisterActivity register = open(RegisterActivity.class, started(RegisterActivity.class));
        String email = "new" + System.nanoTime() + "@example.com";
        type(register.getWindow().getDecorView(), R.id.Sign_up_username, "Newcomer");
        type(register.getWindow().getDecorView(), R.id.Sign_up_email, email);
        type(register.getWindow().getDecorView(), R.id.signup_password, "pw1234");
        register.findViewById(R.id.Sign_up_sign_up).performClick();
        await(register::isFinishing);
        assertTrue(BackendServer.verificationLinkFor(email) != null);
        assertEquals(email, shadowOf(register).getResultIntent().getStringArrayExtra(RegisterActivity.REGISTER_IDENTIFIER)[0]);
        started(HelpActivity.class);

        Account account = newAccount("Returning");
        type(form, R.id.login_username, account.email);
        type(form, R.id.login_password, account.password);
        form.findViewById(R.id.login_login).performClick();
        await(login::isFinishing);
        assertTrue(MainUser.getInstance(login).IsloggedIn());
        assertEquals("Returning", MainUser.getInstance(login).getDisplayName());
    }

    @Test
    public void forgottenPasswordSendsTheResetMail() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        page(login).findViewById(R.id.remember_password).performClick();
        Intent intent = started(SendVerificationActivity.class);
        assertEquals(URLS.PASSWORD_RESET, intent.getStringExtra("url"));
        SendVerificationActivity send = open(SendVerificationActivity.class, intent);
        type(page(send), R.id.login_username, newAccount("Forgetful").email);
        page(send).findViewById(R.id.send_verification).performClick();
        await(send::isFinishing);
    }

    /** A user as the server describes them. */
    private static User user(Account account) {
        return User.getUser(new Gson().fromJson(post("user/info", null, null, "id", String.valueOf(account.id)), ServerUser.class));
    }

    @Test
    public void profileFollowsListsFollowersAndReportsTheUser() {
        Account me = newAccount("Viewer");
        Account other = newAccount("Followed One");
        logIn(me);
        ProfileActivity profile = open(ProfileActivity.class, new Intent().putExtra("user", user(other)));
        View view = page(profile);
        assertEquals("Followed One", ((TextView) view.findViewById(R.id.name)).getText().toString());
        await(() -> view.findViewById(R.id.profile_follow).getVisibility() == View.VISIBLE);
        view.findViewById(R.id.profile_follow).performClick();
        await(() -> post("follow/does-user-follow/", me.email, me.token, "user", String.valueOf(other.id)).contains("true"));

        view.findViewById(R.id.flag_profile).performClick();
        HelpActivity help = open(HelpActivity.class, started(HelpActivity.class));
        page(help).findViewById(R.id.yesflag).performClick();
        await(help::isFinishing);
        assertTrue(post("user/report-abuse/", me.email, me.token, "user", String.valueOf(other.id)).contains("21004"));
    }

    @Test
    public void followerTabListsTheFollowers() {
        Account star = newAccount("Star");
        Account fan = newAccount("Fan Of Star");
        post("follow/add/", fan.email, fan.token, "tofollow", String.valueOf(star.id));
        ProfileActivity profile = open(ProfileActivity.class, new Intent().putExtra("user", user(star)));
        Bundle args = new Bundle();
        args.putSerializable("user", user(star));
        FollowerTab tab = new FollowerTab();
        tab.setArguments(args);
        profile.getSupportFragmentManager().beginTransaction().replace(R.id.pager, tab).commit();
        page(profile);
        await(() -> rows((ListView) tab.getView().findViewById(R.id.follower_tab)).contains("Fan Of Star"));
    }
}
