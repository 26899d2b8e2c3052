package com.galtavo.app.service;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonParseException;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * A request whose answer is read from its stream by processInputStream. On a 2xx answer
 * successfull gets what that returned, otherwise failed gets the status (-1 without a
 * connection); both run on the worker thread. postPorcess then runs on the main thread with the
 * outcome and their result.
 */
public abstract class HttpRequestAsync<Pre, Res, Proc> extends HttpConnectionRequest {

	public HttpRequestAsync(String url, Map<String, String> headers, Map<String, String> data) {
		this(url, headers, data, 0);
	}

	public HttpRequestAsync(String url, Map<String, String> headers, Map<String, String> data, int retryCount) {
		super(url, headers, data, retryCount);
	}

	protected abstract Proc processInputStream(int responceCode, InputStream in, HttpURLConnection connection);

	public abstract Res successfull(Proc processed, Pre preProcess);

	public abstract Res failed(int code, Pre preProcess);

	public void postPorcess(boolean success, Res result) {
	}

	@Override
	void processResponse(HttpUtilityResponse response) {
		int code = response.getResponceCode();
		boolean answered = code >= 200 && code < 300;
		Res parsed;
		try {
			parsed = answered
					? successfull(processInputStream(code, response.getResponse(), response.getConnection()), null)
					: failed(code, null);
		} catch (JsonParseException e) {
			// A 2xx answer that isn't the JSON its reader expects counts as failed, with code -1.
			answered = false;
			parsed = failed(-1, null);
		}
		final boolean success = answered;
		final Res result = parsed;
		if (response.getConnection() != null)
			response.getConnection().disconnect();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				postPorcess(success, result);
			}
		});
	}
}
