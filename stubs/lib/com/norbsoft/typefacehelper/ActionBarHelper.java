/*
 * Stand-in for the typefacehelper library (com.norbsoft.typefacehelper), which no package
 * registry serves. Own small replacement: only what the app's code needs.
 */
package com.norbsoft.typefacehelper;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;

/**
 * Sets a title in the app's typeface. A title that already carries spans (from
 * TypefaceHelper.typeface) is shown as it is; plain text gets the typeface first.
 */
public final class ActionBarHelper {
    private ActionBarHelper() {
    }

    public static void setTitle(ActionBar actionBar, CharSequence title) {
        actionBar.setTitle(styled(title));
    }

    public static void setTitle(Toolbar toolbar, CharSequence title) {
        toolbar.setTitle(styled(title));
    }

    private static CharSequence styled(CharSequence title) {
        return title instanceof Spanned ? title : TypefaceHelper.typeface(title);
    }
}
