package com.galtavo.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.galtavo.app.data.SuggestedApp;
import com.galtavo.app.data.ThemeResponse;
import com.galtavo.app.theme.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * The theme version's store on the phone: the themes on sale and the suggested apps (both fetched
 * from Parse, classes "Theme" and "SuggestedApp"), which themes are bought and which is active,
 * all kept by theme hash (theme.Utils). The first repository made in a run of the app fetches the
 * themes and apps; until they arrive the last fetched ones stand (none before the first fetch).
 */
public class ThemeRepository {
    private static final String PREFERENCES = "themes";
    private static final String THEMES = "themes";
    private static final String SUGGESTED_APPS = "suggestedApps";
    private static final String ACTIVE_THEME_HASH = "activeThemeHash";
    private static final String PURCHASED = "purchased.";
    /** The default theme's id (ThemeController.getDefaultTheme), active until another is chosen. */
    private static final String DEFAULT_THEME_ID = "0";
    private static final Gson gson = new Gson();
    private static Context fetchedFor;
    private final SharedPreferences preferences;

    public ThemeRepository() {
        preferences = App.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        if (fetchedFor != App.getContext()) {
            fetchedFor = App.getContext();
            ParseQuery.getQuery("Theme").findInBackground(new FetchListener(preferences, THEMES));
            ParseQuery<ParseObject> apps = ParseQuery.getQuery("SuggestedApp");
            apps.whereEqualTo("isEnable", Boolean.valueOf(true));
            apps.findInBackground(new FetchListener(preferences, SUGGESTED_APPS));
        }
    }

    /** The themes on sale, or null before the first fetch. */
    public ThemeResponse[] getThemes() {
        return gson.fromJson(preferences.getString(THEMES, null), ThemeResponse[].class);
    }

    /** The suggested apps, or null before the first fetch. */
    public SuggestedApp[] getSuggestedApps() {
        return gson.fromJson(preferences.getString(SUGGESTED_APPS, null), SuggestedApp[].class);
    }

    public boolean isThemePurchased(String themeHash) {
        return preferences.getBoolean(PURCHASED + themeHash, false);
    }

    public void markThemePurchased(String themeHash) {
        preferences.edit().putBoolean(PURCHASED + themeHash, true).apply();
    }

    public String getActiveThemeHash() {
        return preferences.getString(ACTIVE_THEME_HASH, Utils.getThemeHash(DEFAULT_THEME_ID));
    }

    public void setActiveThemeHash(String themeHash) {
        preferences.edit().putString(ACTIVE_THEME_HASH, themeHash).apply();
    }

    /**
     * Keeps the fetched objects under the key: themes with every field the object has, apps by
     * SuggestedApp's keys. A failed fetch keeps what was there.
     */
    static class FetchListener implements FindCallback<ParseObject> {
        private final SharedPreferences preferences;
        private final String key;

        FetchListener(SharedPreferences preferences, String key) {
            this.preferences = preferences;
            this.key = key;
        }

        @Override
        public void done(List<ParseObject> objects, ParseException e) {
            if (e != null)
                return;
            List<Object> items = new ArrayList<>();
            for (ParseObject object : objects) {
                if (key.equals(SUGGESTED_APPS)) {
                    items.add(new SuggestedApp(object));
                } else {
                    JsonObject theme = new JsonObject();
                    for (String field : object.keySet())
                        theme.add(field, gson.toJsonTree(object.get(field)));
                    items.add(gson.fromJson(theme, ThemeResponse.class));
                }
            }
            preferences.edit().putString(key, gson.toJson(items)).apply();
        }
    }
}
