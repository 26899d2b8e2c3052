/*
 * Lists locally saved articles for one archive tab, chosen by the "tab" extra (unread, read or
 * stared), optionally filtered by the category shown in tagView. Rows come from the galtavo table
 * in pages of 25 and are appended to an ArticleAdapter as the list is scrolled to its end. reload
 * empties the adapter and starts again from offset 0. It runs when the category changes and, for
 * the read and starred tabs, on every resume. The category menu is built from the list that reload
 * fetches, and a chosen entry is looked up by its position in that list.
 */
package com.galtavo.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.galtavo.app.R;
import com.galtavo.app.a.Article;
import com.galtavo.app.a.ArticleAdapter;
import com.galtavo.app.a.DatabaseHelper;
import com.galtavo.app.util.App;

import java.util.ArrayList;
import java.util.List;

/**
 * Offline Page. contains list of offline articles of one tab type:
 * unreads, reads or stared.
 * 
 */
public class OfflineActivity extends Activity implements View.OnClickListener, AbsListView.OnScrollListener, OnPositionChangeListener {

	/**
	 * current list of categories
	 */
	private List categories;

	private TextView tagView;
	private TextView emptyView;
	private ListView listView;
	private ImageButton filterButton;
	private ImageButton searchButton;
	private ArticleAdapter adapter;
	private String tag;
	/**
	 * Set to false once a query returns fewer than 25 rows; onScroll then stops asking for more.
	 */
	private boolean hasMore;
	private int position;
	private String tabType;

	/**
	 * reloads listView with articles with new category
	 */
	private void reload() {
		// These are reset before clearing so paging restarts: the next query uses the adapter
		// count, 0 after clear, as its offset. The adapter is created once and then reused.
		this.hasMore = true;
		this.position = 0;
		if (this.adapter == null) {
			List celist = new ArrayList();
			this.adapter = new ArticleAdapter(this, celist, this);
			listView.setAdapter(this.adapter);
		} else {
			this.adapter.clear();
		}

		// Categories are fetched again on every reload, so the menu built in onCreateContextMenu
		// uses this latest list.
		categories = Article.loadCategories();
		tagView.setText(tag);
		App.applyFont(tagView);
		loadItems();
	}

