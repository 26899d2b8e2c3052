/*
 * Wraps a horizontal ProgressDialog around the shared BatchGaltavoHandler download. The
 * constructor checks OfflineGaltavoManager first: with a count of zero it shows a red toast and
 * creates no dialog, otherwise it shows an indeterminate dialog at once. start() must follow; it
 * registers a progress observer, hooks cancel and dismiss to the handler, and sends the request.
 * Every dismiss, whether after success, failure or cancel, removes the observer.
 */
package com.galtavo.app.util;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.galtavo.app.R;
import com.galtavo.app.data.MainUser;
import com.galtavo.app.service.ServiceCallBack;
import com.galtavo.app.service.data.BatchGaltavoHandler;
import com.galtavo.app.settings.OfflineGaltavoManager;

import java.util.Observable;
import java.util.Observer;

/**
 * Progress dialog for the BatchGaltavoHandler download. The context must be a Drawer.
 */
public class ProgressBarDownloader {
	/**
	 * Stays null when the constructor found nothing to download, yet start() and cancel() use it.
	 */
	ProgressDialog mProgressDialog;

	private Drawer context;
	public ProgressBarDownloader(Drawer mcontext) {
		context = mcontext;
		if (OfflineGaltavoManager.getInstance(mcontext).getGaltavoCount()==0) {
			// show error!
			MainUser
			.getInstance(mcontext)
			.styledToast(
					mcontext.getString(R.string.error_nothing_to_download),
					mcontext, 20, R.color.toast_background_red);
		} else {
			initProgressBar();
		}

	}

	private void addButtons() {
		mProgressDialog.setCancelable(true);
		mProgressDialog.setIcon(R.drawable.ic_menu_download);
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				cancel();
				
			}
		});
		mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel),
			new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				cancel();
				
			}
		});

	}

	private void initProgressBar() {
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setMessage(context.getString(R.string.downloading));
		mProgressDialog.setIndeterminate(true);
		mProgressDialog
				.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setCancelable(true);
		addButtons();
		// A null format hides the current/max numbers under the bar.
		mProgressDialog.setProgressNumberFormat(null);
		mProgressDialog.setCanceledOnTouchOutside(true);
		mProgressDialog.show();

	}

	public void start() {
		// Replaces the cancel listener set in addButtons, so Back or an outside touch cancels only
		// the request while the dialog closes itself. The Cancel button still calls cancel().
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener () {
			@Override
			public void onCancel(DialogInterface dialog) {
				BatchGaltavoHandler.getInstance(context).cancelRequest();
			}
		});
		final Observer observer = new Observer() {

			@Override
			public void update(Observable observable, Object data) {
				// The first update switches to a determinate bar that shows the handler's
				// getProgress value.
				mProgressDialog.setIndeterminate(false);
				mProgressDialog.setProgress(BatchGaltavoHandler.getInstance(context).getProgress());
			}
		};
		BatchGaltavoHandler.getInstance(context).addObserver(observer);
		// Removing the observer on dismiss means the shared handler stops updating this dialog
		// once it closes.
		mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				BatchGaltavoHandler.getInstance(context).deleteObserver(observer);
			}
		});

		// Both outcomes only dismiss the dialog, which removes the observer; the failure code and
		// message are not shown.
		BatchGaltavoHandler.getInstance(context).sendRequest(new ServiceCallBack() {
			@Override
			public void success() {
				mProgressDialog.dismiss();
			}

			@Override
			public void failed(int code, String msg) {
				mProgressDialog.dismiss();
			}
		});
	}

	void showMessage(String msg) {
		App.toast(msg, false);
	}
	/**
	 * Closes the dialog and tells the handler to stop the request.
	 */
	public void cancel() {
		mProgressDialog.dismiss();
		BatchGaltavoHandler.getInstance(context).cancelRequest();
	}
	

}
