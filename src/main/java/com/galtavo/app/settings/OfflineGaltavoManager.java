/*
 * Keeps a shared count of recently added posts and polls the server for it while anyone observes.
 * Adding an observer starts a Timer that fires at once and then at the interval from
 * LoadIntervalTime, and removing the last observer cancels it. Each tick hops to the main looper
 * and sends the stored cursor to post/count-recently-added/. A successful reply updates the count,
 * and every reply then asks LoadIntervalTime for the interval again, whose callback rebuilds a
 * running timer.
 */
package com.galtavo.app.settings;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.galtavo.app.db.data.UserMeta;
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

public class OfflineGaltavoManager extends ExtendedObservable {

	private static OfflineGaltavoManager _instance;
	private Context context;
	private Timer timer = null;
	private int galtavoCount = 0;

	public OfflineGaltavoManager(Context context) {
		this.context = context;
	}

	/**
	 * Stopping then starting rebuilds the Timer so its period is read again from
	 * getUpdateInterval; when polling is off nothing is restarted.
	 */
	private void setServerUpdateTime() {
		if (isTimerWorking()) {
			stopGaltavoCountUpdate();
			startGaltavoCountUpdate();
		}
	}

	private void callCheckForServerInterval() {
		LoadIntervalTime.getInstance().getGaltavoIntervalUpdate(
				new Observer() {
                    @Override
                    public void update(Observable observable, Object data) {
                        setServerUpdateTime();
                    }
                },
				context);
	}

	/**
	 * Every call replaces the stored context, so the latest caller's context serves later requests
	 * and the timer's Handler.
	 */
	public static OfflineGaltavoManager getInstance(Context context) {
		if (_instance == null) {
			_instance = new OfflineGaltavoManager(context);
		}
		_instance.context = context;
		return _instance;
	}

	/**
	 * Negative values and repeats are ignored; e.g. with the count at 3, setting 3 does nothing,
	 * while setting 5 stores 5 and calls changeAndNotify.
	 */
	public void setGaltavoCount(Integer count) {
		if (count >= 0) {
            if (count !=galtavoCount) {
                galtavoCount = count;
                changeAndNotify();
            }
		}
	}

	public int getGaltavoCount() {
		return galtavoCount;
	}

	/**
	 * The cursor is sent only when the stored value is 0 or more; with none stored (-1) the
	 * request has no cursor field, and no headers are sent.
	 */
	public void callGetGaltavoCountService() {
		Map<String, String> data = new HashMap<String, String>();
		int cursor = getLastCursor();
		if (cursorIsValid(cursor)) {
			data.put("cursor", String.valueOf(cursor));
		}

		HttpConnectionRequest request = new GetGaltavoCountRequest(
				URLS.MAIN_ADDRESS + "post/count-recently-added/", null, data);
		HttpConnectionHelper.getInstance().makeHttpConnection(request, context);
	}

	class GetGaltavoCountRequest extends HttpRequestSample<Void, Integer> {
		public GetGaltavoCountRequest(String serviceAddress,
				Map<String, String> header, Map<String, String> data) {
			super(serviceAddress, header, data);
		}

		@Override
		public Integer successfull(String response, Void preProcess) {
			Gson obj = new Gson();
			ServerNotificationCount newObjects = obj.fromJson(response,
					ServerNotificationCount.class);
			// A reply whose success flag is false counts as 0 posts, not as a failure.
			return newObjects.isSuccess() ? newObjects.getCount() : 0;
		}

		@Override
		public Integer failed(int code, Void preProcess) {
			// This -1 is never stored: postPorcess applies the count only on success, and
			// setGaltavoCount skips negatives.
			return -1;
		}

        @Override
        public void postPorcess(boolean success, Integer newCount) {
            if (success) {
                setGaltavoCount(newCount);
            }
            callCheckForServerInterval();
        }

    }

	/**
	 * Reads the stored "lastGaltavo" value, with -1 meaning none is stored. A non-numeric value
	 * makes parseInt throw NumberFormatException.
	 */
	public int loadCursor() {
		UserMeta um = new UserMeta(context).getWithKey("lastGaltavo");
		return um!=null?Integer.parseInt(um.value):-1;
	}

	public boolean cursorIsValid(int cursor) {
		return cursor >= 0;
	}

	public int getLastCursor() {
		return loadCursor();
	}

	public void stopGaltavoCountUpdate() {
		if (isTimerWorking()) {
			timer.cancel();
			timer = null;
		}
	}

	public void startGaltavoCountUpdate() {
		if (!isTimerWorking() && countObservers() > 0) {
			timer = new Timer();
			// Delay 0 runs the first fetch immediately; the period is fixed when scheduling, so a
			// new interval needs the timer rebuilt.
			timer.schedule(new GetNotificationTimerTask(), 0, getUpdateInterval());
		}
	}

	class GetNotificationTimerTask extends TimerTask {
		@Override
		public void run() {
			// Timer runs on its own thread, so the request is posted to the context's main looper
			// and started there.
			Handler handle = new Handler(context.getMainLooper());
			handle.post(new Runnable() {
				@Override
				public void run() {
					callGetGaltavoCountService();
				}
			});
		}
	}

	private int getUpdateInterval() {
		return LoadIntervalTime.getInstance().getGetGaltavoUpdateInterval();
	}

	@Override
	public void addObserver(Observer observer) {
		super.addObserver(observer);
		startGaltavoCountUpdate();
	}

	@Override
	public synchronized void deleteObserver(Observer observer) {
		super.deleteObserver(observer);
		if (countObservers() == 0)
			stopGaltavoCountUpdate();
	}

	public boolean isTimerWorking() {
		return timer != null;
	}
}
