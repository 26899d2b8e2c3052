/*
 * Lets the user write a comment (at most 250 characters) on the item whose id arrives in the
 * starting intent, and posts it to the server. onCreate builds a custom action bar showing the
 * stored profile picture and display name. onCreateOptionsMenu wires a live remaining-character
 * counter and the send action. send posts the text with Volley behind a cancelable progress
 * dialog. The requestIsRunning flag and pendingRequest are shared between the send path, the
 * dialog's cancel listener and onDestroy, so only one post runs at a time and none outlives the
 * activity.
 */
package com.galtavo.app.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.galtavo.app.util.Converter;
import com.galtavo.app.util.SharedPreferencesHelper;
import com.norbsoft.typefacehelper.ActionBarHelper;
import com.norbsoft.typefacehelper.TypefaceHelper;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

import java.util.HashMap;

public class ComposeCommentActivity extends AppCompatActivity {

    /**
     * Extra key callers use to pass the item id as a long; onCreate reads it back into galtavoId.
     */
    public static final String GALTAVO_ID_KEY = "GALTAVO_ID";
    private static final String TAG = ComposeCommentActivity.class.getSimpleName();
    EditText composeEditText;
    long galtavoId;
    Dialog dialog;
    /**
     * Holds the most recently queued post so onDestroy can cancel it.
     */
    CustomJsonObjectRequest pendingRequest;
    /**
     * Set when a post starts; cleared on a server response, on a network error, or when the
     * progress dialog is cancelled. While true, taps on send are ignored.
     */
    boolean requestIsRunning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.sendScreenName(getString(R.string.CategoryCompose));
        setContentView(R.layout.activity_compose);
        // The starting intent must carry GALTAVO_ID_KEY in its extras; a missing key reads as 0.
        galtavoId = getIntent().getExtras().getLong(GALTAVO_ID_KEY);
        SharedPreferencesHelper spf = new SharedPreferencesHelper();

        final ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayShowCustomEnabled(true);


        View customActionBarView = View.inflate(this, R.layout.actionbar_compose, null);

        actionBar.setCustomView(customActionBarView);

        ImageView profileImageView = (ImageView) customActionBarView.findViewById(R.id.actionbar_compose_profile_image);

        // Shows the default photo until the stored profile picture URL loads into the action bar.
        Picasso.with(getApplicationContext())
                .load(spf.getProfilePicture())
                .placeholder(R.drawable.default_user_photo)
                .into(profileImageView);

        TextView displayNameTextView = (TextView) customActionBarView.findViewById(R.id.actionbar_compose_display_name);

        displayNameTextView.setText(spf.getDisplayName());

