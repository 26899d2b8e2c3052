/*
 * Settings screen fragment. Two seek bars set the archive limit and the download limit in
 * Settings, and two buttons clear DbArchivedGaltavo and DbOfflineGaltavo. Logged-in users also get
 * a logout button, plus an email-verification button unless their status is "ACTIVE". Each slider
 * writes to Settings on every change, and onStop calls Settings.PrefChanged each time the screen
 * stops. The host is cast to Drawer to hide the bottom bar and to refresh the menu after logout,
 * and to ActionBarActivity to install a custom title view. Clearing runs in an AsyncTask behind a
 * shared loading dialog.
 */
package com.galtavo.app.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galtavo.app.serverHelper.URLS;
import com.galtavo.app.R;
import com.galtavo.app.data.MainUser;
import com.galtavo.app.db.data.DbArchivedGaltavo;
import com.galtavo.app.db.data.DbOfflineGaltavo;
import com.galtavo.app.fragments.SendVerificationActivity;
import com.galtavo.app.settings.Settings;
import com.galtavo.app.styledview.StyledDialog;

public class Preferences extends Fragment {

	/**
	 * Archive-limit slider, range 0 to 10000; its listener steps it to multiples of 10.
	 */
	private SeekBar galtavoControl = null;
	/**
	 * Download-limit slider, range 0 to 2000; its listener never saves less than 10.
	 */
	private SeekBar downloadControl = null;
	/**
	 * Loading dialog reused by both clear tasks; the logout handler builds its own local dialog
	 * instead.
	 */
	StyledDialog dialoge;
	public static final String DATA_USAGE = "radioData";
	public static final int DATA_DOWNLOAD_ALL = 0, DATA_DOWNLOAD_ON_WIFI_ONLY = 1, DATA_NEVER_DOWNLOAD = 2;
	private Button logout;
	private Button email;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
       if(getActivity() instanceof Drawer){
    	   Drawer activity =(Drawer) getActivity();
    	 activity.hideBottomBar(true);
       
       
        
    }
		// The instance is retained across configuration changes, but this method still rebuilds
		// the view each time.
		setRetainInstance(true);
		final View rootView = inflater.inflate(R.layout.preferences_page, container,
				false);
		Typeface.createFromAsset(getActivity().getAssets(), "BZAR.TTF");

		galtavoControl = (SeekBar) rootView.findViewById(R.id.galtavo_bar);
		galtavoControl.incrementProgressBy(10);
		galtavoControl.setMax(10000);
		logout=(Button) rootView.findViewById(R.id.setting_logout);
		email=(Button) rootView.findViewById(R.id.setting_email);
		dialoge = new StyledDialog(getActivity());
		// The verification button is shown only to logged-in users whose status is not "ACTIVE";
		// the logged-out case is handled further down.
		if ("ACTIVE".equals(MainUser.getInstance(getActivity()).getStatus())) {
			email.setVisibility(View.GONE);
		}

