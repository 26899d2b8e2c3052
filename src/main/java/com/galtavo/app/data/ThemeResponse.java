/*
 * Plain holder for one theme: its id, name, price, description, image names and URLs, and colour
 * strings. ThemeController turns these colour strings into colour ints with Color.parseColor, so
 * each colour field must be a string that method accepts, such as "#3F51B5".
 */
package com.galtavo.app.data;

public class ThemeResponse {
    public String accentColor;
    public String backgroundCardColor;
    public String backgroundColor;
    public String backgroundDrawableName;
    public String backgroundDrawableUrl;
    public float cardElevation;
    public String darkPrimaryColor;
    public String description;
    public String hashtagColor;
    public String icon;
    public String likeDrawableName;
    public String likeDrawableUrl;
    public String name;
    public String parseChannel;
    public String price;
    public String primaryColor;
    public String primaryFabColor;
    public String primaryTextColor;
    public String secondaryFabColor;
    public String secondaryTextColor;
    public String tabStripColor;
    public String themeId;
}
