/*
 * Shows the notification list inside a navigation drawer and keeps it current. The adapter fetches
 * notifications only while the drawer is open: opening it starts fetching and closing it stops
 * fetching. Between onStart and onStop, an observer on NotificationManager marks the list as
 * stale, and the next drawer opening resets the adapter. onCreateView installs the drawer listener
 * and onDestroyView removes it, so the two must stay paired. An empty-state view follows the
 * adapter's data changes.
 */
package com.galtavo.app.notification;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galtavo.app.R;
import com.galtavo.app.data.MainUser;
import com.galtavo.app.settings.NotificationManager;
import com.galtavo.app.util.App;
import com.galtavo.app.util.Drawer;

import java.util.Observable;
import java.util.Observer;

public class NotificationsFragment extends Fragment {
    private NotificationAdapter adapter;
    /**
     * Set by the NotificationManager observer and cleared only inside onDrawerOpened after
     * adapter.reset(), so a change that arrives while the drawer is open is applied on the next
     * opening.
     */
    private boolean needRefresh = false;
    private View layout;
    private ListView NotificationList;
    private View emptyNotif;

    /**
     * Only flags the list as stale; it does no UI work, so it is harmless whichever thread
     * notifies it.
     */
    private Observer observer = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            needRefresh = true;
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = inflater.inflate(R.layout.notifications, container, false);
        NotificationList = (ListView) layout.findViewById(R.id.Notifications);
        emptyNotif = (LinearLayout) layout.findViewById(R.id.empty_notif);
        TextView emptyNotifText = (TextView) layout.findViewById(R.id.notifnotfound);
        // The empty-state text is switched to the offline message here; onResume sets it again
        // because connectivity can change while the fragment is paused.
        if (!App.isOnline())
            emptyNotifText.setText(R.string.needinternet);
        // The show-all button starts hidden when offline or logged out; onDrawerOpened can make it
        // visible again but never hides it.
        if (!App.isOnline() || !MainUser.getInstance(getActivity()).IsloggedIn())
            ((TextView) layout.findViewById(R.id.showallmessages)).setVisibility(View.GONE);
        adapter = new NotificationAdapter(getActivity(), false);
        NotificationList.setAdapter(adapter);
        setDrawerListener();
        // The empty message appears only when a fetch is not in progress and the list is empty, so
        // an empty list during loading shows nothing instead of "no notifications".
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                if (!adapter.isProcessing() && adapter.isEmpty())
                    emptyNotif.setVisibility(View.VISIBLE);
                else
                    emptyNotif.setVisibility(View.GONE);
                super.onChanged();
            }
        });
        return layout;
    }

        @Override
        public void onResume() {
            TextView emptyNotifText = (TextView) layout.findViewById(R.id.notifnotfound);
            if (emptyNotifText != null) {
                if (!App.isOnline()) {
                    emptyNotifText.setText(R.string.needinternet);
                }
                else
                    emptyNotifText.setText(R.string.empty_notif);
                super.onResume();
            }
        }

    /**
     * Only hosts that implement Drawer get the listener; under any other host the adapter is never
     * started or stopped by drawer events.
     */
    private void setDrawerListener() {
        if (getActivity() instanceof Drawer) {
            ((Drawer) getActivity()).setNotificaionDrawerListener(new DrawerLayout.DrawerListener() {

                @Override
                public void onDrawerStateChanged(int newState) {
                }

                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    Button bt = (Button) layout.findViewById(R.id.showallmessages);
                    // The click listener is reassigned on every opening; a click switches the host
                    // to drawer item 3 and then closes the notification drawer.
                    bt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((Drawer) getActivity()).selectItem(3);
                            Drawer.mDrawerLayout.closeDrawer(Drawer.notificationDrawer);
                        }
                    });
                    if (MainUser.getInstance(getActivity()).IsloggedIn())
                        bt.setVisibility(View.VISIBLE);
                    // Fetching starts before any pending reset, so a stale list is reset while the
                    // new fetch is running.
                    adapter.startGetNotificaion();
                    if (needRefresh) {
                        adapter.reset();
                        needRefresh = false;
                    }
                }

                @Override
                public void onDrawerClosed(View drawerView) {
                    // Stops the fetching that onDrawerOpened started, so no work runs while the
                    // drawer is closed.
                    adapter.stopGetNotificaion();
                }
            });
        }
    }

    private void unsetDrawerListener() {
        if (getActivity() instanceof Drawer) {
            ((Drawer) getActivity()).unsetNotificationDrawerListener();
        }
    }

    @Override
    public void onStop() {
        // Update polling and the observer are active only between onStart and onStop, so changes
        // made while the fragment is stopped never set needRefresh.
        NotificationManager.getInstance(getActivity()).stopNotificationUpdate();
        NotificationManager.getInstance(getActivity()).deleteObserver(observer);
        super.onStop();
    }

    @Override
    public void onStart() {
        NotificationManager.getInstance(getActivity()).startNotificationUpdate();
        NotificationManager.getInstance(getActivity()).addObserver(observer);
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        // Removes the listener that onCreateView installed, so drawer events can no longer reach
        // this fragment's destroyed views.
        unsetDrawerListener();
        super.onDestroyView();
    }
}