		downloadControl = (SeekBar) rootView.findViewById(R.id.download_bar);
		downloadControl.incrementProgressBy(10);
		downloadControl.setMax(2000);
		final TextView seekBarValue = (TextView) rootView
				.findViewById(R.id.seekbarvalue);
		// The stored value is applied before the listener is attached, so this setProgress does
		// not write back to Settings.
		int savedPrefValue = Settings.getInstance().getMaxArchiveCount();
		galtavoControl.setProgress(savedPrefValue);
		seekBarValue.setText(savedPrefValue + " "
				+ getResources().getString(R.string.num));
		galtavoControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
				// Rounds down to a multiple of 10 and saves on every change during a drag; for
				// example, 1237 becomes 1230.
				progress = progress - progress%10;
				String text = String.valueOf(progress)
						+ getResources().getString(R.string.num);
				seekBarValue.setText(text);
				Settings.getInstance().saveMaxArchiveCount(progress);
			}
		});		
		if(!MainUser.getInstance(getActivity()).IsloggedIn())
		{
			/**
			 * if user hasn't logged in, hide logout and email buttons
			 */
			logout.setVisibility(View.GONE);
			email.setVisibility(View.GONE);

		}
		email.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), SendVerificationActivity.class);
				// Passes the verification endpoint to SendVerificationActivity under the "url"
				// extra.
				i.putExtra("url", URLS.VERIFICATION);
				startActivity(i);	
			}
		});
		logout.setOnClickListener(new View.OnClickListener() {
               
			@Override
			public void onClick(View v) {
				final StyledDialog dialoge = new StyledDialog(getActivity());
				dialoge.setContentView(R.layout.logout_dialog);
				dialoge.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
				dialoge.findViewById(R.id.cancel_button).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialoge.dismiss();
							}
						});
				dialoge.findViewById(R.id.ok_button).setOnClickListener(
						new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dialoge.dismiss();
								// Logs out, rebuilds the drawer menu, then replaces the pager
								// content with GaltavoContainerFragment. This replacement is not
								// added to the back stack.
								MainUser.getInstance(getActivity()).logout();
								((Drawer) getActivity()).refreshDrawerMenu();
								GaltavoContainerFragment mFragment = new GaltavoContainerFragment();

								FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
								FragmentTransaction fragmentTransaction = fragmentManager
										.beginTransaction();
								fragmentTransaction.replace(R.id.pager, mFragment);

								fragmentTransaction.commit();

							}
						});
				((TextView) dialoge.findViewById(R.id.message)).setTextSize(20);

				dialoge.show();
			}
		});
		final TextView downloadSeekBarValue = (TextView) rootView
				.findViewById(R.id.download_seekbarvalue);
		// Same order as the archive slider: stored value first, listener after, so initialisation
		// saves nothing.
		int savedDownloadValue = Settings.getInstance().getMaxDownloadCount();
		downloadControl.setProgress(savedDownloadValue);
		downloadSeekBarValue.setText(String.valueOf(savedDownloadValue));
		downloadControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				int p;
				// Values under 10 are clamped to 10, and the rest are rounded down to a multiple
				// of 10; 7 saves 10, and 1994 saves 1990.
				if (progress < 10) {
					p = 10;
					Settings.getInstance().saveMaxDownloadCount(p);
				} else {
					p = progress - progress%10;
					Settings.getInstance().saveMaxDownloadCount(p);
				}
				downloadSeekBarValue.setText(String.valueOf(p));

			}
		});

		((ActionBarActivity) getActivity()).getSupportActionBar()
				.setDisplayShowCustomEnabled(true);
		((ActionBarActivity) getActivity()).getSupportActionBar()
				.setDisplayShowTitleEnabled(false);
		// The action bar title is replaced by a custom view from R.layout.titleview showing the
		// preferences string; these casts require an ActionBarActivity host.
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.titleview, null);
		((TextView) view.findViewById(R.id.title)).setText(R.string.preferences);
		((ActionBarActivity) getActivity()).getSupportActionBar()
				.setCustomView(view);

		TextView displayGaltavoCount = (TextView) rootView
				.findViewById(R.id.ArchivedCount);
		final TextView archivedCountView = displayGaltavoCount;
		// Count is read on the UI thread while the view is built.
		archivedCountView.setText(new DbArchivedGaltavo(getActivity())
				.getCount() + "");

		Button RemoveArchivedGaltavo = (Button) rootView
				.findViewById(R.id.RemoveArchived);
		RemoveArchivedGaltavo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final  View v) {
				
				// The dialog is shown before deleteAll runs on a background thread. onPostExecute
				// then re-reads the count on the UI thread and closes the dialog.
				AsyncTask <Void, Void, Void > task =new AsyncTask<Void, Void, Void>() {
					@Override
					protected void onPreExecute() {
						dialoge.setContentView(R.layout.sign_in_loading);
						((TextView) dialoge.findViewById(R.id.loading_text)).setText(R.string.preference_loading);
						dialoge.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
						dialoge.show();
						super.onPreExecute();
					}
					@Override
					protected Void doInBackground(Void... params) {
						new DbArchivedGaltavo(getActivity()).deleteAll();
						return null;
					}
					@Override
					protected void onPostExecute(Void result) {
						archivedCountView.setText(new DbArchivedGaltavo(getActivity())
								.getCount() + "");
						dialoge.dismiss();
						super.onPostExecute(result);
					}
					
				};
				task.execute();		
			}
		});

		TextView displayGaltavoCount2 = (TextView) rootView
				.findViewById(R.id.OffflineCount);

		final TextView  offlineCountView =  displayGaltavoCount2;
		offlineCountView.setText(new DbOfflineGaltavo(getActivity()).getCount()
				+ " ");

		Button RemoveOfflineGaltavo = (Button) rootView
				.findViewById(R.id.RemoveOfflined);
		RemoveOfflineGaltavo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Same flow as the archive clear, applied to DbOfflineGaltavo. Both tasks reset
				// the content of the shared dialoge before showing it.
				AsyncTask <Void, Void, Void > task =new AsyncTask<Void, Void, Void>() {
					@Override
					protected void onPreExecute() {
						dialoge.setContentView(R.layout.sign_in_loading);
						((TextView) dialoge.findViewById(R.id.loading_text)).setText(R.string.preference_loading);
						dialoge.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
						dialoge.show();
						super.onPreExecute();
					}
					@Override
					protected Void doInBackground(Void... params) {
						new DbOfflineGaltavo(getActivity()).deleteAll();
						return null;
					}
					@Override
					protected void onPostExecute(Void result) {
						offlineCountView.setText(new DbOfflineGaltavo(getActivity())
								.getCount() + "");
						dialoge.dismiss();
						super.onPostExecute(result);
					}
					
				};
				task.execute();
			}
		});

		return rootView;
	}

	
	/**
	 * The cast requires a Drawer host; the bottom bar stays hidden while this fragment is
	 * attached.
	 */
	@Override
	public void onAttach(Activity activity) {
		((Drawer) getActivity()).hideBottomBar(true);
		super.onAttach(activity);
	}
	
	@Override
	public void onDetach() {
		((Drawer) getActivity()).hideBottomBar(false);
		super.onDetach();
	}

	@Override
	public void onStop() {
		// Notifies Settings each time the screen stops, after any slider saves made while it was
		// visible.
		Settings.getInstance().PrefChanged();
		super.onStop();
	}
	
}
