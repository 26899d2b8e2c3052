package com.galtavo.app.service;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the requests of the older screens in named queues and starts HttpService, which takes
 * them in order and runs each on a worker thread of its queue. A queue runs at most its maximum
 * number of requests at once; a negative maximum means no limit.
 */
public class HttpConnectionHelper {
	public static final String DEFAULT_QUEUE = "default";
	private static final int DEFAULT_MAX_THREADS = 4;
	private static HttpConnectionHelper _instance;

	/**
	 * Waiting request ids per queue, oldest first.
	 */
	private final Map<String, List<Integer>> queues = new HashMap<String, List<Integer>>();
	private final Map<String, Integer> maxThreads = new HashMap<String, Integer>();
	/**
	 * Requests not yet taken by a worker.
	 */
	private final Map<Integer, HttpConnectionRequest> requests = new HashMap<Integer, HttpConnectionRequest>();
	private int lastId = 0;

	private HttpConnectionHelper() {
	}

	public static synchronized HttpConnectionHelper getInstance() {
		if (_instance == null)
			_instance = new HttpConnectionHelper();
		return _instance;
	}

	/**
	 * Queues the request in the default queue and returns its id.
	 */
	public int makeHttpConnection(HttpConnectionRequest request, Context context) {
		return makeHttpConnection(request, context, DEFAULT_QUEUE);
	}

	public int makeHttpConnection(HttpConnectionRequest request, Context context, String queue) {
		int id;
		synchronized (this) {
			if (!queueExists(queue))
				makeQueue(context, queue, DEFAULT_MAX_THREADS);
			id = ++lastId;
			requests.put(id, request);
			queues.get(queue).add(id);
		}
		Intent intent = new Intent(context, HttpService.class);
		intent.putExtra("type", 1);
		intent.putExtra("HttpGroup", queue);
		context.startService(intent);
		return id;
	}

	/**
	 * A request still waiting is dropped; one already running finishes.
	 */
	public synchronized void cancelRequest(int id) {
		requests.remove(id);
		for (List<Integer> waiting : queues.values())
			waiting.remove(Integer.valueOf(id));
	}

	public synchronized boolean isEmpty(String queue) {
		return !queueExists(queue) || queues.get(queue).isEmpty();
	}

	public synchronized boolean isEmpty() {
		for (List<Integer> waiting : queues.values())
			if (!waiting.isEmpty())
				return false;
		return true;
	}

	/**
	 * Takes the oldest waiting request id of the queue, or -1 when none waits.
	 */
	public synchronized int getFirstAndMarkAtProcess(String queue) {
		return isEmpty(queue) ? -1 : queues.get(queue).remove(0);
	}

	/**
	 * Hands a taken request to its worker, once.
	 */
	synchronized HttpConnectionRequest takeRequest(int id) {
		return requests.remove(id);
	}

	public synchronized int getMaxThreadCount(String queue) {
		Integer max = maxThreads.get(queue);
		return max == null ? DEFAULT_MAX_THREADS : max;
	}

	public synchronized boolean queueExists(String queue) {
		return queues.containsKey(queue);
	}

	public synchronized void makeQueue(Context context, String queue, int maxThreadCount) {
		if (!queueExists(queue))
			queues.put(queue, new ArrayList<Integer>());
		maxThreads.put(queue, maxThreadCount);
	}
}
