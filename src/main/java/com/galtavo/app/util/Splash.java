/*
 * Shows a splash layout, starts push notification setup, then after a one-second delay opens
 * either the tutorial or the Drawer screen and finishes itself. The delayed start is cancelled in
 * onPause and posted again in onResume, so the delay restarts whenever the screen returns to the
 * foreground.
 */
package com.galtavo.app.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.galtavo.app.R;
import com.galtavo.app.settings.Settings;
import com.galtavo.app.tutorial.TutorialActivity;

public class Splash extends Activity {

	private final int SPLASH_DISPLAY_LENGHT = 1000;
	private final Handler mHandler = new Handler();
	private Runnable mStartRunnable;
	@Override
	public void onCreate(Bundle icicle) {
	     super.onCreate(icicle);
	     setContentView(R.layout.splash_screen);
	     Settings.getInstance().initPushNotif();
	    mHandler.postDelayed(mStartRunnable = new Runnable(){
	        @Override
	          public void run() {
	            Intent mainIntent;
				// Show the tutorial only on the first launch
				if (Settings.getInstance().loadIntFromSharedPref("tutorial") != 0) {
					mainIntent = new Intent(Splash.this, Drawer.class);
				}else{
					mainIntent = new Intent(Splash.this, TutorialActivity.class);
					// Setting the flag to 1 sends every later launch to Drawer.
					Settings.getInstance().saveIntToSharedPref("tutorial",1);
				}
	            Splash.this.startActivity(mainIntent);
	            Splash.this.finish();
	          }
	    }, SPLASH_DISPLAY_LENGHT);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume follows onCreate, so this removal also replaces the first post; the one-second
		// wait counts from resume.
		mHandler.removeCallbacks(mStartRunnable);
		mHandler.postDelayed(mStartRunnable, SPLASH_DISPLAY_LENGHT);
	}

	@Override
	protected void onPause() {
		mHandler.removeCallbacks(mStartRunnable);
		super.onPause();
	}
}
