package com.galtavo.app.service;

import java.util.Map;

/**
 * A request to the backend as HttpConnectionHelper queues it: address, headers and form fields
 * (either may be null), how many times a failed connection is tried again, and what to do with
 * the answer.
 */
public abstract class HttpConnectionRequest {
	private final String url;
	private final Map<String, String> headers;
	private final Map<String, String> data;
	private final int retryCount;

	protected HttpConnectionRequest(String url, Map<String, String> headers, Map<String, String> data, int retryCount) {
		this.url = url;
		this.headers = headers;
		this.data = data;
		this.retryCount = retryCount;
	}

	/**
	 * POST sends the fields as a form; any other method sends them in the query.
	 */
	public String getMethod() {
		return "POST";
	}

	public String getUrl() {
		return url;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public Map<String, String> getData() {
		return data;
	}

	public int getRetryCount() {
		return retryCount;
	}

	/**
	 * Runs on a worker thread of HttpService with the server's answer, or with code -1 and no
	 * stream when no connection could be made.
	 */
	abstract void processResponse(HttpUtilityResponse response);
}
