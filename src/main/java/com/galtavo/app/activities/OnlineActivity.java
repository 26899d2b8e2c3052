/*
 * Shows articles fetched from the server for one tag and one category (1 news, 2 popular, 3
 * trend), page by page as the list is scrolled to its end. The tags, adapter, loaded items,
 * selected tag, category and paging cursor (page and lastId) are static, so they outlive an
 * instance; a recreated page reattaches the existing adapter and fetches only when it is empty.
 * refresh loads the tag list first if none is held. RefreshCallback then picks a tag and calls
 * refresh again, which clears the list and requests page 0, and PageLoadCallback appends each
 * page.
 */
package com.galtavo.app.activities;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.galtavo.app.R;
import com.galtavo.app.a.Article;
import com.galtavo.app.a.ArticleAdapter;
import com.galtavo.app.util.App;

import java.util.ArrayList;
import java.util.List;

/**
 * Online page. contains list of articles in three categories: news,
 * populars, trends
 */
public class OnlineActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, OnPositionChangeListener {

	/**
	 * Holds the tags loaded from the server; while it is empty, refresh must fetch them before any
	 * page.
	 */
	static ArrayList tags;
	/**
	 * Categories: trend, popular, news
	 */
	private static int cat = 3;

	/**
	 * list adapter for online articles
	 */
	static ArticleAdapter ada;
	private Button btnNews;
	private Button btnTrend;
	private Button btnPopular;
	private TextView tvTag;
	private ListView lstOnline;
	private TextView tvEmpty;

	private ImageButton btnRefresh;

	private int currentPos;
	boolean hasMorePages = true;
	/**
	 * Set while a page request is out, so loadNextPage won't send another; it is cleared by
	 * PageLoadCallback through clearLoading.
	 */
	boolean loading = false;

	/**
	 * current tag from OnlineActivity
	 */
	static TagInfo selectedTag = null;
	/**
	 * items for adapter
	 */
	static ArrayList items;

	/**
	 * A variable for Page Index.
	 */
	static int page = 0;

	/**
	 * A variable for Last Id.
	 */
	static int lastId = -1;

	/**
	 * ImageButton for show tag list.
	 */
	private ImageButton btnTag;

	/**
	 * marks loading as finished
	 */
	static boolean clearLoading(OnlineActivity activity) {
		activity.loading = false;
		return false;
	}

	/**
	 * Refreshes data. load tags for first time, reloads list otherwise
	 */
	final void refresh() {
		String title = App.getResString(R.string.galtavo);
		// With no tags yet, the progress shown here stays up through RefreshCallback and the first
		// page load, since loadNextPage only shows one when none is showing.
		if (this.tags.size() == 0) {
			showProgress(title);
			DataLoader.loadTags(new RefreshCallback(this,
					title)).execute();
		} else {
			// Clearing both lists and resetting page, lastId and hasMorePages makes the next
			// request start from the first page.
			ada.clear();
			items.clear();
			page = 0;
			lastId = -1;
			currentPos = 0;
			hasMorePages = true;
			loadNextPage();
		}
	}

	/**
	 * updates tag label
	 */
	final void updateTagLabel() {
		String tagText = App.getResString(R.string.tag);
		if (selectedTag != null) {
			tagText = selectedTag.label;
		}
		tvTag.setText(tagText);
		App.applyFont(tvTag);
	}

	/**
	 * updates tab selection
	 */
	private void updateFilterButtons() {
		this.btnNews.setSelected(false);
		this.btnPopular.setSelected(false);
		this.btnTrend.setSelected(false);
		// Only the button matching cat is selected; any other value leaves all three unselected.
		if (cat == 1) {
			this.btnNews.setSelected(true);
		}
		if (cat == 2) {
			this.btnPopular.setSelected(true);
		}
		if (cat == 3) {
			this.btnTrend.setSelected(true);
		}
	}

	/**
	 * loads the next page of the selected tag and category
	 */
	private void loadNextPage() {

		// Returns early when no adapter exists or a request is already running, so scroll events
		// can't stack requests. selectedTag must be set; refresh only reaches this point once tags
		// are held and RefreshCallback has picked one.
		if (ada == null || loading) {
			return;
		}
		String title = App.getResString(R.string.galtavo);
		if(!progressShowing){
			showProgress(title);
		}
		
		loading = true;
		DataLoader.loadPage(selectedTag.id, cat,
				page, lastId, new PageLoadCallback(this, title)).execute();
	}

	@Override
	public final void selectPosition(int p) {
		// Example: at position 3 with five items, selecting 3 again moves to 4; with four items it
		// stays at 3.
		if (p == this.currentPos) {
			// same position again: move on to the next item if there is one
			ArticleAdapter aa = (ArticleAdapter) lstOnline.getAdapter();
			aa.getItem(p);
			if (lstOnline.getAdapter().getCount() > p + 1) {
				p++;
			}
		}
		this.currentPos = p;
		ArticleAdapter aa = (ArticleAdapter) lstOnline.getAdapter();
		aa.getItem(p);
		lstOnline.setSelection(this.currentPos);
	}

