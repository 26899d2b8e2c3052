/*
 * Holds one suggested app's name, description, icon URL and download link. It is built either from
 * four strings or from a Parse object whose fields are read under the four key constants.
 */
package com.galtavo.app.data;

import com.parse.ParseObject;

public class SuggestedApp {
    public static final String DESCRIPTION_KEY = "description";
    public static final String DOWNLOAD_LINK_KEY = "downloadLink";
    public static final String ICON_URL_KEY = "iconURL";
    public static final String NAME_KEY = "name";
    public String description;
    public String downloadLink;
    public String iconURL;
    public String name;

    public SuggestedApp(String downloadLink, String iconURL, String name, String description) {
        this.downloadLink = downloadLink;
        this.iconURL = iconURL;
        this.name = name;
        this.description = description;
    }

    /** The app a Parse "SuggestedApp" object describes. */
    public SuggestedApp(ParseObject object) {
        // ParseObject.getString yields null for a missing or non-string field, so any of the four
        // fields can end up null.
        this(object.getString(DOWNLOAD_LINK_KEY), object.getString(ICON_URL_KEY), object.getString(NAME_KEY), object.getString(DESCRIPTION_KEY));
    }
}
