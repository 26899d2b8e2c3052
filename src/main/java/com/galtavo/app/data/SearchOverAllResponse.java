/*
 * Groups one search's results into three arrays, galtavos under jomlaks, hot tags and users. Each
 * stays null until its setter is called, and the getters return the stored array itself.
 */
package com.galtavo.app.data;

public class SearchOverAllResponse {
    private GaltavoResponse[] jomlaks;
    private HotTagResponse[] tags;
    private UserResponse[] users;

    public GaltavoResponse[] getJomlaks() {
        return jomlaks;
    }

    public HotTagResponse[] getTags() {
        return tags;
    }

    public UserResponse[] getUsers() {
        return users;
    }

    public void setJomlaks(GaltavoResponse[] jomlaks) {
        this.jomlaks = jomlaks;
    }

    public void setTags(HotTagResponse[] tags) {
        this.tags = tags;
    }

    public void setUsers(UserResponse[] users) {
        this.users = users;
    }
}
