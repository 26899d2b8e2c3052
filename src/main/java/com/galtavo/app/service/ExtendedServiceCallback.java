package com.galtavo.app.service;

/**
 * A callback that passes each result on to the callback it wraps, if there is one; subclasses do
 * their own work first and then call super.
 */
public class ExtendedServiceCallback implements ServiceCallBack {
	private final ServiceCallBack callback;

	public ExtendedServiceCallback(ServiceCallBack callback) {
		this.callback = callback;
	}

	@Override
	public void success() {
		if (callback != null)
			callback.success();
	}

	@Override
	public void failed(int code, String errorMessage) {
		if (callback != null)
			callback.failed(code, errorMessage);
	}
}
