/*
 * Handles the opening of a Parse push notification. It records the open with Parse analytics and
 * reads an optional "uri" and "channelCode" from the push's JSON data. It then subscribes the
 * device to the named channel and starts an activity chosen from the URI. The nested callback only
 * logs a subscription that fails.
 */
package com.galtavo.app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.galtavo.app.activities.InternalRouterActivity;
import com.parse.ParsePushBroadcastReceiver;
import com.parse.ParseAnalytics;
import com.parse.ParseException;
import com.parse.ParsePush;
import com.parse.SaveCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomParsePushBroadcastReceiver extends ParsePushBroadcastReceiver {
    private static final String TAG = CustomParsePushBroadcastReceiver.class.getSimpleName();

    @Override
    protected void onPushOpen(Context context, Intent intent) {
        ParseAnalytics.trackAppOpenedInBackground(intent);
        String customAction = null;
        String uriString = null;
        try {
            // optString with a null fallback yields null when the key is absent. A JSON parse
            // error is logged and leaves uriString null, which sends the push down the default
            // path.
            uriString = new JSONObject(intent.getStringExtra("com.parse.Data")).optString("uri", null);
        } catch (JSONException e) {
            Log.e(TAG, "Unexpected JSONException when receiving push data: ", e);
        }
        try {
            customAction = new JSONObject(intent.getStringExtra("com.parse.Data")).optString("channelCode", null);
        } catch (JSONException e2) {
            Log.e(TAG, "Unexpected JSONException when receiving push data: ", e2);
        }
        if (customAction != null) {
            // Subscription failures are ignored; the push is still opened.
            try {
                // The subscription runs in the background and reports to ChannelSubscribeCallback;
                // the activity launch below does not wait for it.
                ParsePush.subscribeInBackground(customAction, new ChannelSubscribeCallback(this, customAction));
            } catch (Exception e3) {
            }
        }
        Intent activityIntent;
        Class<?> cls = getActivity(context, intent);
        // Three cases: with no URI, the activity getActivity picks is opened and the push extras
        // are passed on. A URI containing none of the listed site paths opens with a generic VIEW
        // intent. A URI matching one of them, for example one containing "social.example/user",
        // goes to InternalRouterActivity in its "uri" extra.
        if (uriString == null || (!uriString.contains("social.example/user") && !uriString.contains("social.example/galtavo") && !uriString.contains("social.example/search") && !uriString.contains("social.example/trend") && !uriString.contains("social.example/theme") && !uriString.contains("social-ir.example/galtavo") && !uriString.contains("social-ir.example/search") && !uriString.contains("social-ir.example/trend") && !uriString.contains("social-ir.example/user") && !uriString.contains("social-ir.example/theme"))) {
            if (uriString != null) {
                activityIntent = new Intent("android.intent.action.VIEW", Uri.parse(uriString));
            } else {
                activityIntent = new Intent(context, cls);
                activityIntent.putExtras(intent.getExtras());
            }
        } else {
            activityIntent = new Intent(context, InternalRouterActivity.class);
            activityIntent.putExtra("uri", uriString);
        }
        // NEW_TASK is needed because startActivity is called from a receiver's context, not from
        // an activity.
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(activityIntent);
    }

    /**
     * Logs a failed subscription to the push's channel.
     */
    static class ChannelSubscribeCallback implements SaveCallback {
        private final String channel;

        ChannelSubscribeCallback(CustomParsePushBroadcastReceiver receiver, String channel) {
            this.channel = channel;
        }

        @Override
        public void done(ParseException e) {
            if (e != null)
                Log.e(TAG, "Subscribing to channel " + channel + " failed: ", e);
        }
    }
}
