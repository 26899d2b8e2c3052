package com.galtavo.app.a;

import android.os.AsyncTask;

/**
 * Creates or upgrades the reader's database off the main thread, then runs the next step on it.
 */
public class DatabaseUpgradeTask extends AsyncTask<Void, Void, Void> {
	private final Runnable next;

	public DatabaseUpgradeTask(Runnable next) {
		this.next = next;
	}

	@Override
	protected Void doInBackground(Void... params) {
		DatabaseHelper.getDatabase().close();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		next.run();
	}
}
