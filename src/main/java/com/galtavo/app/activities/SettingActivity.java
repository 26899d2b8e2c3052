/*
 * Presents the settings screen and dispatches its row taps. onCreate registers this activity as
 * the click listener for every id in BUTTONS. onResume re-reads the login status each time the
 * screen comes forward, so the SIGNED_IN_ROWS appear or disappear to match it. onClick sends each
 * button to another screen, to a mail chooser or, for logout, to a confirm dialog whose positive
 * button calls logout. logout shows a cancellable progress dialog, posts to LOGOUT, and clears the
 * stored session and finishes only when the server reports success; finish and onCreate pair their
 * slide animations.
 */
package com.galtavo.app.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.galtavo.app.R;
import com.galtavo.app.data.SimpleResponse;
import com.galtavo.app.serverHelper.CustomJsonObjectRequest;
import com.galtavo.app.serverHelper.URLS;
import com.galtavo.app.serverHelper.VolleySingleton;
import com.galtavo.app.styledObjects.StyledMaterialDialog;
import com.galtavo.app.styledObjects.StyledToast;
import com.galtavo.app.util.App;
import com.galtavo.app.util.SharedPreferencesHelper;
import com.norbsoft.typefacehelper.ActionBarHelper;
import com.norbsoft.typefacehelper.TypefaceHelper;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Settings, opened from MainActivity's popup: each row opens its screen (edit profile, change
 * password, find friends, terms and conditions), send feedback writes an e-mail, and logout ends
 * the session after its dialog. The rows that need a session are hidden while signed out.
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Each id here is routed by a case in onClick; an id added without a matching case would be
     * registered but do nothing when tapped.
     */
    private static final int[] BUTTONS = {R.id.settingActivityEditProfileButton, R.id.settingActivityChangePasswordButton,
            R.id.settingActivityFindFriendsButton, R.id.settingActivitySendFeedbackButton,
            R.id.settingActivityTermsAndConditionsButton, R.id.settingActivityLogoutButton};
    /**
     * Row layouts toggled in onResume; the feedback and terms rows are not listed, so this code
     * never hides them.
     */
    private static final int[] SIGNED_IN_ROWS = {R.id.settingActivityEditProfileLayout, R.id.settingActivityChangePasswordLayout,
            R.id.settingActivityFindFriendsLayout, R.id.settingActivityLogoutLayout};

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish so the screen slides out to the right; 0 gives the screen beneath
        // no enter animation.
        overridePendingTransition(0, R.anim.anim_out_to_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        App.sendScreenName(getString(R.string.analytics_setting_activity));

        for (int id : BUTTONS)
            findViewById(id).setOnClickListener(this);

        ActionBarHelper.setTitle(getSupportActionBar(), TypefaceHelper.typeface(this, R.string.preferences));
        TypefaceHelper.typeface(this);
        // The enter animation slides in from the right, mirroring the exit in finish.
        overridePendingTransition(R.anim.anim_in_from_right, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked in onResume rather than onCreate so the rows follow a login status that changed
        // while another screen was on top.
        int visibility = new SharedPreferencesHelper().getLoginStatus() ? View.VISIBLE : View.GONE;
        for (int id : SIGNED_IN_ROWS)
            findViewById(id).setVisibility(visibility);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.settingActivityEditProfileButton:
                startActivity(new Intent(this, EditProfileActivity.class));
                break;
            case R.id.settingActivityChangePasswordButton:
                startActivity(new Intent(this, ChangePassActivity.class));
                break;
            case R.id.settingActivityFindFriendsButton:
                startActivity(new Intent(this, FindFriendsActivity.class));
                break;
            case R.id.settingActivitySendFeedbackButton: {
                // ACTION_SENDTO with a mailto URI offers only apps that handle mailto; the address
                // and subject come from string resources.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getString(R.string.feedback_email), null));
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject));
                startActivity(Intent.createChooser(intent, getString(R.string.send_feedback)));
                break;
            }
            case R.id.settingActivityTermsAndConditionsButton:
                startActivity(new Intent(this, TermsAndConditionsActivity.class));
                break;
            case R.id.settingActivityLogoutButton:
                // Logout waits for confirmation; the negative button or dismissing the dialog
                // leaves the session untouched.
                new StyledMaterialDialog(this).title(R.string.logout_dialog_title).content(R.string.logout_dialog_message)
                        .positiveText(R.string.logout_dialog_positive).negativeText(R.string.logout_dialog_negative)
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                logout();
                            }
                        }).show();
                break;
        }
    }

    /**
     * Ends the session on the server (LOGOUT), then forgets it here and closes.
     */
    final void logout() {
        // The progress dialog is dismissed in both request callbacks, and its cancel listener
        // aborts the request.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.galtavo_loading_dialog);
        ((TextView) dialog.findViewById(R.id.loading_text)).setText(R.string.logging_out_dialog_message);

        // Sent with no form parameters.
        final CustomJsonObjectRequest logoutRequest = new CustomJsonObjectRequest(Request.Method.POST, URLS.LOGOUT,
                new HashMap<String, String>(), true,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        dialog.dismiss();
                        // A reply that parses but reports failure keeps both the stored session
                        // and this screen.
                        if (new Gson().fromJson(response.toString(), SimpleResponse.class).getSuccess()) {
                            // The local session is cleared only after the server confirms, so a
                            // refused logout leaves the user signed in here too.
                            new SharedPreferencesHelper().logout();
                            StyledToast.makeText(getApplicationContext(), R.string.logged_out_message, Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            StyledToast.makeText(getApplicationContext(), R.string.not_logged_out_message, Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                        // Network and server errors show the same message as a refused logout.
                        StyledToast.makeText(getApplicationContext(), R.string.not_logged_out_message, Toast.LENGTH_SHORT).show();
                    }
                });
        // Cancelling the dialog cancels the request; the session stays.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // A cancelled Volley request delivers no response, so neither callback runs and
                // the local session is kept.
                logoutRequest.cancel();
                StyledToast.makeText(getApplicationContext(), R.string.interrupt_logging_out, Toast.LENGTH_SHORT).show();
            }
        });
        // The dialog is shown before the request is queued, so the user can cancel it while the
        // request is pending.
        dialog.show();
        VolleySingleton.getInstance().addToRequestQueue(logoutRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow behaves like Back, so leaving that way also goes through
        // finish and its exit animation.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
