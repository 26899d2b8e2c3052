/*
 * Stand-in for the ActionBar-PullToRefresh library (uk.co.senab.actionbarpulltorefresh), which no
 * package registry serves. Own small replacement: only what the app's code needs.
 */
package uk.co.senab.actionbarpulltorefresh.library.listeners;

import android.view.View;

/** Told when the user has pulled a view down far enough to refresh it. */
public interface OnRefreshListener {
    void onRefreshStarted(View view);
}
