/*
 * Contract for a host that can move its view pager, change the title and refresh trending with a
 * promoted galtavo.
 */
package com.galtavo.app.interfaces;

import com.galtavo.app.data.GaltavoResponse;

public interface ViewPagerTitleInterface {
    public void swipeViewPager(int pagerPosition);
    public void changeTitle(String title);
    public void refreshTrendingWithPromotedGaltavo(GaltavoResponse galtavoResponse, boolean actionTakenOnIt);
}
