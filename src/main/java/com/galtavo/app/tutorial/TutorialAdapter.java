/*
 * Supplies six tutorial fragments created once in the constructor and kept in fragments, which
 * TutorialActivity also reads directly to drive the animations. Page titles are the page indexes
 * as text.
 */
package com.galtavo.app.tutorial;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

public class TutorialAdapter extends FragmentPagerAdapter {
    /**
     * The size must match NUM_PAGES, because getItem and the transformer loop index this array
     * from 0 to getCount() - 1.
     */
    AnimatedFragment fragments[] = new AnimatedFragment[6];
    /**
     * The number of tutorial pages to show.
     */
    private static final int NUM_PAGES = 6;

    public TutorialAdapter(FragmentManager fm) {
        super(fm);
        fragments[0] = new InviteFragment();
        fragments[1] = new InvolveFragment();
        fragments[2] = new UpdatedFragment();
        fragments[3] = new OceanFragment();
        fragments[4] = new EmotionsFragment();
        fragments[5] = new WelcomeFragment();

    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return Integer.toString(position);
    }

    @Override
    public int getCount() {
        return NUM_PAGES;
    }
}
