/*
 * Shows one list bound to a GenericAdapter over this activity's own offlineList, opening with a
 * slide-up animation and closing with a slide-down one. The home item id returns through
 * onBackPressed.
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

public class StarredJomlaks extends AppCompatActivity {
    private GenericAdapter<GaltavoResponse> itemsAdapterOffline;
    /**
     * The adapter is built over this same list, so its rows come from it; it starts empty.
     */
    private final ArrayList<GaltavoResponse> offlineList = new ArrayList();

    /**
     * Every close plays the slide-down exit animation.
     */
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.disappear_bottom);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stared);
        ListView starredListview = (ListView) findViewById(R.id.starred_listview);
        this.itemsAdapterOffline = new GenericAdapter<GaltavoResponse>(this, this.offlineList) {
            public View getDataRow(int position, View convertView, ViewGroup parent) {
                return null;
            }
        };
        starredListview.setAdapter(this.itemsAdapterOffline);
        overridePendingTransition(R.anim.appear_bottom, 0);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // This item id closes the screen through onBackPressed.
            case 16908332:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
