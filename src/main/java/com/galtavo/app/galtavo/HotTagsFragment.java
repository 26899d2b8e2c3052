/*
 * Shows a list of tags, loaded by EndlessOnlineTagAdapter from the URL given in the arguments.
 * analyzebundle reads the arguments: "url", "isEndless" and an "ignore" list. Every other string
 * argument is forwarded as an extra header. The starting list holds a plain placeholder object,
 * plus a message row when the arguments carry no "keyword". A data-set observer and the connect
 * button switch between the progress view, the empty view and the list. The title and action bar
 * show the keyword when one is given.
 */
package com.galtavo.app.galtavo;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galtavo.app.R;
import com.galtavo.app.data.Message;
import com.galtavo.app.util.App;
import com.galtavo.app.util.EndlessAdapter;
import com.galtavo.app.util.TabFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HotTagsFragment extends TabFragment
{
	private ListView tags;
	private String url;
	private EndlessAdapter adapter;
	private boolean isEndless = true;
	/**
	 * Argument keys that are not forwarded as headers. Each analyzebundle call adds to this set,
	 * and repeated keys are absorbed because it is a set.
	 */
	protected Set<String> ignore = new HashSet<>();
	/**
	 * Filled by analyzebundle. A repeated call overwrites entries with the same keys.
	 */
	private Map<String, String> extraHeaders = new HashMap<>();
	Bundle input;
	Button btnConnect;

	@Override
	public String getTitle()
	{
		// Reads the arguments here as well, because the title may be requested before onCreateView
		// runs.
		analyzebundle();
		if (input != null && input.containsKey("keyword"))
			return App.getContext().getResources().getString(R.string.search_tags);
		return App.getContext().getResources().getString(R.string.hot_tags);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.jomlaks, null);
		tags = (ListView) rootView.findViewById(R.id.Jomlaks_jomlakdoon);
		List<Object> initList = new ArrayList<Object>();
		// The first item of the starting list, an object with no data of its own.
		Object placeholder = new Object();
		initList.add(placeholder);
		analyzebundle();
		// The top message is added only when arguments exist and contain no "keyword". Null
		// arguments give no message.
		if (input != null && !input.containsKey("keyword"))
		{
			Message msg = new Message();
			msg.setMessage(this.getString(R.string.hot_tag_top_message));
			initList.add(msg);
		}
		adapter = new EndlessOnlineTagAdapter(getActivity(), url, initList, extraHeaders, isEndless);
		tags.setAdapter(adapter);
		// Asks for the first page straight away, without waiting for a scroll.
		adapter.getMore();
		final LinearLayout pr = (LinearLayout) rootView.findViewById(R.id.progressbar_layout);
		final LinearLayout tvempty = (LinearLayout) rootView.findViewById(R.id.empty_layout);
		// This is the same view as tvempty and holds the connect button.
		LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.empty_layout);
		btnConnect = (Button) layout.findViewById(R.id.connectORloadMore);
		// Online, the button reads "refresh". Offline, it keeps its layout text.
		if (App.isOnline())
		{
			btnConnect.setText(R.string.refresh);
		}
		btnConnect.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!App.isOnline())
				{
					// Offline, the button opens the system Wi-Fi picker instead of reloading.
					startActivity(new Intent("android.net.wifi.PICK_WIFI_NETWORK"));
				}
				else
				{
					// After the reset, the views are set from the adapter's current state: the
					// list if it has items, the progress view while loading, and otherwise the
					// empty view.
					adapter.resetData();
					if (!adapter.isEmpty())
					{
						pr.setVisibility(View.GONE);
						tvempty.setVisibility(View.GONE);
						tags.setVisibility(View.VISIBLE);
					}
					else if (adapter.isProcessing())
					{
						pr.setVisibility(View.VISIBLE);
						tvempty.setVisibility(View.GONE);
						tags.setVisibility(View.GONE);
					}
					else
					{

						if (adapter.isEmpty())
						{
							pr.setVisibility(View.GONE);
							tvempty.setVisibility(View.VISIBLE);
							tags.setVisibility(View.GONE);
						}
					}
				}
			}
		});
		// Applies the same three-way choice after every data change.
		adapter.registerDataSetObserver(new DataSetObserver()
		{

			@Override
			public void onChanged()
			{
				if (!adapter.isEmpty())
				{
					pr.setVisibility(View.GONE);
					tvempty.setVisibility(View.GONE);
					tags.setVisibility(View.VISIBLE);
				}
				else if (adapter.isProcessing())
				{
					pr.setVisibility(View.VISIBLE);
					tvempty.setVisibility(View.GONE);
					tags.setVisibility(View.GONE);
				}
				else
				{

					if (adapter.isEmpty())
					{
						pr.setVisibility(View.GONE);
						tvempty.setVisibility(View.VISIBLE);
						tags.setVisibility(View.GONE);
					}
				}
			}

		});

		((ActionBarActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
		((ActionBarActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

		LayoutInflater inf = LayoutInflater.from(getActivity());

		View v = inf.inflate(R.layout.titleview, null);
		// The custom title is set only for a keyword search. Otherwise the action bar keeps
		// whatever custom view it already had.
		if (input != null && input.containsKey("keyword"))
		{
			TextView title = (TextView) v.findViewById(R.id.title);
			title.setText(input.getString("keyword"));
			((ActionBarActivity) getActivity()).getSupportActionBar().setCustomView(v);
		}
		return rootView;
	}

	protected void analyzebundle()
	{
		input = this.getArguments();
		if (input != null)
		{
			if (input.containsKey("ignore"))
			{
				// The values listed under "ignore" are added as keys to skip.
				List<String> temp = input.getStringArrayList("ignore");
				for (int i = 0; i < temp.size(); i++)
					ignore.add(temp.get(i));
			}
			if (input.containsKey("url"))
			{
				url = input.getString("url");
				// "url" is marked ignored so that it is not also sent as a header.
				ignore.add("url");
			}
			if (input.containsKey("isEndless"))
			{
				isEndless = input.getBoolean("isEndless");
				ignore.add("isEndless");
			}
			// every other string argument is sent along as an extra header
			if (input.keySet() != null)
			{
				Iterator<String> iter = input.keySet().iterator();
				while (iter.hasNext())
				{
					String item = iter.next();
					// getString returns non-null only for string values. For example, arguments
					// url="u", isEndless=false and keyword="k" give the headers {keyword: "k"}.
					if (ignore.contains(item) == false && input.getString(item) != null)
						extraHeaders.put(item, input.getString(item));
				}
			}
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Updates the button text once the device is back online. btnConnect is set in
		// onCreateView, which runs before onResume.
		if (App.isOnline()) btnConnect.setText(R.string.refresh);
	}
}
