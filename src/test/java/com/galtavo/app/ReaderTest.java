/*
 * Exercises the article-reader screens: the dashboard with download, the archive tabs, the offline
 * list with category filter, search, online articles, account, login and register. Most tests post
 * text to the server from a fresh account with a random tag, download it through the dashboard
 * into the local Article store, and then open the screen under test. open sets the target class on
 * whatever intent it is given, so callers pass bare intents or the content intents of tabs.
 * Messages are read through alertAfter, which clears earlier dialogs first and skips progress
 * dialogs, so the text it returns is the one raised by the click.
 */
package com.galtavo.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.galtavo.app.a.Article;
import com.galtavo.app.a.UserSession;
import com.galtavo.app.activities.AccountActivity;
import com.galtavo.app.activities.ArchiveActivity;
import com.galtavo.app.activities.DashboardActivity;
import com.galtavo.app.activities.LoginActivity;
import com.galtavo.app.activities.OfflineActivity;
import com.galtavo.app.activities.OnlineActivity;
import com.galtavo.app.activities.RegisterActivity;
import com.galtavo.app.activities.SearchActivity;
import com.galtavo.app.util.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The article-reader screens: dashboard, download, archive tabs, offline list, search, online
 * articles, account, login and register.
 */
public class ReaderTest extends AppTest {

    /**
     * Sets the component on the given intent itself, so an empty Intent or a tab's content intent
     * both open the requested type.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** A new post of a new account with a tag of its own; returns the tag (without '#'). */
    private static String newPost(String words) {
        Account a = newAccount("reader");
        // Eight characters of a random UUID make the tag distinct per call, so category lookups
        // and text checks are not confused by posts from other tests.
        String tag = "rt" + UUID.randomUUID().toString().substring(0, 8);
        post("galtavo/add/", a.email, a.token, "message", words + " #" + tag);
        return tag;
    }

    /** Clicks the view and returns the message of the alert it leads to. */
    private static String alertAfter(View view) {
        // Clearing earlier dialogs makes the wait below see only a dialog raised by this click.
        ShadowDialog.reset();
        view.performClick();
        // ProgressDialog is a subclass of AlertDialog, so it is skipped to reach the dialog that
        // carries the result message.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(alert).getMessage().toString();
    }

    /** Opens the dashboard, waits for its first sync and downloads the new articles. */
    private static DashboardActivity download() {
        DashboardActivity home = open(DashboardActivity.class, new Intent());
        TextView count = (TextView) home.findViewById(R.id.tvCount);
        // The count view is shown once the first sync is done; it must report at least one new
        // article before downloading.
        waitFor(() -> count.getVisibility() == View.VISIBLE);
        assertTrue(Integer.parseInt(count.getText().toString()) > 0);
        // The message ending shows that articles were saved, not the nothing-to-download branch.
        assertTrue(alertAfter(home.findViewById(R.id.btnDownload)).endsWith("articles saved."));
        return home;
    }

