package com.galtavo.app.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.ak;
import android.support.v4.view.ViewPager;
import android.support.v7.app.d;

/**
 * Tab callbacks that keep the ViewPager on the page of the selected tab.
 */
public class TabListener {

    Fragment fragment;
    ViewPager viewPager;


    public TabListener(ViewPager viewPager,Fragment fragment) {
        this.fragment = fragment;
        this.viewPager = viewPager;
    }

    /**
     * Left empty, so only a new selection moves the pager.
     */
    public void onTabReselected(d tab, ak fragmentManager) {}

    public void onTabSelected(d tab, ak fragmentManager) {
        // Show the pager page at the selected tab's position
        viewPager.setCurrentItem(tab.a());
    }

    public void onTabUnselected(d tab, ak fragmentManager) {}
}
