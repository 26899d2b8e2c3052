/*
 * Shared helper that answers connectivity questions from the system ConnectivityManager. Each
 * getInstance call with a non-null Context replaces that manager, and a null Context keeps the one
 * from the previous call.
 */
package com.galtavo.app.settings;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkInformation {
	private static NetworkInformation _instance = new NetworkInformation();
	private ConnectivityManager connectivityManager;

	private NetworkInformation() {

	}

	public static NetworkInformation getInstance(Context context) {
		if (context != null) {
			_instance.connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		return _instance;
	}

	public boolean isConnected() {
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * Counts as metered only when an active network exists and its type is mobile.
	 */
	public boolean isMetric() {
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null
				&& networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	public boolean isWifi() {
		return !isMetric();
	}

}
