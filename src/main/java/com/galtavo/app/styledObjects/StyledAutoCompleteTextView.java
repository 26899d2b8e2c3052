/*
 * An AutoCompleteTextView that reapplies the app style through App.applyStyle every time its text
 * is set, with setTextDirect as a way to set text without restyling.
 */
package com.galtavo.app.styledObjects;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import com.galtavo.app.util.App;

public class StyledAutoCompleteTextView extends AutoCompleteTextView {
    public StyledAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public StyledAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StyledAutoCompleteTextView(Context context) {
        super(context);
    }

    /**
     * Calls the parent's setText directly, so the overriding setText below and its styling step
     * are skipped.
     */
    public void setTextDirect(CharSequence text, BufferType type) {
        super.setText(text, type);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Styling is skipped when the view is drawn in the layout editor's preview.
        if (!isInEditMode()) {
            App.applyStyle(this);
        }
    }
}
