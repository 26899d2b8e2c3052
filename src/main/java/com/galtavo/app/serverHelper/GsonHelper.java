package com.galtavo.app.serverHelper;

import com.google.gson.Gson;

/**
 * Hands out the Gson that parses the backend's replies.
 */
public class GsonHelper {

    public Gson getGson() {
        return new Gson();
    }
}
