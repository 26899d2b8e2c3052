/*
 * Shows a paged feed of GaltavoResponse items fetched from the url argument and keeps a snapshot
 * of it in the Volley cache for offline use. getDataFromServer posts a cursor taken from the id of
 * the last shown item. GetDataOnResponse parses the reply with Gson and hands it to addData, which
 * appends it to the shared list behind the adapter. On failure, failGetData falls back to the
 * cached entry when nothing is shown yet. Every nested listener holds the fragment through a
 * WeakReference, so a callback arriving after the fragment is collected does nothing. Scroll
 * direction is passed to the subclass through onScrollUp and onScrollDown.
 */
package com.galtavo.app.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.galtavo.app.R;
import com.galtavo.app.data.GaltavoResponse;
import com.galtavo.app.data.TrendingResponse;
import com.galtavo.app.endlessScroll.EndlessScrollListener;
import com.galtavo.app.endlessScroll.GenericAdapter;
import com.galtavo.app.interfaces.ViewPagerTitleInterface;
import com.galtavo.app.listviewItems.GaltavoListViewItem;
import com.galtavo.app.serverHelper.CustomJsonObjectRequest;
import com.galtavo.app.serverHelper.VolleySingleton;
import com.galtavo.app.styledObjects.StyledToast;
import com.galtavo.app.util.App;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Fragment showing a cursor-paged list of GaltavoResponse items, requested 40 at a time backward
 * from the last shown id, with the Volley cache entry for url as fallback.
 */
public abstract class GaltavoCursorListFragment extends RefreshableFragment
{
	private static final String TAG = GaltavoCursorListFragment.class.getSimpleName();
	/**
	 * Backing list of the adapter and source of the paging cursor; every change must be followed
	 * by notifyDataSetChanged.
	 */
	final ArrayList<GaltavoResponse> list = new ArrayList<GaltavoResponse>();

	public static final String URL_KEY = "url";

	/**
	 * Read from the arguments in onCreateView; while null, refresh does nothing.
	 */
	String url = null;
	SwipeRefreshLayout swipeLayout;
	/**
	 * Written by SaveToCacheJomlaksRunnable on its background thread and re-stored by addData once
	 * the list passes 500 items.
	 */
	Cache.Entry lastEntry;
	
	private GenericAdapter<GaltavoResponse> itemsAdapter;
	
	// last response, used to detect a channel change between pages
	static TrendingResponse lastTrendingResponseReceived = new TrendingResponse();

