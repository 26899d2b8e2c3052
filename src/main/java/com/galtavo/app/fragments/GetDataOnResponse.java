package com.galtavo.app.fragments;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.galtavo.app.data.TrendingResponse;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Page listener: parses the JSON into a TrendingResponse for addData, skipped once the weakly held
 * fragment is gone.
 */
class GetDataOnResponse implements Response.Listener<JSONObject>
{
	private WeakReference<GaltavoCursorListFragment> galtavoCursorListFragmentWeakReference;
	
	public GetDataOnResponse(GaltavoCursorListFragment fragment)
	{
		galtavoCursorListFragmentWeakReference = new WeakReference<GaltavoCursorListFragment>(fragment);
	}
	
	@Override
	public void onResponse(JSONObject response)
	{
		GaltavoCursorListFragment fragment = galtavoCursorListFragmentWeakReference.get();
		
		if(fragment != null)
		{
			if (fragment != null)
			{
				// Undoes the disable done when the request was sent.
				fragment.swipeLayout.setEnabled(true);
	
				Gson gson = new Gson();
	
				TrendingResponse trendingResponse = gson.fromJson(response.toString(), TrendingResponse.class);
	
				fragment.addData(trendingResponse);
			}
		}
	}
}
