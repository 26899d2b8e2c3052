/*
 * Base fragment type whose subclasses must supply their own refresh action.
 */
package com.galtavo.app.fragments;

import android.support.v4.app.Fragment;

public abstract class RefreshableFragment extends Fragment {

    public abstract void refresh();
}
