package com.galtavo.app.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.galtavo.app.R;
import com.galtavo.app.data.GaltavoResponse;
import com.galtavo.app.endlessScroll.GenericAdapter;
import com.galtavo.app.listviewItems.GaltavoListViewItem;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Adapter over the fragment's list. The fragment and list are held weakly and checked on every
 * use.
 */
class GaltavoItemsAdapter extends GenericAdapter<GaltavoResponse>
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
	 * Returns null when the fragment or list has been collected; position must be within the list.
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
	 * Error footer. Its refresh button asks for the next page from the current cursor, keeping the
	 * items already loaded.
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
