/*
 * Tab screen that lists offline items through an EndlessOfflineGaltavoAdapter and switches between
 * the list and an empty-state message. onCreateView reads the archive, read and unread flags from
 * the fragment arguments, builds the adapter with a one-entry list and asks it for data. It then
 * sets visibility from the adapter's endless count and keeps it in step through a data set
 * observer. The refresh action resets the adapter unless it is still loading.
 */
package com.galtavo.app.galtavo;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.galtavo.app.R;
import com.galtavo.app.util.App;
import com.galtavo.app.util.Drawer;
import com.galtavo.app.util.EndlessAdapter;
import com.galtavo.app.util.TabFragment;

import java.util.ArrayList;

public class OfflineGaltavoFragment extends TabFragment{
	private ListView galtavoDoon;
	private EndlessAdapter adapter; 

	public void sendGoogleStatistics(String screenName)
	{
		Tracker t = ((App)
			     getActivity().getApplication()).getTracker(
			       App.TrackerName.APP_TRACKER);		
			   t.setScreenName(screenName);
			   t.send(new HitBuilders.AppViewBuilder().build());
	}
   @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		if (getActivity() instanceof Drawer){
			((Drawer)getActivity()).hideBottomBar(true);
		}
		
		FrameLayout v = (FrameLayout) inflater.inflate(R.layout.archives, container, false);
		final TextView tvNoItem = (TextView)v.findViewById(R.id.no_item_found);
		galtavoDoon = (ListView) v.findViewById(R.id.Jomlaks_jomlakdoon);
		
		// The adapter starts from this list holding one plain Object plus the three flags.
		ArrayList<Object> al = new ArrayList<Object>();
		al.add(new Object());
		
		adapter = new EndlessOfflineGaltavoAdapter(getActivity(),
				al,getArguments().getBoolean("isArchive"),
				getArguments().getBoolean("isOnlyRead"),
				getArguments().getBoolean("isOnlyNotRead"));
		
		
		galtavoDoon.setAdapter(adapter);		
		
		adapter.notifyDataSetChanged();
		adapter.getMore();

		setHasOptionsMenu(true);
		
		sendGoogleStatistics("Galtavo Archived Fragment "+getTitle());
		// This check covers the state right after getMore; the observer below repeats it on every
		// later change.
		if(adapter.getCountEndless() != 0)  
		{
			tvNoItem.setVisibility(View.GONE);
			galtavoDoon.setVisibility(View.VISIBLE);
		}
		else
		{
			tvNoItem.setVisibility(View.VISIBLE);
			galtavoDoon.setVisibility(View.GONE);
		}
		
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				if(adapter.getCountEndless() != 0)  
				{
					tvNoItem.setVisibility(View.GONE);
					galtavoDoon.setVisibility(View.VISIBLE);
				}
				else
				{
					tvNoItem.setVisibility(View.VISIBLE);
					galtavoDoon.setVisibility(View.GONE);
				}
			}		
		});
		
		((ActionBarActivity)this.getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
		((ActionBarActivity)this.getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);  
    
		
		return v;
	}
   
  
	public EndlessAdapter getAdapter() {
		return adapter;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		switch (item.getItemId()) {

		case R.id.action_refresh:
			ret = true;
			// Refresh is skipped while the adapter is processing but is still reported as handled.
			if (!adapter.isProcessing())
				adapter.resetData();
			break;

		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}

		return ret;
	}
	@Override
	public String getTitle() {
		// The arguments must carry tabName; it also names the analytics screen.
		return getArguments().getString("tabName");
	}

	

}
