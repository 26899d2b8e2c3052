package com.galtavo.app.data;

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
}
