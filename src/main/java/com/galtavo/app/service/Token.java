package com.galtavo.app.service;

/**
 * Outcome of a request: whether it worked, a message, and a code (the server's error code or the
 * HTTP status of a failure).
 */
public class Token {
	public boolean success;
	public String message;
	public int code;

	public Token(boolean success, String message, int code) {
		this.success = success;
		this.message = message;
		this.code = code;
	}
}
