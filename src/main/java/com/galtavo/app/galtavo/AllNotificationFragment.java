/*
 * Lists the user's notifications through an AllNotificationAdapter and toggles an empty-state view
 * from the adapter's change events; the first page is requested as soon as the view is built.
 */
package com.galtavo.app.galtavo;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galtavo.app.R;
import com.galtavo.app.notification.AllNotificationAdapter;

/**
 * Every notification of the signed-in user, page by page, or the "no notification" text.
 */
public class AllNotificationFragment extends Fragment {
	private AllNotificationAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.notifications, container, false);
		layout.findViewById(R.id.showallmessages).setVisibility(View.GONE);
		final View empty = layout.findViewById(R.id.empty_notif);
		ListView list = (ListView) layout.findViewById(R.id.Notifications);
		adapter = new AllNotificationAdapter(getActivity(), true);
		list.setAdapter(adapter);
		// Registered before getMore so the first load's change is seen; the empty view shows only
		// when loading has finished and no rows came, so it stays hidden while a request is
		// pending.
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				empty.setVisibility(!adapter.isProcessing() && adapter.isEmpty() ? View.VISIBLE : View.GONE);
			}
		});
		adapter.getMore();
		return layout;
	}
}
