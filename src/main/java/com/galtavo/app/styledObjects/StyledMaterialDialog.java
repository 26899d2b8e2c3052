/*
 * MaterialDialog builder preset with the app's colors, start-aligned title, content and buttons,
 * and the typeface from App.getPersianTypeFace(). Callers chain further builder calls on it and
 * build the dialog as with a plain builder.
 */
package com.galtavo.app.styledObjects;

import android.content.Context;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galtavo.app.R;
import com.galtavo.app.util.App;

public class StyledMaterialDialog extends MaterialDialog.Builder {
    public StyledMaterialDialog(Context context) {
        super(context);

        // Each color is read from resources every time a builder is constructed, so a changed
        // color resource takes effect on the next dialog.
        backgroundColor(context.getResources().getColor(R.color.primary_background));
        titleColor(context.getResources().getColor(R.color.dark_txt));
        // START follows the layout direction, so in a right-to-left layout the title, content and
        // buttons line up on the right.
        titleGravity(GravityEnum.START);
        contentGravity(GravityEnum.START);
        buttonsGravity(GravityEnum.START);
        contentColor(context.getResources().getColor(R.color.gray_dark));
        // The negative, positive and neutral buttons share one color, so they differ only in text
        // and position.
        negativeColor(context.getResources().getColor(R.color.primary_dark));
        positiveColor(context.getResources().getColor(R.color.primary_dark));
        neutralColor(context.getResources().getColor(R.color.primary_dark));
        // the same typeface is used for the medium and the regular text
        typeface(App.getPersianTypeFace(), App.getPersianTypeFace());
    }
}
