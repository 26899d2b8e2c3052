/*
 * Keeps the active theme in one static field and turns its colour strings into colour ints on
 * request. updateCurrentTheme must run before any getter, since every getter reads currentTheme
 * and it stays null until then. That method starts from the built-in default theme and replaces it
 * with the stored theme whose id hash matches the active hash from ThemeRepository. Building the
 * default also writes its like icon into the files folder as a PNG, so it can be found by name
 * like other theme images.
 */
package com.galtavo.app.theme;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.galtavo.app.R;
import com.galtavo.app.data.ThemeResponse;
import com.galtavo.app.util.App;
import com.galtavo.app.util.ThemeRepository;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ThemeController {
    /**
     * Where theme images are kept: the app's files folder.
     */
    public static String getThemeBasePath() {
        // Ends in a slash so an image name can be appended directly, as getDefaultTheme does for
        // the like icon.
        return App.getContext().getFilesDir() + "/";
    }

    private static ThemeResponse currentTheme;

    public static int getAccentColor() {
        // Color.parseColor takes "#RRGGBB", "#AARRGGBB" or a colour name and throws
        // IllegalArgumentException for anything else; the other colour getters behave the same
        // way.
        return Color.parseColor(currentTheme.accentColor);
    }

    public static int getBackgroundCardColor() {
        return Color.parseColor(currentTheme.backgroundCardColor);
    }

    public static int getBackgroundColor() {
        return Color.parseColor(currentTheme.backgroundColor);
    }

    public static String getBackgroundDrawableName() {
        return currentTheme.backgroundDrawableName;
    }

    public static String getBackgroundDrawableUrl() {
        return currentTheme.backgroundDrawableUrl;
    }

    public static float getCardElevation() {
        return currentTheme.cardElevation;
    }

    public static int getDarkPrimaryColor() {
        return Color.parseColor(currentTheme.darkPrimaryColor);
    }

    /**
     * Returns a new object on each call, so a caller may change it without affecting what other
     * calls return.
     */
    public static ThemeResponse getDefaultTheme() {
        ThemeResponse themeResponse = new ThemeResponse();
        themeResponse.themeId = "0";
        themeResponse.name = App.getContext().getString(R.string.default_theme_name);
        themeResponse.price = App.getContext().getString(R.string.free);
        themeResponse.description = App.getContext().getString(R.string.default_theme_description);
        themeResponse.primaryColor = "#3F51B5";
        themeResponse.darkPrimaryColor = "#303F9F";
        themeResponse.backgroundColor = "#FFFFFF";
        themeResponse.backgroundCardColor = "#FFFFFF";
        themeResponse.primaryTextColor = "#212121";
        themeResponse.secondaryTextColor = "#727272";
        themeResponse.icon = "http://social-ir.example/img/theme_default_screenshot.jpg";
        themeResponse.accentColor = "#FF9800";
        themeResponse.tabStripColor = "#3F51B5";
        themeResponse.hashtagColor = "#FF9800";
        themeResponse.primaryFabColor = "#FF9800";
        themeResponse.secondaryFabColor = "#3F51B5";
        themeResponse.likeDrawableName = "default_like.png";
        themeResponse.likeDrawableUrl = "fake_url";
        themeResponse.backgroundDrawableName = "fakeBackground";
        themeResponse.backgroundDrawableUrl = "backgr";
        themeResponse.cardElevation = 10.0f;
        File ff = new File(getThemeBasePath() + themeResponse.likeDrawableName);
        // The icon is written only when no file of that name exists yet, so later calls reuse the
        // same file.
        if (!ff.exists()) {
            Bitmap bit = BitmapFactory.decodeResource(App.getContext().getResources(), R.drawable.ic_stared_orange_24dp);
            try {
                FileOutputStream fos = new FileOutputStream(ff);
                // PNG is lossless, so the quality value 100 has no effect; a write error is only
                // printed, and the theme is still returned.
                bit.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        return themeResponse;
    }

    public static int getHashtagColor() {
        return Color.parseColor(currentTheme.hashtagColor);
    }

    public static String getLikeDrawableName() {
        return currentTheme.likeDrawableName;
    }

    public static String getLikeDrawableUrl() {
        return currentTheme.likeDrawableUrl;
    }

    public static int getPrimaryColor() {
        return Color.parseColor(currentTheme.primaryColor);
    }

    public static int getPrimaryFabColor() {
        return Color.parseColor(currentTheme.primaryFabColor);
    }

    public static int getPrimaryTextColor() {
        return Color.parseColor(currentTheme.primaryTextColor);
    }

    public static int getSecondaryFabColor() {
        return Color.parseColor(currentTheme.secondaryFabColor);
    }

    public static int getSecondaryTextColor() {
        return Color.parseColor(currentTheme.secondaryTextColor);
    }

    public static int getTabstripColor() {
        return Color.parseColor(currentTheme.tabStripColor);
    }

    public static void updateCurrentTheme() {
        // Starts from the default so that a missing theme list, or a list with no matching hash,
        // leaves the default active.
        currentTheme = getDefaultTheme();
        if (new ThemeRepository().getThemes() != null) {
            for (ThemeResponse theme : new ThemeRepository().getThemes()) {
                // There is no break, so if several stored themes match, the last one in the list
                // wins.
                if (new ThemeRepository().getActiveThemeHash().equals(Utils.getThemeHash(theme.themeId))) {
                    currentTheme = theme;
                }
            }
        }
    }
}
