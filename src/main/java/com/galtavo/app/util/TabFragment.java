package com.galtavo.app.util;

import android.support.v4.app.Fragment;

/**
 * TabFragment class must have getTitle() method
 *
 */
public abstract class TabFragment extends Fragment {
	/**
	 * The pager adapter's getPageTitle shows this text as the tab label.
	 */
	public abstract String getTitle();
}
