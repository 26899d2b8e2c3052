/*
 * String helpers for display. One capitalizes the first character of a string, and the other
 * rewrites ASCII digits using a ten-character digit string taken from resources.
 */
package com.galtavo.app.util;

import android.content.Context;

import com.galtavo.app.R;

public class Converter {
    public static String capitalize(String str) {
        // A null or empty input yields an empty string rather than null, so callers can
        // concatenate the result directly.
        if (str == null || str.length() == 0) {
            return "";
        }
        char first = str.charAt(0);
        if (Character.isUpperCase(first)) {
            return str;
        } else {
            return Character.toUpperCase(first) + str.substring(1);
        }
    }

    public static String toPersian(Context context, int englishInt) {
        return toPersian(context, String.valueOf(englishInt));
    }

    public static String toPersian(Context context, String englishStr) {
        String persian_digit = context.getResources().getString(R.string.persian_digit);
        final int zerodigit = (int) '0';
        // The code point of '0' plus i gives the ASCII digit. For example, i = 3 gives '3', which
        // is replaced everywhere by character 3 of the resource string, so that string must hold
        // at least ten characters.
        for (int i = 0; i < 10; i++) {
            char ch = persian_digit.charAt(i);
            englishStr = englishStr.replaceAll(String.valueOf((char) (i + zerodigit)), String.valueOf(ch));
        }
        return englishStr;
    }

}
