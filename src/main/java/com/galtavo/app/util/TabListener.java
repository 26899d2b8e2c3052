/*
 * Keeps a ViewPager in step with ActionBar tabs: selecting a tab moves the pager to the matching
 * page, while reselecting or unselecting a tab does nothing.
 */
package com.galtavo.app.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;

public class TabListener implements ActionBar.TabListener {

    Fragment fragment;
    ViewPager viewPager;


    public TabListener(ViewPager viewPager,Fragment fragment) {
        this.fragment = fragment;
        this.viewPager = viewPager;
    }

    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentManager) {}

    /**
     * Tab positions serve directly as page indices, so tabs must be added in the same order as the
     * pager's pages.
     */
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentManager) {
        // Show the pager page at the selected tab's position
        viewPager.setCurrentItem(tab.getPosition());
    }

    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentManager) {}
}
