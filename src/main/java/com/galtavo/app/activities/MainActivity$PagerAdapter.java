package com.galtavo.app.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.af;
import android.support.v4.app.x;

import com.galtavo.app.fragments.RefreshableFragment;

class MainActivity$PagerAdapter extends af {
    private java.util.List<RefreshableFragment> fragmentList;

    public MainActivity$PagerAdapter(x fragmentManager, java.util.List<RefreshableFragment> fragmentList) {
        super(fragmentManager);
        this.fragmentList = fragmentList;
    }

    @Override
    public int getCount() {
        // The page count is fixed at 3. fragmentList and MainActivity.pageTitleList must each hold
        // at least three entries.
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragmentList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions outside 0..2 get an empty title.
        CharSequence tabLabel = "";
        switch (position) {
            case 0:
                tabLabel = MainActivity.pageTitleList.get(0);
                break;
            case 1:
                tabLabel = MainActivity.pageTitleList.get(1);
                break;
            case 2:
                tabLabel = MainActivity.pageTitleList.get(2);
                break;
        }
        return tabLabel;
    }
}
