/*
 * Shows a list of articles as two-line rows of formatted text and tag, and reports a tapped row's
 * position to the listener. The item list is held by reference, not copied; attach swaps in a new
 * activity that must also be the listener.
 */
package com.galtavo.app.a;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtavo.app.activities.OnPositionChangeListener;
import com.galtavo.app.util.App;

import java.util.List;

/**
 * The rows of an article list, each with the article's text and tag. Tapping a row hands its
 * position to the listener.
 */
public class ArticleAdapter extends BaseAdapter {
	private final List<Article> items;
	private Activity activity;
	private OnPositionChangeListener listener;

	public ArticleAdapter(Activity activity, List items, OnPositionChangeListener listener) {
		this.activity = activity;
		this.items = items;
		this.listener = listener;
	}

	/**
	 * Hands the adapter to a new instance of its screen, which is also the listener.
	 */
	public void attach(Activity activity) {
		this.activity = activity;
		// Throws ClassCastException unless the activity implements OnPositionChangeListener.
		this.listener = (OnPositionChangeListener) activity;
	}

	/**
	 * No notifyDataSetChanged here, unlike clear, so the caller notifies after adding.
	 */
	public void add(Article article) {
		items.add(article);
	}

	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Article getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Articles built from online posts never set id, so they all report 0.
		return items.get(position).id;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		Article article = items.get(position);
		TextView text = (TextView) row.findViewById(android.R.id.text1);
		TextView tag = (TextView) row.findViewById(android.R.id.text2);
		text.setText(App.formatText(article.text));
		tag.setText(App.formatText(article.tag));
		App.applyFont(text);
		App.applyFont(tag);
		// Rebound on every bind, so a recycled row reports its current position rather than the
		// one it was built for.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.selectPosition(position);
			}
		});
		return row;
	}
}
