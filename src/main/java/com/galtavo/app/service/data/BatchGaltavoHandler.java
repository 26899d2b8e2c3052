/*
 * Downloads a batch of items from the public cursor endpoint, saves them for offline use, and then
 * starts a hot-tags fetch, while reporting progress to observers. getInstance returns a weakly
 * held singleton and rebinds it to the latest Drawer on each call. sendRequest passes a
 * BatchGaltavoRequets to HttpConnectionHelper unless one is already outstanding. The request
 * streams the body, updating progress as it goes, then parses and stores the JSON. postPorcess
 * reports to the callback, refreshes the visible archive page, shows a dialog and clears the
 * request id. progress also encodes state: -1 means loading, -2 means failed, and any other value
 * is a percentage.
 */
package com.galtavo.app.service.data;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galtavo.app.R;
import com.galtavo.app.data.HotTags;
import com.galtavo.app.data.Tag;
import com.galtavo.app.db.data.DbOfflineGaltavo;
import com.galtavo.app.db.data.UserMeta;
import com.galtavo.app.galtavo.OfflineGaltavoFragment;
import com.galtavo.app.serverHelper.URLS;
import com.galtavo.app.service.HttpConnectionHelper;
import com.galtavo.app.service.HttpRequestAsync;
import com.galtavo.app.service.HttpRequestSample;
import com.galtavo.app.service.ServiceCallBack;
import com.galtavo.app.settings.OfflineGaltavoManager;
import com.galtavo.app.settings.Settings;
import com.galtavo.app.styledview.StyledDialog;
import com.galtavo.app.util.Drawer;
import com.galtavo.app.util.ExtendedObservable;
import com.galtavo.app.util.OfflineJomalkContainer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BatchGaltavoHandler extends ExtendedObservable {

	/**
	 * A hard cap on how many items one batch may request, whatever the setting says.
	 */
	private static final int MAX_DOWNLOAD_COUNT = 2000;
	
	private BatchGaltavoRequets request;
	
	/**
	 * Both sentinels lie outside the 0 to 100 percentage range, so they can share the progress
	 * field.
	 */
	private static final int LOADING_PROGRESS = -1;
	private static final int FAILED_PROGRESS = -2;

	private int progress;
	private static final int BUFFER_SIZE = 50 * 1024;
	
	public static final String lastGaltavo = "lastGaltavo";
	/**
	 * -1 means no request is outstanding. It holds the id from makeHttpConnection until
	 * postPorcess or cancelRequest clears it.
	 */
	private int requestId = -1;
	
	private Drawer context;
	
	 /**
	  * Because the reference is weak, the instance can be collected once no caller holds it. The
	  * next getInstance then starts over with progress 0 and no callback.
	  */
	 private static WeakReference<BatchGaltavoHandler> _instance = new WeakReference<BatchGaltavoHandler>(null);

	 private ServiceCallBack callBack;
	private BatchGaltavoHandler(Drawer context) {
		this.context = context;
		this.progress = 0;
	}
	    public static BatchGaltavoHandler getInstance(Drawer context) {
	    	BatchGaltavoHandler tmp = _instance.get();
	    	
	    	if (tmp == null) {
	    		tmp = new BatchGaltavoHandler(context);
	    		_instance = new WeakReference<BatchGaltavoHandler>(tmp);
	    	}
	    	
	    	// The context is replaced on every call, so the database, dialogs and system services
	    	// use the most recent Drawer.
	    	tmp.context = context;
	    	
	    	return tmp;
	    }
	
	public void makeNewRequst()
	{
		Map<String, String> data = new HashMap<String, String>();
		data.put("total", String.valueOf(getTotalGaltavoNumber()));
		data.put("direction", "BACKWARD");
		
		request = new BatchGaltavoRequets(URLS.MAIN_ADDRESS + "items/public-cursor/", null,
										data);
	}
	
	public int getTotalGaltavoNumber()
	{
		// Takes the smallest of the three limits. For example, 5000 stored, a setting of 3000 and
		// the cap of 2000 gives 2000.
		return Math.min(OfflineGaltavoManager.getInstance(context).getGaltavoCount(), Math.min(Settings.getInstance().getMaxDownloadCount(), MAX_DOWNLOAD_COUNT));
	}
	
	public boolean requeustHasBeenSent()
	{
		return this.requestId != -1;
	}
	
	private void requestDone()
	{
		this.requestId = -1;
	}
	
	public void sendRequest(ServiceCallBack callBack)
	{
		// The callback is replaced even while a request is running, so the newest caller receives
		// that request's result.
		this.callBack = callBack;
		if(!requeustHasBeenSent())
		{
			makeNewRequst();
			setLoading();
			setRequestId(HttpConnectionHelper.getInstance().makeHttpConnection(request, context));
		}
	}
	
	public void cancelRequest() 
	{
		// Clearing isActive stops the read loop and makes successfull skip saving. The helper is
		// also told to cancel the id, and the id is cleared so a new request can be sent.
		if(requeustHasBeenSent())
		{
			request.cancelRequest();
			HttpConnectionHelper.getInstance().cancelRequest(requestId);
			requestId = -1;
		}
	}
	
	public class BatchGaltavoRequets extends HttpRequestAsync<Void, Boolean, String>
	{
		@Override
		protected String processInputStream(int responceCode, InputStream in,
				HttpURLConnection connection) {
			int requestSize = connection.getHeaderFieldInt("Content-Length", -1);
			
			// Without Content-Length, the size is estimated at 550 characters per item; 2000 items
			// gives 1,100,000.
			if(requestSize == -1)
				requestSize = getTotalGaltavoNumber() * 550;
			
			String output = new String("");
			setProgress(0);
			if(in != null)
			{
				char[] buf = new char[BUFFER_SIZE] ;
				
				int totalSize = 0;
				BufferedReader input = new BufferedReader(new InputStreamReader(in));
				
				try{
					while(true)
					{
						
						int extract = input.read(buf, 0, BUFFER_SIZE);
						
						if(extract > 0)
						{
							if(extract < BUFFER_SIZE)
								buf[extract] = '\0';
							
							output += String.valueOf(buf).substring(0, extract);
							totalSize += extract;
							
							if(requestSize > 0)
								setProgress((totalSize * 100)/requestSize);
						}
						
						
						// The loop ends at end of stream or after cancellation; in both cases the
						// text read so far is returned.
						if(extract == -1 || !isActive)
							break;
					}
					
				}catch(IOException e)
				{
					// After an IOException, the partial output is discarded, null is returned and
					// the request ends as failed.
					output = null;
					setFailed();
					e.printStackTrace();
				}finally{
					// Runs on both normal completion and IOException, so the connection is always
					// released.
					connection.disconnect();
				}
			}
			return output;
		}

		@Override
		public Boolean failed(int code, Void preProcess) {
			setFailed();
			Settings.getInstance().showErrorMessage(code);
			
			return false;
		}

		/**
		 * Cleared only by cancelRequest. The read loop checks it after each chunk, and successfull
		 * checks it before saving.
		 */
		public boolean isActive = true;
		
		public BatchGaltavoRequets(String url,
				Map<String, String> headers,
				Map<String, String> data) {
			super(url, headers, data);
		}

		@Override
		public String getMethod() {
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
			return "GET";
		}

		public void cancelRequest() 
		{
			 isActive = false;
		}
		
		private int numberOfDownloadedJomlaks;
		
		@Override
		public Boolean successfull(String reply, Void preProcess) {
			
			// A null reply, or one from a cancelled request, saves nothing and returns false.
			if(reply != null && isActive)
			{
				
				Gson obj = new Gson();
				List<ServerGaltavo> newObjects = obj.fromJson(reply, new TypeToken<List<ServerGaltavo>>() {}.getType());
					
				
				// save last downloaded id
				if(!newObjects.isEmpty())
				{
					UserMeta um = new UserMeta(context);
					um.key = lastGaltavo;
					// For a non-empty list, the first element's id is stored as the last
					// downloaded one.
					um.value = new StringBuilder(String.valueOf((newObjects.get(0).getId()))).toString();
					um.save();
				}
				

				
				DbOfflineGaltavo galtavo = new DbOfflineGaltavo(context);
				
				galtavo.batchSave(newObjects);
				
				// This count is shown later in the archive dialog.
				numberOfDownloadedJomlaks = newObjects.size();
				
				// The hot-tags request runs on its own through the helper. Its outcome has no
				// effect on this batch's result.
				HttpRequestSample<Void , Void> request = new HttpRequestSample<Void , Void>(URLS.MAIN_ADDRESS + "items/hot-tags/",
						Settings.getInstance().getMainUser().getLoginHeaders(), new HashMap<String, String>(), 3)
						{
							@Override
							public Void failed(int code, Void preProcess) {
								return null;
							}
							
							@Override
							public Void successfull(String result,
									Void preProcess) {
								Gson obj = new Gson();
								List<ServerHotTag> newObjects = obj.fromJson(result, new TypeToken<List<ServerHotTag>>() {}.getType());
								
								// An empty or null tag list leaves the stored tags unchanged.
								if(newObjects == null || newObjects.size() == 0)
									return null;
								
								ArrayList<Tag> tagList = new ArrayList<Tag>();
								
								for (ServerHotTag item : newObjects) {
									Tag newTag = new Tag();
									newTag.fetchFromService(item);
									tagList.add(newTag);
								}
								
								HotTags.getInstance(context).saveTags(tagList);
								
								return null;
							}
						};
						
					HttpConnectionHelper.getInstance().makeHttpConnection(request , context);
						
				return true;
				
			}
			return false;
			
		}

		@Override
		public void postPorcess(boolean isSucess, Boolean pre) {
			// Fails when isSucess is false or progress holds FAILED_PROGRESS, which an IOException
			// or failed sets. In every case the count refresh and requestDone still run, so a new
			// request can be sent afterwards.
			if(!isSucess || hasFailed())
				callFailed();
			else
			{
				if(Drawer.fragment8 != null && Drawer.fragment8.getPager() != null && Drawer.fragment8.getFragments() != null)
				{
					// Assumes the current pager page is an OfflineGaltavoFragment. Its data is
					// reset only when its adapter is not in the middle of processing.
					OfflineGaltavoFragment ojf = ((OfflineGaltavoFragment)(Drawer.fragment8.getFragments().get(Drawer.fragment8.getPager().getCurrentItem())));
					if(ojf.getAdapter() != null)
						if(!ojf.getAdapter().isProcessing())
							ojf.getAdapter().resetData();
				}
				
				callSuccess();
				
				showArchiveDialog(numberOfDownloadedJomlaks);
			}
			OfflineGaltavoManager.getInstance(context).callGetGaltavoCountService();
			requestDone();
		}

		/**
		 * Shows the downloaded count in front of the layout's own text, and closes itself after 10
		 * seconds. The dismiss listener removes that pending close once the dialog is dismissed by
		 * any means. The button switches to the archive unless it is already the last fragment.
		 */
		private void showArchiveDialog(int size) {
			final StyledDialog d = new StyledDialog(context);
			
			d.setContentView(R.layout.downloadjomlakdialog);
			
			final TextView tv = (TextView) d.findViewById(R.id.numberofdownloadedjomlaks);
			tv.setText(new StringBuilder(String.valueOf(size)).append(" ").append(tv.getText()).toString());
			final Button bt = (Button) d.findViewById(R.id.gotoarchive);
			
			
			bt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(!(context.lastFragment instanceof OfflineJomalkContainer))
						context.selectItem(context.getpos(context.getString(R.string.Galtavo_Archive)));
					d.dismiss();
				}
			});
			d.show();
			final Handler handler = new Handler();
			final Runnable run = new Runnable() {
				
				@Override
				public void run() {
					if(d.isShowing())
						d.dismiss();
				}
			};
			d.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					handler.removeCallbacks(run);
				}
			});
			
			handler.postDelayed(run, 10000);
		}
		
	}

	private void callSuccess() {
		if(callBack != null)
			callBack.success();
	}
	
	private void callFailed()
	{
		if(callBack != null)
			callBack.failed(0, "");
	}
	
	private void setRequestId(int requestId) {
		this.requestId = requestId;
	}

	/**
	 * May run on the download thread; observers are notified on the main thread through
	 * changeAndNotifyThreadSafe.
	 */
	private synchronized void setProgress(int progress) {
		this.progress = progress;
		changeAndNotifyThreadSafe();
	}
	
	private synchronized void changeAndNotifyThreadSafe()
	{
		// Posting to the main looper means changeAndNotify runs on the UI thread whichever thread
		// set progress.
		Handler h = new Handler(context.getMainLooper());
		
		h.post(new Runnable() {
			
			@Override
			public void run() {
				changeAndNotify();
			}
		});
	}
	
	public int getProgress() {
		return progress;
	}
	
	
	/**
	 * True only while progress still holds the sentinel; the setProgress(0) at the start of the
	 * next download clears it.
	 */
	public boolean hasFailed()
	{
		return getProgress() == FAILED_PROGRESS;
	}
	
	private void setFailed()
	{
		setProgress(FAILED_PROGRESS);
	}
	
	public boolean isLoading()
	{
		return getProgress() == LOADING_PROGRESS;
	}

	private void setLoading() {
		setProgress(LOADING_PROGRESS);
	}
}