	@Override
	public void onClick(View v) {
		// newCat stays 0 for the refresh and tag views, which the category branch below ignores.
		// Reselecting the current category doesn't reload.
		int newCat = 0;
		if (v == this.btnNews) {
			newCat = 1;
		}
		if (v == this.btnPopular) {
			newCat = 2;
		}
		if (v == this.btnTrend) {
			newCat = 3;
		}
		if ((v == this.btnNews || v == this.btnPopular || v == this.btnTrend)
				&& newCat != cat) {
			cat = newCat;
			updateFilterButtons();
			refresh();
		}
		if (v == this.btnRefresh) {
			refresh();
		}

		if (v == this.tvTag || v == this.btnTag) {
			registerForContextMenu(v);
			openContextMenu(v);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem menuItem) {
		menuItem.getTitle().toString();
		// Menu item ids are tag ids, as set in onCreateContextMenu. If several tags share the
		// chosen id, the last one wins; if none matches, the old tag stays but the list still
		// reloads.
		if (menuItem.getItemId() != selectedTag.id) {
			for (TagInfo item : (ArrayList<TagInfo>) tags) {
				if (item.id == menuItem.getItemId()) {
					selectedTag = item;
				}
			}
			updateTagLabel();
			refresh();
		}
		return super.onContextItemSelected(menuItem);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online);
		btnNews = (Button) findViewById(R.id.tvNews);
		btnTrend = (Button) findViewById(R.id.tvTrends);
		btnPopular = (Button) findViewById(R.id.tvPopulars);
		// updateFilterButtons below reselects by the static cat, so a recreated page shows the
		// category it had rather than trend.
		btnTrend.setSelected(true);
		btnNews.setOnClickListener(this);
		btnTrend.setOnClickListener(this);
		btnPopular.setOnClickListener(this);
		this.lstOnline = (ListView) findViewById(R.id.lstOnline);
		tvEmpty = (TextView) this.findViewById(R.id.tvEmpty);
		btnRefresh = (ImageButton) findViewById(R.id.btnRefresh);
		tvTag = (TextView) findViewById(R.id.tvTag);
		btnTag = (ImageButton) findViewById(R.id.btnTag);

		this.lstOnline.setEmptyView(tvEmpty);
		this.lstOnline.setDividerHeight(0);
		this.btnRefresh.setOnClickListener(this);
		this.btnTag.setOnClickListener(this);
		this.tvTag.setOnClickListener(this);
		this.lstOnline.setOnScrollListener(this);
		App.applyFont(this.tvTag);
		App.applyFont(tvEmpty);

		if (this.tags == null) {
			this.tags = new ArrayList<TagInfo>();
		}
		if (this.ada == null) {
			List celist = new ArrayList();
			this.ada = new ArticleAdapter(this, celist, this);
			this.items = new ArrayList();
		} else {
			this.ada.attach(this);
		}
		this.lstOnline.setAdapter(this.ada);
		updateTagLabel();

		if (this.ada.getCount() == 0) {
			refresh();
		}
		updateFilterButtons();
		final TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		App.applyFont(tvTitle);
		final TextView tvNews = (TextView) findViewById(R.id.tvNews);
		App.applyFont(tvNews);

		final TextView tvPopular = (TextView) findViewById(R.id.tvPopulars);
		App.applyFont(tvPopular);
		final TextView tvTrends = (TextView) findViewById(R.id.tvTrends);
		App.applyFont(tvTrends);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		for (TagInfo item : (ArrayList<TagInfo>) this.tags) {
			menu.add(0, item.id, 0, App.formatText(item.label));
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// An empty list is ignored, so only a non-empty list scrolled to its last row asks for the
		// next page. Fast scrolling is turned on above 100 rows.
		if (totalItemCount > 0) {
			int lastItem = firstVisibleItem + visibleItemCount;
			if (lastItem == totalItemCount) {
				if (this.hasMorePages) {
					loadNextPage();
				}
				if (view.getCount() > 100) {
					view.setFastScrollEnabled(true);
				} else {
					view.setFastScrollEnabled(false);
				}
			}
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Do nothing
	}


	/**
	 * Keeps the loaded tags, starting with all tags selected, and loads the first page under the
	 * progress that is still showing.
	 */
	static class RefreshCallback implements DataLoader.Callback<List<TagInfo>> {
		private final OnlineActivity activity;
		private final String title;

		RefreshCallback(OnlineActivity activity, String title) {
			this.activity = activity;
			this.title = title;
		}

		@Override
		public void done(List<TagInfo> result) {
			// On failure the progress is closed here; on success it stays open for the page load
			// that refresh starts.
			if (result == null) {
				dismissProgress();
				activity.showAlert(title, App.getResString(R.string.error_get_server));
				return;
			}
			// The first tag becomes the selection only when none was chosen before. The second
			// refresh call then finds tags and loads page 0.
			tags.addAll(result);
			if (selectedTag == null) {
				selectedTag = result.get(0);
			}
			activity.updateTagLabel();
			activity.refresh();
		}
	}

	/**
	 * Appends a loaded page and moves the paging on; a page shorter than DataLoader.PAGE_SIZE is the
	 * last.
	 */
	static class PageLoadCallback implements DataLoader.Callback<List<Article>> {
		private final OnlineActivity activity;
		private final String title;

		PageLoadCallback(OnlineActivity activity, String title) {
			this.activity = activity;
			this.title = title;
		}

		@Override
		public void done(List<Article> result) {
			// loading is cleared before the null check, so a failed request doesn't block later
			// ones.
			clearLoading(activity);
			dismissProgress();
			if (result == null) {
				activity.showAlert(title, App.getResString(R.string.error_get_server));
				return;
			}
			for (Article article : result) {
				ada.add(article);
				items.add(article);
			}
			if (!result.isEmpty()) {
				// lastId carries the server id of the last article received into the next request,
				// and an empty page leaves it unchanged. page advances only on success.
				lastId = result.get(result.size() - 1).serverId;
			}
			page++;
			activity.hasMorePages = result.size() == DataLoader.PAGE_SIZE;
			ada.notifyDataSetChanged();
		}
	}
}
