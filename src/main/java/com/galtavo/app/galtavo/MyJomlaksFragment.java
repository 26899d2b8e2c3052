/*
 * Extends the post list with a suggestion Message placed among the seeded items ahead of the
 * posts. setMessage picks the suggestion through a chain of checks on login state and default
 * SharedPreferences keys. When none of those apply, it falls back to a random tip that differs
 * from the last one shown. It is called from analyzebundle when online, and again from onResume
 * when the intent carries tabid "3r"; that path rebuilds the seeded items and the adapter, then
 * removes the extra so it runs once.
 */
package com.galtavo.app.galtavo;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.galtavo.app.R;
import com.galtavo.app.data.HotTags;
import com.galtavo.app.data.MainUser;
import com.galtavo.app.data.Message;
import com.galtavo.app.fragments.LoginActivity;
import com.galtavo.app.settings.Settings;
import com.galtavo.app.util.App;
import com.galtavo.app.util.ComposeActivity;
import com.galtavo.app.util.Drawer;
import com.galtavo.app.util.GaltavoContainerFragment;
import com.galtavo.app.util.SuggestionContainerFragment;

import java.util.Random;

public class MyJomlaksFragment extends JomlaksFragment{
	private SharedPreferences sharedPreferences;

	GaltavoContainerFragment parent;
	
	int state = 0;
	
	
	
	String[] randomMessages = App.getContext().getResources().getStringArray(R.array.random_galtavo_messages);
	String[] randomDestination = App.getContext().getResources().getStringArray(R.array.random_galtavo_destination);
	
