/*
 * Drives the profile, follow, report, follower-list, profile-editor, picture and find-friends
 * screens through Robolectric, checking both what each screen shows and what the backend answers.
 * Each test first creates accounts and server state with direct post calls, then opens an activity
 * from an intent and clicks its views. The helpers near the top read the latest toast, fetch a
 * user as a UserResponse, and ask the server whether one account follows another. next consumes
 * the intent a screen just started and opens that screen, so navigation is followed one screen at
 * a time with the extras the app set. The Contacts provider keeps its rows in a static list that
 * findFriends clears and refills before registering it, so every test using it shares that one
 * list.
 */
package com.galtavo.app;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galtavo.app.activities.EditProfileActivity;
import com.galtavo.app.activities.FindFriendsActivity;
import com.galtavo.app.activities.ImageCropActivity;
import com.galtavo.app.activities.MainActivity;
import com.galtavo.app.activities.SettingActivity;
import com.galtavo.app.activities.SignInUpActivity;
import com.galtavo.app.activities.UserActivity;
import com.galtavo.app.activities.UsersListActivity;
import com.galtavo.app.data.UserResponse;
import com.galtavo.app.serverHelper.URLS;
import com.galtavo.app.util.Converter;
import com.galtavo.app.util.SharedPreferencesHelper;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Profiles and people: the profile page, following, reporting, follower lists, the profile editor,
 * pictures and finding friends, driven through the screens against the stub backend.
 */
public class ProfileTest extends AppTest {

