/*
 * Builds the comment page: a list backed by GaltavoCommentsEndlessAdapter, a text box and a send
 * button. Text typed in the box is saved to shared preferences on each change and restored when
 * the view is created. Sending clears both the saved text and the box. send raises the galtavo's
 * comment count at once, shows a loading dialog when online, and posts the message. On success it
 * reloads the list; on failure it shows an error and lowers the count again. The static box
 * reference lets other code call requestFocus to focus the box and open the keyboard.
 */
package com.galtavo.app.galtavo;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galtavo.app.serverHelper.URLS;
import com.galtavo.app.R;
import com.galtavo.app.data.Galtavo;
import com.galtavo.app.data.MainUser;
import com.galtavo.app.fragments.LoginActivity;
import com.galtavo.app.service.DefaultResponceModes;
import com.galtavo.app.service.FailSuccessSample;
import com.galtavo.app.service.ServiceCallBack;
import com.galtavo.app.settings.Settings;
import com.galtavo.app.styledview.StyledDialog;
import com.galtavo.app.util.App;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows a galtavo with its comments and a box for posting one. Unsent text is kept per galtavo in
 * the default shared preferences under "comment" plus the id, for example "comment42".
 */
public class GaltavoCommentsFragment extends Fragment
{
	/**
	 * Created only when the "Galtavo" argument exists. Refresh and send call it without a null
	 * check.
	 */
	private GaltavoCommentsEndlessAdapter adapter;
	/**
	 * This field is static so that requestFocus can be called statically. It holds the box from
	 * the most recently created view, and it is null while no such view exists.
	 */
	private static EditText comment;
	private Button send;
	/**
	 * Taken from the "Galtavo" argument. Null means no draft is saved or loaded.
	 */
	Galtavo galtavo;
	/**
	 * A single dialog, reused for every send.
	 */
	StyledDialog dialoge;

	/**
	 * Makes the box focusable in touch mode so that the focus request can land, then asks the
	 * input method to show the keyboard. It does nothing while no comment view exists.
	 */
	public static void requestFocus()
	{
		if (comment == null) return;
		comment.setFocusableInTouchMode(true);
		comment.requestFocus();

		InputMethodManager inputMethodManager = (InputMethodManager) comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(comment, InputMethodManager.SHOW_IMPLICIT);

	}

