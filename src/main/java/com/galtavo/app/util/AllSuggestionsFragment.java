/*
 * Shows a list of suggested users loaded from a server URL, and swaps in a progress view or an
 * empty view according to adapter state. Fragment arguments configure it: url replaces the default
 * endpoint, tabName gives the tab title, ignore lists keys to skip, and any other string argument
 * is sent as an extra request header. onCreateView reads the arguments, builds the adapter, wires
 * the refresh button and a data observer, and logs a screen view to the analytics tracker.
 */
package com.galtavo.app.util;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.galtavo.app.R;
import com.galtavo.app.galtavo.SuggestionAdapter;
import com.galtavo.app.serverHelper.URLS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AllSuggestionsFragment extends TabFragment{	
	public static final String ALLSUGGESTION = "all_suggestion";
	public static AllSuggestionsFragment newInstance(int position, Bundle b)
	{
		AllSuggestionsFragment f = new AllSuggestionsFragment();
		f.setArguments(b);
		return f;
	}
	private ListView suggestions;
	private EndlessAdapter adapter;
	private SharedPreferences sharedPreferences;
	public void SaveInt (String key , int value){
	    
	    sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
	    SharedPreferences.Editor editor = sharedPreferences.edit();
	    editor.putInt(key, value);
	    editor.commit();
	}
	
	private String url = URLS.MAIN_ADDRESS + "app/user-suggestion/";
	private Map<String, String> extraHeaders = new HashMap<String, String> () ;
	Bundle input ;
	protected Set<String> ignore =  new HashSet<String>() ;
	
	/**
	 * Example: arguments {url: x, a: 1, b: 2, ignore: [a]} set url to x and yield headers {b: 2}.
	 * The ignore list is an ArrayList, so getString returns null for it and it is skipped. Keys
	 * stay in the ignore set between calls, and tabName is kept out of the headers only if
	 * getTitle ran first.
	 */
	protected void analyzebundle() {
		input = getArguments() ;
		if(input != null){
			if ( input.containsKey("ignore")){
				List<String> temp = input.getStringArrayList("ignore");
				for (int i = 0 ; i < temp.size() ; i++)
					ignore.add(temp.get(i));
			}
			if ( input.containsKey("url")){
				url = input.getString("url");
				ignore.add("url");
			}

				if (input.keySet() != null)
			for ( String item : input.keySet()){
				if(!ignore.contains(item)){
					if(input.getString(item) != null){
						extraHeaders.put(item, input.getString(item));
					}
				}
					
			}
		}
	}
	private String tabName;
	@Override
	public String getTitle() {
	
		// Reads tabName from the arguments on each call and adds it to the ignore set so that
		// analyzebundle does not send it as a header; without the key, the earlier value,
		// initially null, is returned.
		Bundle input = getArguments() ;
		if ( input.containsKey("tabName")){
			tabName = input.getString("tabName");
			ignore.add("tabName");
		}
        return tabName;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

		View rootView = inflater.inflate(R.layout.all_suggestion_page, null);
		
		// Only a Drawer host has a bottom bar to hide.
		if (getActivity() instanceof Drawer) {
			((Drawer) getActivity()).hideBottomBar(true);
		}
		suggestions = (ListView)rootView.findViewById(R.id.suggestion_users);
		List<Object> initList = new ArrayList<Object>();
		initList.add(new Object());
		// Must run before the adapter is built, so that the url and headers passed to it reflect
		// the arguments.
		analyzebundle();
		adapter = new SuggestionAdapter(getActivity(), url , initList, extraHeaders
				);
		suggestions.setAdapter(adapter);

		 final LinearLayout pr = (LinearLayout)rootView.findViewById(R.id.progressbar_layout);
		 final LinearLayout tvempty = (LinearLayout)rootView.findViewById(R.id.empty_layout);
			TextView ttv = (TextView) rootView.findViewById(R.id.list_empty_text);
			// Online state is read once here, so the text and the button label stay as set until
			// the view is recreated.
			if(!App.isOnline())
				ttv.setText(R.string.needinternet);
			Button btnConnect = (Button) tvempty.findViewById(R.id.connectORloadMore);
			if(App.isOnline())
				btnConnect.setText(R.string.refresh);
			else
				btnConnect.setText(R.string.connect_to_internet);
			btnConnect.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Offline, the button opens the system Wi-Fi picker; online, it reloads unless
					// a load is already in progress and then applies the same three-way visibility
					// rule as the observer below.
					if(!App.isOnline()) {
						Intent intent = new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK);
						
						startActivity(intent);
					}else {
						if(!adapter.isProcessing())
							adapter.resetData();
						if (!adapter.isEmpty()) {
							pr.setVisibility(View.GONE);
							tvempty.setVisibility(View.GONE);
							suggestions.setVisibility(View.VISIBLE);
						}
						else if (adapter.isProcessing()) {
							pr.setVisibility(View.VISIBLE);
							tvempty.setVisibility(View.GONE);
							suggestions.setVisibility(View.GONE);
						}
						else {
							pr.setVisibility(View.GONE);
							tvempty.setVisibility(View.VISIBLE);
							suggestions.setVisibility(View.GONE);
						}
					}
				}
			});
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {						
					// A non-empty adapter shows the list, an empty one that is still loading shows
					// the progress bar, and an empty idle one shows the empty view with its
					// button.
					if (!adapter.isEmpty()) {
						pr.setVisibility(View.GONE);
						tvempty.setVisibility(View.GONE);
						suggestions.setVisibility(View.VISIBLE);
					}
					else if (adapter.isProcessing()) {
						pr.setVisibility(View.VISIBLE);
						tvempty.setVisibility(View.GONE);
						suggestions.setVisibility(View.GONE);
					}
					else {
						pr.setVisibility(View.GONE);
						tvempty.setVisibility(View.VISIBLE);
						suggestions.setVisibility(View.GONE);
					}
				}
			});	
			
		Tracker mTracker = ((App)getActivity().getApplication()).getTracker(App.TrackerName.APP_TRACKER);

		mTracker.setScreenName("LeaderBoard :P");
		mTracker.send(new HitBuilders.AppViewBuilder().build());

		return rootView; 
	}



}
