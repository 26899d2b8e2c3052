/*
 * Builds the archive screen as a tab host with three tabs, each running its own OfflineActivity.
 * The "tab" extra on each intent names the list that the child shows. Its values "unread", "read"
 * and "stared" must match the strings OfflineActivity compares against, and the same words serve
 * as the tab tags.
 */
package com.galtavo.app.activities;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.galtavo.app.R;
import com.galtavo.app.util.App;

/**
 * Archive page. three tabs of the offline page
 * 
 */
public class ArchiveActivity extends TabActivity {
	/**
	 * Inflates the tab_item layout without a parent, puts the given string resource into its
	 * tvTabItem label and applies the app font. The returned view serves as the tab indicator.
	 */
	private static View createTabIndicator(Context ctx, int resTextId) {
		LayoutInflater li = LayoutInflater.from(ctx);
		View v = li.inflate(R.layout.tab_item, null);
		TextView tvItem = (TextView) v.findViewById(R.id.tvTabItem);
		tvItem.setText(resTextId);
		TextView tvTab = (TextView) v.findViewById(R.id.tvTabItem);
		App.applyFont(tvTab);
		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.archive);

		TabHost tabHost = getTabHost();

		Intent it1 = new Intent().setClass(this, OfflineActivity.class);
		it1.putExtra("tab", "unread");
		String tag = "unread";
		View vTab1 = createTabIndicator(getApplicationContext(), R.string.unread);
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(vTab1).setContent(it1));

		Intent it2 = new Intent().setClass(this, OfflineActivity.class);
		it2.putExtra("tab", "read");
		tag = "read";
		View vTab2 = createTabIndicator(getApplicationContext(), R.string.read);
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(vTab2).setContent(it2));

		Intent it3 = new Intent().setClass(this, OfflineActivity.class);
		it3.putExtra("tab", "stared");
		tag = "stared";
		View vTab3 = createTabIndicator(getApplicationContext(), R.string.stared);
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(vTab3).setContent(it3));

		final TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		App.applyFont(tvTitle);
	}
}
