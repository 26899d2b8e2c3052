/*
 * Counts back presses in a static counter shared by every instance, and resets it whenever any
 * instance is created. After ten presses with no new instance created in between, it starts
 * MainActivity as a fresh task that clears the back stack.
 */
package com.galtavo.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.galtavo.app.util.App;

public class CustomActivity extends AppCompatActivity {
	
	private static int backCounter = 0;
	private static int maxOfAllowedBack = 10;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	    backCounter++;
	    if(backCounter >= maxOfAllowedBack){
	        Intent intent = new Intent(App.getContext(), MainActivity.class);
	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
	        startActivity(intent);
	    }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    backCounter = 0;
	}
}
