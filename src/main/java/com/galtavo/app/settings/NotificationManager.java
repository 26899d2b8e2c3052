package com.galtavo.app.settings;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.galtavo.app.data.MainUser;
import com.galtavo.app.notification.LoadIntervalTime;
import com.galtavo.app.serverHelper.URLS;
import com.galtavo.app.service.HttpConnectionHelper;
import com.galtavo.app.service.HttpConnectionRequest;
import com.galtavo.app.service.HttpRequestSample;
import com.galtavo.app.service.data.ServerNotificationCount;
import com.galtavo.app.util.ExtendedObservable;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Polls the unread notification count while the user is logged in and at least one observer is
 * registered. It notifies observers when the count changes.
 */
public class NotificationManager extends ExtendedObservable{

	private static NotificationManager _instance;
	private Context context;
	/**
	 * Number Of unread notification
	 */
	private int unreadCount = 0;
	
	private Observer observer;

	private Timer timer = null;
	
	public NotificationManager(Context context) {
		this.context = context.getApplicationContext();

        // Tracks login state. It starts polling on login, and on logout it stops polling and
        // resets the count to 0.
        this.observer = new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                if (MainUser.getInstance(NotificationManager.this.context).IsloggedIn() && !isTimerWorking()) {
                    startNotificationUpdate();
                } else if (!MainUser.getInstance(NotificationManager.this.context).IsloggedIn()) {
                    stopNotificationUpdate();
                    setUnreadCount(0);
                }
            }
        };
		MainUser.getInstance(context).addObserver(observer);
	}
	
	/**
	 * Restarts a running timer so that a new interval from getIntervalTime takes effect. It does
	 * nothing while stopped.
	 */
	public void setServerUpdateTime() {
		if (isTimerWorking()) {
			stopNotificationUpdate();
			startNotificationUpdate();
		}
	}

	public static NotificationManager getInstance(Context context) {
		if (_instance == null) {
			_instance = new NotificationManager(context);
		}
		// Replaces the application context stored by the constructor with the context passed here.
		_instance.context = context;
		return _instance;
	}
	
	
	private void callCheckForServerInterval(){
		LoadIntervalTime.getInstance().notificaionIntervalUpdate(new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                setServerUpdateTime();
            }
        },context);
	}

	class GetNotificationCountRequest extends HttpRequestSample<Void,Integer>{
		public GetNotificationCountRequest(String serviceAddress, Map<String, String> header, Map<String, String> data){
			super(serviceAddress , header , data);
		}
		@Override
		public Integer successfull(String response, Void preProcess) {
	        Gson obj = new Gson();
	        ServerNotificationCount newObjects = obj.fromJson(response, ServerNotificationCount.class);
	        return newObjects.isSuccess()?newObjects.getCount():0;
		}

		@Override
		public Integer failed(int code, Void preProcess) {
			return 0;
		}

        /**
         * Negative counts are ignored. The interval check runs after every reply. If it fires,
         * setServerUpdateTime restarts the timer, and with a delay of 0 a new request goes out at
         * once.
         */
        @Override
        public void postPorcess(boolean success, Integer newCount) {
            if(success && newCount >= 0)
                setUnreadCount(newCount);
            callCheckForServerInterval();

        }

    }

	public void callGetNotificationCountService() {
		if(!MainUser.getInstance(context).IsloggedIn()) {
			return;
		}
        Map<String, String> data = new HashMap<String, String>();
		HttpConnectionRequest request =new GetNotificationCountRequest(
				URLS.NOTIFICATION_COUNT,
				MainUser.getInstance(context).getLoginHeaders(), data);
		HttpConnectionHelper.getInstance().makeHttpConnection(request,context);
	}

	/**
	 * Observers are notified only when the value actually changes.
	 */
	private void setUnreadCount(int unread){
		if(unreadCount==unread)
			return;
		unreadCount =unread;
		changeAndNotify();
	}
	
	public int getUnreadNotificationCount(){
        return unreadCount;
    }
	
	public void stopNotificationUpdate(){
		if(isTimerWorking()){
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * The first request goes out immediately, then one every getIntervalTime milliseconds.
	 */
	public void startNotificationUpdate() {
		if (!isTimerWorking() && MainUser.getInstance(context).IsloggedIn()
				&& countObservers() > 0) {
			timer = new Timer();
			timer.schedule(new GetNotificationTimerTask(), 0, getIntervalTime());
		}
	}

	/**
	 * The Timer runs on its own thread, so the request is posted to the main looper to start it
	 * from the main thread.
	 */
	class GetNotificationTimerTask extends TimerTask {
		@Override
		public void run() {
			Handler handle = new Handler(context.getMainLooper());
			handle.post(new Runnable() {
				@Override
				public void run() {
					callGetNotificationCountService();
				}
			});
		}
	}
	
	 /**
	  * The first observer starts polling. startNotificationUpdate ignores later calls while the
	  * timer runs.
	  */
	 @Override
	    public void addObserver(Observer observer){
	        super.addObserver(observer);
	        startNotificationUpdate();
	    }
	 
	 /**
	  * Polling stops when the last observer is removed.
	  */
	 @Override
	    public synchronized void deleteObserver(Observer observer){
	        super.deleteObserver(observer);
	        if(countObservers()==0)
	        	stopNotificationUpdate();
	    }


	public int getIntervalTime() {
		return LoadIntervalTime.getInstance().getNotificationUpdateInterval();
	}
	
	public boolean isTimerWorking() {
		return timer != null;
	}

}
