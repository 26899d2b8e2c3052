/*
 * Drives the account screens under Robolectric against the stub backend, then checks each outcome
 * either on the backend through post or in the session that SharedPreferencesHelper stores. Most
 * steps follow one pattern: build a screen, type into its fields, click a button, and wait until
 * the latest toast shows the expected string. fromMain follows a click on the main screen, or on
 * its overflow popup, to the activity that the click starts. Each test makes its own accounts with
 * unique addresses, from nanoTime or newAccount, so that tests sharing one backend don't collide
 * on an email.
 */
package com.galtavo.app;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galtavo.app.activities.ChangePassActivity;
import com.galtavo.app.activities.EditProfileActivity;
import com.galtavo.app.activities.FindFriendsActivity;
import com.galtavo.app.activities.MainActivity;
import com.galtavo.app.activities.SettingActivity;
import com.galtavo.app.activities.SignInUpActivity;
import com.galtavo.app.activities.TermsAndConditionsActivity;
import com.galtavo.app.util.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Accounts: sign up, sign in, password reset, settings with logout, change password.
 */
public class AccountsTest extends AppTest {

    private static Activity start(Class<? extends Activity> type) {
        // Builds the activity from an explicit intent that names it and runs it through its whole
        // start-up lifecycle, so its views can be found and clicked at once.
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** Types the values into the fields (in order), clicks the button and waits for the given toast. */
    private static void submit(Activity activity, int[] fields, String[] values, int button, int toast) {
        // Clears earlier toasts so that a toast left by the previous submit can't satisfy the
        // wait, even when both submits expect the same message.
        ShadowToast.reset();
        // Fields and values are paired by index, so values needs at least as many entries as
        // fields.
        for (int i = 0; i < fields.length; i++)
            ((EditText) activity.findViewById(fields[i])).setText(values[i]);
        activity.findViewById(button).performClick();
        // The expected text comes from the string resource, so the comparison follows whatever
        // text the app shows.
        String expected = activity.getString(toast);
        // Idles the main looper until the toast text matches, and fails after thirty seconds; a
        // different toast keeps the wait going rather than failing at once.
        waitFor(() -> expected.equals(toast()));
    }

    /** Opens the screen that the main screen starts from the given view (looked up in the popup when not on the screen). */
    private static Activity fromMain(int view) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A view that is not in the main layout is taken to be in the overflow popup that the more
        // button opens; its content view comes from the latest popup window.
        if (main.findViewById(view) == null) {
            main.findViewById(R.id.more).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(view).performClick();
        } else {
            main.findViewById(view).performClick();
        }
        // The click only records the intent, so the started activity is read back from the shadow
        // and built with that same intent, extras included.
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The inner start resolves the class name from the intent to a class; the outer build then
        // uses the recorded intent.
        return Robolectric.buildActivity(start(intent.getComponent().getClassName()), intent).setup().get();
    }

