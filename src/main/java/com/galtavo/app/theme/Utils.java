package com.galtavo.app.theme;

import java.security.MessageDigest;

public class Utils {
    /**
     * The key a theme is kept under (bought, active): the hex MD5 of its id.
     */
    public static String getThemeHash(String themeId) {
        try {
            StringBuilder hash = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(themeId.getBytes("UTF-8")))
                hash.append(String.format("%02x", b));
            return hash.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
