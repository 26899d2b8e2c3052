/*
 * Holds one hot tag's key with its fromTime and toTime strings, each null until set and read back
 * unchanged.
 */
package com.galtavo.app.data;

public class HotTagResponse {
    private String fromTime;
    private String key;
    private String toTime;

    public String getFromTime() {
        return fromTime;
    }

    public String getKey() {
        return key;
    }

    public String getToTime() {
        return toTime;
    }

    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setToTime(String toTime) {
        this.toTime = toTime;
    }
}
