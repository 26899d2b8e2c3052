/*
 * Binds one offline item to a list row and routes the row's taps to actions on that item.
 * getLayout either reuses the holder found in a row's tag or inflates a new row and holder, then
 * fills the views with setViewContent and attaches fresh listeners. The holder keeps the bound
 * Galtavo, the adapter and the looked-up views as shared state, and each listener reads these
 * fields when clicked. When the bound Galtavo notifies, the observer reposts setViewContent on the
 * main looper using the inflater and layout saved by the last bind.
 */
package com.galtavo.app.galtavo;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.PopupMenu;
import android.text.ClipboardManager;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtavo.app.R;
import com.galtavo.app.data.Galtavo;
import com.galtavo.app.data.MainUser;
import com.galtavo.app.db.data.DbOfflineGaltavo;
import com.galtavo.app.profile.ProfileFragment;
import com.galtavo.app.service.ServiceCallBack;
import com.galtavo.app.settings.Settings;
import com.galtavo.app.util.DateModifier;
import com.galtavo.app.util.GaltavoActivity;
import com.galtavo.app.util.SearchContainerFragment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Observable;
import java.util.Observer;

/**
 * Row holder for an offline item, stored as the row view's tag so that getLayout can reuse it for
 * recycled rows. It observes the bound Galtavo and redraws the row when that item changes.
 */
public class OffLineGaltavoListViewItem{

	private TextView author ,message, publishDate;
	private ImageView avatar;
	private FrameLayout share,comment,like_2;
	private TextView commentCount, likeCount;
	private ImageButton  comment_pic,share_pic,like_pic,flag_2;
	private LinearLayout ll_comment,ll_like;
	/**
	 * Saved by setViewContent so the observer can redraw later; it stays null until the first
	 * bind.
	 */
	private LayoutInflater inflater;
	private LinearLayout main;
	private Button tag;
	private DateModifier dateModifier;
	private Galtavo galtavo;
	private View layout;
	/**
	 * Set by setViewContent; the like handler reads it for the grey colour, so it holds a value
	 * only after the first bind.
	 */
	private Resources res;
	/**
	 * Read by the flag menu to pick its first entry and to remove items from the list.
	 */
	private EndlessOfflineGaltavoAdapter adapter;
	
	/**
	 * Kept in a field so setGaltavo can remove this same instance from the previous item before
	 * observing the new one.
	 */
	private Observer observer = new Observer() {
		public void update(Observable observable, Object data) {
			// update runs on whichever thread notified, so the redraw is posted to the main looper
			// where views may be touched. main is null until findLayoutItems runs, which covers a
			// notification that arrives between setGaltavo and the view lookup in the constructor.
			if(main != null){
				Handler handle = new Handler(main.getContext().getMainLooper());
				handle.post(new Runnable() {
					public void run() {
						setViewContent(layout, inflater);
					}
				});
			}
		}
	};
	
	/**
	 * The tag lets getLayout find this holder when the row is recycled, and findLayoutItems must
	 * run before any setViewContent call, which reads the looked-up views.
	 */
	public OffLineGaltavoListViewItem(Galtavo galtavo, View layout,EndlessOfflineGaltavoAdapter adapterTemp) {
		setGaltavo(galtavo, adapterTemp);
		this.layout = layout;
		layout.setTag(this);
		findLayoutItems(layout);
	}
	/**
	 * Copies the message view's displayed text, not the raw item text, then shows a confirmation
	 * toast through MainUser.
	 */
	public void copyToClipboard(Context context){
		
		// Below Honeycomb only the text clipboard exists; later versions store a ClipData with a
		// plain text label.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager clipboard = (ClipboardManager) 
					context.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(message.getText());
		} else {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
					context.getSystemService(Context.CLIPBOARD_SERVICE);
			android.content.ClipData clip = 
					android.content.ClipData.newPlainText("Copied Text", message.getText());
			clipboard.setPrimaryClip(clip);
		}
	
