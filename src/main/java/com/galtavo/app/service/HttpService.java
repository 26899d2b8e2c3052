/*
 * Runs HTTP work on per-group pools of background worker threads. A start intent with type 1 makes
 * sure the group has an entry, then posts a CONNECTION_REQUEST to a handler on a single background
 * thread. If HttpConnectionHelper reports pending work for the group, that handler creates a new
 * worker, up to the group's maximum thread count, and sends it the next pending id.
 * notifyWorkerIdle posts THREAD_IDLE, which either gives the idle worker another item or retires
 * it. The service stops itself once no work and no workers remain. connectionHandlers is shared
 * between threads and locked on itself.
 */
package com.galtavo.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import java.util.HashMap;

public class HttpService extends Service {

	/**
	 * Both values travel in Message.arg1, so HttpServiceHandler can tell the two message kinds
	 * apart.
	 */
	private static final int CONNECTION_REQUEST = 0;
	private static final int THREAD_IDLE = 1;
	/**
	 * Maps a group name to its workers, keyed by worker id; makeSureQueueExists adds a group's
	 * entry before any worker for it exists.
	 */
	private HashMap<String, SparseArray<HttpConnectionHandler>> connectionHandlers;
	
	private HttpServiceHandler serviceHandle;
	private HandlerThread mainThread;
	
	/**
	 * Called on the handler thread for THREAD_IDLE. The group and id must name a live worker. If
	 * the group has no pending work, the worker is removed and its looper quit. Otherwise the same
	 * worker is sent the next item.
	 */
	private synchronized void threadIdle(String group,int id)
	{
		
		synchronized (connectionHandlers) {
			if(HttpConnectionHelper.getInstance().isEmpty(group))
			{
				
				HttpConnectionHandler handle = connectionHandlers.get(group).get(id);
				connectionHandlers.get(group).remove(id);
				handle.getLooper().quit();
				// The service stops only when the helper holds no work in any group and every
				// group's worker array is empty.
				if(HttpConnectionHelper.getInstance().isEmpty() && isAllWorkersEmpty())
					stopSelf();
			}else{
				HttpConnectionHandler handle = getHttpConnectionHandler(group, id);
				assignConnectionToWorker(handle, group);
			}
		}
		
	}
	
	/**
	 * An empty map, or groups that only have empty arrays, both give true.
	 */
	private boolean isAllWorkersEmpty()
	{
		synchronized (connectionHandlers) {
			for (String key : connectionHandlers.keySet()) {
				SparseArray<HttpConnectionHandler> hash = connectionHandlers.get(key);
				if(hash != null && hash.size() != 0)
					return false;
			}
		}
		return true;
	}
	
	/**
	 * The id sent to the worker comes from getFirstAndMarkAtProcess for this group. The worker
	 * receives it together with the group name under the keys "HttpGroup" and "HttpId".
	 */
	private synchronized void assignConnectionToWorker(HttpConnectionHandler handle , String queueName)
	{
		Message message = handle.obtainMessage();
		Bundle extra = new Bundle();
		extra.putString("HttpGroup", queueName);
		extra.putInt("HttpId", HttpConnectionHelper.getInstance().getFirstAndMarkAtProcess(queueName));
		message.setData(extra);
		handle.sendMessage(message);
	}
	
	@Override
	public void onCreate() {
		connectionHandlers = new HashMap<String, SparseArray<HttpConnectionHandler>>();
		mainThread = new HandlerThread("HttpConnectionMainThread",
										android.os.Process.THREAD_PRIORITY_BACKGROUND);
		mainThread.start();
		serviceHandle = new HttpServiceHandler(mainThread.getLooper());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Android passes a null intent when it restarts a sticky service, so there is no request
		// to queue.
		if(intent == null)
			return START_STICKY;
		Bundle extra = intent.getExtras();
		// The extras must hold an Integer under "type". Values other than 1 are ignored.
		int type = (Integer) extra.get("type");
		
		if(type == 1)
		{
			// This order is needed because createNewHttpConnectionHandler returns null for a group
			// not yet in the map, and the request would then get no worker.
			makeSureQueueExists(extra, startId);
			connectionRequestrecived(extra, startId);
		}
		
		return START_STICKY;
	}

