/*
 * Request whose answer reaches successfull as the whole response body decoded as UTF-8 text;
 * subclasses supply successfull, failed and optionally postPorcess.
 */
package com.galtavo.app.service;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * The usual request: successfull gets the whole answer as text.
 */
public abstract class HttpRequestSample<Pre, Res> extends HttpRequestAsync<Pre, Res, String> {

	public HttpRequestSample(String url, Map<String, String> headers, Map<String, String> data) {
		super(url, headers, data);
	}

	public HttpRequestSample(String url, Map<String, String> headers, Map<String, String> data, int retryCount) {
		super(url, headers, data, retryCount);
	}

	@Override
	protected String processInputStream(int responceCode, InputStream in, HttpURLConnection connection) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			// A null stream gives an empty string; an IOException mid-read gives null, which
			// successfull then receives.
			for (int n; in != null && (n = in.read(buffer)) > 0; )
				out.write(buffer, 0, n);
			return out.toString("UTF-8");
		} catch (IOException e) {
			return null;
		}
	}
}