    /**
     * The Robolectric application context, used to build intents, read string resources and reach
     * system services.
     */
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Reads the message TextView inside the most recent toast's view, so callers can compare it
     * with a resource string; null means no toast has been shown yet.
     */
    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.message)).getText().toString();
    }

    /**
     * Asks the server for the account's public info without credentials and maps the JSON onto
     * UserResponse with Gson, so tests can check what the server stored apart from what a screen
     * shows.
     */
    private static UserResponse user(Account a) {
        return new Gson().fromJson(post("user/info", null, null, "id", "" + a.id), UserResponse.class);
    }

    /**
     * Asks the server, as the follower, whether it follows followee, and returns the success field
     * of the reply; tests pass it to waitFor so the check reflects the server rather than the
     * buttons.
     */
    private static boolean follows(Account follower, Account followee) {
        return JsonParser.parseString(post("follow/does-user-follow/", follower.email, follower.token, "user", "" + followee.id))
                .getAsJsonObject().get("success").getAsBoolean();
    }

    /**
     * setup takes the activity through create, start and resume, so its views exist and its first
     * loads have been started when it is returned.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Passes the whole UserResponse under USER_KEY, unlike the USER_ID_KEY path, where the screen
     * is given only an id.
     */
    private static UserActivity profile(UserResponse user) {
        return open(UserActivity.class, new Intent(app(), UserActivity.class).putExtra("USER_KEY", user));
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so each started screen
     * can be followed only once; the class-name check fails early when a click leads somewhere
     * else.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /**
     * A null root reads from the activity; list rows pass their own view because the same id
     * repeats in every row, and a lookup on the activity would return the first match.
     */
    private static String text(Activity a, View root, int id) {
        return ((TextView) (root == null ? a.findViewById(id) : root.findViewById(id))).getText().toString();
    }

    /** Opens the profile's menu and taps one of its popup's buttons. */
    private static void menu(UserActivity a, int button) {
        // The menu button may be missing right after setup, so the click waits until it exists;
        // the popup is then taken as the application's latest popup window.
        waitFor(() -> a.findViewById(R.id.menu_items_relativeLayout) != null);
        a.findViewById(R.id.menu_items_relativeLayout).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
    }

    @Test
    public void profileFromLinkShowsUserCountersAndPosts() {
        Account owner = newAccount("Owner"), fan = newAccount("Fan");
        post("user/edit/", owner.email, owner.token, "description", "my bio");
        post("galtavo/add/", owner.email, owner.token, "message", "first");
        post("galtavo/add/", owner.email, owner.token, "message", "second");
        post("follow/add/", fan.email, fan.token, "tofollow", "" + owner.id);
        signIn(fan);

        UserActivity a = open(UserActivity.class, new Intent(app(), UserActivity.class).putExtra("USER_ID_KEY", (long) owner.id));
        ListView list = (ListView) a.findViewById(R.id.fragment_list_listView);
        // Waits for both four adapter entries and the bio text, so the list and the header have
        // loaded before any counter is read.
        waitFor(() -> list.getAdapter().getCount() == 4 && "my bio".equals(text(a, list, R.id.user_profile_description_textView)));
        assertEquals("Owner", text(a, list, R.id.user_profile_puts));
        // Counters are shown in Persian digits, so the expected values go through
        // Converter.toPersian: one follower (Fan), two posts, and below, zero followings.
        waitFor(() -> Converter.toPersian(app(), 1).equals(text(a, list, R.id.user_follower_count))
                && Converter.toPersian(app(), 2).equals(text(a, list, R.id.user_puts_count)));
        assertEquals(Converter.toPersian(app(), 0), text(a, list, R.id.user_following_count));
    }

    @Test
    public void followAndUnfollowOnProfile() {
        // Me is signed in and Other is not, so the profile offers following.
        Account me = signIn(newAccount("Me")), other = newAccount("Other");
        UserActivity a = profile(user(other));
        View follow = a.findViewById(R.id.profile_follow_fab), unfollow = a.findViewById(R.id.profile_unfollow_fab);
        // The follow button may not be visible right after setup, so the test waits for it before
        // clicking.
        waitFor(() -> follow.getVisibility() == View.VISIBLE);
        follow.performClick();
        // Each click is first confirmed on the server through follows, and only then is the
        // opposite button expected to be visible.
        waitFor(() -> follows(me, other));
        assertEquals(View.VISIBLE, unfollow.getVisibility());
        unfollow.performClick();
        waitFor(() -> !follows(me, other));
        assertEquals(View.VISIBLE, follow.getVisibility());
    }

    @Test
    public void reportUserOnceAndCopyProfileLink() {
        signIn(newAccount("Reporter"));
        Account bad = newAccount("Bad");
        UserActivity a = profile(user(bad));
        // The same report is sent twice in a row: the first must produce the success toast and the
        // second the already-reported toast, so the server keeps a repeated report from counting
        // again.
        for (int message : new int[] {R.string.toast_successfully_report_user_message, R.string.toast_already_report_user_message}) {
            menu(a, R.id.pop_up_menu_report_user_button);
            // Picks the spam reason in the dialog the report item opened.
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_report_comment_report_comment_spam_button).performClick();
            waitFor(() -> app().getString(message).equals(toast()));
        }
        menu(a, R.id.pop_up_menu_copy_user_profile_url_button);
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the profile address ending in the user's id on the clipboard as the first
        // item of the primary clip.
        assertEquals("https://social.example/user/" + bad.id, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void followersListOpensProfilesAndFollowsFromRows() {
        // Star has one follower, Fan; Me is signed in and follows no one, so the row's follow
        // control is offered.
        Account star = newAccount("Star"), fan = newAccount("Fan"), me = signIn(newAccount("Me"));
        post("follow/add/", fan.email, fan.token, "tofollow", "" + star.id);
        UserActivity a = profile(user(star));
        a.findViewById(R.id.user_follower).performClick();
        // peek leaves the intent queued, so next below can still consume it; the URL extra tells
        // the list screen which endpoint to load.
        Intent started = shadowOf(a).peekNextStartedActivity();
        assertEquals(URLS.USER_FOLLOWERS, started.getStringExtra("URL_KEY"));
        UsersListActivity list = next(a, UsersListActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.fragment_saved_jomlaks_lv_offline_list);
        // More than one child, and a name view in the first child, show that a real user row has
        // been laid out before it is read.
        waitFor(() -> rows.getChildCount() > 1 && rows.getChildAt(0).findViewById(R.id.user_name_text_view) != null);
        View row = rows.getChildAt(0);
        assertEquals("Fan", text(list, row, R.id.user_name_text_view));
        row.findViewById(R.id.follow_image_view).performClick();
        // Both the server and the row are checked: the row's followed layout becomes visible once
        // the follow has gone through.
        waitFor(() -> follows(me, fan) && row.findViewById(R.id.followed_relative_layout).getVisibility() == View.VISIBLE);
        row.findViewById(R.id.main_card_view).performClick();
        // A click on the row's card starts a profile carrying that row's whole UserResponse.
        UserResponse opened = (UserResponse) shadowOf(list).getNextStartedActivity().getSerializableExtra("USER_KEY");
        assertEquals(fan.id, opened.getId());
    }

    @Test
    public void editProfileFromOwnProfileSavesToServerAndSession() {
        // Reaches the editor as a user would: the main screen's more popup, the own profile, then
        // the edit item of the profile menu.
        Account me = signIn(newAccount("Me"));
        MainActivity main = open(MainActivity.class, new Intent(app(), MainActivity.class));
        main.findViewById(R.id.more).performClick();
        // The profile icon in the more popup opens the signed-in user's own profile.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.login_bar_imageView).performClick();
        UserActivity own = next(main, UserActivity.class);
        menu(own, R.id.pop_up_menu_edit_profile_button);
        EditProfileActivity edit = next(own, EditProfileActivity.class);
        // An empty name is refused: the server error shows and the old name stays.
        ((TextView) edit.findViewById(R.id.name_edittext)).setText("");
        // Leaving the editor asks whether to save; the positive button of that dialog sends the
        // edit.
        edit.onBackPressed();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> app().getString(R.string.txt_server_error).equals(toast()));
        // Neither the stored session nor the server took the empty name.
        assertEquals("Me", new SharedPreferencesHelper().getDisplayName());
        assertEquals("Me", user(me).getDisplayName());
        ((TextView) edit.findViewById(R.id.name_edittext)).setText("New Name");
        ((TextView) edit.findViewById(R.id.number_edittext)).setText("0912");
        ((TextView) edit.findViewById(R.id.bio_edittext)).setText("new bio");
        edit.onBackPressed();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // A successful save finishes the editor; only then are the session and the server read.
        waitFor(edit::isFinishing);
        assertEquals("New Name", new SharedPreferencesHelper().getDisplayName());
        assertEquals("new bio", new SharedPreferencesHelper().getDescription());
        // Mobile number and bio are both read back from the server, and the bio also from the
        // session.
        assertEquals("0912", user(me).getMobileNumber());
        assertEquals("new bio", user(me).getDescription());
    }

    @Test
    public void profilePictureFromGalleryIsCroppedAndUploaded() throws Exception {
        Account me = signIn(newAccount("Me"));
        // Registers one resolver for camera capture and one for picking an image, so tapping the
        // picture has sources to offer and starts a chooser.
        for (Intent source : new Intent[] {new Intent("android.media.action.IMAGE_CAPTURE"), new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            // The package name is built from the action, so each source gets a distinct entry in
            // the package manager.
            info.activityInfo.packageName = "host." + source.getAction();
            info.activityInfo.name = "host.Picker";
            shadowOf(app().getPackageManager()).addResolveInfoForIntent(source, info);
        }
        EditProfileActivity edit = open(EditProfileActivity.class, new Intent(app(), EditProfileActivity.class));
        edit.findViewById(R.id.profile_picture_img).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // A camera that wrote the given file answers without a data address: its file is cropped.
        shadowOf(edit).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent());
        // The crop screen is started with the URI of image.jpeg in the external cache directory.
        assertEquals(Uri.fromFile(new File(edit.getExternalCacheDir(), "image.jpeg")), shadowOf(edit).getNextStartedActivity().getParcelableExtra("URI"));
        File picked = new File(edit.getCacheDir(), "picked.png");
        // A real 300 by 200 PNG is written so the picked file can be decoded when the cropper
        // loads it.
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", picked);
        // A result whose data is the written file leads to the cropper instead.
        shadowOf(edit).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ImageCropActivity crop = next(edit, ImageCropActivity.class);
        waitFor(() -> shadowOf(crop).getOptionsMenu() != null);
        // The done item carries a custom action view, so the click goes to the inner actionItem
        // view instead of through the menu item.
        shadowOf(crop).getOptionsMenu().findItem(R.id.action_done).getActionView().findViewById(R.id.actionItem).performClick();
        waitFor(crop::isFinishing);
        String url = new SharedPreferencesHelper().getProfilePicture();
        // After cropping, the stored picture URL must equal the server's and sit under the
        // backend's image path.
        assertEquals(user(me).getProfilePicture(), url);
        assertTrue(url.startsWith(MAIN_ADDRESS + "image/"));
    }

    /** The device's contacts as Robolectric serves them: rows of id, name and e-mail put by the test. */
    public static class Contacts extends ContentProvider {
        /**
         * Filled by findFriends before the provider is created; each row must have as many values
         * as the querying screen's projection has columns, or MatrixCursor.addRow throws.
         */
        static final List<Object[]> ROWS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Selection, arguments and order are ignored: every query returns all stored rows, in
            // insertion order, under the caller's projection.
            MatrixCursor cursor = new MatrixCursor(projection);
            ROWS.forEach(cursor::addRow);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is reported, and the write methods below return null or zero, so writes
            // through this provider change nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Registers the provider under the contacts authority so ContactsContract queries reach it,
     * then reaches FindFriendsActivity through the settings button, as a user would.
     */
    private static FindFriendsActivity findFriends(Object[]... contacts) {
        // ROWS is static, so the rows of an earlier call are cleared first.
        Contacts.ROWS.clear();
        for (Object[] row : contacts)
            Contacts.ROWS.add(row);
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        SettingActivity settings = open(SettingActivity.class, new Intent(app(), SettingActivity.class));
        settings.findViewById(R.id.settingActivityFindFriendsButton).performClick();
        return next(settings, FindFriendsActivity.class);
    }

    @Test
    public void findFriendsListsContactsOnTheServerWithFollow() {
        Account me = signIn(newAccount("Me")), friend = newAccount("Friend");
        // The first hundred addresses, asked for first, find no one; the friend is in the next.
        Object[][] contacts = new Object[101][];
        for (int i = 0; i < 100; i++)
            contacts[i] = new Object[] {i + 2, "Stranger", "nobody" + i + "@example.com"};
        contacts[100] = new Object[] {1, "Best Friend", friend.email};
        FindFriendsActivity a = findFriends(contacts);
        ListView list = (ListView) a.findViewById(R.id.listView);
        // Waits until a real contact row, with its name view, has been laid out.
        waitFor(() -> list.getChildCount() > 1 && list.getChildAt(0).findViewById(R.id.contactNameTextView) != null);
        View row = list.getChildAt(0);
        // The row shows the server's display name in contactNameTextView and the name from the
        // contacts in galtavoUserNameTextView.
        assertEquals("Friend", text(a, row, R.id.contactNameTextView));
        assertEquals("Best Friend", text(a, row, R.id.galtavoUserNameTextView));
        row.findViewById(R.id.followImageView).performClick();
        waitFor(() -> follows(me, friend));
    }

    @Test
    public void noFriendFoundOffersInviteAndApk() {
        signIn(newAccount("Lonely"));
        // One contact with no account on the server leaves the result empty.
        FindFriendsActivity a = findFriends(new Object[] {1, "Stranger", "nobody@example.com"});
        waitFor(() -> a.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.emptyButton2).getVisibility());
        a.findViewById(R.id.emptyButton).performClick();
        // The invite button starts a chooser, and the share intent it wraps sits under
        // EXTRA_INTENT with the download link as its text.
        Intent invite = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app().getString(R.string.download_link), invite.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void unknownIdAndSignedOutFollowBranches() {
        // An id with no user behind it makes the profile toast that no user was found and finish.
        UserActivity unknown = open(UserActivity.class, new Intent(app(), UserActivity.class).putExtra("USER_ID_KEY", 999999L));
        waitFor(unknown::isFinishing);
        assertEquals(app().getString(R.string.toast_no_user_found_message), toast());

        // No account is signed in by this test, so following leads to a login prompt whose
        // positive button starts SignInUpActivity.
        UserActivity a = profile(user(newAccount("Someone")));
        View follow = a.findViewById(R.id.profile_follow_fab);
        assertEquals(View.VISIBLE, follow.getVisibility());
        follow.performClick();
        MaterialDialog prompt = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(app().getString(R.string.user_need_to_login_message), prompt.getContentView().getText().toString());
        prompt.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(SignInUpActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
