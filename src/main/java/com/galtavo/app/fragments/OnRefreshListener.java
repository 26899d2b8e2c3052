package com.galtavo.app.fragments;

import android.support.v4.widget.SwipeRefreshLayout;

import java.lang.ref.WeakReference;

/**
 * Swipe listener forwarding to refresh(), which clears the list and reloads from the first page,
 * only while the fragment is alive.
 */
class OnRefreshListener implements SwipeRefreshLayout.OnRefreshListener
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
