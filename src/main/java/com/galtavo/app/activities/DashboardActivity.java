/*
 * Runs the home screen: four image buttons open the archive, online and account pages or start a
 * download of articles, and a counter shows how many new articles wait on the server. On creation
 * it first upgrades the local database when its version is below 3, showing a progress dialog
 * until SyncCallback closes it and starts the full sync; otherwise it syncs at once. Every sync
 * ends in FullSyncCallback updating the counter, and a download that saved articles triggers
 * another sync.
 */
package com.galtavo.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galtavo.app.R;
import com.galtavo.app.a.DatabaseHelper;
import com.galtavo.app.a.DatabaseUpgradeTask;
import com.galtavo.app.util.App;

public class DashboardActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton btnOffline;
	private ImageButton btnOnline;
	private ImageButton btnDownload;
	private ImageButton btnAccount;

	/**
	 * shows the given count in tvCount, hides it when not positive
	 */
	static void showCount(DashboardActivity activity, int count) {
		// INVISIBLE rather than GONE keeps the counter's space in the layout. Example: a count of
		// 0 hides it, 7 shows "7".
		if (count <= 0) {
			activity.findViewById(R.id.tvCount).setVisibility(View.INVISIBLE);
		} else {
			activity.findViewById(R.id.tvCount).setVisibility(View.VISIBLE);
			((TextView) activity.findViewById(R.id.tvCount)).setText(String.valueOf(count));
		}
	}

	@Override
	public void onClick(View v) {
		if (v == btnOffline) {
			startActivity(new Intent(this, ArchiveActivity.class));
		}
		if (v == btnOnline) {
			startActivity(new Intent(this, OnlineActivity.class));
		}
		if (v == btnAccount) {
			startActivity(new Intent(this, AccountActivity.class));
		}
		// DownloadCallback closes the progress shown below; the title is passed in for its alert.
		if (v == btnDownload) {
			String title = App.getResString(R.string.galtavo);
			
			DataLoader.downloadArticles(new DownloadCallback(this, title)).execute();
			showProgress(App.getResString(R.string.download));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard);

		btnOffline = ((ImageButton) findViewById(R.id.btnOffline));
		btnOnline = ((ImageButton) findViewById(R.id.btnOnline));
		btnDownload = ((ImageButton) findViewById(R.id.btnDownload));
		btnAccount = ((ImageButton) findViewById(R.id.btnAccount));

		btnOffline.setOnClickListener(this);
		btnOnline.setOnClickListener(this);
		btnDownload.setOnClickListener(this);
		btnAccount.setOnClickListener(this);
		int version = DatabaseHelper.getVersion();

		// A version below 3 needs the upgrade task before syncing. Its progress dialog is closed
		// by SyncCallback, which then starts the same full sync as the else branch.
		if (version < 3) {
			showProgress(App.getResString(R.string.galtavo));
			new DatabaseUpgradeTask(new SyncCallback(this)).execute();
		} else {
			DataLoader.syncFull(new FullSyncCallback(this)).execute();
		}

		final TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		App.applyFont(tvTitle);
		final TextView tvOffline = (TextView) findViewById(R.id.tvOffline);
		App.applyFont(tvOffline);
		final TextView tvOnline = (TextView) findViewById(R.id.tvOnline);
		App.applyFont(tvOnline);
		final TextView tvDownload = (TextView) findViewById(R.id.tvDownload);
		App.applyFont(tvDownload);
		final TextView tvAccount = (TextView) findViewById(R.id.tvAccount);
		App.applyFont(tvAccount);
	}


	/**
	 * After the database upgrade: closes the progress and starts the full sync.
	 */
	static class SyncCallback implements Runnable {
		private final DashboardActivity activity;

		SyncCallback(DashboardActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			dismissProgress();
			DataLoader.syncFull(new FullSyncCallback(activity)).execute();
		}
	}

	/**
	 * Shows how many new articles wait on the server; a failed sync leaves the counter as it is.
	 */
	static class FullSyncCallback implements DataLoader.Callback<Integer> {
		private final DashboardActivity activity;

		FullSyncCallback(DashboardActivity activity) {
			this.activity = activity;
		}

		@Override
		public void done(Integer count) {
			if (count != null) {
				showCount(activity, count);
			}
		}
	}

	/**
	 * After a download: closes the progress, tells how many articles were saved and counts again
	 * what is left on the server.
	 */
	static class DownloadCallback implements DataLoader.Callback<Integer> {
		private final DashboardActivity activity;
		private final String title;

		DownloadCallback(DashboardActivity activity, String title) {
			this.activity = activity;
			this.title = title;
		}

		@Override
		public void done(Integer saved) {
			dismissProgress();
			// Cases: null means the download failed, 0 that there was nothing to download, and any
			// other value is the number saved, e.g. 4 is formatted into the reader_articles_saved
			// text.
			if (saved == null) {
				activity.showAlert(title, App.getResString(R.string.error_get_server));
			} else if (saved == 0) {
				activity.showAlert(title, App.getResString(R.string.error_nothing_to_download));
			} else {
				activity.showAlert(title, String.format(App.getResString(R.string.reader_articles_saved), saved));
				// Only a download that saved articles re-runs the full sync to refresh the
				// counter.
				DataLoader.syncFull(new FullSyncCallback(activity)).execute();
			}
		}
	}
}
