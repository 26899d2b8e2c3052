/*
 * Holds the polling intervals, in milliseconds, for notifications and for galtavo updates in a
 * lazily created singleton. notificaionIntervalUpdate asks the server for the notification period
 * once. The GetUpdateIntevalTime reply stores a positive value through the matching setter and, if
 * the value changed, passes it to the given Observer. The getters cap each interval at its
 * 5-minute default, so the server can shorten polling but not lengthen it. A failed or
 * non-positive reply clears the fetched flag, so the next call asks again.
 */
package com.galtavo.app.notification;

import android.content.Context;

import com.google.gson.Gson;
import com.galtavo.app.serverHelper.URLS;
import com.galtavo.app.data.MainUser;
import com.galtavo.app.service.HttpConnectionHelper;
import com.galtavo.app.service.HttpConnectionRequest;
import com.galtavo.app.service.HttpRequestSample;
import com.galtavo.app.service.data.ServerNotificationCount;

import java.util.HashMap;
import java.util.Map;
import java.util.Observer;

public class LoadIntervalTime { 
	private boolean hasGotNotificationUpdateInterval = false;
	private boolean hasGotGetGaltavoUpdateInterval = false;
	private int serverNotificationInterval;
	private int serverGetGaltavoInterval;
	/**
	 * 5*60*1000 = 300000 ms, the most either getter returns.
	 */
	private static int NOTIFICATION_INTERVAL = 5*60*1000;
	private static int GET_GALTAVO_INTERVAL = 5*60*1000;
	static public LoadIntervalTime _instance;

	private LoadIntervalTime() {  
		serverNotificationInterval = NOTIFICATION_INTERVAL ;
		serverGetGaltavoInterval = GET_GALTAVO_INTERVAL ;
		hasGotGetGaltavoUpdateInterval  = false;
		hasGotNotificationUpdateInterval = false;
	}
  
	public static LoadIntervalTime getInstance() {
		if (_instance == null)
			_instance = new LoadIntervalTime();
 
		return _instance;
	}
	
	private boolean setServerNotifInterval(int interval) {
		// The server gives seconds, so 120 becomes 120000 ms. Returns true only on a change, which
		// is what lets postPorcess notify the observer.
		if(interval*1000 != serverNotificationInterval)
		{ 
			hasGotNotificationUpdateInterval = true;
			serverNotificationInterval = interval *1000;
			return true ;
		}
		return false ;
	}  
	
	public int getNotificationUpdateInterval() {
		// A server value of 120 s gives min(120000, 300000) = 120000; a value of 600 s gives
		// 300000.
		return Math.min(serverNotificationInterval, NOTIFICATION_INTERVAL);
	}
	
	public void notificaionIntervalUpdate(Observer observer, Context context){ 
		if (!hasGotNotificationUpdateInterval) {
			// Set before the request is sent, so calls made while it is in flight send nothing
			// more.
			hasGotNotificationUpdateInterval = true;   
			Map<String, String> data = new HashMap<String, String>();
			HttpConnectionRequest request = new GetUpdateIntevalTime(
					URLS.MAIN_ADDRESS + "activity/notification/period",
					MainUser.getInstance(context).getLoginHeaders(), data,
					observer, true);
			HttpConnectionHelper.getInstance().makeHttpConnection(request,
					context);
		}
	}

	private boolean setGetGaltavoInterval(int interval) {
		// Scales by 10, not 1000, so 30 becomes 300.
		if (interval*10 != serverGetGaltavoInterval) {
			hasGotGetGaltavoUpdateInterval = true;
			serverGetGaltavoInterval = interval*10;
			return true ;
		}
		return false ;
	}

	public int getGetGaltavoUpdateInterval() {
		return Math.min(serverGetGaltavoInterval, GET_GALTAVO_INTERVAL);
	}

	public void getGaltavoIntervalUpdate(Observer observer, Context context) {
		// Only marks the interval as fetched; no request is made here.
		if (!hasGotGetGaltavoUpdateInterval) {
			hasGotGetGaltavoUpdateInterval = true;   
		}
	}
	
	class GetUpdateIntevalTime extends HttpRequestSample<Void, Integer> {
		private Observer observer;
		private boolean isNotif ;
		
		public GetUpdateIntevalTime(String serviceAddress,
				Map<String, String> loginHeaders, 
				Map<String, String> postData, Observer observerOfUpdateInterval,  
				boolean  notifTimeOrGaltavoTime) {
			super(serviceAddress, loginHeaders, postData);
			this.observer = observerOfUpdateInterval;
			isNotif = notifTimeOrGaltavoTime ; 
		}

		@Override
		public Integer failed(int StatusCode, Void PreProcessResult) {
			return -1;
		}

		@Override
		public Integer successfull(String Data, Void PreProcessResult) {
			Gson obj = new Gson();
			ServerNotificationCount newObjects = obj.fromJson(Data,ServerNotificationCount.class); 
			if (newObjects.isSuccess())
				return newObjects.getCount();
			return -1 ;
		}

		@Override
		public void postPorcess(boolean Success, Integer newCount) {
			// A failure returns -1 and zero is rejected too, so both reset the flag and let the
			// next call retry.
			if(Success && newCount > 0)
			{ 
				boolean needtoCall;
				if (isNotif)
					needtoCall = setServerNotifInterval(newCount);
				else
					needtoCall = setGetGaltavoInterval(newCount);
				if (observer != null && needtoCall )
					observer.update(null, newCount);
			}
			else
				if (isNotif)
					hasGotNotificationUpdateInterval = false ;
				else 
					hasGotGetGaltavoUpdateInterval = false ;					
				
		}

	}
}
