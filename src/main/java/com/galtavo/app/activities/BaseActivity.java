package com.galtavo.app.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.galtavo.app.R;
import com.galtavo.app.util.App;

/**
 * The progress flag and message are static, so they outlive a single activity instance.
 * Screens of the theme version also get their toolbar (getToolbar) and paint themselves in the
 * active theme (applyTheme).
 */
public class BaseActivity extends AppCompatActivity {
	protected static boolean progressShowing = false;
	private static String pendingMessage;
	private Toolbar toolbar;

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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If App still holds a progress dialog when an activity is created, a new one is shown
		// with the last message.
		ProgressDialog pd = App.getProgressDialog();
		if (pd != null) {
			try {
				pd.dismiss();
			} catch (Exception e) {
				// the old window may already be gone
			}
			showProgress(pendingMessage);
		}
	}

	/**
	 * The layout's toolbar (R.id.toolbar), made the screen's action bar with an up button the first
	 * time. It is given a title first, so the one the screen sets isn't replaced by the window's.
	 */
	public Toolbar getToolbar() {
		if (toolbar == null) {
			toolbar = (Toolbar) findViewById(R.id.toolbar);
			toolbar.setTitle(getTitle());
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		return toolbar;
	}

	/**
	 * Paints the screen in the active theme's colours (theme.ThemeController); screens that follow
	 * the theme override it.
	 */
	void applyTheme() {
	}

	/**
	 * The alert's button: closes the alert.
	 */
	static class DismissListener implements DialogInterface.OnClickListener {
		DismissListener(Activity activity) {
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}
}
