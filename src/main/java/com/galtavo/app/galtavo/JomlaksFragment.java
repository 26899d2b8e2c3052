/*
 * Shows a pull-to-refresh list of posts through an endless adapter, which is either offline or
 * online depending on the fragment arguments and Settings. onCreateView inflates and wires the
 * views. It then calls analyzebundle, which turns the arguments into the url, cursor, offline
 * flag, seeded items in existing and extraHeaders. Only after that does it call setAdapter, which
 * reads those fields. A shared DataSetObserver switches between the progress, empty and list views
 * as the adapter changes. The scroll listener shows or hides the host's bars by comparing the
 * first visible row with the previous event, and onDestroyView parks the adapter in the activity
 * intent so a recreated view can reuse it.
 */
package com.galtavo.app.galtavo;

import android.content.Intent;
import android.database.DataSetObserver;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.galtavo.app.serverHelper.URLS;
import com.galtavo.app.R;
import com.galtavo.app.data.Message;
import com.galtavo.app.settings.Settings;
import com.galtavo.app.util.App;
import com.galtavo.app.util.Drawer;
import com.galtavo.app.util.EndlessAdapter;
import com.galtavo.app.util.GaltavoContainerFragment;
import com.galtavo.app.util.ProgressBarDownloader;
import com.galtavo.app.util.TabFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class JomlaksFragment extends TabFragment implements
		OnRefreshListener {

	protected PullToRefreshLayout mPullToRefreshLayout;
	protected ListView galtavoDoon;
	protected View jomlaks;
	/**
	 * Set from the enableOffline argument; only the value 1 lets setAdapter choose the offline
	 * adapter when Settings disallows internet data.
	 */
	protected int enableOffline = 0;
	protected EndlessAdapter adapter;
	/**
	 * Start cursor for the online adapter, used only when a cursor argument set isCursor; -1 means
	 * none was given.
	 */
	protected int cursorPosition = -1;

	protected TextView emptyMessage;

	protected boolean cursorDirection = true;

	/**
	 * Must be created before analyzebundle runs, because analyzebundle puts the forwarded
	 * arguments into it.
	 */
	protected Map<String, String> extraHeaders;
	protected boolean isCursor = false;

	protected String url;
	protected boolean isSearch;

	/**
	 * Argument keys that analyzebundle or getTitle handled themselves, so they are not sent as
	 * headers; setOnScrollListener also checks it for hasExtraFiller.
	 */
	protected Set<String> ignore = new HashSet<String>();

	/**
	 * Items handed to the adapter ahead of loaded content: a placeholder Object when
	 * hasExtraFiller is given, then an optional Message.
	 */
	protected List<Object> existing = new ArrayList<Object>();
	protected String tabName = App.getContext().getString(R.string.app_name);

	Button btnConnect;

	Bundle input;

	Boolean isHome = false;

	@Override
	public String getTitle() {
		// Uses the tabName argument when present and marks it consumed; otherwise the app name
		// stays as the title.
		Bundle input = getArguments();

		if (input.containsKey("tabName")) {
			tabName = input.getString("tabName");
			ignore.add("tabName");
		}
		return tabName;
	}

	protected LinearLayout pr;
	protected LinearLayout tvempty;
	protected TextView topMessage;

	/**
	 * Reports a screen view, named by the given string, to the application's app tracker.
	 */
	public void sendGoogleStatistics(String url) {
		Tracker t = ((App) getActivity().getApplication())
				.getTracker(App.TrackerName.APP_TRACKER);
		t.setScreenName(url);
		t.send(new HitBuilders.AppViewBuilder().build());
	}

	/**
	 * Each key handled here is added to ignore, and the final loop forwards every other key with a
	 * string value as a request header. For example, arguments {url, cursor=5, lang="fa"} set url
	 * and cursorPosition 5 and yield extraHeaders {lang=fa}.
	 */
	protected void analyzebundle() {
		input = this.getArguments();
		if (input != null) {
			if (input.containsKey("ignore")) {
				// Keys listed in the ignore argument are kept out of the headers as well.
				List<String> temp2 = input.getStringArrayList("ignore");
				for (int i = 0; i < temp2.size(); i++) {
					ignore.add(temp2.get(i));
				}
			}
			if (input.containsKey("url")) {
				url = input.getString("url");
				ignore.add("url");
			}
			if (input.containsKey("keyword")) {
				isSearch = true;
			}
			if (input.containsKey("enableOffline")) {
				enableOffline = input.getInt("enableOffline");
				ignore.add("enableOffline");
			}
			if (input.containsKey("cursor")) {
				isCursor = true;
				cursorPosition = input.getInt("cursor");
				ignore.add("cursor");
			}
			if (input.containsKey("cursorDirection")) {
				cursorDirection = input.getBoolean("cursorDirection");
				ignore.add("cursorDirection");
			}
			if (input.containsKey("hasExtraFiller")) {
				// The filler placeholder goes first and clears anything added before it; a message
				// argument, if any, follows it.
				existing.clear();
				existing.add(new Object());
				ignore.add("hasExtraFiller");
			}
			if (input.containsKey("message")) {
				Message message = (Message) input.getSerializable("message");
				existing.add(message);
				ignore.add("message");
			}

			// remaining string arguments are sent as extra request headers
			if (input.keySet() != null) {
				// Keys whose value is not a string return null here and are skipped. keyword is
				// not marked ignored, so a search keyword is also sent as a header.
				for (String item : input.keySet()) {
					if (!ignore.contains(item)) {
						if (input.getString(item) != null) {
							extraHeaders.put(item, input.getString(item));
						}
					}
				}
			}
		}
	}
	
	/**
	 * Key under which the adapter is kept in the activity intent; it joins the title and the
	 * arguments' string form, so only a fragment with the same title and arguments picks up a
	 * saved adapter.
	 */
	public String getBundleAdapterName() {
		return "adapter" + getTitle() + getArguments().toString();
	}

	/**
	 * Picks the adapter in this order: one saved in the intent by onDestroyView; an offline one
	 * when Settings disallows internet data and enableOffline is 1; otherwise an online one, with
	 * or without a cursor. It then starts the first load and hooks up the visibility observer.
	 */
	protected void setAdapter() {
		// Detaches the observer from the old adapter so that adapter stops driving these views.
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
		}
		if (getActivity().getIntent() != null
				&& getActivity().getIntent().hasExtra(
						getBundleAdapterName())) {
			// A restored adapter is given the current activity, and its extra is removed so that a
			// later call builds a fresh adapter.
			adapter = (EndlessAdapter) getActivity().getIntent().getSerializableExtra(
					getBundleAdapterName());
			adapter.setContext(getActivity());
			getActivity().getIntent().removeExtra(getBundleAdapterName());
		} else {
			if (!Settings.getInstance().canGetDataFromInternet()
					&& enableOffline == 1) {
				List<Object> toget = new ArrayList<Object>();
				// Offline mode keeps only the first seeded item, such as the filler placeholder.
				if (existing != null && existing.size() >= 1) {
					toget.add(existing.get(0));
				}
				if (!isSearch) {
					adapter = new EndlessOfflineGaltavoAdapter(getActivity(),
							toget, false);
				} else {
					adapter = new EndlessOfflineGaltavoAdapter(getActivity(),
							toget, getArguments().getString("keyword"));
				}
			} else {
				if (hasCursor()) {
					adapter = new EndlessOnlineGaltavoAdapter(getActivity(),
							extraHeaders, url, cursorPosition, cursorDirection,
							existing);
				} else {
					adapter = new EndlessOnlineGaltavoAdapter(getActivity(),
							extraHeaders, url, existing);
				}
			}
		}
		// The load starts before the observer is registered; registerEmptyObserver then fires a
		// change so the views match the adapter's current state.
		galtavoDoon.setAdapter(adapter);
		adapter.getMore();
		registerEmptyObserver();
	}

	/**
	 * topMessage must already be looked up, as onCreateView does before calling setAdapter.
	 */
	protected void registerEmptyObserver() {
		pr = (LinearLayout) jomlaks.findViewById(R.id.progressbar_layout);
		tvempty = (LinearLayout) jomlaks.findViewById(R.id.empty_layout);
		topMessage.setTextSize((float) 20);
		adapter.registerDataSetObserver(observer);

		adapter.notifyDataSetChanged();
	}

	/**
	 * Shows the list when the adapter has items, the progress layout while an empty adapter is
	 * still loading, and the empty layout once loading ends with nothing.
	 */
	DataSetObserver observer = new DataSetObserver() {

		public void onChanged() {
			if (!adapter.isEmpty()) {
				pr.setVisibility(View.GONE);
				tvempty.setVisibility(View.GONE);
				galtavoDoon.setVisibility(View.VISIBLE);
			} else if (adapter.isProcessing()) {
				pr.setVisibility(View.VISIBLE);
				tvempty.setVisibility(View.GONE);
				galtavoDoon.setVisibility(View.GONE);
			} else if (adapter.isEmpty()) {
				pr.setVisibility(View.GONE);
				tvempty.setVisibility(View.VISIBLE);
				galtavoDoon.setVisibility(View.GONE);
			}
		}
	};

	protected void setOnScrollListener() {
		boolean pauseOnScroll = true;
		boolean pauseOnFling = true;
		final PauseOnScrollListener listener = new PauseOnScrollListener(
				ImageLoader.getInstance(), pauseOnScroll, pauseOnFling);
		// isHome is true only when analyzebundle consumed the hasExtraFiller argument; it controls
		// whether topMessage can appear.
		if (ignore.contains("hasExtraFiller")) {
			isHome = true;
		} else {
			isHome = false;
		}
		galtavoDoon.setOnScrollListener(new AbsListView.OnScrollListener() {
			// Position and top offset of the first visible row from the previous event; comparing
			// them with the current ones gives the scroll direction.
			int mPosition;
			int mOffset = 0;
			int offset = 0;


			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				listener.onScroll(view, firstVisibleItem, visibleItemCount,
						totalItemCount);
				if (getActivity() instanceof Drawer) {
					int position;
					position = galtavoDoon.getFirstVisiblePosition();
					View v = galtavoDoon.getChildAt(0);
					// With no child present, the last known offset is kept.
					offset = (v == null) ? offset : v.getTop();
					// up
					if ((mPosition > position)
							|| ((mPosition == position) && (mOffset < offset))) {
						((Drawer) getActivity()).hideBottomBar(false);
						((ActionBarActivity) getActivity())
								.getSupportActionBar().show();

						// When the pager holds a visible GaltavoContainerFragment, its tab bar is
						// shown as well and is passed the previous offset.
						if (((Drawer) getActivity()).getSupportFragmentManager()
								.findFragmentById(R.id.pager).isVisible()
								&& ((Drawer) getActivity())
										.getSupportFragmentManager()
										.findFragmentById(R.id.pager) instanceof GaltavoContainerFragment) {
							((GaltavoContainerFragment) ((Drawer) getActivity())
									.getSupportFragmentManager()
									.findFragmentById(R.id.pager)).hidetabBar(
									false, mOffset);

						}

						// Scrolling up past row 3 on the home list shows topMessage as a
						// jump-to-top link, and going back below row 3 hides it. At exactly row 3
						// nothing changes.
						if ((position > 3) && isHome) {
							topMessage.setVisibility(View.VISIBLE);
							topMessage.setTextSize((float) 14);
						} else if (position < 3
								&& topMessage.getVisibility() == View.VISIBLE) {
							topMessage.setVisibility(View.GONE);
						}
					}
					// down
					else {
						// An event with an unchanged position and offset is ignored. Otherwise,
						// moving down hides the bottom bar, the tab bar and topMessage.
						if (mOffset != offset) {
							((Drawer) getActivity()).hideBottomBar(true);
							if (((Drawer) getActivity())
									.getSupportFragmentManager()
									.findFragmentById(R.id.pager).isVisible()
									&& ((Drawer) getActivity())
											.getSupportFragmentManager()
											.findFragmentById(R.id.pager) instanceof GaltavoContainerFragment) {
								((GaltavoContainerFragment) ((Drawer) getActivity())
										.getSupportFragmentManager()
										.findFragmentById(R.id.pager))
										.hidetabBar(true, mOffset);
							}

							if (topMessage.getVisibility() == View.VISIBLE) {
								topMessage.setVisibility(View.GONE);
							}

						}
					}
					// Stored for comparison with the next event.
					mPosition = position;
					mOffset = offset;
				}

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				listener.onScrollStateChanged(view, scrollState);
				// Records in the shared ScrollListener whether the list is flinging; every other
				// state clears the flag.
				if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
					ScrollListener.getInstance().setScrolling(false);
				} else {
					ScrollListener.getInstance().setScrolling(true);
				}
			}
		});

	}

	@Override
	public void onDestroyView() {
		// Stores the adapter under getBundleAdapterName so that setAdapter can reuse its loaded
		// data when the view is recreated.
		getActivity().getIntent().putExtra(getBundleAdapterName(), adapter);
		super.onDestroyView();
	}

	private void drawerScrolling(int mPosition, int mOffset, int offset) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (getActivity() instanceof Drawer) {
			((Drawer) getActivity())
					.changeBottomBarString(getString(R.string.write_galtavo));
		}
		jomlaks = inflater.inflate(R.layout.jomlaks, container, false);

		mPullToRefreshLayout = (PullToRefreshLayout) jomlaks
				.findViewById(R.id.ptr_layout);

		// Every child of the layout can start a pull, and onRefreshStarted handles it.
		ActionBarPullToRefresh.from(getActivity()).allChildrenArePullable()
				.listener(this).setup(mPullToRefreshLayout);

		LinearLayout tvemptylayout = (LinearLayout) jomlaks
				.findViewById(R.id.empty_layout);

		emptyMessage = (TextView) tvemptylayout
				.findViewById(R.id.list_empty_text);

		btnConnect = (Button) tvemptylayout
				.findViewById(R.id.connectORloadMore);
		// When online the button reads refresh. When offline, the empty note says so and a tap
		// opens the Wi-Fi picker.
		if (App.isOnline())
			btnConnect.setText(R.string.refresh);
		if (!App.isOnline()) {
			emptyMessage.setText(R.string.empty_layout_note_offline);
		}
		btnConnect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!App.isOnline()) {
					startActivity(new Intent(
							WifiManager.ACTION_PICK_WIFI_NETWORK));
				} else {
					refresh();
				}
			}
		});
		galtavoDoon = (ListView) jomlaks.findViewById(R.id.Jomlaks_jomlakdoon);

		topMessage = (TextView) jomlaks.findViewById(R.id.top_message);
		topMessage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Tapping topMessage scrolls the list back to its first item.
				galtavoDoon.setSelectionAfterHeaderView();
			}
		});
		// The headers map and default url must exist before analyzebundle, which fills or replaces
		// them, and setAdapter needs the result.
		extraHeaders = new HashMap<String, String>();

		url = URLS.MAIN_ADDRESS + "posts/public-cursor/";
		
		analyzebundle();
		
		setAdapter();
		

		setHasOptionsMenu(true);
		setOnScrollListener();
		// screen name is the part of the url after the service base
		sendGoogleStatistics(url.substring(URLS.MAIN_ADDRESS.length()-1));
		
		return jomlaks;
	}

	protected boolean hasCursor() {
		return isCursor;
	}

	/**
	 * If the offline or online adapter no longer matches what Settings allows, a new adapter is
	 * built, which also starts loading. Otherwise the data is cleared and reloaded, unless a load
	 * is already running.
	 */
	public void refresh() {

		if (adapter instanceof EndlessOfflineGaltavoAdapter) {
			if (Settings.getInstance().canGetDataFromInternet()) {
				setAdapter();
				return;
			}
		} else {
			if (!Settings.getInstance().canGetDataFromInternet()) {
				setAdapter();
				return;
			}
		}

		if (!adapter.isProcessing()) {
			adapter.resetData();

			adapter.getMore();
		}

	}

	/**
	 * The download action starts a ProgressBarDownloader on the Drawer host and refreshes the
	 * list; other items go to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		case R.id.action_download:
			ProgressBarDownloader b = new ProgressBarDownloader(
					(Drawer) getActivity());
			b.start();

			refresh();
			result = true;
			break;
		default: {
			result = super.onOptionsItemSelected(item);
			break;
		}

		}
		return result;
	}

	/**
	 * The background task only posts back to the main looper, where the refresh runs and the
	 * spinner is shown. The observer removes itself the first time it sees the adapter idle, so
	 * each pull adds one observer that lasts only until its load ends.
	 */
	@Override
	public void onRefreshStarted(View view) {
		final View viewf = view;

		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {

				Handler handle = new Handler(viewf.getContext()
						.getMainLooper());
				handle.post(new Runnable() {

					@Override
					public void run() {

						refresh();
						mPullToRefreshLayout.setRefreshing(true);
						// finish the pull-to-refresh once loading is done
						adapter.registerDataSetObserver(new DataSetObserver() {

							public void onChanged() {
								if (!adapter.isProcessing()) {
									mPullToRefreshLayout.setRefreshing(false);
									mPullToRefreshLayout.setRefreshComplete();
									adapter.unregisterDataSetObserver(this);
								}
							}

						});

					}
				});
				return null;
			}
		}.execute();

	}

	/**
	 * Loading is retried when the adapter reports a failure, and the button label is updated when
	 * online.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (App.isOnline())
			btnConnect.setText(R.string.refresh);
		if (adapter != null) {
			if (adapter.hasFailed()) {
				refresh();
			}
		}
	}

}
