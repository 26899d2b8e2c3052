/*
 * Holds three counts: followers, followings and jomlaks. The fields are ints defaulting to 0, so a
 * total never set reads as zero, and the setters store any value given, negatives included.
 */
package com.galtavo.app.data;

public class TotalStatResponse {
    private int totalFollowers;
    private int totalFollowings;
    private int totalJomlaks;

    public int getTotalFollowers() {
        return totalFollowers;
    }

    public int getTotalFollowings() {
        return totalFollowings;
    }

    public int getTotalJomlaks() {
        return totalJomlaks;
    }

    public void setTotalFollowers(int totalFollowers) {
        this.totalFollowers = totalFollowers;
    }

    public void setTotalFollowings(int totalFollowings) {
        this.totalFollowings = totalFollowings;
    }

    public void setTotalJomlaks(int totalJomlaks) {
        this.totalJomlaks = totalJomlaks;
    }
}
