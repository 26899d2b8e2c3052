/*
 * Shows a list screen whose ListView is bound to a GenericAdapter over an in-memory list of
 * GaltavoResponse items. The screen slides in from the left when opened and out to the right when
 * finished, and the up button takes the same back path.
 */
package com.galtavo.app.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galtavo.app.R;
import com.galtavo.app.data.GaltavoResponse;
import com.galtavo.app.endlessScroll.GenericAdapter;

import java.util.ArrayList;

public class StarredJomlaksActivity extends AppCompatActivity {
    /**
     * Backing list handed to the adapter when it is created in onCreate.
     */
    private final ArrayList<GaltavoResponse> offlineList = new ArrayList<GaltavoResponse>();
    private GenericAdapter<GaltavoResponse> itemsAdapterOffline;

    @Override
    public void finish() {
        super.finish();
        // The slide-out-right animation runs on every exit, including up and back.
        overridePendingTransition(0, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_saved_jomlaks);
        ListView offlineListView = (ListView) findViewById(R.id.fragment_saved_jomlaks_lv_offline_list);

        itemsAdapterOffline = new GenericAdapter<GaltavoResponse>(this, offlineList) {
            @Override
            public View getDataRow(int position, View v, ViewGroup parent) {
                return null;
            }
        };

        offlineListView.setAdapter(itemsAdapterOffline);
        overridePendingTransition(R.anim.slide_in_left, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up is treated as back, so finish and its slide-out animation run.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
