/*
 * Lets a user change their password from a form holding the current password and the new one
 * entered twice. The click handler checks that no field is empty and that the two new entries
 * match, then newChangePass posts the current and new passwords to the server. While the request
 * runs, a loading dialog is shown, and cancelling it cancels the request. The dialog field is
 * shared between newChangePass and its callbacks, so it is assigned before the request is queued.
 * The activity slides in from the right and slides back out on finish.
 */
package com.galtavo.app.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.galtavo.app.R;
import com.galtavo.app.data.SimpleResponse;
import com.galtavo.app.serverHelper.CustomJsonObjectRequest;
import com.galtavo.app.serverHelper.URLS;
import com.galtavo.app.serverHelper.VolleySingleton;
import com.galtavo.app.styledObjects.StyledToast;
import com.galtavo.app.util.App;
import com.norbsoft.typefacehelper.ActionBarHelper;
import com.norbsoft.typefacehelper.TypefaceHelper;

import org.json.JSONObject;

import java.util.HashMap;

public class ChangePassActivity extends AppCompatActivity {

    /**
     * Loading dialog for the request in flight; newChangePass replaces it on each call, and
     * whichever Volley callback runs dismisses it.
     */
    Dialog dialog;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.galtavo_changepass_activity);

        // Send CA
        App.sendScreenName(getString(R.string.CA_change_password_activity));

        // These are final so the anonymous click listener can read them when the button is
        // pressed.
        final EditText newPass = (EditText) findViewById(R.id.newPass);
        final EditText reNewPass = (EditText) findViewById(R.id.reNewPass);
        final EditText currentPass = (EditText) findViewById(R.id.currentPass);
        Button changePass = (Button) findViewById(R.id.changePassButton);

        changePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String oldPass = currentPass.getText().toString();
                String newPassString = newPass.getText().toString();
                String reNewPassString = reNewPass.getText().toString();

                // The checks run in order and stop at the first failure, so only one toast shows:
                // with both the current and new fields empty, only the missing-current message
                // appears. The match test compares exact strings, so a trailing space makes the
                // entries differ.
                if (oldPass.length() == 0)
                    StyledToast.makeText(getApplicationContext(), R.string.got_no_password, Toast.LENGTH_SHORT).show();
                else if (newPassString.length() == 0)
                    StyledToast.makeText(getApplicationContext(), R.string.got_no_new_password, Toast.LENGTH_SHORT).show();
                else if (reNewPassString.length() == 0)
                    StyledToast.makeText(getApplicationContext(), R.string.got_no_re_new_password, Toast.LENGTH_SHORT).show();
                else if (!reNewPassString.equals(newPassString))
                    StyledToast.makeText(getApplicationContext(), R.string.password_and_confirm_password_didnt_results_to_same, Toast.LENGTH_SHORT).show();
                else {
                    // Only the new password is sent; the confirmation entry serves just the local
                    // match check.
                    newChangePass(ChangePassActivity.this, oldPass, newPassString);
                }
            }

        });
        ActionBarHelper.setTitle(getSupportActionBar(), TypefaceHelper.typeface(
                getResources().getString(R.string.change_password)));
        TypefaceHelper.typeface(this);

        // The entry slide here is paired with the exit slide in finish.
        overridePendingTransition(R.anim.anim_in_from_right, 0);
    }

    public void finish() {
        super.finish();
        // Set after super.finish so the closing transition slides out to the right, mirroring the
        // entry.
        overridePendingTransition(0, R.anim.anim_out_to_right);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            default:
                return super.onOptionsItemSelected(menuItem);

            // The action bar home button acts like the back key, so it also ends in finish and its
            // exit animation.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
    }

    final void newChangePass(final Activity activity, String oldPass, String newPass) {
        HashMap<String, String> params = new HashMap<>();
        params.put("currentPassword", oldPass);
        params.put("newPassword", newPass);

        final CustomJsonObjectRequest changePassRequest = new CustomJsonObjectRequest(Request.Method.POST, URLS.CHANGE_PASS,
                params, true,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        dialog.dismiss();
                        // The JSON is re-parsed into SimpleResponse; a success flag wins over any
                        // error code it carries.
                        SimpleResponse simpleResponse = new Gson().fromJson(response.toString(), SimpleResponse.class);
                        if (simpleResponse.getSuccess())
                        {
                            StyledToast.makeText(getApplicationContext(), R.string.password_changed, Toast.LENGTH_SHORT).show();
                            // Closes the activity passed in, which is this one when called from
                            // the click handler.
                            activity.finish();
                        }
                        else if (simpleResponse.getErrorCode() == 2006)
                        {
                            // Error code 2006 is shown as a wrong current password; any other
                            // failure gets the generic message.
                            StyledToast.makeText(getApplicationContext(), R.string.entered_wrong_password, Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            StyledToast.makeText(getApplicationContext(), R.string.error_in_changing_password, Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley sends network and server failures here, so the dialog is
                        // dismissed on this path too.
                        dialog.dismiss();
                        StyledToast.makeText(getApplicationContext(), R.string.error_in_changing_password, Toast.LENGTH_SHORT).show();
                    }
                });

        // The dialog is created before the request is queued, so dialog is already set when a
        // response callback dismisses it.
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.galtavo_loading_dialog);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // A cancelled Volley request delivers neither callback, so only this toast
                // appears.
                changePassRequest.cancel();
                StyledToast.makeText(getApplicationContext(), R.string.galtavo_request_canceled, Toast.LENGTH_SHORT).show();
            }
        });
        dialog.show();
        TextView tv = (TextView) dialog.findViewById(R.id.loading_text);
        tv.setText(R.string.loading_changing_password);

        // Add the request to the RequestQueue.
        VolleySingleton.getInstance().addToRequestQueue(changePassRequest);
    }

}
