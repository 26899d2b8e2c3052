/*
 * Supplies an action-bar view with a badge showing the number of pending offline items and a
 * button that starts a download. The badge text is set when the view is created and again whenever
 * OfflineGaltavoManager notifies its observers. The observer is registered only while the view is
 * attached to a window, so updates stop once it detaches.
 */
package com.galtavo.app.util;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galtavo.app.R;
import com.galtavo.app.settings.OfflineGaltavoManager;
import com.galtavo.app.settings.Settings;

import java.util.Observable;
import java.util.Observer;

public class DownloadActionProvider extends ActionProvider{

	Drawer drawer;
	TextView downloadCount;
	private Observer observer;

	public DownloadActionProvider(Context context) {
		super(context);
		// The context must be a Drawer; any other context throws ClassCastException here.
		this.drawer = (Drawer)context;
	}

	@Override
	public View onCreateActionView() {
		View v = LayoutInflater.from(drawer).inflate(R.layout.download_actionbar_icon, null);
		Button notifButton = (Button) v.findViewById(R.id.notifbutton);
		downloadCount = (TextView) v.findViewById(R.id.actionbar_notifcation_textview);
		int galtavoCount = OfflineGaltavoManager.getInstance(drawer).getGaltavoCount();
		if(galtavoCount == 0){
			downloadCount.setVisibility(View.GONE);
		}
		else{
			downloadCount.setVisibility(View.VISIBLE);
			// For example, a count of 150 with a max of 100 shows "100", and a count of 2500 shows
			// "100+"; a count of zero hides the badge above.
			if(galtavoCount <= 2000)
				downloadCount.setText(""+ Math.min(galtavoCount, Settings.getInstance().getMaxDownloadCount()));
			else
				downloadCount.setText(Settings.getInstance().getMaxDownloadCount() + "+");
		}
		notifButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				ProgressBarDownloader downloader = new ProgressBarDownloader(drawer);
				// The count is re-read at click time, so nothing starts when it is zero.
				if(OfflineGaltavoManager.getInstance(getContext()).getGaltavoCount() > 0)
					downloader.start();
			}
		});
		observer = new Observer() {
			
			@Override
			public void update(Observable observable, Object data) {
				int galtavoCount = OfflineGaltavoManager.getInstance(drawer).getGaltavoCount();
				if(galtavoCount == 0){
					downloadCount.setVisibility(View.GONE);
				}
				else{
					downloadCount.setVisibility(View.VISIBLE);
					if(galtavoCount <= 2000)
						downloadCount.setText(""+ Math.min(galtavoCount, Settings.getInstance().getMaxDownloadCount()));
					else
						downloadCount.setText(Settings.getInstance().getMaxDownloadCount() + "+");
				}
			}
		};
		// Captured locally so that detaching removes this view's observer even if a later call
		// replaces the field.
		final Observer viewObserver = observer;
		v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

			@Override
			public void onViewAttachedToWindow(View view) {
				OfflineGaltavoManager.getInstance(drawer).addObserver(viewObserver);
				// Refreshes at once, since the count may have changed while no observer was
				// registered.
				viewObserver.update(null, null);
			}

			@Override
			public void onViewDetachedFromWindow(View view) {
				OfflineGaltavoManager.getInstance(drawer).deleteObserver(viewObserver);
			}
		});
		return v;
	}
}