	/**
	 * Appends one page and updates the title and the cache. An intro row goes before the page only
	 * when the channel is enabled and both the new and previous channel names are non-null and
	 * differ. For example, "A" followed by "B" inserts the intro, while "A" followed by "A" does
	 * not.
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

		// Recorded after the page is appended, so the next page's channel is compared against this
		// one.
		lastTrendingResponseReceived = trendingResponse;
		
		itemsAdapter.notifyDataSetChanged();

		// The hosting activity must implement ViewPagerTitleInterface; a detached fragment gets
		// null here and skips the title update.
		ViewPagerTitleInterface titleInterface = (ViewPagerTitleInterface)getActivity();
		
		if(titleInterface != null && trendingResponse.isChannelEnabled())
			titleInterface.changeTitle(trendingResponse.getChannelName());
		else if(titleInterface != null)
			titleInterface.changeTitle(getResources().getString(R.string.news));
		
		// Up to 500 items, the whole list is snapshotted into the cache on a new thread. For
		// example, 480 shown plus 40 received gives 520, so the else branch re-puts the last
		// snapshot instead, keeping the cached copy at the earlier size.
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
				// Any exception here is ignored, so the in-memory update above stands either way.
				VolleySingleton.getInstance().getRequestQueue().getCache().put(url, lastEntry);
			}
			catch(Exception e)
			{
				
			}
		}
	}

	/**
	 * Called on a request error. It restores the cached snapshot only when the list is empty, so
	 * rows already shown are never duplicated. Otherwise it replaces the LOADING_VIEW marker with
	 * the real list size, which lets the adapter show its last view with a retry button.
	 */
	final void failGetData()
	{
		try
		{
	    	Cache cache = VolleySingleton.getInstance().getRequestQueue().getCache();
	        Cache.Entry entry = cache.get(url);
	        if(entry != null && list.size() == 0)
	        {
		        String data = null;
		    	// The cached bytes are decoded as UTF-8 JSON of a full TrendingResponse, and that
		    	// decoding is what throws the UnsupportedEncodingException caught below.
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

	/**
	 * The url parameter shadows the field; every caller passes fragment.url. An empty list sends
	 * an empty cursor, which starts from the top; otherwise the cursor is the last item's id, so
	 * id 1234 sends cursor "1234".
	 */
	final void getDataFromServer(String url)
	{
		String id = "";
		final HashMap<String, String> params = new HashMap<String, String>();
		GetDataOnError getDataOnError = null;
		GetDataOnResponse getDataOnResponse = null;
		CustomJsonObjectRequest customRequest = null;

		if (list.size() > 0)
		{
			final GaltavoResponse response = list.get(list.size() - 1);
			id = String.valueOf(response.getId());
		}
		
		// Swipe-to-refresh is disabled while the request is in flight, and both GetDataOnResponse
		// and GetDataOnError re-enable it.
		swipeLayout.setRefreshing(false);
		swipeLayout.setEnabled(false);
		
		// Shows the loading row before the request is queued.
		tryGetData();
		
		params.put("cursor", id);
		params.put("direction", "BACKWARD");
		params.put("total", "40");

		getDataOnError = new GetDataOnError(this);
		getDataOnResponse = new GetDataOnResponse(this);

		customRequest = new CustomJsonObjectRequest(Request.Method.POST,
				url, params, true,
				getDataOnResponse, getDataOnError);

		// Lets Volley store the reply, which failGetData and SaveToCacheJomlaksRunnable later look
		// up by url.
		customRequest.setShouldCache(true);

		VolleySingleton.getInstance().addToRequestQueue(customRequest);
	}

	private void tryGetData()
	{
		itemsAdapter.setServerListSize(GenericAdapter.LOADING_VIEW);
		itemsAdapter.notifyDataSetChanged();
	}

	/**
	 * getArguments() must be non-null here. The adapter is bound to the same list instance that
	 * addData and failGetData fill.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState)
	{
		final View view = inflater.inflate(R.layout.lists_layout, container, false);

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

	/**
	 * Clearing the list empties the cursor, so the next request starts again from the top instead
	 * of continuing backward.
	 */
	@Override
	public void refresh()
	{
		if (url != null)
		{
			list.clear();
			getDataFromServer(url);
		}		
	}
	
	/**
	 * Called by OnScrollListener when the list moves toward its top.
	 */
	public abstract void onScrollUp();
	
	/**
	 * Called by OnScrollListener when the list moves toward its end.
	 */
	public abstract void onScrollDown();

	static class GaltavoItemsAdapter extends GenericAdapter<GaltavoResponse>
	{
		private WeakReference<GaltavoCursorListFragment> galtavoCursorListFragmentWeakReference;
		private WeakReference<List<GaltavoResponse>> galtavoListWeakReference;

		public GaltavoItemsAdapter(GaltavoCursorListFragment fragment,
				final List<GaltavoResponse> list)
		{
			super(fragment.getActivity(), list);
			galtavoCursorListFragmentWeakReference = new WeakReference<GaltavoCursorListFragment>(fragment);
			galtavoListWeakReference = new WeakReference<List<GaltavoResponse>>(list);
		}

		/**
		 * Returns null when the fragment or list has already been collected.
		 */
		@Override
		public View getDataRow(int position, View convertView, ViewGroup parent)
		{
			View v = null;
			GaltavoCursorListFragment fragment = galtavoCursorListFragmentWeakReference.get();
			List<GaltavoResponse> list = galtavoListWeakReference.get();

			if(fragment != null && list != null)
			{
				final GaltavoResponse response = list.get(position);

				v = GaltavoListViewItem.getLayout(fragment.getActivity(), response, false,
								convertView, parent, null);
			}

			return v;
		}

		/**
		 * The last row is an error layout whose refresh button calls getDataFromServer again. That
		 * retries from the current cursor and keeps the rows already shown.
		 */
		@Override
		public View getLastView()
		{
			GaltavoCursorListFragment fragment = galtavoCursorListFragmentWeakReference.get();
			View view = null; 

			if(fragment != null)
			{
				view = fragment.getActivity().getLayoutInflater().inflate(
						R.layout.layout_json_error, null);
				final ImageButton imgRefresh = (ImageButton) view.findViewById(R.id.btnRefresh);
				imgRefresh.setOnClickListener(new RefreshImageButtonClickListener(fragment));
			}

			return view;
		}
	}

	static class GetDataOnError implements Response.ErrorListener
	{
		private WeakReference<GaltavoCursorListFragment> galtavoCursorListFragmentWeakReference;

		public GetDataOnError(GaltavoCursorListFragment fragment)
		{
			galtavoCursorListFragmentWeakReference = new WeakReference<GaltavoCursorListFragment>(fragment);
		}

		@Override
		public void onErrorResponse(VolleyError error)
		{
			GaltavoCursorListFragment fragment = galtavoCursorListFragmentWeakReference.get();

			if(fragment != null)
			{		
				// Re-enabled before the fallback, because getDataFromServer disabled it for the
				// request.
				fragment.swipeLayout.setEnabled(true);

				fragment.failGetData();

				// Uses the application context, so the toast does not depend on the fragment's
				// activity.
				StyledToast.makeText(App.getContext(), R.string.COM_ERROR, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	static class GetDataOnResponse implements Response.Listener<JSONObject>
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
					fragment.swipeLayout.setEnabled(true);

					Gson gson = new Gson();

					// The JSON object is re-serialized to a string so Gson can map it onto
					// TrendingResponse.
					TrendingResponse trendingResponse = gson.fromJson(response.toString(), TrendingResponse.class);

					fragment.addData(trendingResponse);
				}
			}
		}
	}

	static class OnRefreshListener implements SwipeRefreshLayout.OnRefreshListener
	{
		private WeakReference<GaltavoCursorListFragment> galtavoCursorListFragmentWeakReference;

		public OnRefreshListener(GaltavoCursorListFragment fragment)
		{		
			galtavoCursorListFragmentWeakReference = new WeakReference<GaltavoCursorListFragment>(fragment);
		}

		@Override
		public void onRefresh()
		{
			GaltavoCursorListFragment fragment = galtavoCursorListFragmentWeakReference.get();

			if(fragment != null)
				fragment.refresh();
		}
	}

	static class OnScrollListener extends EndlessScrollListener
	{
		/**
		 * Minimum change, in pixels, of the first child's top before a scroll within the same row
		 * counts as a direction change.
		 */
		private int mScrollThreshold = 5;
		private int mLastScrollY;
		private int mPreviousFirstVisibleItem;

		WeakReference<GaltavoCursorListFragment> galtavoCursorListFragmentWeakReference;
		WeakReference<ListView> listViewWeakReference;

		public OnScrollListener(GaltavoCursorListFragment fragment, ListView listView)
		{
			galtavoCursorListFragmentWeakReference = new WeakReference<GaltavoCursorListFragment>(fragment);
			listViewWeakReference = new WeakReference<ListView>(listView);
		}

		/**
		 * Returns the top offset of the first visible child relative to the ListView, or 0 when
		 * there is no child or either reference is gone.
		 */
		private int getTopItemScrollY()
		{
			int top = 0;
			View firstChild = null;

			GaltavoCursorListFragment fragment = galtavoCursorListFragmentWeakReference.get();
			ListView listView = listViewWeakReference.get();

			if(fragment != null && listViewWeakReference.get() != null)
			{
				firstChild = listView.getChildAt(0);
				if (firstChild != null)
				{
					top = firstChild.getTop();
				}
			}

			return top;
		}

		private boolean isSameRow(int firstVisibleItem)
		{
			return firstVisibleItem == mPreviousFirstVisibleItem;
		}

		/**
		 * Ignores page and totalItemsCount, because getDataFromServer takes its cursor from the
		 * last item in the list.
		 */
		@Override
		public void onLoadMore(int page, int totalItemsCount)
		{
			GaltavoCursorListFragment fragment = galtavoCursorListFragmentWeakReference.get();
			if(fragment != null)
				fragment.getDataFromServer(fragment.url);
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
		{
			// The base class handles the scroll first, and direction tracking runs after it.
			super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

			int currentScrollY = 0;
			boolean isSignificantDelta = false;

			GaltavoCursorListFragment fragment = galtavoCursorListFragmentWeakReference.get();

			if(fragment != null && totalItemCount != 0)
			{
				// Within the same first row, direction comes from the child's top offset. For
				// example, a top going from -10 to -20 is a change of 10, above 5, and since the
				// last value is greater this counts as scrolling down.
				if (isSameRow(firstVisibleItem))
				{
					currentScrollY = getTopItemScrollY();
					isSignificantDelta = Math.abs(mLastScrollY - currentScrollY) > mScrollThreshold;
					if (isSignificantDelta)
					{
						if (mLastScrollY > currentScrollY)
						{
							fragment.onScrollDown();
						}
						else
						{
							fragment.onScrollUp();
						}
					}
					mLastScrollY = currentScrollY;
				}
				else
				{
					// When the first visible row changes, a higher index means scrolling down; the
					// stored offset and index are then reset for the new row.
					if (firstVisibleItem > mPreviousFirstVisibleItem)
					{
						fragment.onScrollDown();
					}
					else
					{
						fragment.onScrollUp();
					}
					mLastScrollY = getTopItemScrollY();
					mPreviousFirstVisibleItem = firstVisibleItem;
				}
			}
		}
	}

	static class RefreshImageButtonClickListener implements View.OnClickListener
	{
		WeakReference<GaltavoCursorListFragment> galtavoCursorListFragmentWeakReference;

		public RefreshImageButtonClickListener(GaltavoCursorListFragment fragment)
		{
			galtavoCursorListFragmentWeakReference = new WeakReference<GaltavoCursorListFragment>(fragment);
		}

		@Override
		public void onClick(View view)
		{
			GaltavoCursorListFragment fragment = galtavoCursorListFragmentWeakReference.get();
			if(fragment != null)
				fragment.getDataFromServer(fragment.url);
		}
	}

	/**
	 * Saves the full list into the cached entry for url, so a later failure with an empty list can
	 * restore everything fetched so far.
	 */
	static class SaveToCacheJomlaksRunnable implements Runnable
	{
		WeakReference<GaltavoCursorListFragment> galtavoCursorListFragmentWeakReference; 
		TrendingResponse trendingResponse;
		private final GaltavoResponse[] jomlaks;

		public SaveToCacheJomlaksRunnable(GaltavoCursorListFragment fragment, TrendingResponse trendingResponse)
		{
			galtavoCursorListFragmentWeakReference = new WeakReference<GaltavoCursorListFragment>(fragment);
			this.trendingResponse = trendingResponse;
			// The snapshot is taken on the calling thread, so the background thread never reads
			// the live list.
			this.jomlaks = fragment.list.toArray(new GaltavoResponse[fragment.list.size()]);
		}

		@Override
		public void run()
		{
			GaltavoCursorListFragment fragment = galtavoCursorListFragmentWeakReference.get();
			if(fragment != null)
			{
				try
				{
					// If no entry exists for url yet, the resulting exception is caught and
					// nothing is saved.
					final Cache.Entry entry = VolleySingleton.getInstance().getRequestQueue().getCache().get(fragment.url);
					// This changes the same object that addData stored as
					// lastTrendingResponseReceived, replacing its page with the whole list.
					trendingResponse.setJomlaks(jomlaks);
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
}
