package com.galtavo.app.service;

import com.galtavo.app.service.data.FailSuccessReply;
import com.google.gson.Gson;

/**
 * Reads the backend's FailSuccess reply ({success, errorCode, message, identifier}) into a Token.
 */
public class FailSuccessSample {

	public Token successfull(String response) {
		FailSuccessReply reply = new Gson().fromJson(response, FailSuccessReply.class);
		return reply == null ? failed(-1)
				: new Token(reply.isSuccess(), reply.getMessage(), reply.getErrorCode());
	}

	/**
	 * A request that got no 2xx answer: its status is the code.
	 */
	public Token failed(int code) {
		return new Token(false, "Connection Error!", code);
	}
}