	private void connectionRequestrecived(Bundle extra,int startId) {
		Message message = serviceHandle.obtainMessage();
		message.setData(extra);
		message.arg1 = CONNECTION_REQUEST;
		message.arg2 = startId;
		
		serviceHandle.sendMessage(message);
	}

	private void makeSureQueueExists(Bundle extra , int  startId) {
		String group = extra.getString("HttpGroup");
		if(!queueExists(group))
		{
			synchronized (connectionHandlers) {
				connectionHandlers.put(group, new SparseArray<HttpConnectionHandler>());
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public boolean queueExists(String queuename)
	{
		return connectionHandlers.containsKey(queuename);
	}
	
	/**
	 * Returns null when the group is unknown or already has the maximum number of workers; a
	 * negative maximum means no limit. SparseArray keys are sorted, so the new id is one above the
	 * largest key. With workers 0 and 2, the next worker gets 3; the first worker gets 0.
	 */
	public synchronized HttpConnectionHandler createNewHttpConnectionHandler(String queuename)
	{
		synchronized (connectionHandlers) {
			if(queueExists(queuename))
			{
				SparseArray<HttpConnectionHandler> list = connectionHandlers.get(queuename);
				if(HttpConnectionHelper.getInstance().getMaxThreadCount(queuename) < 0 || list.size() < HttpConnectionHelper.getInstance().getMaxThreadCount(queuename))
				{
					HandlerThread hThread = new HandlerThread("HttpConnectionWorker "+queuename+" " + list.size(), android.os.Process.THREAD_PRIORITY_BACKGROUND);
					hThread.start();
					int id = 0;
					if(list.size() > 0)
						id = list.keyAt(list.size() - 1)+1;
					HttpConnectionHandler handle = new HttpConnectionHandler(hThread.getLooper(),id,queuename,this);
					list.put(id, handle);
					return handle;
				}
			}
		}
		
		return null;
	}

	public synchronized HttpConnectionHandler getHttpConnectionHandler(String queueName, int id) {
		if(queueExists(queueName))
			return connectionHandlers.get(queueName).get(id);
		return null;
	}
	
	/**
	 * Creates a new worker each time and never reuses an existing one.
	 */
	public synchronized HttpConnectionHandler getHttpConnectionHandler(String queueName)
	{
		
		return createNewHttpConnectionHandler(queueName);
	}
	
	/**
	 * Can be called from any thread. The handler thread processes it in order with connection
	 * requests, so idle handling and new assignments don't interleave.
	 */
	public void notifyWorkerIdle(String queueName,int id)
	{
		Message msg = serviceHandle.obtainMessage();
		msg.arg1 = THREAD_IDLE;
		msg.arg2 = id;
		Bundle meta = new Bundle();
		meta.putString("HttpGroup", queueName);
		msg.setData(meta);
		serviceHandle.sendMessage(msg);
	}
	
	@Override
	public void onDestroy() {
		// Quits the dispatcher looper and every worker looper still in the map.
		mainThread.getLooper().quit();
		for (String key : connectionHandlers.keySet()) {
			SparseArray<HttpConnectionHandler> hash = connectionHandlers.get(key);
			if(hash != null)
			{
				for(int i=0;i<hash.size();i++)
				{
					hash.get(hash.keyAt(i)).getLooper().quit();
				}
			}
		}
		super.onDestroy();
	}

	private final class HttpServiceHandler extends Handler
	{
		public HttpServiceHandler(Looper looper)
		{
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			if(msg.arg1 == CONNECTION_REQUEST)
			{
				String queue = msg.getData().getString("HttpGroup");
				// When the group already has the maximum number of workers, the handle is null and
				// the request is dropped here. Its work is picked up later when threadIdle hands
				// the next item to a worker.
				if(!HttpConnectionHelper.getInstance().isEmpty(queue))
				{
					HttpConnectionHandler handle = getHttpConnectionHandler(queue);
					if(handle != null)
					{
						assignConnectionToWorker(handle, msg.getData().getString("HttpGroup"));
					}
				}
			}else
				if(msg.arg1 == THREAD_IDLE)
				{
					String queue = msg.getData().getString("HttpGroup");
					threadIdle(queue , msg.arg2);
				}
		}
		

	}

	
}
