/*
 * Carries one galtavo post as read from a response: its text, author and publisher users, tags,
 * status, and counts of comments, likes and rejomlaks. It is Serializable so it can be passed
 * whole, but serializing an instance whose user or publisherUser is non-null also needs
 * UserResponse to be Serializable. Apart from isHasUserLiked, each accessor reads or writes its
 * field unchanged.
 */
package com.galtavo.app.data;

import java.io.Serializable;

public class GaltavoResponse implements Serializable {
    /**
     * Counts are plain ints defaulting to 0, so a count never set reads as zero rather than as
     * unknown.
     */
    private int commentCount;
    private String date;
    private int errorCode;
    /**
     * Boxed so an absent value can stay null; isHasUserLiked maps that null to false.
     */
    private Boolean hasUserLiked;
    private long id;
    private int likeCount;
    private String message;
    /**
     * TrendingResponse.getGaltavoIntro sets this to true on the intro item; otherwise it keeps the
     * value given, false when never set.
     */
    private boolean promotedGaltavo;
    /**
     * Stays null when not set; nothing here ties it to the promotedGaltavo flag.
     */
    private String promotedGaltavoColor;
    private UserResponse publisherUser;
    private int rejomlakCount;
    private String status;
    /**
     * The array is stored and returned as the same reference, so changes a caller makes to it show
     * up in this object.
     */
    private String[] tags;
    private int totalSecondsElapsed;
    private String type;
    private UserResponse user;

    public int getCommentCount() {
        return commentCount;
    }

    public String getDate() {
        return date;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public long getId() {
        return id;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getMessage() {
        return message;
    }

    public String getPromotedGaltavoColor() {
        return promotedGaltavoColor;
    }

    public UserResponse getPublisherUser() {
        return publisherUser;
    }

    public int getRejomlakCount() {
        return rejomlakCount;
    }

    public String getStatus() {
        return status;
    }

    public String[] getTags() {
        return tags;
    }

    public int getTotalSecondsElapsed() {
        return totalSecondsElapsed;
    }

    public String getType() {
        return type;
    }

    public UserResponse getUser() {
        return user;
    }

    /**
     * Boolean.TRUE.equals treats null and FALSE alike, so an unset flag reads false instead of
     * throwing on unboxing.
     */
    public boolean isHasUserLiked() {
        return Boolean.TRUE.equals(hasUserLiked);
    }

    public boolean isPromotedGaltavo() {
        return promotedGaltavo;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setHasUserLiked(Boolean hasUserLiked) {
        this.hasUserLiked = hasUserLiked;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPromotedGaltavo(boolean promotedGaltavo) {
        this.promotedGaltavo = promotedGaltavo;
    }

    public void setPromotedGaltavoColor(String promotedGaltavoColor) {
        this.promotedGaltavoColor = promotedGaltavoColor;
    }

    public void setPublisherUser(UserResponse publisherUser) {
        this.publisherUser = publisherUser;
    }

    public void setRejomlakCount(int rejomlakCount) {
        this.rejomlakCount = rejomlakCount;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public void setTotalSecondsElapsed(int totalSecondsElapsed) {
        this.totalSecondsElapsed = totalSecondsElapsed;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser(UserResponse user) {
        this.user = user;
    }
}