        composeEditText = (EditText) findViewById(R.id.compose_galtavo_editText);
        composeEditText.setHint(R.string.HintResponseComposer);
        ActionBarHelper.setTitle(getSupportActionBar(), TypefaceHelper.typeface(""));
        TypefaceHelper.typeface(this);
        // Slides the screen in from the bottom; finish() plays the matching slide-out.
        overridePendingTransition(R.anim.in_from_bottom_slide, 0);
    }

    @Override
    public void finish() {
        super.finish();
        // Must follow super.finish() to replace the default exit animation.
        overridePendingTransition(0, R.anim.out_to_bottom_slide);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the queued request keeps its listeners from running against an activity that
        // is already gone.
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed here.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow behaves exactly like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.menu_compose, menu);

        final MenuItem charactersCount = menu.findItem(R.id.action_characters_count);

        // The counter TextView lives inside the menu item's custom action view, not in the
        // activity layout.
        final TextView charactersCountTextView = (TextView) charactersCount.getActionView().findViewById(R.id.actionbar_characters_count);

        //Initialize Send Menu

        MenuItem send = menu.findItem(R.id.action_send);

        final View sendView = send.getActionView().findViewById(R.id.action_send_layout);

        composeEditText = (EditText) findViewById(R.id.compose_galtavo_editText);

        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks length on every tap: 0 characters and more than 250 each show a warning
                // toast and send nothing. For example, 251 characters is rejected, while 250 is
                // sent.
                int length = composeEditText.getText().length();
                if (length == 0) {
                    StyledToast.makeText(getApplicationContext(), R.string.WarningEmptyResponse, Toast.LENGTH_SHORT).show();
                } else if (length > 250) {
                    StyledToast.makeText(getApplicationContext(), R.string.WarningInLimitResponse, Toast.LENGTH_SHORT).show();
                } else {
                    // Repeated taps while a post is in flight are dropped, so the comment is not
                    // posted twice.
                    if (!requestIsRunning) {
                        send(ComposeCommentActivity.this, String.valueOf(composeEditText.getText()), galtavoId);
                    }
                }
            }
        });

        sendView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long-press shows the title of the menu item at index 1 as a hint toast.
                String contentDescription = String.valueOf(menu.getItem(1).getTitle());
                int height = (int) (v.getY() + v.getHeight());
                int xPosition = v.getWidth();
                Toast toast = StyledToast.makeText(getApplicationContext(), contentDescription, Toast.LENGTH_SHORT);
                // Places the hint at the top right, offset by the view's width and by its bottom
                // edge (y plus height).
                toast.setGravity(Gravity.TOP | Gravity.RIGHT, xPosition, height);
                toast.show();
                return true;
            }
        });


        // Sets the counter once for any text already in the field. For example, 260 characters
        // shows -10 in the warning colour, and an empty field shows 250 in the normal colour.
        if (composeEditText.length() > 250) {
            charactersCountTextView.setTextColor(getResources().getColor(R.color.TextColorWarning));
        } else {
            charactersCountTextView.setTextColor(getResources().getColor(R.color.TextColorNormalDark));
        }
        // The remaining count (250 minus the length) is passed through Converter.toPersian before
        // it is displayed.
        charactersCountTextView.setText(Converter.toPersian(getBaseContext(), String.valueOf(250 - composeEditText.length())));
        composeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes colour and remaining count after every edit, using the same rule as
                // the initial setup.
                if (s.length() > 250) {
                    charactersCountTextView.setTextColor(getResources().getColor(R.color.TextColorWarning));
                } else {
                    charactersCountTextView.setTextColor(getResources().getColor(R.color.TextColorNormalDark));
                }
                charactersCountTextView.setText(Converter.toPersian(getApplicationContext(), String.valueOf(250 - s.length())));
            }
        });


        // The superclass result decides whether the menu is displayed.
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Builds the POST request, shows a progress dialog, then queues the request. Exactly one of
     * three paths ends the attempt: a response, an error, or cancelling the dialog. Each of them
     * clears requestIsRunning.
     */
    final void send(final Context context, String message, long galtavoId) {
        // Set before anything else so a second tap arriving during setup is already blocked.
        requestIsRunning = true;
        HashMap<String, String> params = new HashMap<>();
        // Form field names the server expects: the item id as a decimal string, and the raw
        // comment text.
        params.put("jomlakid", String.valueOf(galtavoId));
        params.put("message", message);
        final CustomJsonObjectRequest request = new CustomJsonObjectRequest(
                Request.Method.POST, URLS.COMPOSE_COMMENT, params,
                true,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        requestIsRunning = false;
                        // The dialog always exists by now, because it is created and shown before
                        // the request is queued.
                        dialog.dismiss();
                        SimpleResponse simpleResponse = new Gson().fromJson(response.toString(), SimpleResponse.class);
                        // On success the result is RESULT_OK with an empty intent, and the screen
                        // closes. On a failure reply the text stays in the editor so the user can
                        // retry.
                        if (simpleResponse.getSuccess()) {
                            StyledToast.makeText(getApplicationContext(), R.string.SentSuccessfully, Toast.LENGTH_SHORT).show();
                            App.sendEventToFlurry(getApplicationContext().getString(R.string.CategoryEngagement),getApplicationContext().getString(R.string.APIActionCommentAdd),getApplicationContext().getString(R.string.APIActionCommentAdd));
                            Intent returnIntent = new Intent();
                            setResult(RESULT_OK, returnIntent);
                            finish();
                        } else {
                            StyledToast.makeText(getApplicationContext(), R.string.WarningSendProblem, Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        requestIsRunning = false;
                        // A network or server error keeps the screen open with the typed text,
                        // after a warning.
                        dialog.dismiss();
                        StyledToast.makeText(getApplicationContext(), R.string.WarningSendProblem, Toast.LENGTH_SHORT).show();
                    }
                });
        // Created after the request so the cancel listener can reference the final request
        // variable.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_progress_bar);

        // Back or touching outside the dialog cancels it. Volley then delivers neither response
        // nor error for the cancelled request, so the flag is cleared here.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                requestIsRunning = false;
                StyledToast.makeText(getApplicationContext(), R.string.ProcessCanceled, Toast.LENGTH_SHORT).show();
                request.cancel();
            }
        });

        dialog.show();
        // The progress text is set after show() because the dialog's views exist from
        // setContentView onward.
        TextView message_text = (TextView) dialog.findViewById(R.id.dialog_progress_text);
        message_text.setText(R.string.MessageInSending);

        pendingRequest = request;
        // Queued last, so the dialog and pendingRequest are in place before any callback can run.
        VolleySingleton.getInstance().addToRequestQueue(request);
    }

}
