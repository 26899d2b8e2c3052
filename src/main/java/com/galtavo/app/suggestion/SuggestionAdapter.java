/*
 * Feeds a list view from an in-memory list of Suggestion objects, ten of which the constructor
 * fills with the same fixed values. getView hands row building to Suggestion.getLayout and ignores
 * convertView, so every call inflates a fresh row. archiveItem and removeItem change entries by
 * position.
 */
package com.galtavo.app.suggestion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class SuggestionAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Suggestion> suggestions = new ArrayList<Suggestion>();
	
	public SuggestionAdapter(Context c) {
		context = c;
		for (int i=0 ; i<10 ; i++) {
			suggestions.add(new Suggestion());
			Suggestion suggestion = suggestions.get(i);
			suggestion.displayName = "sir gozal";
			suggestion.likeNumber  = 1000;
			suggestion.aboutMe = "man khobam faghat! man zoro ...";
		}
	}

	@Override
	public int getCount() {
		return suggestions.size();
	}

	@Override
	public Object getItem(int position) {
		return suggestions.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so after removeItem the id of every later item drops by one.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return suggestions.get(position).getLayout(inflater, parent);
	}

	public void archiveItem(int position) {
		suggestions.get(position).archive();
		
	}

	public void removeItem(int position) {
		suggestions.remove(position);
	}

}
