/*
 * Process-wide holder of a scrolling flag that calls changeAndNotify each time the flag is set,
 * even when the value does not change.
 */
package com.galtavo.app.galtavo;

import com.galtavo.app.util.ExtendedObservable;

public class ScrollListener extends ExtendedObservable {

	private static ScrollListener _instance = new ScrollListener();
	private boolean isScrolling = false;
	
	public static ScrollListener getInstance(){
		return _instance;
	}
	
	private ScrollListener() {
	}
	
	public void setScrolling(boolean isScrolling){
		this.isScrolling = isScrolling;
		changeAndNotify();
	}
	public boolean getScrolling(){
		return isScrolling;
	}
}
