package com.galtavo.app.service.data;

/**
 * Result of a request that brings data: the data, or the failure's code and message.
 */
public interface getDataCallback<T> {

	public void success(T data);

	public void failed(int code, String errorMessage);
}
