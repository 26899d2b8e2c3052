package com.galtavo.app.styledObjects;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import com.galtavo.app.util.Parser;

/**
 * StyledTextView whose text goes through util/Parser: tags coloured, Latin runs shrunk, web links
 * linkified; with clickable set, tags and links also answer taps.
 */
public class ParserStyledTextView extends StyledTextView {
    public ParserStyledTextView(Context context) {
        super(context);
    }

    public ParserStyledTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParserStyledTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStyledText(String text, boolean clickable) {
        Parser parser = Parser.getInstance(getContext());
        if (clickable) {
            setText(parser.parseCharSequenceClickable(text));
            setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            setText(parser.parseCharSequence(text));
        }
    }
}
