package com.galtavo.app.service;

import android.os.Handler;
import android.os.Looper;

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
		final boolean success = code >= 200 && code < 300;
		final Res result = success
				? successfull(processInputStream(code, response.getResponse(), response.getConnection()), null)
				: failed(code, null);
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
