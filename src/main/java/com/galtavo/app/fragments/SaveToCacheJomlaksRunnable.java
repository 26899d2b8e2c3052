package com.galtavo.app.fragments;

import com.android.volley.Cache;
import com.google.gson.Gson;
import com.galtavo.app.data.GaltavoResponse;
import com.galtavo.app.data.TrendingResponse;
import com.galtavo.app.serverHelper.VolleySingleton;

import java.lang.ref.WeakReference;

/**
 * Runs off the main thread. It rewrites the cached entry for the fragment's url so its data holds
 * the whole list so far, and keeps it as lastEntry for addData to re-put after 500 items.
 */
class SaveToCacheJomlaksRunnable implements Runnable
{
	WeakReference<GaltavoCursorListFragment> galtavoCursorListFragmentWeakReference; 
	TrendingResponse trendingResponse;
	
	public SaveToCacheJomlaksRunnable(GaltavoCursorListFragment fragment, TrendingResponse trendingResponse)
	{
		galtavoCursorListFragmentWeakReference = new WeakReference<GaltavoCursorListFragment>(fragment);
		this.trendingResponse = trendingResponse;
	}
	
	@Override
	public void run()
	{
		GaltavoCursorListFragment fragment = galtavoCursorListFragmentWeakReference.get();
		if(fragment != null)
		{
			try
			{
				final Cache.Entry entry = VolleySingleton.getInstance().getRequestQueue().getCache().get(fragment.url);
				// Replaces this response's items with the full list. This object is also
				// lastTrendingResponseReceived.
				trendingResponse.setJomlaks(fragment.list.toArray(new GaltavoResponse[fragment.list.size()]));
				entry.data = new Gson().toJson(trendingResponse).getBytes();
				fragment.lastEntry = entry;
				VolleySingleton.getInstance().getRequestQueue().getCache().put(fragment.url, entry);
			}
			catch(Exception e)
			{
				
			}
		}
	}
}
