/*
 * A DrawerLayout subclass that stores a view passed to setSwipeView. Its three constructors only
 * forward to DrawerLayout. Touch interception defers entirely to DrawerLayout, so drawer gestures
 * behave as in the base class.
 */
package com.galtavo.app.styledObjects;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class StyledDrawer extends DrawerLayout {

    View item;

    public StyledDrawer(Context context) {
        super(context);
    }

    public StyledDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StyledDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    public void setSwipeView(View view) {
        item = view;
    }
}
