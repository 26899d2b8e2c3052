package com.galtavo.app.data;

/**
 * The backend's plain reply: whether the call worked and, if not, its error code.
 */
public class SimpleResponse {
    private boolean success;
    private int errorCode;
    private String message;

    public boolean getSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
