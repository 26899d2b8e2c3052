/*
 * Tests the app's post page, comment composer, post composer and drafts list under Robolectric
 * against the stub backend. Each test first builds its data with direct backend calls (addPost,
 * comment, post), then opens a screen with the intent the app itself would send. It drives the
 * screen through clicks, dialog buttons and text, and asserts on views, toasts, started intents
 * and a final backend query. Asynchronous loads are awaited with waitFor. Loss of network is
 * simulated by swapping the process-wide ProxySelector, which every test that does so restores in
 * a finally block.
 */
package com.galtavo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galtavo.app.activities.ComposeCommentActivity;
import com.galtavo.app.activities.ComposeGaltavoActivity;
import com.galtavo.app.activities.DraftsActivity;
import com.galtavo.app.activities.GaltavoActivity;
import com.galtavo.app.activities.SignInUpActivity;
import com.galtavo.app.data.Draft;
import com.galtavo.app.data.GaltavoResponse;
import com.galtavo.app.util.Converter;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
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

/**
 * A post's page and its comments, the comment and post composers, and drafts, against the stub backend.
 */
public class PostTest extends AppTest {

    /**
     * Reads the new post's id from the "identifier" field of the JSON reply; a reply that is not
     * such an object throws and fails the test.
     */
    private static long addPost(Account a, String message) {
        return JsonParser.parseString(post("galtavo/add/", a.email, a.token, "message", message)).getAsJsonObject()
                .get("identifier").getAsLong();
    }

    /**
     * The post's id travels as the "jomlakid" field, and the reply is ignored.
     */
    private static void comment(Account a, long post, String message) {
        post("comment/add/", a.email, a.token, "jomlakid", String.valueOf(post), "message", message);
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Robolectric's setup() takes the screen through create, start and resume before settle
        // gives its started work time to run.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle(50);
        return activity;
    }

