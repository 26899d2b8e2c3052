/*
 * Shows the user's new notifications in an endless list and marks them read on the server.
 * getMoreEndless posts a page size of 10 to the notification endpoint. When that succeeds it sends
 * a second request to the read endpoint. Only when that one also succeeds are the fetched items
 * appended, the notification count refreshed and dataProcessDone called. The processing state
 * doubles as a pause: stopGetNotificaion sets it and startGetNotificaion clears it. A failed load
 * shows a view that retries when tapped.
 */
package com.galtavo.app.notification;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galtavo.app.serverHelper.URLS;
import com.galtavo.app.R;
import com.galtavo.app.data.MainUser;
import com.galtavo.app.service.DefaultResponceModes;
import com.galtavo.app.service.FailSuccessSample;
import com.galtavo.app.service.HttpConnectionHelper;
import com.galtavo.app.service.HttpRequestSample;
import com.galtavo.app.service.ServiceCallBack;
import com.galtavo.app.service.data.ServerNotification;
import com.galtavo.app.settings.NotificationManager;
import com.galtavo.app.settings.Settings;
import com.galtavo.app.util.EndlessAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationAdapter extends EndlessAdapter {
	private final int get = 10;
	private List<com.galtavo.app.data.Notification> notifications;
	private int lastGot;

	public NotificationAdapter(Context context, boolean StartDownload) {
		super(context);
		notifications = new ArrayList<com.galtavo.app.data.Notification>();
		lastGot = -1;
		// Passing false starts the adapter paused until startGetNotificaion is called.
		if (!StartDownload)
			stopGetNotificaion();
	}

	public void stopGetNotificaion() {
		setProcessing();
	}

	public void startGetNotificaion() {
		dataProcessDone();
	}

	/**
	 * Clears the pause before dropping the items, then makeEndless re-arms loading for the empty
	 * list.
	 */
	public void reset() {
		startGetNotificaion();
		notifications.clear();
		makeEndless();
	}

	@Override
	public int getCountEndless() {
		return notifications.size();
	}

	@Override
	public Object getItemEndless(int position) {
		return notifications.get(position);
	}

	@Override
	public void getMoreEndless() {
		Map<String, String> postData = new HashMap<String, String>();
		// No offset is sent, unlike the all-notifications adapter; which notifications come back
		// is up to the server.
		postData.put("total", String.valueOf(get));

		HttpRequestSample<Void, Void> request = new HttpRequestSample<Void, Void>(
				URLS.NOTIFICATION,
				Settings.getInstance().getMainUser().getLoginHeaders(),
				postData) {
			@Override
			public Void failed(int StatusCode, Void PreProcessResult) {
				NotificationAdapter.this.failed();
				return null;
			}

			@Override
			public Void successfull(String Data, Void PreProcessResult) {
				Gson obj = new Gson();
				final List<ServerNotification> newObjects = obj.fromJson(Data,
						new TypeToken<List<ServerNotification>>() {
						}.getType());

				// Items are kept only once marking them read succeeds; if this second request
				// fails, the fetched page is dropped.
				DefaultResponceModes.failSuccessRequest(NotificationAdapter.this.getContext(),
						URLS.NOTIFICATION_READ,
						MainUser.getInstance(NotificationAdapter.this.getContext()).getLoginHeaders(),
						null, new FailSuccessSample(),
						new ServiceCallBack() {

							@Override
							public void success() {
								for (ServerNotification item : newObjects) {

									com.galtavo.app.data.Notification newNotification = new com.galtavo.app.data.Notification(
											item);
									notifications.add(newNotification);
								}
								
								if (newObjects.size() == 0)
									dataDone();
	
								// The unread count is asked for again now that these items are
								// marked read.
								NotificationManager.getInstance(NotificationAdapter.this.getContext())
										.callGetNotificationCountService();
								// On the success path dataProcessDone is called here rather than
								// in postPorcess, so the adapter stays busy until the read request
								// has answered.
								dataProcessDone();
							}

							@Override
							public void failed(int StatusCode, String result) {
								NotificationAdapter.this.failed();
								dataProcessDone();
							}
						});

				return null;
			}

			@Override
			public void postPorcess(boolean Success, Void process) {
				// Only a failed first request ends processing here; on success this is left to the
				// read callbacks.
				if (!Success)
					dataProcessDone();
			}
		};
		HttpConnectionHelper.getInstance().makeHttpConnection(request,
				getContext());
	}

	@Override
	public boolean failedViewIsAvailable() {
		return true;
	}

	@Override
	public View getLoadingFailedViewEndless(int position, View convertView,
			ViewGroup parent) {

		View v = getInflater()
				.inflate(R.layout.failed_to_get_jomlaks_view, null);
		// Tapping the failed view calls retry to load the page again.
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				retry();
			}
		});
		return v;

	}

	@Override
	public int getMarginEndless() {
		return 3;
	}

	@Override
	public View getViewEndless(int position, View convertView, ViewGroup parent) {
		return NotificationListViewItem.getLayout(getInflater(), convertView,
				notifications.get(position));
	}

	@Override
	public View getLoadingViewEndless(int position, View convertView,
			ViewGroup parent) {
		return getInflater().inflate(R.layout.loading, null);
	}

	@Override
	public void clear() {
		notifications.clear();
		notifyDataSetChanged();
	}

}
