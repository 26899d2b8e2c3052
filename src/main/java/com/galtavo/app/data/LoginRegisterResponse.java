package com.galtavo.app.data;

/**
 * The backend's reply to login and register: the account as a user, whether the call worked (else
 * its error code), the account's status ("ACTIVE" or "PENDING_VERIFICATION") and the session token.
 */
public class LoginRegisterResponse extends UserResponse {
    private boolean success;
    private int errorCode;
    private String status;
    private String token;

    public boolean getSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }
}
