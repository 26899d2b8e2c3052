/*
 * Runs queued HTTP requests for HttpService on this handler's looper thread. Each message carries
 * a request id. The request is taken from HttpConnectionHelper, sent with HttpURLConnection, and
 * its answer is handed to processResponse; the worker then reports itself idle under its queue and
 * id. POST sends the fields as a UTF-8 form body, and other methods append them to the query
 * string.
 */
package com.galtavo.app.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * A worker of HttpService: runs the request named in each message on its own thread, then tells
 * the service it is idle.
 */
public class HttpConnectionHandler extends Handler {
	private final int id;
	private final String queue;
	private final HttpService service;

	public HttpConnectionHandler(Looper looper, int id, String queue, HttpService service) {
		super(looper);
		this.id = id;
		this.queue = queue;
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		// takeRequest removes the request, so one cancelled before this point yields null and is
		// skipped, yet the worker still reports idle.
		HttpConnectionRequest request = HttpConnectionHelper.getInstance().takeRequest(msg.getData().getInt("HttpId"));
		if (request != null)
			request.processResponse(connect(request));
		service.notifyWorkerIdle(queue, id);
	}

	/**
	 * Sends the request, trying again as often as it allows when no answer comes.
	 */
	private HttpUtilityResponse connect(HttpConnectionRequest request) {
		// Only an IOException is retried, retryCount + 1 tries in all: with retryCount 2, attempts
		// 0, 1 and 2 may fail before code -1 is returned.
		for (int attempt = 0; ; attempt++) {
			HttpURLConnection connection = null;
			try {
				String fields = encode(request.getData());
				boolean post = "POST".equals(request.getMethod());
				String url = request.getUrl();
				if (!post && !fields.isEmpty())
					url += (url.contains("?") ? "&" : "?") + fields;
				connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setRequestMethod(request.getMethod());
				connection.setRequestProperty("Accept", "application/json");
				if (request.getHeaders() != null)
					for (Map.Entry<String, String> header : request.getHeaders().entrySet())
						connection.setRequestProperty(header.getKey(), header.getValue());
				if (post) {
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
					OutputStream out = connection.getOutputStream();
					try {
						out.write(fields.getBytes("UTF-8"));
					} finally {
						out.close();
					}
				}
				// Any status counts as an answer; 4xx and 5xx bodies are read from the error
				// stream, and the connection stays open for the reader.
				int code = connection.getResponseCode();
				return new HttpUtilityResponse(code,
						code < 400 ? connection.getInputStream() : connection.getErrorStream(), connection);
			} catch (IOException e) {
				if (connection != null)
					connection.disconnect();
				if (attempt >= request.getRetryCount())
					return new HttpUtilityResponse(-1, null, null);
			}
		}
	}

	/**
	 * Joins URL-encoded key=value pairs with & in the map's iteration order; a null value becomes
	 * empty and a null map gives an empty string.
	 */
	private static String encode(Map<String, String> data) throws IOException {
		StringBuilder fields = new StringBuilder();
		if (data != null)
			for (Map.Entry<String, String> field : data.entrySet()) {
				if (fields.length() > 0)
					fields.append('&');
				fields.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(field.getValue() == null ? "" : field.getValue(), "UTF-8"));
			}
		return fields.toString();
	}
}
