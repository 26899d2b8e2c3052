package com.galtavo.app.fragments;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Retry button on the error footer; fetches the next page for the current url without clearing
 * loaded items.
 */
class RefreshImageButtonClickListener implements View.OnClickListener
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
