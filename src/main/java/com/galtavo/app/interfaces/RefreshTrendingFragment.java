package com.galtavo.app.interfaces;

import com.galtavo.app.data.GaltavoResponse;

/**
 * Lets a host pass a galtavo to the trending list so it refreshes.
 */
public interface RefreshTrendingFragment {
    public void refreshTrending(GaltavoResponse galtavo);
}
