/*
 * Provides the view for a new-version notification and remembers whether it has been read.
 * getLayout caches the inflated view and reuses it only while the same inflater and parent are
 * passed in. Marking the notification read or unread drops the cache, so the next getLayout
 * inflates a fresh view.
 */
package com.galtavo.app.notification;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galtavo.app.R;

public class UpdateNotification implements Notification {
    private LayoutInflater oldInflater;
    private ViewGroup oldViewGroup;
    private View layout;
    /**
     * Only the values 0 and 1 are ever assigned, by MarkAsUnread and MarkAsRead.
     */
    int Read = 0;//0 not read 1 read

    @Override
    public View getLayout(LayoutInflater inflater, ViewGroup root) {
        // Identity comparison: a different inflater or parent, or a cleared cache, triggers a new
        // inflation, and otherwise the same View object is returned.
        if (layout == null || oldInflater != inflater || oldViewGroup != root) {

            if (Read == 0)
                layout = inflater.inflate(R.layout.new_version_notification, root, false);
            else
                layout = inflater.inflate(R.layout.new_version_notification, root, false);

        }
        return layout;
    }

    @Override
    public void MarkAsRead() {
        Read = 1;
        layout = null;
    }

    @Override
    public void MarkAsUnread() {
        Read = 0;
        layout = null;
    }

}
