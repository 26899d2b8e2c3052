/*
 * Opens HelpActivity with a chosen fragment for the sign-up, verification, profile-flag and
 * introduction screens. getInstance keeps one shared instance bound to a single activity and
 * replaces it when a different activity is passed. Each open method stores its new fragment in the
 * static fr and then starts HelpActivity from the bound activity, so fr always holds the most
 * recently requested fragment.
 */
package com.galtavo.app.util;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.galtavo.app.data.User;
import com.galtavo.app.fragments.ProfileFlagFragment;
import com.galtavo.app.helpactivities.AfterSignUpFragment;
import com.galtavo.app.helpactivities.HelpActivity;
import com.galtavo.app.helpactivities.IntorduceFragment;
import com.galtavo.app.helpactivities.NotVerifiedFragment;
import com.galtavo.app.helpactivities.SignUpMoreInfoFragment;

public class DialogManager {
	private Activity ac;
	/**
	 * Overwritten by every open method just before HelpActivity is started; the fragment itself is
	 * not put in the intent.
	 */
	public static Fragment fr; 
	private static DialogManager _instance;
	public DialogManager(Activity act){
		this.ac = act;
	}
	
	public static DialogManager getInstance(Activity act) {
		if (_instance == null)
			_instance = new DialogManager(act);
		else{
			// The activities are compared with equals, so passing the same activity again reuses
			// the instance.
			if(!_instance.ac.equals(act))
				_instance=new DialogManager(act);
		}
		return _instance;
	}

	public void getRegisteredDialog(String username){
		Intent i = new Intent(ac,HelpActivity.class);
		// The username travels as an intent extra, while the fragment travels through fr.
		i.putExtra("username", username);
		fr = new AfterSignUpFragment();
		ac.startActivity(i);
	}
	
	public void getMoreInfoDialog(){
		Intent i = new Intent(ac,HelpActivity.class);
		fr = new SignUpMoreInfoFragment();
		ac.startActivity(i);
	}
	
	public void getVerificationErrorDialog(String username){
		Intent i = new Intent(ac,HelpActivity.class);
		i.putExtra("username", username);
		fr = new NotVerifiedFragment();
		ac.startActivity(i);
	}
	public void getFlagProfileDialog(User user){
		Intent i=new Intent(ac, HelpActivity.class);
		fr = new ProfileFlagFragment();
		((ProfileFlagFragment)fr).setUser(user);
		ac.startActivity(i);
	}
	
	public void getIntroduceDialog(){
		Intent i = new Intent(ac,HelpActivity.class);
		fr = new IntorduceFragment();
		ac.startActivity(i);
	}
	
}
