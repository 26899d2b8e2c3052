/*
 * EditText whose setText applies App.fontAndReshape to itself after storing the text, while
 * setPlainText stores text without that step.
 */
package com.galtavo.app.styledObjects;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.galtavo.app.util.App;

public class StyledEditText extends EditText {
    public StyledEditText(Context context) {
        super(context);
    }

    public StyledEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StyledEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Calls the parent's setText directly and skips the override below, so App.fontAndReshape is
     * not run for this text.
     */
    public void setPlainText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        // Skipped when isInEditMode() is true, so layout previews render without calling into App.
        if (!isInEditMode()) App.fontAndReshape(this);
    }
}
