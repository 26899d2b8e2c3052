/*
 * Stand-in for the ActionBar-PullToRefresh library (uk.co.senab.actionbarpulltorefresh), which no
 * package registry serves. Own small replacement: only what the app's code needs.
 */
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/** Sets up a PullToRefreshLayout: ActionBarPullToRefresh.from(activity)...setup(layout). */
public final class ActionBarPullToRefresh {
    private ActionBarPullToRefresh() {
    }

    /** The activity is not needed here: this stand-in draws its progress bar inside the layout. */
    public static SetupWizard from(Activity activity) {
        return new SetupWizard();
    }

    public static final class SetupWizard {
        private boolean allChildrenArePullable;
        private OnRefreshListener listener;

        SetupWizard() {
        }

        /** Every child of the layout starts a refresh when pulled down from its top. */
        public SetupWizard allChildrenArePullable() {
            allChildrenArePullable = true;
            return this;
        }

        public SetupWizard listener(OnRefreshListener listener) {
            this.listener = listener;
            return this;
        }

        public void setup(PullToRefreshLayout layout) {
            layout.setup(listener, allChildrenArePullable);
        }
    }
}