	/**
	 * Reassigned on every SaveString and LoadString call.
	 */
	private SharedPreferences sharedPreferences;
	private ListView list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View main = inflater.inflate(R.layout.galtavo_page, container, false);
		dialoge = new StyledDialog(getActivity());
		// Without a "Galtavo" argument, galtavo, list and adapter all stay null.
		if (getArguments().keySet().contains("Galtavo"))
		{
			galtavo = (Galtavo) getArguments().get("Galtavo");
			list = (ListView) main.findViewById(R.id.Galtavo_Comment_list);
			// The adapter reads the galtavo from the arguments separately, but it is the same
			// argument object that was assigned to galtavo.
			adapter = new GaltavoCommentsEndlessAdapter(getActivity(), (Galtavo) getArguments().get("Galtavo"));
			list.setAdapter(adapter);
		}
		// Overwrites the static field, so requestFocus now targets this view's box.
		comment = (EditText) main.findViewById(R.id.Comment_comment);
		final Typeface bmitra = Typeface.createFromAsset(inflater.getContext().getAssets(),
				"BMITRA.TTF");
		comment.setTypeface(bmitra);
		comment.setTextSize(20);
		// While offline only the hint changes, and the box stays editable.
		if (!App.isOnline()) comment.setHint(R.string.comment_disabled);
		// keep an unsent comment per galtavo
		comment.addTextChangedListener(new TextWatcher()
		{

			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			public void afterTextChanged(Editable s)
			{
				// Saves on every edit, so the stored draft always matches the box.
				if (galtavo != null) SaveString("comment" + galtavo.getId(), comment.getText().toString());
			}
		});
		send = (Button) main.findViewById(R.id.sendComment);
		send.setTextSize(18);
		send.setTextColor(Color.rgb(153, 153, 153));
		send.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// A user who is not logged in gets the login dialog, and the typed text stays in
				// the box and in preferences.
				if (MainUser.getInstance(getActivity()).IsloggedIn())
				{
					SaveString("comment" + galtavo.getId(), "");
					// send reads the message from the box, so the box must be cleared only after
					// this call. Clearing it also fires the watcher, which saves "" again.
					send();
					comment.setText("");
				}
				else
				{
					MainUser.getInstance(getActivity()).dialog(LoginActivity.class, getActivity());
				}
			}
		});
		setHasOptionsMenu(true);
		// Restoring the text fires the watcher, which writes the same value back.
		if (galtavo != null) comment.setText(LoadString("comment" + galtavo.getId()));
		((ActionBarActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
		((ActionBarActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
		// Replaces the action bar title with a custom view showing the app name.
		LayoutInflater inf = LayoutInflater.from(getActivity());

		View v = inf.inflate(R.layout.titleview, null);
		TextView title = (TextView) v.findViewById(R.id.title);
		title.setText(R.string.app_name);
		((ActionBarActivity) getActivity()).getSupportActionBar().setCustomView(v);

		return main;
	}

	@Override
	public void onDestroyView()
	{
		// Clears the static reference only when it still points at this view's box, so a box
		// belonging to a newer view is kept.
		if (getView() != null && comment == getView().findViewById(R.id.Comment_comment)) comment = null;
		super.onDestroyView();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case R.id.action_refresh:
			// A refresh is skipped while a load is in progress.
			if (!adapter.isProcessing())
			{
				adapter.resetData();
				adapter.notifyDataSetChanged();
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	private void send()
	{
		// count the comment right away, undone if the request fails
		((Galtavo) adapter.getItem(0)).setComments(((Galtavo) adapter.getItem(0)).getComments() + 1);
		// Request fields: the message text and the galtavo id.
		Map<String, String> data = new HashMap<String, String>();
		// The dialog is shown only when online. It is dismissed if it is showing.
		if (App.isOnline())
		{
			// Reuses the shared dialog as a loading screen with the posting text.
			dialoge.setContentView(R.layout.sign_in_loading);
			final TextView text = (TextView) dialoge.findViewById(R.id.loading_text);
			text.setText(R.string.post_comment_test);
			dialoge.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
			dialoge.show();
		}
		data.put("message", comment.getText().toString());
		// The id comes from row 0 of the adapter, which is the galtavo.
		data.put("jomlakid", String.valueOf(((Galtavo) adapter.getItem(0)).getId()));

		DefaultResponceModes.failSuccessRequest(getActivity(),
				URLS.COMPOSE_COMMENT,
				MainUser.getInstance(getActivity()).getLoginHeaders(),
				data, new FailSuccessSample(), new ServiceCallBack()
				{

					@Override
					public void success()
					{
						// Reloads the comments so the new one appears, unless a load is already
						// running.
						if (!adapter.isProcessing())
						{
							adapter.resetData();
							adapter.notifyDataSetChanged();
						}
						postProcess();
						if (dialoge.isShowing())
						{
							dialoge.dismiss();
						}
					}

					@Override
					public void failed(int code, String message)
					{
						Settings.getInstance().showErrorMessage(code);
						// Posts the decrement to the main looper through the list's context, so it
						// runs on the UI thread.
						Handler handle = new Handler(list.getContext().getMainLooper());
						handle.post(new Runnable()
						{

							@Override
							public void run()
							{
								((Galtavo) adapter.getItem(0)).setComments(((Galtavo) adapter.getItem(0)).getComments() - 1);
							}
						});
						postProcess();
						if (dialoge.isShowing())
						{
							dialoge.dismiss();
						}
					}

					// Moves focus to the list and hides the keyboard. The null check covers a box
					// whose view has already been destroyed.
					private void postProcess()
					{
						list.requestFocus();
						InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
								Context.INPUT_METHOD_SERVICE);
						if (comment != null) imm.hideSoftInputFromWindow(comment.getWindowToken(), 0);
					}
				});
	}

	public void SaveString(String key, String value)
	{
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		// commit writes synchronously, and its boolean result is not checked.
		editor.commit();
	}

	public String LoadString(String key)
	{
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// Returns "" when no draft is stored for the key.
		return sharedPreferences.getString(key, "");
	}

}
