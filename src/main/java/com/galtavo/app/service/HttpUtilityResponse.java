/*
 * Bundles an HTTP status code, the response body stream and the HttpURLConnection it came from
 * into one mutable value object.
 */
package com.galtavo.app.service;

import java.io.InputStream;
import java.net.HttpURLConnection;

public class HttpUtilityResponse {

	private int responceCode;
	private InputStream response;
	private HttpURLConnection connection;
	
	/**
	 * Stores the three values through the setters as given, with no checks.
	 */
	public HttpUtilityResponse(int responceCode, InputStream responce, HttpURLConnection connection)
	{
		setResponceCode(responceCode);
		setResponse(responce);
		setConnection(connection);
	}
	
	public int getResponceCode() {
		return responceCode;
	}
	public void setResponceCode(int responceCode) {
		this.responceCode = responceCode;
	}
	public InputStream getResponse() {
		return response;
	}
	public void setResponse(InputStream responce) {
		this.response = responce;
	}

	public HttpURLConnection getConnection() {
		return connection;
	}

	public void setConnection(HttpURLConnection connection) {
		this.connection = connection;
	}
	
	
}
