/*
 * Lets the user write a post of up to 250 characters and either send it to the server or keep it
 * as a local Draft record. The starting text comes from a draft id in the DRAFT_KEY extra or from
 * a shared plain-text intent, and the shared text wins when both are present. The send button
 * built in onCreateOptionsMenu checks the length and the requestIsRunning flag before calling
 * send. send posts the text with Volley behind a cancellable progress dialog; on success it
 * deletes the reopened draft and closes the screen. Leaving with text asks whether to save,
 * discard or stay, and onResume offers sign-in when the user is not logged in.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.galtavo.app.R;
import com.galtavo.app.data.Draft;
import com.galtavo.app.data.SimpleResponse;
import com.galtavo.app.serverHelper.CustomJsonObjectRequest;
import com.galtavo.app.serverHelper.URLS;
import com.galtavo.app.serverHelper.VolleySingleton;
import com.galtavo.app.styledObjects.StyledMaterialDialog;
import com.galtavo.app.styledObjects.StyledToast;
import com.galtavo.app.util.App;
import com.galtavo.app.util.Converter;
import com.galtavo.app.util.SharedPreferencesHelper;
import com.norbsoft.typefacehelper.ActionBarHelper;
import com.norbsoft.typefacehelper.TypefaceHelper;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

import java.util.Date;
import java.util.HashMap;

public class ComposeGaltavoActivity extends AppCompatActivity {
	EditText composeEditText;
	public final static String DRAFT_KEY = "DRAFT";
	/**
	 * Set only when the intent carries DRAFT_KEY and stays null otherwise, which is why each use
	 * is guarded by a hasExtra(DRAFT_KEY) check.
	 */
	Long draftID;
	Dialog dialog;
	/**
	 * True from send until the response, the error or a user cancel; the send click ignores taps
	 * while it is true, so one post is not queued twice.
	 */
	boolean requestIsRunning = false;

	/**
	 * Only a reopened draft has a stored row, so for new text that was never saved this does
	 * nothing and shows no toast.
	 */
	final void deleteFromDrafts()
	{
		if (getIntent().hasExtra(DRAFT_KEY))
		{
			Draft.findById(Draft.class, draftID).delete();
			StyledToast.makeText(getApplicationContext(), R.string.t_draft_removed, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * A reopened draft is overwritten in its own row rather than duplicated, while new text gets a
	 * new row; either way the row is stamped with the current time.
	 */
	final void saveInDrafts()
	{
		Draft draft;
		if (!getIntent().hasExtra(DRAFT_KEY))
		{
			// creating new row for new draft
			draft = new Draft(composeEditText.getText().toString());
		}
		else
		{
			// make changes in previous row
			draft = Draft.findById(Draft.class, draftID);
			draft.setGaltavo(composeEditText.getText().toString());
		}
		draft.setDate(new Date());
		draft.save();
		StyledToast.makeText(getApplicationContext(), R.string.t_galtavo_draft_saved, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The request is built first so the cancel listener can reach it, and the dialog field is
	 * assigned before the request is queued, so both listeners can dismiss it whenever the reply
	 * arrives.
	 */
	final void send(Context context)
	{
		requestIsRunning = true;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("message", composeEditText.getText().toString());
		final CustomJsonObjectRequest jsonObjectRequest = new CustomJsonObjectRequest(Method.POST, URLS.GALTAVO_COMPOSE, map, true, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				requestIsRunning = false;
				dialog.dismiss();
				Gson gson = new Gson();
				// A reply whose success flag is false shows the same connection toast as a network
				// error, and the screen stays open with the text intact.
				SimpleResponse simpleResponse = gson.fromJson(response.toString(), SimpleResponse.class);
				if (simpleResponse.getSuccess())
				{
					StyledToast.makeText(getApplicationContext(), R.string.t_galtavo_sent, Toast.LENGTH_SHORT).show();
					// The draft is removed only after the server accepts the post, so a failed or
					// cancelled send keeps it.
					if(getIntent().hasExtra(DRAFT_KEY)) 
						Draft.findById(Draft.class, draftID).delete();
					finish();
				}
				else
					StyledToast.makeText(getApplicationContext(), R.string.t_err_connection_problem, Toast.LENGTH_SHORT).show();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				requestIsRunning = false;
				dialog.dismiss();
				StyledToast.makeText(getApplicationContext(), R.string.t_err_connection_problem, Toast.LENGTH_SHORT).show();
			}
		});
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_progress);
		// Cancelling the progress dialog clears the flag so the user can retry, and cancels the
		// queued Volley request.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				requestIsRunning = false;
				StyledToast.makeText(getApplicationContext(), R.string.toast_canceled_by_user, Toast.LENGTH_SHORT).show();
				jsonObjectRequest.cancel();
			}
		});
		dialog.show();
		TextView dialogTextView = (TextView) dialog.findViewById(R.id.tv_dialog_progress);
		dialogTextView.setText(R.string.dialog_text_sending_galtavo);
		VolleySingleton.getInstance().addToRequestQueue(jsonObjectRequest);
	}

	@Override
	public void finish() {
		super.finish();
		// The fade-out exit pairs with the fade-in that onCreate sets for entry.
		overridePendingTransition(0, R.anim.abc_fade_out);
	}

	/**
	 * A send still running keeps going, so an accepted post still deletes its draft; only the
	 * dialog of this screen is closed.
	 */
	@Override
	protected void onDestroy() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Non-empty text opens a three-way prompt: save keeps it as a draft, discard removes any
		// reopened draft, and the neutral button only closes the prompt and stays on this screen.
		if (!composeEditText.getText().toString().equals(""))
		{
			StyledMaterialDialog dialog = new StyledMaterialDialog(
					ComposeGaltavoActivity.this);
			dialog.title(getString(R.string.dialog_title_galtavo_saving_warning))
			.content(getString(R.string.dialog_text_galtavo_saving_warning))
			.positiveText(getString(R.string.dialog_btn_text_galtavo_saving_warning_save))
			.negativeText(getString(R.string.dialog_btn_text_galtavo_saving_warning_discard))
			.neutralText(getString(R.string.dialog_btn_text_cancel));

			MaterialDialog.ButtonCallback callback = new MaterialDialog.ButtonCallback() {
				@Override
				public void onPositive(MaterialDialog dialog) {
					saveInDrafts();
					super.onPositive(dialog);
					finish();
				}

				@Override
				public void onNegative(MaterialDialog dialog) {
					deleteFromDrafts();
					super.onNegative(dialog);
					finish();
				}

				@Override
				public void onNeutral(MaterialDialog dialog) {
					super.onNeutral(dialog);
				}
			};

			dialog.callback(callback);
			dialog.show(); 
		}
		else
		{
			// Empty text has nothing to keep, so leaving also deletes a reopened draft whose text
			// was cleared.
			deleteFromDrafts();
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.sendScreenName(getString(R.string.ana_screen_name_compose));
		setContentView(R.layout.activity_compose_galtavo);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowCustomEnabled(true);

		View customView = View.inflate(this, R.layout.view_action_bar_compose_galtavo, null);
		actionBar.setCustomView(customView);

		SharedPreferencesHelper preferencesHelper = new SharedPreferencesHelper();
		ImageView profilePicture = (ImageView) customView.findViewById(R.id.iv_ab_compose_profile_picture);
		// Shows the placeholder portrait until the stored profile picture loads, or in its place
		// if loading fails.
		Picasso.with(getApplicationContext()).load(preferencesHelper.getProfilePicture()).placeholder(R.drawable.com_facebook_profile_picture_blank_portrait).into(profilePicture);
		TextView profileTextView = (TextView) customView.findViewById(R.id.tv_ab_compose_display_name);
		profileTextView.setText(preferencesHelper.getDisplayName());

		String initialText = "";
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			if(extras.containsKey(DRAFT_KEY)) 
			{
				// The extra is read through toString and parsed, so it accepts the Long that
				// DraftsActivity puts as well as a numeric string.
				draftID = Long.valueOf(extras.get(DRAFT_KEY).toString());
				initialText = Draft.findById(Draft.class, draftID).getGaltavo();
			}
		}

		String action = getIntent().getAction();
		String type = getIntent().getType();

		// Shared plain text replaces any draft text loaded above; a share without EXTRA_TEXT keeps
		// the earlier value.
		if (Intent.ACTION_SEND.equals(action) && "text/plain".equals(type)) {
			String extraText = getIntent().getStringExtra(Intent.EXTRA_TEXT);
			if (extraText != null) 
			{
				initialText = extraText;
			}
		}

		composeEditText = (EditText) findViewById(R.id.et_compose);
		composeEditText.setHint(R.string.default_compose_hint);
		composeEditText.setText(initialText);
		// Puts the cursor at the end of the loaded text so typing continues it.
		composeEditText.setSelection(composeEditText.getText().length());

		ActionBarHelper.setTitle(getSupportActionBar(), TypefaceHelper.typeface(""));
		TypefaceHelper.typeface(this);

		overridePendingTransition(R.anim.abc_fade_in, 0);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {

		super.onCreateOptionsMenu(menu);
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.menu_compose_galtavo, menu);

		MenuItem charCounterItem = menu.findItem(R.id.action_char_counter);
		// The counter and the send button are custom action views, so their clicks are wired here
		// rather than through onOptionsItemSelected.
		final TextView charCounterTV = (TextView) charCounterItem.getActionView().findViewById(R.id.menu_compose_char_text_view);
		MenuItem sendItem = menu.findItem(R.id.action_sendGaltavo);
		View sendView = sendItem.getActionView();
		final View sendImageView = sendView.findViewById(R.id.menu_compose_send);

		composeEditText = (EditText) findViewById(R.id.et_compose);

		sendImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Example: 0 characters shows the empty-text toast, 251 shows the too-long toast,
				// and any length from 1 to 250 sends unless a request is already running.
				int length = composeEditText.getText().length();
				if (length == 0)
					StyledToast.makeText(getApplicationContext(), R.string.t_err_empty_dragon_jomjomak, Toast.LENGTH_SHORT).show();
				else if (length > 250)
					StyledToast.makeText(getApplicationContext(), R.string.t_err_text_too_long, Toast.LENGTH_SHORT).show();
				else
				{
					if (!requestIsRunning)
						send(ComposeGaltavoActivity.this);
				}
			}
		});
		sendImageView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View imageView) {
				// Uses the title of menu item index 1 as a tooltip, so this depends on the item
				// order in menu_compose_galtavo.
				String text = String.valueOf(menu.getItem(1).getTitle());
				int height = (int) (imageView.getY() + imageView.getHeight());
				int width = imageView.getWidth();
				Toast toast = StyledToast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP | Gravity.RIGHT, width, height);
				toast.show();
				return true;
			}
		});

		// Sets the counter for the text loaded in onCreate before any edit. Example: a
		// 240-character draft shows 10 in gray, and a 260-character share shows -10 in red.
		if (composeEditText.length() > 250)
			charCounterTV.setTextColor(getResources().getColor(R.color.red));
		else
			charCounterTV.setTextColor(getResources().getColor(R.color.gray_light));

		charCounterTV.setText(Converter.toPersian(getBaseContext(), String.valueOf(250 - composeEditText.length())));

		composeEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Recomputes the colour and the remaining count after every edit, using the same
				// 250 limit as the send check.
				if (s.length() > 250)
				{
					charCounterTV.setTextColor(getResources().getColor(R.color.red));
				}
				else
				{
					charCounterTV.setTextColor(getResources().getColor(R.color.gray_light));
				}
				charCounterTV.setText(Converter.toPersian(getBaseContext(), String.valueOf(250-s.length())));
			}
		});
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
		case android.R.id.home:
			// The up button goes through the same save-or-discard prompt as the back key.
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(menuItem);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, so returning from SignInUpActivity still logged out shows the
		// prompt again; cancelling it or choosing the negative button closes compose.
		if (!new SharedPreferencesHelper().getLoginStatus())
			new StyledMaterialDialog(this)
		.content(R.string.content_not_log_in_cmpose)
		.positiveText(R.string.pos_button_not_log_in)
		.negativeText(R.string.neg_button_not_log_in)
		.cancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				ComposeGaltavoActivity.this.finish();
			}
		})
		.callback(new MaterialDialog.ButtonCallback() {
			@Override
			public void onPositive(MaterialDialog dialog) {
				super.onPositive(dialog);
				Intent intent = new Intent(ComposeGaltavoActivity.this, SignInUpActivity.class);
				startActivity(intent);
			}

			@Override
			public void onNegative(MaterialDialog dialog) {
				super.onNegative(dialog);
				ComposeGaltavoActivity.this.finish();
			}


		}).show();
	}


}
