/*
 * Describes a trending channel: its name, colour, enabled flag, an intro galtavo and the galtavo
 * list held under jomlaks. Only getGaltavoIntro does more than read a field, flagging the intro as
 * promoted each time it is fetched.
 */
package com.galtavo.app.data;

public class TrendingResponse {
    private boolean channelEnabled;
    private String channelName;
    private String color;
    private GaltavoResponse galtavoIntro;
    /**
     * Kept as given; items in this array are not marked promoted by getGaltavoIntro.
     */
    private GaltavoResponse[] jomlaks;

    public String getChannelName() {
        return channelName;
    }

    public String getColor() {
        return color;
    }

    /**
     * Every call marks the intro as promoted, so code reading it through this getter sees
     * promotedGaltavo true; the setter alone leaves the flag untouched.
     */
    public GaltavoResponse getGaltavoIntro() {
        // A response without an intro returns null here instead of throwing.
        if (galtavoIntro != null)
            galtavoIntro.setPromotedGaltavo(true);
        return galtavoIntro;
    }

    public GaltavoResponse[] getJomlaks() {
        return jomlaks;
    }

    public boolean isChannelEnabled() {
        return channelEnabled;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setIsChannelEnabled(boolean channelEnabled) {
        this.channelEnabled = channelEnabled;
    }

    public void setGaltavoIntro(GaltavoResponse galtavoIntro) {
        this.galtavoIntro = galtavoIntro;
    }

    public void setJomlaks(GaltavoResponse[] jomlaks) {
        this.jomlaks = jomlaks;
    }
}
