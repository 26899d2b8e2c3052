package com.galtavo.app.data;

import com.galtavo.app.service.data.ServerHotTag;

/**
 * A hot tag of the older screens: the current HotTagResponse, filled from the service or from a
 * stored key.
 */
public class Tag extends HotTagResponse {

    public void fetchFromService(ServerHotTag tag) {
        setKey(tag.getKey());
        setFromTime(tag.getFromTime());
        setToTime(tag.getToTime());
    }

    public void fetchFromDb(String key) {
        setKey(key);
    }
}