	String[] newRandomDestination = App.getContext().getResources().getStringArray(R.array.new_random_galtavo_messages);
	boolean isRated = false;

	
	@Override
	public void onResume() {
		super.onResume();
		// parent is taken from the Drawer's static fragment1 so that MyMessage2 can switch tabs.
		parent = Drawer.fragment1;
				
		if(getActivity().getIntent().hasExtra("tabid")){
			if(getActivity().getIntent().getStringExtra("tabid").equals("3r")){
				// The filler placeholder comes first, then a fresh suggestion, in the same order
				// analyzebundle produces for a hasExtraFiller argument.
				existing.clear();
				existing.add(new Object());
				existing.add(setMessage());
				setAdapter();
				refresh();
				getActivity().getIntent().removeExtra("tabid");
			}
			
		}
	}



	
	public Message setMessage(){
	
		// Checks run in order: not logged in gives a login prompt; all_suggestion not 1 gives the
		// leaderboard intro; contact_suggestion 0 gives friend finding; firstjomlak not "true"
		// gives the compose intro; otherwise a random tip. A tip resets all_suggestion to 0, so
		// once the earlier checks pass, calls alternate between the leaderboard intro and a tip.
		Message toReturn = new Message();
		if(!MainUser.getInstance(getActivity()).IsloggedIn()){
			toReturn.setMessage(getActivity().getString(R.string.login_first));
			toReturn.setActivity(LoginActivity.class,null);
		}else if(LoadInt("all_suggestion") != 1){
			toReturn.setMessage(getActivity().getString(R.string.leader_board_intro));
				Bundle b = new Bundle();
				b.putInt("position",1);
				toReturn.setFragment(SuggestionContainerFragment.class,b,R.id.pager);
				SaveInt("all_suggestion",1);
		}else if(LoadInt("contact_suggestion") == 0){
				toReturn.setMessage(getActivity().getString(R.string.friend_finding_suggestion));
				toReturn.setFragment(SuggestionContainerFragment.class,null,R.id.pager);
	
		}
		else if(!LoadString("firstjomlak").equals("true")){
			toReturn.setMessage(getActivity().getString(R.string.first_galtavo_intro));
			toReturn.setActivity(ComposeActivity.class,null);
		}else{
			Random rn =new Random();
			if(Settings.getInstance().loadIntFromSharedPref("isRated") == 1){
				// The state key stores the last index plus 1, with 0 meaning none, so the loop
				// redraws while the index equals the last one. For example, a last index of 2 is
				// stored as 3; a draw of 2 is retried, and a draw of 4 is kept and saved as 5.
				do{
					state =  Math.abs(rn.nextInt()) % newRandomDestination.length;
				}while(state == LoadInt("state")-1);
				SaveInt("all_suggestion",0);
				SaveInt("state",state+1);
				toReturn.setMessage(newRandomDestination[state]);
				// In the rated set, index 0 opens compose, 1 shows hot tags, and the rest open the
				// suggestions tab at position 1.
				switch(state){
				case 0:
					toReturn.setActivity(ComposeActivity.class,null);
					break;
				case 1:
					Message msg2 = new MyMessage2();
					// With more than three hot tags, the #1 and #2 markers become the first two
					// tag keys; otherwise a generic hot tag text is used. Either way the result is
					// a MyMessage2, which switches to tab 0.
					if(HotTags.getInstance(getActivity()).getTags() != null){
						if(HotTags.getInstance(getActivity()).getTags().size() > 3){
							String str = toReturn.getMessage().replace("#1", "#"+ HotTags.getInstance(getActivity()).getTags().get(0).getKey());
							str = str.replace("#2", "#"+ HotTags.getInstance(getActivity()).getTags().get(1).getKey());
							msg2.setMessage(str);
							
							toReturn = msg2;
						}else{
							msg2.setMessage(getString(R.string.hot_tag_new));
							toReturn = msg2;
						}
					}else{
						msg2.setMessage(getString(R.string.hot_tag_new));
						toReturn = msg2;
					}
					break;
				
				default:
					Bundle b = new Bundle();
					b.putInt("position",1);
					toReturn.setFragment(SuggestionContainerFragment.class,b,R.id.pager);
					break;
				
				}
			}else{	
			do{
				state =  Math.abs(rn.nextInt()) % randomMessages.length;
			}while(state == LoadInt("state")-1);
			SaveInt("all_suggestion",0);
			SaveInt("state",state+1);
			toReturn.setMessage(randomMessages[state]);
			switch(state){
			case 0:
				toReturn.setActivity(ComposeActivity.class,null);
				break;
			case 1:
				// In the unrated set, index 1 becomes a MyMessage that opens the store page.
				Message msg = new MyMessage();
				msg.setMessage(toReturn.getMessage());
				toReturn = msg;
				break;
			case 2:
				Message msg2 = new MyMessage2();
				if(HotTags.getInstance(getActivity()).getTags() != null){
					if(HotTags.getInstance(getActivity()).getTags().size() > 3){
						String str = toReturn.getMessage().replace("#1", "#"+ HotTags.getInstance(getActivity()).getTags().get(0).getKey());
						str = str.replace("#2", "#"+ HotTags.getInstance(getActivity()).getTags().get(1).getKey());
						msg2.setMessage(str);
						
						toReturn = msg2;
					}else{
						msg2.setMessage(getString(R.string.hot_tag_new));
						toReturn = msg2;
					}
				}else{
					msg2.setMessage(getString(R.string.hot_tag_new));
					toReturn = msg2;
				}
				
				break;
			default:
				toReturn.setFragment(SuggestionContainerFragment.class,null,R.id.pager);
				break;
			}
			}
		}
		return toReturn;
	}
	
	
	/**
	 * Opens this app's market page. isRated is saved as 1 only if an activity handled the intent,
	 * which moves setMessage to the rated tip set.
	 */
	private class MyMessage extends Message{


		@Override
		public void goTodest(Context ctx) {
			final String appPackageName = ctx.getPackageName();
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				return;
			}
			Settings.getInstance().saveIntToSharedPref("isRated", 1);
			isRated = true;
			
		}
		
		
	}
	/**
	 * Switches the parent container to its first tab.
	 */
	private class MyMessage2 extends Message{


		@Override
		public void goTodest(Context ctx) {
			parent.setCurrentTab(0);
			
		}
		
		
	}
	/**
	 * Reads from the default SharedPreferences and returns 0 when the key is absent.
	 */
	public int LoadInt(String key) {
		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		return sharedPreferences.getInt(key, 0);
	}
	@Override
	protected void analyzebundle() {
		// The suggestion is added after the seeded items only when online.
		super.analyzebundle();
		if(App.isOnline()){
			existing.add(setMessage());
		}
	}
	
	public void SaveInt(String key, int dto) {
		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, dto);
		editor.commit();
	}
	/**
	 * Returns an empty string when the key is absent, so firstjomlak counts as not done until it
	 * is "true".
	 */
	public String LoadString(String key) {
		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this.getActivity());
		return sharedPreferences.getString(key, "");
	}

	
	}
