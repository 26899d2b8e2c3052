package com.galtavo.app.service.data;

import com.galtavo.app.data.LoginRegisterResponse;

/**
 * The login and register reply as the older MainUser reads it: the current LoginRegisterResponse
 * under the older names, with the name fields and message that only the older version reads.
 */
public class Login extends LoginRegisterResponse {
	private String firstName;
	private String lastName;
	private String message;

	public boolean isSuccessfull() {
		return getSuccess();
	}

	public int getUserid() {
		return getId();
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getMessage() {
		return message;
	}
}
