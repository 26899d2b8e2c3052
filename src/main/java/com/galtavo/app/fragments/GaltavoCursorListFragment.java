package com.galtavo.app.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.galtavo.app.R;
import com.galtavo.app.data.GaltavoResponse;
import com.galtavo.app.data.TrendingResponse;
import com.galtavo.app.endlessScroll.EndlessScrollListener;
import com.galtavo.app.endlessScroll.GenericAdapter;
import com.galtavo.app.interfaces.ViewPagerTitleInterface;
import com.galtavo.app.serverHelper.CustomJsonObjectRequest;
import com.galtavo.app.serverHelper.VolleySingleton;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment showing a cursor-paged list of GaltavoResponse items, requested 40 at a time backward
 * from the last shown id, with the Volley cache entry for url as fallback.
 */
public abstract class GaltavoCursorListFragment extends RefreshableFragment
{
	private static final String TAG = GaltavoCursorListFragment.class.getSimpleName();
	final ArrayList<GaltavoResponse> list = new ArrayList<GaltavoResponse>();

	public static final String URL_KEY = "url";

	String url = null;
	SwipeRefreshLayout swipeLayout;
	Cache.Entry lastEntry;
	
	private GenericAdapter<GaltavoResponse> itemsAdapter;
	
	// last response, used to detect a channel change between pages
	static TrendingResponse lastTrendingResponseReceived = new TrendingResponse();

	/**
	 * Appends one page. The channel intro item goes first only when the previous response had a
	 * non-null channel name that differs from this one.
	 */
	final void addData(TrendingResponse trendingResponse)
	{
		final List<GaltavoResponse> receivedList = Arrays.asList(trendingResponse.getJomlaks());
		if(trendingResponse.getGaltavoIntro() != null && trendingResponse.isChannelEnabled() &&
				trendingResponse.getChannelName() != null && 
				lastTrendingResponseReceived.getChannelName() != null && 
				!lastTrendingResponseReceived.getChannelName().equals(trendingResponse.getChannelName()))
		{
			list.add(trendingResponse.getGaltavoIntro());
		}
		
		for (int i = 0; i < receivedList.size(); i++)
		{
			list.add(receivedList.get(i));
		}

		// Must stay after the intro check above, which compares against the previous response.
		lastTrendingResponseReceived = trendingResponse;
		
		itemsAdapter.notifyDataSetChanged();

		ViewPagerTitleInterface titleInterface = (ViewPagerTitleInterface)getActivity();
		
		if(trendingResponse.isChannelEnabled())
			titleInterface.changeTitle(trendingResponse.getChannelName());
		else
			titleInterface.changeTitle(getResources().getString(R.string.news));
		
		// With 40-item pages and no intro items, the last save holds 480 items; the page bringing
		// the list to 520 re-puts that saved entry. The cache thus stops growing past about 500.
		if(list.size() <= 500)
		{
			SaveToCacheJomlaksRunnable saveToCacheJomlaksRunnable = new SaveToCacheJomlaksRunnable(this,
					trendingResponse);
			
			new Thread(saveToCacheJomlaksRunnable).start();
		}
		else
		{
			//save the cache of the main 500 every time list size is more than 500
			try
			{
				VolleySingleton.getInstance().getRequestQueue().getCache().put(url, lastEntry);
			}
			catch(Exception e)
			{
				
			}
		}
	}

	/**
	 * On a failed request, an empty list is filled from the cached response for url. Otherwise the
	 * LOADING_VIEW marker set by tryGetData is replaced by the current size.
	 */
	final void failGetData()
	{
		try
		{
	    	Cache cache = VolleySingleton.getInstance().getRequestQueue().getCache();
	        Cache.Entry entry = cache.get(url);
	        // Only when nothing is shown, so cached items are never appended after items already
	        // loaded.
	        if(entry != null && list.size() == 0)
	        {
		        String data = null;
		    	data = new String(entry.data, "UTF-8");
				Gson gson = new Gson();
				TrendingResponse trendingResponse = gson.fromJson(data, TrendingResponse.class);
				final List<GaltavoResponse> receivedList = Arrays.asList(trendingResponse.getJomlaks());
				for (int i = 0; i < receivedList.size(); i++)
				{
					list.add(receivedList.get(i));
				}
				
				itemsAdapter.notifyDataSetChanged();
	        }
	        else
	        {
	        	itemsAdapter.setServerListSize(list.size());
	        	itemsAdapter.notifyDataSetChanged();
	        }
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
	}

	final void getDataFromServer(String url)
	{
		String id = "";
		final HashMap<String, String> params = new HashMap<String, String>();
		GetDataOnError getDataOnError = null;
		GetDataOnResponse getDataOnResponse = null;
		CustomJsonObjectRequest customRequest = null;

		// The cursor is the id of the last item; it stays empty for the first page.
		if (list.size() > 0)
		{
			final GaltavoResponse response = list.get(list.size() - 1);
			id = String.valueOf(response.getId());
		}
		
		// Pull-to-refresh stays disabled while the request is in flight; both the response and
		// error listeners enable it again.
		swipeLayout.setRefreshing(false);
		swipeLayout.setEnabled(false);
		
		tryGetData();
		
		params.put("cursor", id);
		params.put("direction", "BACKWARD");
		params.put("total", "40");

		getDataOnError = new GetDataOnError(this);
		getDataOnResponse = new GetDataOnResponse(this);

		customRequest = new CustomJsonObjectRequest(Request.Method.POST,
				url, params, true,
				getDataOnResponse, getDataOnError);

		customRequest.setShouldCache(true);

		VolleySingleton.getInstance().addToRequestQueue(customRequest);
	}

	private void tryGetData()
	{
		itemsAdapter.setServerListSize(GenericAdapter.LOADING_VIEW);
		itemsAdapter.notifyDataSetChanged();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState)
	{
		final View view = inflater.inflate(R.layout.lists_layout, container, false);

		// Without this argument url stays null, and refresh then does nothing.
		url = getArguments().getString(URL_KEY, null);

		itemsAdapter = new GaltavoItemsAdapter(this, list);

		final ListView listView = (ListView) view.findViewById(R.id.listView);

		listView.setAdapter(itemsAdapter);

		swipeLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_container);

		OnRefreshListener onRefreshListener = new OnRefreshListener(this);

		swipeLayout.setOnRefreshListener(onRefreshListener);

		swipeLayout.setColorSchemeResources(R.color.swipe_color);

		final EndlessScrollListener endlessScrollListener = new OnScrollListener(this, listView);

		listView.setOnScrollListener(endlessScrollListener);

		return view;
	}

	@Override
	public void refresh()
	{
		if (url != null)
		{
			// Clearing first makes the cursor empty, so the first page is loaded again.
			list.clear();
			getDataFromServer(url);
		}		
	}
	
	public abstract void onScrollUp();
	
	public abstract void onScrollDown();
}