		MainUser 
		.getInstance(layout.getContext()).styledToast(layout.getContext()
		.getString(R.string.copiedtoclipboard),
		layout.getContext(), 20, R.color.toast_background_blue);

	
	}
	
	public Galtavo getGaltavo() {
		return galtavo;
	}
	
	/**
	 * Detaching from the previous item stops a recycled row from redrawing for a Galtavo it no
	 * longer shows. A null galtavo throws at addObserver.
	 */
	public void setGaltavo(Galtavo galtavo, EndlessOfflineGaltavoAdapter adapterTemp) {
		if(this.galtavo != null)
			this.galtavo.deleteObserver(observer);
		
		this.adapter = adapterTemp;
		
		this.galtavo = galtavo;
		this.galtavo.addObserver(observer);
	}
	
	/**
	 * Reuses a row only if its tag is this holder type; a null layout or one tagged with anything
	 * else leads to a fresh inflate, and the passed layout is then discarded.
	 */
	public static View getLayout(LayoutInflater inflater, View layout, Galtavo galtavo,
			EndlessOfflineGaltavoAdapter adapterTemp, boolean isArchived){
		
		OffLineGaltavoListViewItem item = null;
		
		if (layout != null){
			Object temp = layout.getTag();
			
			if (temp instanceof OffLineGaltavoListViewItem){
				item = (OffLineGaltavoListViewItem) temp;
				item.setGaltavo(galtavo, adapterTemp);
			}
		}
		
		if (item == null){
			// Inflated with no parent; the returned view is placed by the caller.
			layout = inflater.inflate(R.layout.galtavo_offline, null);
			item = new OffLineGaltavoListViewItem(galtavo, layout, adapterTemp);
		}
		
		// Content is filled before listeners are attached, for recycled and new rows alike.
		item.setViewContent(layout, inflater);   
		item.setViewListeners(layout);
		
		return layout;
	}
	
	
	/**
	 * Joins the subject text and a space, then the author's display name between two string
	 * resources with no spaces added around it.
	 */
	public String getSubjectEmail(){
		return layout.getContext().getString(R.string.subject_email) + " " + 
				layout.getContext().getString(R.string.azuna)+galtavo.getAuthor().getDisplayName()
				+layout.getContext().getString(R.string.azina);
	}
	
	/**
	 * Looks up each view once per inflated row; a recycled row keeps these references, which is
	 * why the holder travels on the view tag.
	 */
	private void findLayoutItems(View layout){
		main = (LinearLayout) layout.findViewById(R.id.Galtavo_main);
		author = (TextView)layout.findViewById(R.id.Galtavo_jomlaker);
		avatar = (ImageView)layout.findViewById(R.id.account_image);
		tag = (Button)layout.findViewById(R.id.Tag_tag);
		message = (TextView)layout.findViewById(R.id.Galtavo_galtavo);
		publishDate = (TextView)layout.findViewById(R.id.Galtavo_likesAndComments);
		likeCount = (TextView)layout.findViewById(R.id.galtavo_like_count);
		commentCount = (TextView)layout.findViewById(R.id.galtavo_comment_count);
		like_2 = (FrameLayout)layout.findViewById(R.id.Galtavo_like);
		ll_like = (LinearLayout)layout.findViewById(R.id.lljomlak_like);
		like_pic = (ImageButton)layout.findViewById(R.id.Galtavo_like_pic);
		comment_pic = (ImageButton)layout.findViewById(R.id.Galtavo_comment_pic);
		share_pic = (ImageButton)layout.findViewById(R.id.Galtavo_share_pic);
		comment = (FrameLayout)layout.findViewById(R.id.Galtavo_comment);
		ll_comment = (LinearLayout)layout.findViewById(R.id.lljomlak_comment);
		share = (FrameLayout)layout.findViewById(R.id.Galtavo_share);
		flag_2 = (ImageButton)layout.findViewById(R.id.Flag_flag);
		dateModifier = new DateModifier(layout.getContext());
	}
	/**
	 * Returning true from onLongClick consumes the press, so no click is delivered after the copy.
	 */
	public class copy implements View.OnLongClickListener{
		
		Context c;
		public copy(Context context){
			c=context;
		}
		@Override
		public boolean onLongClick(View arg0) {
			copyToClipboard(c);
			return true;
		}
		
	}
	/**
	 * New listeners are created on each bind. They read the galtavo field when clicked, so they act
	 * on the item currently bound.
	 */
	public void setViewListeners(View layout){
		// One like, comment and share instance each serves several views, so every tap area in a
		// group acts the same.
		like like = new like();
        comment comment = new comment();
        share share = new share();
        
		like_2.setOnClickListener(like);
		ll_like.setOnClickListener(like);
		like_pic.setOnClickListener(like);
		// Tapping the row body opens the item detail, the same as the comment button.
		main.setOnClickListener(comment);
		this.comment.setOnClickListener(comment);
		ll_comment.setOnClickListener(comment);
		comment_pic.setOnClickListener(comment);
		message.setOnClickListener(comment);
		this.share.setOnClickListener(share);
		share_pic.setOnClickListener(share);
		flag_2.setOnClickListener(new flag());
		tag.setOnClickListener(new tags());
		author.setOnClickListener(new profile());
		avatar.setOnClickListener(new profile());
		
		message.setOnLongClickListener(new copy(layout.getContext()));
	}
	
	/**
	 * Every view is written from the current galtavo, and each branch sets both of its cases
	 * (visible or gone, count or empty, liked or not) because a recycled row still shows the
	 * previous item's state.
	 */
	private void setViewContent(View layout,LayoutInflater inflater) {
				res = inflater.getContext().getResources();
		this.inflater = inflater;
		this.layout = layout;
		// Both fonts are loaded from assets on every bind.
		Typeface myFont = Typeface.createFromAsset(inflater.getContext().getAssets(), "BMITRA.TTF");
        author.setText(galtavo.getAuthor().getDisplayName());
        author.setTextSize(16);
        if(galtavo.getTag()==null){
        	tag.setVisibility(View.GONE);
        }
        else
        {
        	tag.setVisibility(View.VISIBLE);
        	tag.setText("#"+galtavo.getTag());
        }
        
         message.setText(galtavo.getGaltavo(inflater.getContext()));        
         message.setMovementMethod(LinkMovementMethod.getInstance());
         message.setTextSize(22);
         message.setTypeface(myFont);
                  
        galtavo.getAuthor().showAvatar(avatar);
        Typeface myFont2 = Typeface.createFromAsset(inflater.getContext().getAssets(), "BZAR.TTF");
        // A count of zero or below shows empty text instead of 0. Typeface and size are set only
        // for positive counts, so on a recycled row they stay as last set.
        if(galtavo.getLikes() > 0){
	        likeCount.setText(String.valueOf(galtavo.getLikes()));
	        likeCount.setTypeface(myFont2);
	        likeCount.setTextSize(18);
        }
        else
        {
        	likeCount.setText(""); 
        }
        
        if(galtavo.getComments() > 0){
        	commentCount.setText(String.valueOf(galtavo.getComments()));
        	commentCount.setTypeface(myFont2);
        	commentCount.setTextSize(18);
        }
        else
        {
        	commentCount.setText(""); 
        }
        
        publishDate.setText(dateModifier.getStringTime(galtavo.getDate()));
        publishDate.setTypeface(myFont2);
        publishDate.setTextSize(16);
       
        // Liked picks the filled icon and an orange count colour; not liked picks the outline icon
        // and the grey resource colour.
        if(galtavo.isHasUserLiked()){
        	like_pic.setImageResource(R.drawable.fa_likeed);
        	likeCount.setTextColor(Color.rgb(255,172,51));
        }
        else
        {
        	like_pic.setImageResource(R.drawable.new_like);
        	likeCount.setTextColor(res.getColor(R.color.grey_my_grey));
        }
	}
	/**
	 * Redraws the icon and colour as the opposite of the current liked state before the server
	 * call; the state itself is changed through toggleHasUserLiked.
	 */
	class like implements View.OnClickListener { 		
		public void onClick(View v) { 
   		  
	        if(galtavo.isHasUserLiked()){   	        	
	        	like_pic.setImageResource(R.drawable.new_like);
	        	likeCount.setTextColor(res.getColor(R.color.grey_my_grey));
	        }else{ 
    		    		 
	        	like_pic.setImageResource(R.drawable.fa_likeed);
		        likeCount.setTextColor(Color.rgb(255, 172, 51));
		        
		        AnimationUtils addListenerOnButton = new AnimationUtils();            
		        // zoom_in plays first, and when it ends the listener starts zoom_out, so the icon
		        // grows and then shrinks back.
		        final Animation zoom_in =AnimationUtils.loadAnimation(v.getContext(), R.anim.like_anim);
		        final Animation zoom_out = AnimationUtils.loadAnimation(v.getContext(), R.anim.like_anim_2);
		        Animation.AnimationListener listener = new Animation.AnimationListener() {
		            @Override public void onAnimationStart(Animation animation) {}
		            @Override public void onAnimationRepeat(Animation animation) {}	 
					@Override
					public void onAnimationEnd(Animation animation) {
						like_pic.startAnimation(zoom_out);	                	                    
					}	            
		        };
		               
		        like_pic.startAnimation(zoom_in);
		        zoom_in.setAnimationListener(listener);
		    			        
		 }
	       
	        // Both callbacks are empty; any later redraw arrives through the observer if the item
	        // notifies.
	        galtavo.toggleHasUserLiked(v.getContext(),
	  				new ServiceCallBack() {

				@Override
				public void success() {
				}
	  					
	  				@Override
 				public void failed(int code , String message) {

	  				}
		   });

		}
	}
	/**
	 * Hands the whole item to GaltavoActivity as a Serializable extra under the key Galtavo.
	 */
	class comment implements View.OnClickListener { 
		public void onClick(View v) { 
   		    Bundle bundle = new Bundle();
    		bundle.putSerializable("Galtavo", galtavo);
            Intent intent = new Intent(v.getContext(), GaltavoActivity.class);
            intent.putExtras(bundle);            
            v.getContext().startActivity(intent);
		}
	}
	/**
	 * Sends the raw item text rather than the formatted message, with getSubjectEmail as the
	 * subject, through a plain text ACTION_SEND intent.
	 */
	class share implements View.OnClickListener { 
		public void onClick(View v) { 
			Intent sendIntent = new Intent();
		    sendIntent.setAction(Intent.ACTION_SEND);
		    sendIntent.putExtra(Intent.EXTRA_TEXT, galtavo.getRawGaltavo());
		    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getSubjectEmail());
		    sendIntent.setType("text/plain");
		    v.getContext().startActivity(sendIntent);
		}
	} 

	/**
	 * Deletes the stored offline copy with this item's id if one exists; when none is found
	 * nothing happens.
	 */
	class delete implements View.OnClickListener { 
		public void onClick(View v) { 
			DbOfflineGaltavo dbjomlak = new DbOfflineGaltavo(v.getContext().getApplicationContext());
			DbOfflineGaltavo temp = (DbOfflineGaltavo) dbjomlak.getIfExists(galtavo.getId());
			if (temp != null)
				temp.delete();

		}
	}
	/**
	 * Opens a search for this item's tag with position 2 in place of the pager content and puts
	 * the change on the back stack so Back returns here. The click context must be a
	 * FragmentActivity for the cast.
	 */
	class tags implements View.OnClickListener { 
		public void onClick(View v) { 
			Bundle bundle = new Bundle();
    		bundle.putString("keyword", galtavo.getTag());
    		bundle.putInt("position",2);
    		SearchContainerFragment containerFragment = new SearchContainerFragment();
    		containerFragment.setArguments(bundle);
			FragmentManager manager = ((FragmentActivity)v.getContext()).getSupportFragmentManager();
			FragmentTransaction ft = manager.beginTransaction();
			ft.replace(R.id.pager, containerFragment);
			ft.addToBackStack(containerFragment.getTag());
			ft.commit();
		}

	}
	class flag implements View.OnClickListener { 
		 public void onClick(final View v){ 
			 PopupMenu popup = new PopupMenu(v.getContext(), v);
			 // Force the popup menu to show icons through its hidden helper
			 try {
			        Field[] fields = popup.getClass().getDeclaredFields();
			        for (Field field : fields) {
			            // Any reflection failure is caught and printed, and the menu is still
			            // shown.
			            if ("mPopup".equals(field.getName())) {
			                field.setAccessible(true);
			                Object menuPopupHelper = field.get(popup);
			                Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
			                Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
			                setForceIcons.invoke(menuPopupHelper, true);
			                break;
			            }
			        }
			    } catch (Exception e) {
			        e.printStackTrace();
			    }
			 // Archived lists offer delete, read or unread filtered lists offer deletejomlak with
			 // the same label, and other lists offer archive. Whichever is added lands at index 0,
			 // so getItem(0) sets its icon.
			 if(adapter.isArchived())
			 {
				 popup.getMenu().add(0, R.id.delete, 0, v.getContext().getResources().
						  getString(R.string.delete_archive));
				 popup.getMenu().getItem(0).setIcon(R.drawable.ic_remove);
			 }
			 else if(adapter.isOnlyNotRead() || adapter.isOnlyRead()){
				 popup.getMenu().add(0, R.id.deletejomlak, 0, 
					v.getContext().getResources().
				     getString(R.string.delete_archive));
				 popup.getMenu().getItem(0).setIcon(R.drawable.ic_remove);
				 
			 }
			 else
			 {
				 popup.getMenu().add(0, R.id.archive, 0, 
							v.getContext().getResources().
							getString(R.string.Galtavo_Archive));
			     popup.getMenu().getItem(0).setIcon(R.drawable.archive_blue);
			 }
			 
			 // Orders 1 and 2 place report and copy after the first entry, which is why indices 1
			 // and 2 are used for their icons.
			 popup.getMenu().add(0, R.id.report, 1, 
						v.getContext().getResources().
						getString(R.string.flag));
			  popup.getMenu().getItem(1).setIcon(R.drawable.flag_gray);
			  
			  popup.getMenu().add(0, R.id.copytoclipboard, 2,
						  v.getContext()
							.getResources().getString(R.string.copy));
			  popup.getMenu().getItem(2).setIcon(R.drawable.copy);
				
		       
		      popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
		        public boolean onMenuItemClick(MenuItem item) {
		          
		        	if(item.getItemId() == R.id.delete)
		        	{
			        	  adapter.removeItem(galtavo);
		        	}
		        	if(item.getItemId() == R.id.deletejomlak)
		        	{
		        		adapter.removeOfflineItem(galtavo);
		        	}
		        	if(item.getItemId() == R.id.archive)
		            {
			        		// Captures the item now so the task archives the one shown when the
			        		// menu was used, even if the row is rebound before the task runs.
			        		final Galtavo archiveTarget = galtavo;
			        		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
						@Override
						protected void onPreExecute() {
							super.onPreExecute();
						}

						@Override
						protected Void doInBackground(Void... params) {
							// Archiving runs off the main thread; onPostExecute shows the toast
							// back on the main thread once it returns.
							archiveTarget.archive(v.getContext());
							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
							MainUser 
							.getInstance(v.getContext()).styledToast(v.getContext()
							.getString(R.string.archived),
							v.getContext(), 20, R.color.toast_background_blue);
							super.onPostExecute(result);
						}
		        		};
		        		
		        		task.execute();
		            }
		        	if(item.getItemId() == R.id.copytoclipboard)
		        	{
		        		copyToClipboard(v.getContext());
		        	}
		        	if(item.getItemId() == R.id.follow)
		        	{			
		        		MainUser 
		  				.getInstance(v.getContext()).styledToast(v.getContext()
		  				.getString(R.string.follow_successful),
		  				v.getContext(), 20, R.color.toast_background_blue);
		      			
			        	galtavo.getAuthor().follow(v.getContext(),
				                new ServiceCallBack() {
	
									@Override
									public void success() {
									}
					  				
									@Override
					  				public void failed(int code , String message) {
					  					Settings.getInstance().showErrorMessage(code);
					  				}
					            });
		        		
		        	}
		         
		        	if(item.getItemId() == R.id.report)
		            {			        		
		        		// A toast is shown only on success; on failure the code goes to Settings
		        		// for an error message.
		        		galtavo.flag(v.getContext(),new ServiceCallBack() { 
															
							@Override
							public void success() {
								MainUser 
								.getInstance(v.getContext()).styledToast(v.getContext()
								.getString(R.string.reported),
								v.getContext(), 20, R.color.toast_background_blue);
							}
							@Override
							public void failed(int code , String message) {
								Settings.getInstance().showErrorMessage(code);
							}
						});
		            }
		          // Returning true marks each selection as handled, whether or not an id matched.
		          return true;
		        }
		      });
		      
		      popup.show();
		  
			 
		 }

	}
	/**
	 * Opens the author's profile in place of the pager content with a back stack entry, passing
	 * the author as a Serializable under the key user.
	 */
	class profile implements View.OnClickListener { 
		public void onClick(View v) {  
						
				Bundle bundle = new Bundle();
				bundle.putSerializable("user", galtavo.getAuthor());				
        		Fragment fragment = new ProfileFragment();        		
        		fragment.setArguments(bundle);
				FragmentManager manager = ((FragmentActivity)v.getContext()).getSupportFragmentManager();
				FragmentTransaction ft = manager.beginTransaction();				
				ft.replace(R.id.pager, fragment);
				ft.addToBackStack(fragment.getTag());
				ft.commit();
			 
		}
	}

}
