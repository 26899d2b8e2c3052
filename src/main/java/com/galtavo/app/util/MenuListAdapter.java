/*
 * Maps list positions to indexes in the full title, subtitle and icon arrays through the shown
 * list, which LoadInfo builds from the visible flags. LoadInfo must run before the list is drawn,
 * because the context and arrays are null until then.
 */
package com.galtavo.app.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtavo.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the navigation drawer: of the full lists of titles, subtitles and icons, the entries
 * whose visible flag is not 0, in order.
 */
public class MenuListAdapter extends BaseAdapter {
	private Context context;
	private final List<Integer> shown = new ArrayList<Integer>();
	private String[] title;
	private String[] subtitle;
	private int[] icon;

	public void LoadInfo(Context context, int[] visible, String[] title, String[] subtitle, int[] icon) {
		this.context = context;
		this.title = title;
		this.subtitle = subtitle;
		this.icon = icon;
		shown.clear();
		// For example, visible {1,0,1} gives shown [0,2], so position 1 draws title[2]. title,
		// subtitle and icon need at least as many entries as visible.
		for (int i = 0; i < visible.length; i++)
			if (visible[i] != 0)
				shown.add(i);
	}

	@Override
	public int getCount() {
		return shown.size();
	}

	@Override
	public Object getItem(int position) {
		return title[shown.get(position)];
	}

	@Override
	public long getItemId(int position) {
		// The id is the entry's index in the full arrays, so it stays the same when other entries
		// are hidden.
		return shown.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when there is one. Otherwise it inflates against parent without
		// attaching.
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.drawer_list_item, parent, false);
		int item = shown.get(position);
		((TextView) row.findViewById(R.id.drawer_item_title)).setText(title[item]);
		((TextView) row.findViewById(R.id.drawer_item_subtitle)).setText(subtitle[item]);
		((ImageView) row.findViewById(R.id.drawer_item_icon)).setImageResource(icon[item]);
		return row;
	}
}