    /**
     * Joins the text of each Article in the adapter, one per line; no adapter or no rows give an
     * empty string, which tests compare or search.
     */
    private static String texts(ListView list) {
        StringBuilder all = new StringBuilder();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++)
            all.append(((Article) adapter.getItem(i)).text).append('\n');
        return all.toString();
    }

    @Test
    public void dashboardDownloadsArticlesAndOpensTheOtherScreens() {
        newPost("dashboard words");
        DashboardActivity home = download();
        // The % wildcards around the words let them match anywhere in a stored text.
        assertTrue(Article.search("%dashboard words%", 0).size() > 0);
        // A second download right after the first finds nothing new.
        assertEquals("Nothing to download.", alertAfter(home.findViewById(R.id.btnDownload)));
        // The two arrays are parallel: each dashboard button must start the screen at the same
        // index.
        int[] buttons = {R.id.btnOffline, R.id.btnOnline, R.id.btnAccount};
        Class<?>[] screens = {ArchiveActivity.class, OnlineActivity.class, AccountActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void archiveTabsListSavedArticlesByState() {
        newPost("archived words");
        download();
        TabHost tabs = open(ArchiveActivity.class, new Intent()).getTabHost();
        // The archive opens on the unread tab.
        assertEquals("unread", tabs.getCurrentTabTag());
        // Tags and labels are parallel; the tag strings must match exactly those the archive
        // declares.
        String[] tags = {"unread", "read", "stared"};
        String[] labels = {"Unread", "Read", "Starred"};
        OfflineActivity[] pages = new OfflineActivity[3];
        for (int i = 0; i < 3; i++) {
            TabHost.TabSpec spec = shadowOf(tabs).getSpecByTag(tags[i]);
            TextView label = (TextView) shadowOf(spec).getIndicatorAsView().findViewById(R.id.tvTabItem);
            assertEquals(labels[i], label.getText().toString());
            // Each tab's content is an intent for OfflineActivity, opened here as its own activity
            // so its list can be read.
            pages[i] = open(OfflineActivity.class, shadowOf(spec).getContentAsIntent());
        }
        // Downloaded articles land in unread and none has been read, so the read page is empty.
        assertTrue(texts((ListView) pages[0].findViewById(R.id.lstOffline)).contains("archived words"));
        assertEquals("", texts((ListView) pages[1].findViewById(R.id.lstOffline)));
    }

    @Test
    public void offlineFiltersByCategoryAndOpensSearch() {
        String tag = newPost("filtered words");
        newPost("other words");
        download();
        OfflineActivity offline = open(OfflineActivity.class, new Intent().putExtra("tab", "unread"));
        ListView list = offline.findViewById(R.id.lstOffline);
        assertTrue(texts(list).contains("other words"));
        // The category's position in loadCategories serves as the context menu item id, which the
        // offline screen uses to choose the filter.
        int index = Article.loadCategories().indexOf(tag);
        offline.onContextItemSelected(new RoboMenuItem(index));
        assertEquals(tag, ((TextView) offline.findViewById(R.id.tvTag)).getText().toString());
        // Only the tagged post remains after filtering, with its text exactly as posted.
        assertEquals("filtered words #" + tag + "\n", texts(list));
        offline.findViewById(R.id.btnSearch).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchFindsSavedArticles() {
        newPost("searchable words");
        download();
        SearchActivity search = open(SearchActivity.class, new Intent());
        EditText criteria = (EditText) search.findViewById(R.id.txtCriteria);
        // A one-letter query padded with spaces is refused with the minimum-length toast.
        criteria.setText(" a ");
        search.findViewById(R.id.btnSearchOk).performClick();
        assertEquals("Enter at least 3 characters.", ShadowToast.getTextOfLatestToast());
        criteria.setText("searchable");
        search.findViewById(R.id.btnSearchOk).performClick();
        // A real query lists the matching article first.
        assertTrue(texts((ListView) search.findViewById(R.id.lstSearch)).startsWith("searchable words"));
    }

    @Test
    public void onlineListsServerArticlesByCategory() {
        newPost("older online words");
        newPost("newest online words");
        OnlineActivity online = open(OnlineActivity.class, new Intent());
        ListView list = (ListView) online.findViewById(R.id.lstOnline);
        // Waits until both posts are listed, then switches to the news category.
        waitFor(() -> texts(list).contains("newest online words"));
        online.findViewById(R.id.tvNews).performClick();
        // In news the newest post comes first, and only the news label is selected.
        waitFor(() -> texts(list).startsWith("newest online words"));
        assertTrue(online.findViewById(R.id.tvNews).isSelected());
        assertFalse(online.findViewById(R.id.tvTrends).isSelected());
    }

    @Test
    public void accountShowsTheUserAndLogsOut() {
        signIn(newAccount("Reader Name"));
        AccountActivity account = open(AccountActivity.class, new Intent());
        assertEquals(View.VISIBLE, account.findViewById(R.id.panelUser).getVisibility());
        assertEquals("Account : Reader Name", ((TextView) account.findViewById(R.id.tvUsername)).getText().toString());
        // The sent item only shows an alert pointing to the website.
        assertEquals("See your galtavos on the website.", alertAfter(account.findViewById(R.id.tvSent)));
        // Logging out ends the session and swaps the user panel for the guest panel on the same
        // screen, without restarting it.
        account.findViewById(R.id.tvLogout).performClick();
        assertFalse(UserSession.isLoggedIn());
        assertEquals(View.VISIBLE, account.findViewById(R.id.panelGuest).getVisibility());
        assertEquals(View.GONE, account.findViewById(R.id.panelUser).getVisibility());
        account.findViewById(R.id.btnRegister).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Types values into fields in matching order; values must be at least as long as fields.
     */
    private static Activity fill(Class<? extends Activity> type, int[] fields, String... values) {
        Activity activity = open(type, new Intent());
        for (int i = 0; i < fields.length; i++)
            ((EditText) activity.findViewById(fields[i])).setText(values[i]);
        return activity;
    }

    @Test
    public void loginStoresTheSession() {
        Account a = newAccount("Reader Login");
        Activity login = fill(LoginActivity.class, new int[] {R.id.txtEmail, R.id.txtPassword}, a.email, a.password);
        login.findViewById(R.id.btnLogin).performClick();
        // A successful login finishes the screen; the email is then in shared preferences and the
        // session holds the account's name.
        waitFor(login::isFinishing);
        assertEquals(a.email, new SharedPreferencesHelper().getEmail());
        assertEquals("Reader Login", UserSession.getUser().name);
    }

    @Test
    public void registerCreatesTheAccount() {
        // A random address keeps each run from colliding with earlier registrations.
        String email = "r" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        int[] fields = {R.id.txtEmail, R.id.txtNickname, R.id.txtPassword};
        Activity register = fill(RegisterActivity.class, fields, email, "nickname", "secret12");
        register.findViewById(R.id.btnRegister).performClick();
        waitFor(register::isFinishing);
        assertEquals("Registered. Check your email.", ShadowToast.getTextOfLatestToast());
        // A login with the new credentials reports PENDING_VERIFICATION, so registering creates an
        // account that is still unverified.
        assertTrue(post("user/login/", null, null, "email", email, "password", "secret12").contains("PENDING_VERIFICATION"));
    }

    @Test
    public void loginAndRegisterErrors() {
        Account a = newAccount("Reader Errors");
        int[] login = {R.id.txtEmail, R.id.txtPassword};
        // Each case opens a fresh screen; a single space counts as an empty email or password.
        assertEquals("Email is required.", alertAfter(fill(LoginActivity.class, login, " ", "x").findViewById(R.id.btnLogin)));
        assertEquals("Password is required.", alertAfter(fill(LoginActivity.class, login, a.email, " ").findViewById(R.id.btnLogin)));
        assertEquals("Wrong email or password.", alertAfter(fill(LoginActivity.class, login, a.email, "wrong").findViewById(R.id.btnLogin)));
        int[] register = {R.id.txtEmail, R.id.txtNickname, R.id.txtPassword};
        // A five-letter nickname is below the six-character minimum.
        assertEquals("The nickname needs at least 6 characters.",
                alertAfter(fill(RegisterActivity.class, register, "x@example.com", "short", "secret12").findViewById(R.id.btnRegister)));
        assertEquals("This email is already registered.",
                alertAfter(fill(RegisterActivity.class, register, a.email, "nickname", "secret12").findViewById(R.id.btnRegister)));
    }
}
