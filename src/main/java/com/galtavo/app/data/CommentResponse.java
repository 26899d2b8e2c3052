/*
 * Holds one comment from a response as a plain bean: each private field has a getter and a setter
 * that read or write it unchanged, and no value is checked or derived.
 */
package com.galtavo.app.data;

public class CommentResponse {
    private String date;
    private int errorCode;
    private long id;
    private long galtavoUserId;
    private String message;
    /**
     * A boxed Boolean, so isSuccess returns null until setSuccess is called, and unboxing that
     * result into a boolean would throw NullPointerException.
     */
    private Boolean success;
    private int totalSecondElapsed;
    /**
     * Nested user object, null unless setUser has been called.
     */
    private UserResponse user;

    public String getDate() {
        return date;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public long getId() {
        return id;
    }

    public long getGaltavoUserId() {
        return galtavoUserId;
    }

    public String getMessage() {
        return message;
    }

    public int getTotalSecondElapsed() {
        return totalSecondElapsed;
    }

    public UserResponse getUser() {
        return user;
    }

    public Boolean isSuccess() {
        return success;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setGaltavoUserId(long galtavoUserId) {
        this.galtavoUserId = galtavoUserId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setTotalSecondElapsed(int totalSecondElapsed) {
        this.totalSecondElapsed = totalSecondElapsed;
    }

    public void setUser(UserResponse user) {
        this.user = user;
    }
}
