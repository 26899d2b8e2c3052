/*
 * A DrawerLayout that can hold a reference to one view set through setSwipeView; both touch
 * overrides pass events straight to DrawerLayout, so touch handling is unchanged.
 */
package com.galtavo.app.util;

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

	public StyledDrawer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	private View getItemView()
	{		
		return item;
	}
	public void setSwipeView(View view)
	{
		item = view;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = super.onTouchEvent(event);
		return handled;
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}
	
}