    private static GaltavoActivity page(String key, Object value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GaltavoActivity.class);
        // A Long opens the page by id, as a link does; any other value is cast to GaltavoResponse,
        // so other types throw ClassCastException.
        if (value instanceof Long)
            intent.putExtra(key, (Long) value);
        else // as a post card opens it, with the card's place on screen
            intent.putExtra(key, (GaltavoResponse) value).putExtra("LEFT", 0).putExtra("TOP", 200);
        return open(GaltavoActivity.class, intent);
    }

    /** The page's comment rows: the list less the post header and the footer row. */
    private static int comments(GaltavoActivity page) {
        // For example, 20 loaded comments give a list count of 22 and so a result of 20.
        return ((ListView) page.findViewById(R.id.galtavo_list_view)).getCount() - 2;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String toast() {
        // Reads the text from the latest toast's own view, so it throws if no toast has been
        // shown.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static void click(View view) {
        view.performClick();
        settle(50);
    }

    private static void button(DialogAction action) {
        // The latest dialog must be a MaterialDialog, or the cast throws.
        click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(action));
    }

    private static String repeat(int n) {
        // The new array holds n '\0' chars, each of which becomes 'x', so repeat(3) is "xxx".
        return new String(new char[n]).replace('\0', 'x');
    }

    /** Cuts the app off the network (connections go to a closed port), or restores it with null. */
    private static void offline(ProxySelector online) {
        // A non-null argument is reinstalled as is; null installs a selector that routes every URI
        // through an HTTP proxy at local port 1, where connections are refused.
        ProxySelector.setDefault(online != null ? online : new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            // Failures are left unreported, so each request simply fails.
            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    private static void refresh(GaltavoActivity page) throws Exception {
        // The listener is private, so it is read by reflection and called directly, as a pull
        // gesture would call it; this depends on the support library keeping that field name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(page.findViewById(R.id.galtavo_swipe_layout))).onRefresh();
    }

    @Test
    public void pageFromLinkShowsThePostItsCountsAndPagedComments() throws Exception {
        Account a = newAccount("writer");
        long id = addPost(a, "a post with comments");
        // With 21 comments the first page fills with 20 rows, leaving one for the next page.
        for (int i = 0; i < 21; i++)
            comment(a, id, "comment " + i);
        GaltavoActivity page = page(GaltavoActivity.GALTAVO_RESPONSE_KEY_ID, id);
        waitFor(() -> comments(page) == 20);
        assertTrue(((TextView) page.findViewById(R.id.description)).getText().toString().contains("a post with comments"));
        // The header shows the full total of 21 even though only 20 rows are loaded at this point.
        assertEquals(Converter.toPersian(page, 21), text(page, R.id.commentCount));
        ListView list = (ListView) page.findViewById(R.id.galtavo_list_view);
        // Selecting the last row is what this test relies on to fetch the second page, taking the
        // count from 20 to 21.
        list.setSelection(list.getCount() - 1);
        // The page after the last one comes back empty and leaves the blank end row; it must
        // answer before the network goes, or its late reply would replace the retry row.
        waitFor(() -> comments(page) == 21 && list.getAdapter().getView(list.getCount() - 1, null, list).getClass() == View.class);

        // Pull to refresh while offline leaves the retry row; retrying online loads the page again.
        ProxySelector online = ProxySelector.getDefault();
        // Null cuts the network; the saved default goes back in the finally block so that later
        // steps and tests can reach the backend.
        offline(null);
        try {
            refresh(page);
            waitFor(() -> page.findViewById(R.id.frv_btn_retry) != null);
        } finally {
            offline(online);
        }
        // Back online, the retry row reloads the first page, so the count returns to 20.
        click(page.findViewById(R.id.frv_btn_retry));
        waitFor(() -> comments(page) == 20);

        // Opened by id while offline, the page offers its refresh and no comment button, as there
        // is no post to comment on.
        offline(null);
        try {
            GaltavoActivity unloaded = page(GaltavoActivity.GALTAVO_RESPONSE_KEY_ID, id);
            waitFor(() -> unloaded.findViewById(R.id.refresh_linear_layout).getVisibility() == View.VISIBLE);
            assertNotEquals(View.VISIBLE, unloaded.findViewById(R.id.comment_action_button).getVisibility());
        } finally {
            offline(online);
        }
    }

    @Test
    public void aRemovedPostDoesNotExist() {
        Account a = newAccount("gone");
        long id = addPost(a, "soon removed");
        // The post is removed before the page opens, so the page's own fetch finds nothing.
        post("galtavo/remove/", a.email, a.token, "galtavo", String.valueOf(id));
        GaltavoActivity page = page(GaltavoActivity.GALTAVO_RESPONSE_KEY_ID, id);
        // The page closes itself and explains why in a toast.
        waitFor(page::isFinishing);
        assertEquals(string(R.string.galtavo_does_not_exist_anymore), toast());
    }

    @Test
    public void aCommentIsRefusedWhenEmptyOrTooLongAndSentOtherwise() {
        Account a = newAccount("poster");
        long id = addPost(a, "comment on me");
        // The post's info is fetched and decoded with Gson so that the page opens from a
        // GaltavoResponse, as it does from a post card.
        GaltavoResponse response = new Gson().fromJson(post("galtavo/info", null, null, "id", String.valueOf(id)), GaltavoResponse.class);
        GaltavoActivity page = page(GaltavoActivity.GALTAVO_RESPONSE_KEY, response);
        // Zero means the header and footer are in place and there are no comments yet.
        waitFor(() -> comments(page) == 0);

        // Signed out, the comment button asks to sign in first.
        click(page.findViewById(R.id.comment_action_button));
        // Accepting the prompt starts the sign-in screen.
        button(DialogAction.POSITIVE);
        assertEquals(SignInUpActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        signIn(newAccount("reader"));
        click(page.findViewById(R.id.comment_action_button));
        Intent started = shadowOf(page).getNextStartedActivity();
        // The default of 0 makes a missing extra fail the comparison.
        assertEquals(id, started.getLongExtra(ComposeCommentActivity.GALTAVO_ID_KEY, 0));
        ComposeCommentActivity compose = open(ComposeCommentActivity.class, started);
        EditText text = (EditText) compose.findViewById(R.id.compose_galtavo_editText);
        View send = compose.findViewById(R.id.action_send_layout);
        click(send);
        assertEquals(string(R.string.WarningEmptyResponse), toast());
        text.setText(repeat(251));
        // At 251 characters the counter shows -1, so it counts down from a limit of 250.
        assertEquals(Converter.toPersian(compose, -1), text(compose, R.id.actionbar_characters_count));
        click(send);
        assertEquals(string(R.string.WarningInLimitResponse), toast());
        text.setText("nice post");
        click(send);
        waitFor(compose::isFinishing);
        // A sent comment closes the composer with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(compose).getResultCode());

        // Robolectric does not hand results back on its own, so the composer's result is delivered
        // to the page here, which makes it reload and show one comment.
        shadowOf(page).receiveResult(started, Activity.RESULT_OK, null);
        waitFor(() -> comments(page) == 1 && text(page, R.id.commentCount).equals(Converter.toPersian(page, 1)));
    }

    @Test
    public void ownCommentsAreRemovedAndOthersReportedOnce() {
        // Signed in as b, the list holds b's own comment in row 1 and a's comment in row 2, after
        // the header in row 0.
        Account a = newAccount("author"), b = newAccount("commenter");
        long id = addPost(a, "discuss");
        comment(b, id, "mine");
        comment(a, id, "theirs");

        signIn(b);
        GaltavoActivity page = page(GaltavoActivity.GALTAVO_RESPONSE_KEY_ID, id);
        waitFor(() -> comments(page) == 2);
        ListView list = (ListView) page.findViewById(R.id.galtavo_list_view);
        for (int i = 0; i < 2; i++) {
            // Row 2 is the other author's comment, so its menu offers reporting and hides the
            // quote button.
            list.getChildAt(2).findViewById(R.id.listview_commentItem_mainCardView).performLongClick();
            Dialog menu = ShadowDialog.getLatestDialog();
            assertEquals(View.GONE, menu.findViewById(R.id.menu_comment_action_quote_button).getVisibility());
            click(menu.findViewById(R.id.menu_comment_action_report_button));
            click(ShadowDialog.getLatestDialog().findViewById(R.id.menu_report_comment_talk_button));
            // The first report succeeds and the second answers that the comment has already been
            // reported.
            String expected = string(i == 0 ? R.string.comment_report_successful : R.string.you_have_reported_this_comment);
            waitFor(() -> expected.equals(toast()));
        }

        list.getChildAt(1).findViewById(R.id.listview_commentItem_mainCardView).performLongClick();
        // On one's own comment, this same button is the one that removes it.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.menu_comment_action_quote_button));
        waitFor(() -> comments(page) == 1);
        assertEquals(string(R.string.comment_removal_successful), toast());
        // The backend must no longer list the removed comment.
        assertFalse(post("comment/list-galtavo-comments/", null, null, "jomlakid", String.valueOf(id)).contains("mine"));
    }

    @Test
    public void aSharedTextIsPostedAfterTheRefusals() {
        Account a = signIn(newAccount("sharer"));
        // setClass sends the share straight to the composer, as the system does once the app has
        // been chosen.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "shared words");
        share.setClass(RuntimeEnvironment.getApplication(), ComposeGaltavoActivity.class);
        ComposeGaltavoActivity compose = open(ComposeGaltavoActivity.class, share);
        EditText text = (EditText) compose.findViewById(R.id.et_compose);
        assertEquals("shared words", text.getText().toString());
        // "shared words" has 12 characters, so the counter shows 250 - 12 = 238.
        assertEquals(Converter.toPersian(compose, 238), text(compose, R.id.menu_compose_char_text_view));
        View send = compose.findViewById(R.id.menu_compose_send);
        text.setText("");
        click(send);
        // An empty text is refused with a toast.
        assertEquals(string(R.string.t_err_empty_dragon_jomjomak), toast());
        text.setText(repeat(251));
        click(send);
        // 251 characters exceed the 250 limit and are refused.
        assertEquals(string(R.string.t_err_text_too_long), toast());
        text.setText("my first post");
        click(send);
        waitFor(compose::isFinishing);
        assertEquals(string(R.string.t_galtavo_sent), toast());
        // The backend's list of the user's posts now holds the text.
        assertTrue(post("galtavo/list-user-jomlaks/", null, null, "userid", String.valueOf(a.id)).contains("my first post"));
    }

    @Test
    public void signedOutTheComposerAsksToSignIn() {
        // Signed out, the composer opens with a sign-in prompt.
        ComposeGaltavoActivity compose = open(ComposeGaltavoActivity.class, new Intent());
        button(DialogAction.POSITIVE);
        assertEquals(SignInUpActivity.class.getName(), shadowOf(compose).getNextStartedActivity().getComponent().getClassName());
        compose = open(ComposeGaltavoActivity.class, new Intent());
        // Declining the prompt closes the composer.
        button(DialogAction.NEGATIVE);
        assertTrue(compose.isFinishing());
    }

    @Test
    public void aSavedDraftIsListedReopenedAndRemovedOnceSent() {
        signIn(newAccount("drafter"));
        ComposeGaltavoActivity compose = open(ComposeGaltavoActivity.class, new Intent());
        ((EditText) compose.findViewById(R.id.et_compose)).setText("for later");
        compose.onBackPressed();
        // Leaving text behind asks what to do; the neutral button keeps the composer open.
        button(DialogAction.NEUTRAL);
        assertFalse(compose.isFinishing());
        compose.onBackPressed();
        // The positive button saves the draft and closes the composer.
        button(DialogAction.POSITIVE);
        assertTrue(compose.isFinishing());
        assertEquals(string(R.string.t_galtavo_draft_saved), toast());

        DraftsActivity drafts = open(DraftsActivity.class, new Intent());
        ListView list = (ListView) drafts.findViewById(R.id.lv_drafts);
        assertEquals("for later", ((TextView) list.getChildAt(0).findViewById(R.id.tv_jomjomak_text)).getText().toString());
        // Clicking the draft starts the composer with that draft's text.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent reopen = shadowOf(drafts).getNextStartedActivity();
        compose = open(ComposeGaltavoActivity.class, reopen);
        assertEquals("for later", ((EditText) compose.findViewById(R.id.et_compose)).getText().toString());
        click(compose.findViewById(R.id.menu_compose_send));
        waitFor(compose::isFinishing);
        // A draft that has been sent is taken off the stored drafts.
        assertEquals(0, Draft.listAll(Draft.class).size());
        drafts = open(DraftsActivity.class, new Intent());
        // With no drafts left, the list shows its empty view.
        assertEquals(View.VISIBLE, drafts.findViewById(R.id.rl_empty_view).getVisibility());
    }
}
