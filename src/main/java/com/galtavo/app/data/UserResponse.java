/*
 * Holds one user's profile fields as plain get/set pairs, with the follow flag kept as an int and
 * read through isFollow or setFollow. Being Serializable lets an instance go into a Bundle or
 * Intent extra, and LoginRegisterResponse extends it to carry the account with the login reply.
 */
package com.galtavo.app.data;

import java.io.Serializable;

/**
 * A user as the backend sends it; doesUserFollow is 1 when the viewer follows this user.
 */
public class UserResponse implements Serializable {
    private int id;
    private String displayName;
    private String email;
    private String profilePicture;
    private String coverPicture;
    private String description;
    private String mobileNumber;
    /**
     * Boxed, so it can be null when the value is absent; a caller unboxing getApproved() must
     * check for null first.
     */
    private Boolean approved;
    /**
     * Only 1 means the viewer follows this user; any other value, such as 0 or 2, reads as not
     * following.
     */
    private int doesUserFollow;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public String getCoverPicture() {
        return coverPicture;
    }

    public void setCoverPicture(String coverPicture) {
        this.coverPicture = coverPicture;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public Boolean getApproved() {
        return approved;
    }

    public void setApproved(Boolean approved) {
        this.approved = approved;
    }

    public int getDoesUserFollow() {
        return doesUserFollow;
    }

    public boolean isFollow() {
        return doesUserFollow == 1;
    }

    /**
     * Writes only 1 or 0, so a value set here always reads back the same through isFollow.
     */
    public void setFollow(boolean follow) {
        doesUserFollow = follow ? 1 : 0;
    }
}
