package com.galtavo.app.service;

import android.content.Context;

import java.util.Map;

/**
 * Request forms shared by the older screens.
 */
public class DefaultResponceModes {

	public static int failSuccessRequest(Context context, String url, Map<String, String> headers,
			Map<String, String> data, FailSuccessSample sample, ServiceCallBack callback) {
		return failSuccessRequest(context, url, headers, data, sample, callback, HttpConnectionHelper.DEFAULT_QUEUE);
	}

	/**
	 * Posts the fields and reads a FailSuccess reply: callback (may be null) gets success(), or
	 * failed with the server's error code or the HTTP status. Returns the request id.
	 */
	public static int failSuccessRequest(Context context, String url, Map<String, String> headers,
			Map<String, String> data, final FailSuccessSample sample, final ServiceCallBack callback, String queue) {
		HttpConnectionRequest request = new HttpRequestSample<Void, Token>(url, headers, data) {
			@Override
			public Token successfull(String response, Void preProcess) {
				return sample.successfull(response);
			}

			@Override
			public Token failed(int code, Void preProcess) {
				return sample.failed(code);
			}

			@Override
			public void postPorcess(boolean success, Token token) {
				ServiceCallBack result = new ExtendedServiceCallback(callback);
				if (token.success)
					result.success();
				else
					result.failed(token.code, token.message);
			}
		};
		return HttpConnectionHelper.getInstance().makeHttpConnection(request, context, queue);
	}
}
