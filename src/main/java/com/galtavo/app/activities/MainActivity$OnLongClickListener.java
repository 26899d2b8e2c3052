package com.galtavo.app.activities;

import android.view.MenuItem;
import android.view.View;

import app.galtavo.com.app.R;

import java.lang.ref.WeakReference;

/**
 * The activity and menu items are both held weakly. If either is collected, long clicks are
 * consumed without a toast.
 */
class MainActivity$OnLongClickListener implements View.OnLongClickListener {
    private WeakReference<MainActivity> mainActivityWeakReference;
    private WeakReference<MenuItem[]> menuItemsWeakReference;

    public MainActivity$OnLongClickListener(MainActivity theActivity, MenuItem[] menuItems) {
        mainActivityWeakReference = new WeakReference<MainActivity>(theActivity);
        menuItemsWeakReference = new WeakReference<MenuItem[]>(menuItems);
    }

    @Override
    public boolean onLongClick(View view) {
        final MainActivity mainActivity = mainActivityWeakReference.get();
        final MenuItem[] menuItems = menuItemsWeakReference.get();
        if (mainActivity != null && menuItems != null) {
            switch (view.getId()) {
                case R.id.friend_requests: {
                    // Index 1 is this button's menu item and index 0 is the search field's, so the
                    // array order must keep that layout.
                    mainActivity.makeToast(menuItems,1);
                    break;
                }
                case R.id.top_search_edit_text: {
                    mainActivity.makeToast(menuItems,0);
                    break;
                }
                default: {
                    break;
                }
            }
        }
        // Always true, so the long press is consumed and no ordinary click follows it.
        return true;
    }
}
