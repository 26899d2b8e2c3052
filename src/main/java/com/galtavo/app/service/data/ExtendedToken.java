/*
 * Adds a typed payload, extended, to a Token and passes the other arguments to Token's
 * constructor.
 */
package com.galtavo.app.service.data;

import com.galtavo.app.service.Token;

public class ExtendedToken<T> extends Token {
	
	public T extended;
	public ExtendedToken(boolean isSuccess, String message, int identifier, T extended) {
		super(isSuccess, message, identifier);
		
		this.extended = extended;
	}
}
