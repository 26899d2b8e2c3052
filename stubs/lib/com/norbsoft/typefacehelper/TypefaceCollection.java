/*
 * Stand-in for the typefacehelper library (com.norbsoft.typefacehelper), which no package
 * registry serves. Own small replacement: only what the app's code needs.
 */
package com.norbsoft.typefacehelper;

import android.graphics.Typeface;
import android.util.SparseArray;

/**
 * The typefaces the app uses, one per style (Typeface.NORMAL, BOLD, ITALIC, BOLD_ITALIC).
 * A style with no typeface of its own falls back to the NORMAL one.
 */
public final class TypefaceCollection {
    private final SparseArray<Typeface> typefaces;

    private TypefaceCollection(SparseArray<Typeface> typefaces) {
        this.typefaces = typefaces;
    }

    /** The typeface for a style, or the NORMAL one when that style has none. */
    public Typeface getTypeface(int style) {
        Typeface typeface = typefaces.get(style);
        return typeface != null ? typeface : typefaces.get(Typeface.NORMAL);
    }

    public static final class Builder {
        private final SparseArray<Typeface> typefaces = new SparseArray<Typeface>();

        public Builder set(int style, Typeface typeface) {
            typefaces.put(style, typeface);
            return this;
        }

        public TypefaceCollection create() {
            if (typefaces.get(Typeface.NORMAL) == null)
                throw new IllegalStateException("A TypefaceCollection needs a Typeface.NORMAL typeface");
            return new TypefaceCollection(typefaces.clone());
        }
    }
}
