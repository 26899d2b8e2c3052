/*
 * Shows a tab of user suggestions through a ContactsSuggestionAdapter. onCreateView wires the
 * list, an empty view with a connect-or-refresh button, a progress layout and a permission panel.
 * Tapping the panel or the subtitle button reveals the list and asks the adapter for more data. A
 * DataSetObserver on the adapter then switches between list, progress bar and empty view based on
 * the adapter's contents and processing state. The view also sets a custom action bar title and
 * reports a screen view to analytics.
 */
package com.galtavo.app.util;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.galtavo.app.R;
import com.galtavo.app.data.MainUser;
import com.galtavo.app.galtavo.ContactsSuggestionAdapter;

import java.util.ArrayList;
import java.util.List;

public class ContactsSuggestionsFragment extends TabFragment {
	/**
	 * Preference key that is written with 1 each time this fragment's view is created.
	 */
	public static final String CONTACT = "contact_suggestion";
	private ListView suggestions;
	private EndlessAdapter adapter;
	private SharedPreferences sharedPreferences;

	public static ContactsSuggestionsFragment newInstance(
			int instanceId, Bundle b) {
		// Only the Bundle is attached as the fragment's arguments.
		ContactsSuggestionsFragment f = new ContactsSuggestionsFragment();
		f.setArguments(b);
		return f;
		
	}
	
	public void SaveInt(String Name, int Value) {

		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(Name, Value);
		// commit writes synchronously before returning.
		editor.commit();
	}
	@Override
	public String getTitle() {
		// The tab title is the first entry of the suggestions string array.
		return App.getContext().getResources()
				.getStringArray(R.array.suggestions)[0];
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Stores 1 under CONTACT before the view is built, on every creation.
		SaveInt(CONTACT,1);
		View rootView = inflater.inflate(R.layout.user_suggestion_page,
				null);
		((Drawer) getActivity()).hideBottomBar(true);
		suggestions = (ListView) rootView
				.findViewById(R.id.suggestion_users);

		// The adapter starts with one placeholder Object rather than an empty list.
		final List<Object> o = new ArrayList<Object>();
		o.add(new Object());

		adapter = new ContactsSuggestionAdapter(getActivity(), o);
			
		suggestions.setAdapter(adapter);
		final LinearLayout tvempty = (LinearLayout) rootView
				.findViewById(R.id.empty_layout);
		final TextView ttv = (TextView) rootView
				.findViewById(R.id.list_empty_text);
		// Connectivity is checked once here to pick the empty-view text and the button label;
		// neither is updated later.
		if (!App.isOnline())
			ttv.setText(R.string.needinternet);
		final Button btnConnect = (Button) tvempty
				.findViewById(R.id.connectORloadMore);
		if (App.isOnline())
			btnConnect.setText(R.string.refresh);
		else
			btnConnect.setText(R.string.connect_to_internet);
		btnConnect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each click checks connectivity again. Offline, it opens the Wi-Fi picker through
				// the PICK_WIFI_NETWORK action; online, it reloads with resetData unless a load is
				// already in progress.
				if (!App.isOnline())
					startActivity(new Intent(
							"android.net.wifi.PICK_WIFI_NETWORK"));
				else if (!adapter.isProcessing()) {
					adapter.resetData();
				}
			}

		});
		
		final FrameLayout flListView = (FrameLayout) rootView
				.findViewById(R.id.listViewLayout);
		final LinearLayout pr = (LinearLayout) rootView
				.findViewById(R.id.progressbar_layout);
		TextView tvtitle = (TextView) rootView
				.findViewById(R.id.title);
		final Button tvsubtitle = (Button) rootView
				.findViewById(R.id.subtitle);
		final LinearLayout llinclude = (LinearLayout) rootView
				.findViewById(R.id.permission);

		// When offline, the permission panel is skipped and the empty view with its connect button
		// is shown directly.
		if (!App.isOnline()) {
			flListView.setVisibility(View.VISIBLE);
			llinclude.setVisibility(View.GONE);
			tvempty.setVisibility(View.VISIBLE);
		}
		tvtitle.setTextSize(16);
		tvsubtitle.setTextSize(16);
		pr.setVisibility(View.GONE);
		// Does the same as the panel click below, plus a toast with the contact message.
		tvsubtitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
					flListView.setVisibility(View.VISIBLE);
					llinclude.setVisibility(View.GONE);
					adapter.getMore();
					MainUser.getInstance(getActivity()).styledToast(
							getString(R.string.contact_message),
							getActivity(), 20, R.color.toast_background_blue);

			}
		});

		adapter.registerDataSetObserver(new DataSetObserver() {

			@Override
			public void onChanged() {
				// Picks one of three states: any items show the list; no items while loading and
				// online show the progress bar; otherwise the empty view is shown.
				if (!adapter.isEmpty()) {
					pr.setVisibility(View.GONE);
					tvempty.setVisibility(View.GONE);
					
						suggestions.setVisibility(View.VISIBLE);
					
				} else if (adapter.isProcessing()
						&& App.isOnline()) {
					pr.setVisibility(View.VISIBLE);
					tvempty.setVisibility(View.GONE);
					suggestions.setVisibility(View.GONE);
				} else {
					pr.setVisibility(View.GONE);
					tvempty.setVisibility(View.VISIBLE);
					suggestions.setVisibility(View.GONE);
				}
			}

		});

		llinclude.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				flListView.setVisibility(View.VISIBLE);
				llinclude.setVisibility(View.GONE);
				adapter.getMore();
			}
		});

		((ActionBarActivity) getActivity()).getSupportActionBar()
				.setDisplayShowCustomEnabled(true);
		((ActionBarActivity) getActivity()).getSupportActionBar()
				.setDisplayShowTitleEnabled(false);
		// The inflated title view replaces the action bar's own title text.
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.titleview, null);
		((TextView) v.findViewById(R.id.title)).setText(getTitle());
		((ActionBarActivity) getActivity()).getSupportActionBar().setCustomView(
				v);
		Tracker t = ((App) getActivity().getApplication()).getTracker(
		        App.TrackerName.APP_TRACKER);
	    t.setScreenName("Contact :O");
	    t.send(new HitBuilders.AppViewBuilder().build());
		return rootView;
	}
	

}
