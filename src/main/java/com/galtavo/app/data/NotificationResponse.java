package com.galtavo.app.data;

/**
 * One notification with its initiator and target users and a nested galtavo; object fields stay
 * null and success stays false when not set.
 */
public class NotificationResponse {
    private String date;
    private int errorCode;
    /**
     * An int here, while CommentResponse and GaltavoResponse ids are long, so ids beyond the int
     * range cannot be held.
     */
    private int id;
    private UserResponse initiatorUser;
    private GaltavoResponse galtavo;
    private String message;
    private boolean success;
    private UserResponse targetUser;
    private int totalSecondsElapsed;
    private String type;

    public String getDate() {
        return date;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getId() {
        return id;
    }

    public UserResponse getInitiatorUser() {
        return initiatorUser;
    }

    public GaltavoResponse getGaltavo() {
        return galtavo;
    }

    public String getMessage() {
        return message;
    }

    public UserResponse getTargetUser() {
        return targetUser;
    }

    public int getTotalSecondsElapsed() {
        return totalSecondsElapsed;
    }

    public String getType() {
        return type;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInitiatorUser(UserResponse initiatorUser) {
        this.initiatorUser = initiatorUser;
    }

    public void setGaltavo(GaltavoResponse galtavo) {
        this.galtavo = galtavo;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTargetUser(UserResponse targetUser) {
        this.targetUser = targetUser;
    }

    public void setTotalSecondsElapsed(int totalSecondsElapsed) {
        this.totalSecondsElapsed = totalSecondsElapsed;
    }

    public void setType(String type) {
        this.type = type;
    }
}