    private static Class<? extends Activity> start(String name) {
        try {
            // asSubclass throws if the class isn't an Activity; a missing class is rethrown as an
            // AssertionError so that the test fails.
            return Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Null means no toast since the last reset; otherwise the text comes from the R.id.message
        // view inside the toast's own view.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.message)).getText().toString();
    }

    /**
     * Field ids in the order the values are given: name, email (in the username field), password.
     */
    private static final int[] SIGN_UP = {R.id.nameEditText, R.id.usernameEditText, R.id.passwordEditText};
    /**
     * Email, then password, on the sign-in form.
     */
    private static final int[] SIGN_IN = {R.id.user_name_edit_text, R.id.password_edit_text};
    /**
     * Current password, new password, repeated new password.
     */
    private static final int[] CHANGE = {R.id.currentPass, R.id.newPass, R.id.reNewPass};

    @Test
    public void signUpRegistersNameAndEmail() {
        // A nanoTime address is new on every run, so registering never meets email_is_used.
        String email = "new" + System.nanoTime() + "@example.com";
        submit(start(SignInUpActivity.class), SIGN_UP, new String[]{"Dora", email, "pw1"}, R.id.sign_upButton, R.string.registered_user_successfully);
        // Logging in straight to the backend shows that the display name typed on the screen was
        // stored with the account.
        assertTrue(post("user/login/", null, null, "email", email, "password", "pw1").contains("\"displayName\":\"Dora\""));
    }

    @Test
    public void signUpErrors() {
        Activity activity = start(SignInUpActivity.class);
        String used = newAccount("Used").email;
        // All fields empty gives enter_name, so the name is checked first; a name with an empty
        // email gives enter_user_name even though a password is given, and each later case leaves
        // just one problem.
        submit(activity, SIGN_UP, new String[]{"", "", ""}, R.id.sign_upButton, R.string.enter_name);
        submit(activity, SIGN_UP, new String[]{"A", "", "pw"}, R.id.sign_upButton, R.string.enter_user_name);
        submit(activity, SIGN_UP, new String[]{"A", "a@example.com", ""}, R.id.sign_upButton, R.string.enter_password);
        submit(activity, SIGN_UP, new String[]{"A", used, "pw"}, R.id.sign_upButton, R.string.email_is_used);
        submit(activity, SIGN_UP, new String[]{"A", "not-an-email", "pw"}, R.id.sign_upButton, R.string.invalid_email_address);
    }

    @Test
    public void signInStoresSessionAndCloses() {
        Account account = newAccount("Ann");
        // The bio is set on the backend before signing in, so the description in the session can
        // only have come from the backend.
        post("user/edit/", account.email, account.token, "description", "my bio");
        // For a signed-out user the main screen shows not_logged_in, and clicking it must open the
        // sign-in screen.
        Activity activity = fromMain(R.id.not_logged_in);
        assertTrue(activity instanceof SignInUpActivity);
        // Turned, the screen still signs in and closes.
        activity = Robolectric.buildActivity(SignInUpActivity.class, activity.getIntent()).setup().recreate().get();
        submit(activity, SIGN_IN, new String[]{account.email, account.password}, R.id.login_button, R.string.login_successful);
        // Checked right after the success toast: a successful sign-in closes the screen itself.
        assertTrue(activity.isFinishing());
        SharedPreferencesHelper session = new SharedPreferencesHelper();
        // The description is waited for instead of asserted, since it may be stored after the
        // toast shows.
        waitFor(() -> session.getDescription().equals("my bio"));
        assertTrue(session.getLoginStatus());
        assertEquals(account.email, session.getEmail());
        assertEquals("Ann", session.getDisplayName());
        assertEquals(account.id, session.getId());
        // The stored token is accepted by the backend, so the session holds a working token and
        // not only a logged-in flag.
        assertTrue(post("user/edit/", account.email, session.getToken(), "description", "x").contains("\"success\":true"));
    }

    @Test
    public void signInErrorsAndPendingVerification() {
        Account account = newAccount("Bo");
        Activity activity = start(SignInUpActivity.class);
        // Both empty gives one combined message; each field left empty alone gives its own
        // message.
        submit(activity, SIGN_IN, new String[]{"", ""}, R.id.login_button, R.string.please_enter_your_email_and_password);
        submit(activity, SIGN_IN, new String[]{account.email, ""}, R.id.login_button, R.string.please_enter_your_password);
        submit(activity, SIGN_IN, new String[]{"", "pw"}, R.id.login_button, R.string.please_enter_your_email);
        submit(activity, SIGN_IN, new String[]{account.email, "wrong"}, R.id.login_button, R.string.wrong_email_or_password);

        String pending = "pending" + System.nanoTime() + "@example.com";
        // Registered without following the verification link, so the account stays pending and
        // signing in opens a dialog instead of a session.
        post("user/register/", null, null, "email", pending, "password", "pw", "displayName", "Pat");
        ((EditText) activity.findViewById(R.id.user_name_edit_text)).setText(pending);
        ((EditText) activity.findViewById(R.id.password_edit_text)).setText("pw");
        activity.findViewById(R.id.login_button).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        // Toasts are reset before the positive button is clicked, so the sent toast that is waited
        // for can only come from that click.
        ShadowToast.reset();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        String sent = activity.getString(R.string.email_was_sent_please_check_your_email);
        waitFor(() -> sent.equals(toast()));
        // A pending account leaves no session and the screen stays open.
        assertFalse(new SharedPreferencesHelper().getLoginStatus());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void forgotPasswordForKnownAndUnknownEmail() {
        Activity activity = start(SignInUpActivity.class);
        // Password reset reads only the email field of the sign-in form.
        int[] email = {R.id.user_name_edit_text};
        submit(activity, email, new String[]{newAccount("Cy").email}, R.id.reset_password,
                R.string.email_contained_password_reset_instructions_was_sent_it_will_arrive_shortly);
        submit(activity, email, new String[]{"nobody@example.com"}, R.id.reset_password, R.string.there_is_no_user_with_the_given_email);
        submit(activity, email, new String[]{""}, R.id.reset_password, R.string.please_enter_your_email);
    }

    @Test
    public void settingsRowsOpenTheirScreensAndLogoutEndsSession() {
        // Stores the session directly, so the settings screen opens signed in and shows its logout
        // row.
        Account account = signIn(newAccount("Di"));
        Activity activity = fromMain(R.id.settings);
        assertTrue(activity instanceof SettingActivity);
        // Each row pairs a button id with the activity it must start; the started intent is
        // compared by class name.
        Object[][] rows = {{R.id.settingActivityEditProfileButton, EditProfileActivity.class},
                {R.id.settingActivityChangePasswordButton, ChangePassActivity.class},
                {R.id.settingActivityFindFriendsButton, FindFriendsActivity.class},
                {R.id.settingActivityTermsAndConditionsButton, TermsAndConditionsActivity.class}};
        for (Object[] row : rows) {
            activity.findViewById((Integer) row[0]).performClick();
            assertEquals(((Class<?>) row[1]).getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        activity.findViewById(R.id.settingActivitySendFeedbackButton).performClick();
        // The started intent wraps the mail intent in its EXTRA_INTENT extra, which must be a
        // SENDTO with a mailto address.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());

        activity.findViewById(R.id.settingActivityLogoutButton).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The confirmed logout closes the screen, possibly after a request, so the close is waited
        // for.
        waitFor(activity::isFinishing);
        assertFalse(new SharedPreferencesHelper().getLoginStatus());
        // After logout the backend rejects the old token, so logging out also ended the session on
        // the backend.
        assertTrue(post("user/edit/", account.email, account.token, "description", "x").contains("not logged in"));

        Activity signedOut = start(SettingActivity.class);
        // A settings screen opened without a session hides the whole logout layout.
        assertEquals(android.view.View.GONE, signedOut.findViewById(R.id.settingActivityLogoutLayout).getVisibility());
    }

    @Test
    public void changePasswordAndItsErrors() {
        Account account = signIn(newAccount("Ed"));
        Activity activity = start(ChangePassActivity.class);
        // Each case leaves exactly one problem, so each toast shows which check fires; only the
        // last submit uses the real password.
        submit(activity, CHANGE, new String[]{"", "n", "n"}, R.id.changePassButton, R.string.got_no_password);
        submit(activity, CHANGE, new String[]{"o", "", "n"}, R.id.changePassButton, R.string.got_no_new_password);
        submit(activity, CHANGE, new String[]{"o", "n", ""}, R.id.changePassButton, R.string.got_no_re_new_password);
        submit(activity, CHANGE, new String[]{"o", "n", "m"}, R.id.changePassButton, R.string.password_and_confirm_password_didnt_results_to_same);
        submit(activity, CHANGE, new String[]{"wrong", "n", "n"}, R.id.changePassButton, R.string.entered_wrong_password);
        submit(activity, CHANGE, new String[]{account.password, "fresh1", "fresh1"}, R.id.changePassButton, R.string.password_changed);
        assertTrue(activity.isFinishing());
        // The screen closes on success, and the backend then accepts the new password.
        assertTrue(post("user/login/", null, null, "email", account.email, "password", "fresh1").contains("\"success\":true"));
    }
}
