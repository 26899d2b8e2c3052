/*
 * Stand-in for the typefacehelper library (com.norbsoft.typefacehelper), which no package
 * registry serves. Own small replacement: only what the app's code needs.
 */
package com.norbsoft.typefacehelper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Applies the app's TypefaceCollection, set once with init (from the Application), to every
 * TextView of a screen and to titles. Before init, nothing is changed: text keeps its font.
 */
public final class TypefaceHelper {
    private static TypefaceCollection collection;

    private TypefaceHelper() {
    }

    public static void init(TypefaceCollection typefaceCollection) {
        collection = typefaceCollection;
    }

    /** Sets the collection's typeface on every TextView in the activity's window. */
    public static void typeface(Activity activity) {
        typeface(activity.getWindow().getDecorView());
    }

    /** Sets the collection's typeface on the view and every TextView below it. */
    public static void typeface(View view) {
        if (collection == null || view == null)
            return;
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            Typeface current = textView.getTypeface();
            textView.setTypeface(collection.getTypeface(current == null ? Typeface.NORMAL : current.getStyle()));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                typeface(group.getChildAt(i));
        }
    }

    /** The text, drawn in the collection's NORMAL typeface wherever it is shown. */
    public static SpannableString typeface(CharSequence text) {
        SpannableString spannable = new SpannableString(text);
        if (collection != null)
            spannable.setSpan(new TypefaceSpan(collection.getTypeface(Typeface.NORMAL)), 0,
                    spannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannable;
    }

    /** The string resource, drawn in the collection's NORMAL typeface. */
    public static SpannableString typeface(Context context, int stringResId) {
        return typeface(context.getString(stringResId));
    }

    /** Draws its text in one typeface. */
    private static final class TypefaceSpan extends MetricAffectingSpan {
        private final Typeface typeface;

        TypefaceSpan(Typeface typeface) {
            this.typeface = typeface;
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            paint.setTypeface(typeface);
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            paint.setTypeface(typeface);
        }
    }
}
