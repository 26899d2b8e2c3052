package com.galtavo.app.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galtavo.app.R;
import com.galtavo.app.data.GaltavoResponse;
import com.galtavo.app.endlessScroll.GenericAdapter;
import com.galtavo.app.listviewItems.GaltavoListViewItem;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Adapter over the activity's post list. Every reference is weak so the adapter does not keep the
 * activity, list or ListView alive.
 */
class GaltavoItemAdapter extends GenericAdapter<GaltavoResponse> {

    WeakReference<UserActivity> userActivityWeakReference;
    WeakReference<List<GaltavoResponse>> galtavoListWeakReference;
    WeakReference<ListView> listViewWeakReference;


    public GaltavoItemAdapter(UserActivity userActivity, List<GaltavoResponse> objects, ListView listView) {
        super(userActivity, objects);

        this.userActivityWeakReference = new WeakReference<>(userActivity);
        this.galtavoListWeakReference = new WeakReference<>(objects);
        this.listViewWeakReference = new WeakReference<>(listView);

    }

    @Override
    public View getDataRow(int position, View convertView, ViewGroup parent) {

        UserActivity userActivity = userActivityWeakReference.get();
        List<GaltavoResponse> jomlaks = galtavoListWeakReference.get();
        ListView listView = listViewWeakReference.get();

        // Returns null for the row if any of the three referents has been collected.
        return (jomlaks != null && userActivity != null && listView != null) ? GaltavoListViewItem.getLayout(userActivity, jomlaks.get(position), false, convertView, parent, listView) : null;

    }

    /**
     * Builds the load-more row. Its button goes to ActionClickListener, which calls
     * getUserJomlaks. The fake layout is looked up on the activity each time.
     */
    @Override
    public View getLastView() {

        View view = null;
        UserActivity userActivity = userActivityWeakReference.get();
        ListView listView = listViewWeakReference.get();
        if (userActivity != null && listView != null) {
            view = View.inflate(userActivity, R.layout.list_view_load_more_view, null);
            ImageButton moreBtn = (ImageButton) view.findViewById(R.id.load_more_imageButton);
            RelativeLayout fakeLayout = (RelativeLayout) userActivity.findViewById(R.id.activity_user_fake_layout);
            // Returns null when the activity or ListView is gone.
            moreBtn.setOnClickListener(new ActionClickListener(userActivity, listView, this, fakeLayout));
        }

        return view;
    }

}
