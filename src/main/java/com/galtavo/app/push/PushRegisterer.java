/*
 * Plain stand-in: the older version registered the device for push with Google Cloud Messaging
 * (Settings.SENDER_ID), a host that can't be had here, so nothing is registered. The current
 * version's push comes through Parse (util/CustomParsePushBroadcastReceiver).
 */
package com.galtavo.app.push;

import android.content.Context;

public class PushRegisterer {

	public PushRegisterer(Context context, int tries) {
	}
}