	/**
	 * load items for specified tab type and specified category
	 */
	private void loadItems() {
		if (adapter != null) {
			String localTag = tag;
			// The offset is the number of rows already shown, so each call fetches the next 25.
			// Example: after two full pages the adapter holds 50 and the query asks for rows 51 to
			// 75.
			int localOffset = adapter.getCount();
			String localTabType = tabType;
			List<Article> items = new ArrayList<Article>();
			SQLiteDatabase db = DatabaseHelper.getDatabase();
			Cursor cursor = null;
			String catAll = App.getResString(R.string.cat_all);
			// The localized "all" entry means no tag filter; any other category is bound as the
			// tag parameter.
			if (localTag.equals(catAll)) {
				if (localTabType.equals("unread")) {
					cursor = db.rawQuery(
							"SELECT * FROM galtavo WHERE is_deleted = 0 AND is_read = 0 ORDER BY saved_on DESC,is_read,"
									+ "id DESC limit 25 offset ?",
							new String[] {String.valueOf(localOffset)});
				}
				if (localTabType.equals("read")) {
					cursor = db.rawQuery(
							"SELECT * FROM galtavo WHERE is_deleted = 0 AND is_read = 1 ORDER BY saved_on DESC,id "
									+ "DESC limit 25 offset ?",
							new String[] {String.valueOf(localOffset)});
				}
				if (localTabType.equals("stared")) {
					cursor = db.rawQuery(
							"SELECT * FROM galtavo WHERE is_deleted = 0 AND like = 1 ORDER BY saved_on DESC,is_read,"
									+ "id DESC limit 25 offset ?",
							new String[] {String.valueOf(localOffset)});
				}
			} else {
				if (localTabType.equals("unread")) {
					cursor = db
							.rawQuery(
									"SELECT * FROM galtavo WHERE is_deleted = 0 AND is_read = 0 AND tag = ? ORDER "
											+ "BY saved_on DESC, is_read,id DESC limit 25 offset ?", new String[] {localTag,
											String.valueOf(localOffset)});
				}
				if (localTabType.equals("read")) {
					cursor = db
							.rawQuery(
									"SELECT * FROM galtavo WHERE is_deleted = 0 AND is_read = 1 AND tag = ? ORDER "
											+ "BY saved_on DESC, is_read,id DESC limit 25 offset ?", new String[] {localTag,
											String.valueOf(localOffset)});
				}
				if (localTabType.equals("stared")) {
					cursor = db
							.rawQuery(
									"SELECT * FROM galtavo WHERE is_deleted = 0 AND like = 1 AND tag = ? ORDER BY "
											+ "saved_on DESC, is_read,id DESC limit 25 offset ?",
											new String[] {localTag, String.valueOf(localOffset)});
				}
			}
			// Columns are read by position from SELECT *: 0 id, 1 server id, then text, tag,
			// saved_on, is_read, is_deleted, like, synced. The galtavo table's column order must
			// match.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Article article = new Article();
				article.id = cursor.getInt(0);
				article.serverId = cursor.getInt(1);
				int tmp = 2;
				article.text = cursor.getString(tmp++);
				article.tag = cursor.getString(tmp++);
				article.savedOn = cursor.getString(tmp++);
				article.isRead = cursor.getInt(tmp++) == 1;
				article.isDeleted = cursor.getInt(tmp++) == 1;
				article.liked = cursor.getInt(tmp++) == 1;
				article.synced = cursor.getInt(tmp++) == 1;
				items.add(article);
				cursor.moveToNext();
			}
			cursor.close();
			db.close();

			for (Article ar : items) {
				adapter.add(ar);
			}
			// a full page means there may be more rows to load
			this.hasMore = items.size() == 25;
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void selectPosition(int p) {
		// Example: at position 3 with five items, selecting 3 again moves to 4; with four items it
		// stays at 3. A different index is taken as given.
		if (p == this.position) {
			// same position again: move on to the next item if there is one
			ArticleAdapter aa = (ArticleAdapter) listView.getAdapter();
			aa.getItem(p);
			if (listView.getAdapter().getCount() > p + 1) {
				p++;
			}
		}
		this.position = p;
		ArticleAdapter aa = (ArticleAdapter) this.listView.getAdapter();
		aa.getItem(p);
		this.listView.setSelection(this.position);
	}

	@Override
	public void onClick(View v) {
		if (v == filterButton || v == tagView) {
			// The menu is registered on the clicked view just before opening, so a plain tap shows
			// the category list.
			registerForContextMenu(v);
			openContextMenu(v);
		}
		if (v == searchButton) {
			startActivity(new Intent(this, SearchActivity.class));
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem menuItem) {
		int itemId = menuItem.getItemId();
		// Menu item ids are indexes into categories, as assigned in onCreateContextMenu. Picking
		// the current category does nothing.
		String category = (String) categories.get(itemId);
		if (!category.equals(tag)) {
			tag = category;
			reload();
		}
		return super.onContextItemSelected(menuItem);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offline);
		tabType = this.getIntent().getStringExtra("tab");

		this.listView = (ListView) findViewById(R.id.lstOffline);

		this.emptyView = (TextView) findViewById(R.id.tvEmpty);
		this.filterButton = (ImageButton) findViewById(R.id.btnFilter);
		this.tagView = (TextView) findViewById(R.id.tvTag);

		listView.setEmptyView(emptyView);
		listView.setDividerHeight(0);
		filterButton.setOnClickListener(this);
		tagView.setOnClickListener(this);
		listView.setOnScrollListener(this);
		searchButton = (ImageButton) findViewById(R.id.btnSearch);
		searchButton.setOnClickListener(this);
		// tag is still null on a fresh instance, so the list starts on the "all" category.
		if (tag == null) {
			String catAll = App.getResString(R.string.cat_all);
			tag = catAll;
		}

		App.applyFont(emptyView);

		// Only the unread tab loads here. The other tabs load in onResume, which also runs right
		// after creation, so they don't load twice and are refreshed each time they return to the
		// front.
		if (tabType.equals("unread")) {
			reload();
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		int index = 0;
		for (String item : (List<String>) categories) {
			menu.add(0, index, 0, App.formatText(item));
			index++;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!tabType.equals("unread")) {
			reload();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		int lastItem = firstVisibleItem + visibleItemCount;
		// This fires when the last visible row is the last row. On an empty list 0 + 0 equals 0,
		// so it also triggers a load while hasMore is true; an empty result then sets hasMore to
		// false. Fast scrolling is turned on only above 100 rows.
		if (lastItem == totalItemCount) {
			if (hasMore) {
				loadItems();
			}
			if (view.getCount() > 100) {
				view.setFastScrollEnabled(true);
			} else {
				view.setFastScrollEnabled(false);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Do nothing
	}

}
