package com.galtavo.app.fragments;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.galtavo.app.endlessScroll.EndlessScrollListener;

import java.lang.ref.WeakReference;

/**
 * Endless-scroll listener that also reports scroll direction through onScrollUp and onScrollDown.
 */
class OnScrollListener extends EndlessScrollListener
{
	/**
	 * Pixels the top row may move within the same row before a direction is reported.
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
	 * Top offset of the first visible child; 0 when there is none or either reference is gone.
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
		// Keeps EndlessScrollListener's paging, which calls onLoadMore.
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

		int currentScrollY = 0;
		boolean isSignificantDelta = false;
		
		GaltavoCursorListFragment fragment = galtavoCursorListFragmentWeakReference.get();
		
		// An empty list reports no direction.
		if(fragment != null && totalItemCount != 0)
		{
			if (isSameRow(firstVisibleItem))
			{
				currentScrollY = getTopItemScrollY();
				// Example: top moves from -10 to -20. The delta is 10 > 5, and -10 > -20, so
				// onScrollDown is called.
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
				// On a row change, direction comes from the index alone, and the offset baseline
				// resets to the new top row.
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
