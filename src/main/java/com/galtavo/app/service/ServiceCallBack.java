package com.galtavo.app.service;

public interface ServiceCallBack {

	
	public void success();
	/**
	 * BatchGaltavoHandler always reports code 0 and an empty message.
	 */
	public void failed(int code , String errorMessage);
	
}
