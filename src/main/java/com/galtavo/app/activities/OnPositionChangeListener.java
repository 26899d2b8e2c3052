package com.galtavo.app.activities;

/**
 * A list screen that is told which article row was chosen.
 */
public interface OnPositionChangeListener {
	void selectPosition(int position);
}
