/*
 * Hosts the fragment that DialogManager has stored in its static field, placing it into the base
 * layout's pager container on creation, and plays a custom animation when the user goes back.
 */
package com.galtavo.app.helpactivities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.galtavo.app.R;
import com.galtavo.app.util.DialogManager;

public class HelpActivity extends FragmentActivity {

    private Fragment fr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fr = DialogManager.fr;

        setContentView(R.layout.galtavo_activity_base);

        // show the fragment chosen by DialogManager
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in that container before adding the chosen one.
        ft.replace(R.id.pager, fr);
        ft.commit();

    }
    
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    	overridePendingTransition(R.anim.zoom_in, R.anim.down_out);
    }

}
