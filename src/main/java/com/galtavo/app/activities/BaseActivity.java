package com.galtavo.app.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.galtavo.app.R;

/**
 * The progress flag and message are static, so they outlive a single activity instance.
 */
public class BaseActivity extends Activity {
	protected static boolean progressShowing = false;
	private static String pendingMessage;

	/**
	 * Can be called when no dialog is showing. It always leaves progressShowing false.
	 */
	public static void dismissProgress() {
		ProgressDialog pd = App.getProgressDialog();
		if (progressShowing && pd != null) {
			pd.dismiss();
			App.setProgressDialog(null);
		}
		progressShowing = false;
	}

	public final void showProgress(String msg) {
		progressShowing = true;
		pendingMessage = msg;
		ProgressDialog pd = ProgressDialog.show(this, msg, App.getResString(R.string.wait));
		App.setProgressDialog(pd);
	}

	/**
	 * Any exception while building or showing the dialog is swallowed, so no alert appears.
	 */
	public final void showAlert(String title, String message) {

		try {
			AlertDialog.Builder b = new AlertDialog.Builder(this);
			AlertDialog al = b.create();
			al.setTitle(title);
			al.setMessage(message);
			al.setIcon(R.drawable.ic_app_icon_96);
			String text = App.getResString(R.string.ok);
			al.setButton(text, new DismissListener(this));
			al.show();
		} catch (Exception e) {
			// ignore this exception!
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If App still holds a progress dialog when an activity is created, a new one is shown
		// with the last message.
		ProgressDialog pd = App.getProgressDialog();
		if (pd != null) {
			showProgress(pendingMessage);
		}
	}
}
