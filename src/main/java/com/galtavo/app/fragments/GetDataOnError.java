package com.galtavo.app.fragments;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galtavo.app.R;
import com.galtavo.app.styledObjects.StyledToast;
import com.galtavo.app.util.App;

import java.lang.ref.WeakReference;

/**
 * Error listener holding the fragment weakly; it does nothing once the fragment has been
 * collected.
 */
class GetDataOnError implements Response.ErrorListener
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
			// Re-enables pull-to-refresh, disabled in getDataFromServer, before falling back to
			// the cache.
			fragment.swipeLayout.setEnabled(true);
			
			fragment.failGetData();
			
			StyledToast.makeText(App.getContext(), R.string.COM_ERROR, Toast.LENGTH_SHORT)
					.show();
		}
	}
}
