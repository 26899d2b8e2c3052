/*
 * Loads every notification of the signed-in user a page at a time for an endless list. Each
 * getMoreEndless call posts a begin offset and a page size of 10 to the all-notifications
 * endpoint. It parses the JSON reply into ServerNotification objects, wraps each in a data
 * Notification and appends it. The offset grows by one per item received, so each page follows on
 * from what is already held. An empty or null reply ends loading through dataDone, and postPorcess
 * calls dataProcessDone whatever the outcome. Rows are built by NotificationListViewItem.
 */
package com.galtavo.app.notification;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galtavo.app.serverHelper.URLS;
import com.galtavo.app.R;
import com.galtavo.app.service.HttpConnectionHelper;
import com.galtavo.app.service.HttpRequestSample;
import com.galtavo.app.service.data.ServerNotification;
import com.galtavo.app.settings.Settings;
import com.galtavo.app.util.EndlessAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Send request to server to get ALL the notifications of this user. 
 */
public class AllNotificationAdapter extends EndlessAdapter {
	private final int get = 10; 
	private List<com.galtavo.app.data.Notification> notifications;
	/**
	 * Offset of the next page, counting the items appended so far. After two full pages of 10 it
	 * is 20, so the third request asks from 20.
	 */
	private int lastGot;

	public AllNotificationAdapter(Context context, boolean StartDownload) {
		super(context); 
		
		notifications = new ArrayList<com.galtavo.app.data.Notification>();
		lastGot = 0;
	}

	@Override
	public void getMoreEndless() { 
		Map<String, String> postData = new HashMap<String, String>();
		postData.put("begin", String.valueOf(lastGot)); 
		postData.put("total", String.valueOf(get));
		
		HttpRequestSample<Void, Void> request = new HttpRequestSample<Void,Void>(
				URLS.ALL_NOTIFICATION , 
				Settings.getInstance().getMainUser().getLoginHeaders(), postData) {
			@Override
			public Void failed(int StatusCode, Void PreProcessResult) {
				AllNotificationAdapter.this.failed();
				return null;
			}

			@Override
			public Void successfull(String Data, Void PreProcessResult) {
				Gson obj = new Gson();	
				List<ServerNotification> newObjects = obj.fromJson(Data,
						new TypeToken<List<ServerNotification>>() {
				}.getType());
				
				// A null or empty page means nothing more is left, so further loading is stopped.
				if (newObjects == null || newObjects.size() == 0)
				{
					dataDone(); 
				}
				
				// The branch above does not return, so the loop keeps its own null guard.
				if (newObjects != null) {
					for (ServerNotification item : newObjects) {
						com.galtavo.app.data.Notification newNotification = new com.galtavo.app.data.Notification(item);
						notifications.add(newNotification);
						lastGot++;
					}
				}
				
				return null;
			}
			
			@Override
			public void postPorcess(boolean Success, Void PreProcessResult) {
				dataProcessDone();
			}
		};
		
		HttpConnectionHelper.getInstance().makeHttpConnection(request, getContext());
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
	public int getMarginEndless() {
		return 0;
	}

	@Override
	public View getViewEndless(int position, View convertView, ViewGroup parent) {
		return NotificationListViewItem.getLayout(getInflater(), convertView, notifications.get(position));
	}
	
	@Override
	public View getLoadingViewEndless(int position, View convertView, ViewGroup parent) {
		return getInflater().inflate(R.layout.loading,null);
	}
	
	@Override
	public void clear() {
		notifications.clear();
		notifyDataSetChanged();
	}
}
