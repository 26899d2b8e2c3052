/*
 * Runs the app's main screen: a drawer layout with a left navigation list and a right notification
 * drawer, a bottom compose bar, and an action bar with search. refreshDrawerMenu picks which of
 * the ten menu entries are shown from the login state. A tap on the list passes through
 * getEquivalentPosition, which maps the visible row back to a full-list index, and selectItem then
 * swaps the matching fragment into the pager container or starts another activity. Observers on
 * the user and hot-tag singletons keep the header and tag list current and are removed in
 * onDestroy. Static fields expose the current instance and the drawer views to other classes.
 */
package com.galtavo.app.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieSyncManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtavo.app.serverHelper.URLS;
import com.galtavo.app.R;
import com.galtavo.app.data.HotTags;
import com.galtavo.app.data.MainUser;
import com.galtavo.app.fragments.LoginActivity;
import com.galtavo.app.fragments.LoginFragment;
import com.galtavo.app.galtavo.AllNotificationFragment;
import com.galtavo.app.galtavo.GaltavoDraftFragment;
import com.galtavo.app.notification.NotificationsFragment;
import com.galtavo.app.profile.ProfileFragment;
import com.galtavo.app.settings.OfflineGaltavoManager;
import com.galtavo.app.settings.Settings;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Implements the query listener so that submitting a search replaces the pager content with a
 * search fragment.
 */
public class Drawer extends ActionBarActivity implements SearchView.OnQueryTextListener {

   	  /**
   	   * Static, so other classes can reach the drawer; it is assigned in onCreate and stays null
   	   * until the first onCreate runs.
   	   */
   	  public static StyledDrawer mDrawerLayout;
      public static LinearLayout mDrawerLinear;
      static ListView mDrawerList;
      ActionBarDrawerToggle mDrawerToggle;
      public RelativeLayout linearlayoutprofile;
      private CharSequence mTitle;
      private CharSequence mDrawerTitle;
      public static RelativeLayout naveBarBottom;
      public Fragment lastFragment = null;
      MainUser user;
      private List<com.galtavo.app.data.Tag> tags;
      String [] title;
      String [] subtitle;
      int [] icon ;
      /**
       * One flag per full menu entry, where nonzero means shown; it stays null until
       * refreshDrawerMenu runs, and getpos, getEquivalentPosition and selectItem all depend on it.
       */
      int [] visibleItems = null;
      private EditText tvCompose;
      
      private TextView tvUserName;
      private TextView tvUserNameDescription;
      private ImageView profilePicture;
      /**
       * leftDrawerFlag and rightDrawerFlag are set only by isMoving, which keeps exactly one of
       * them true.
       */
      public boolean leftDrawerFlag = true;
      public boolean rightDrawerFlag;
      public static LinearLayout notificationDrawer;
      /**
       * Receives the open and close events of the notification drawer only, forwarded from the
       * toggle; it is set and cleared by the public setter pair below.
       */
      private DrawerLayout.DrawerListener notificationExtraListener;
      MenuItem searchItem;
      SearchView searchView;
      SearchView.SearchAutoComplete searchAutoComplete;
      /**
       * Points to the most recently created instance, assigned as the first step of onCreate.
       */
      public static Drawer dr;
      private ImageButton btnSuggestion;
      private static SearchContainerFragment searchFragment;
      /**
       * Static and built once per class load, so every instance of this activity reuses the same
       * home container fragment.
       */
      public static GaltavoContainerFragment fragment1 = new GaltavoContainerFragment();
      MenuListAdapter mMenuAdapter;
      
      public static OfflineJomalkContainer fragment8 = new OfflineJomalkContainer();
      
      Fragment fragment10 = new SuggestionContainerFragment();
      Fragment fragment11 = new AllNotificationFragment();
      
      Fragment fragment2 = new LoginFragment();
      Fragment fragment3 = new ProfileFragment();
      Fragment fragment4 = new NotificationsFragment();
      
      Fragment fragment5 = new Preferences();
      Fragment fragment6 = new TermsOfUseFragment();
      Fragment fragment7 = new AboutUsFragment();
      
      private Fragment fragment9 = new GaltavoDraftFragment();
      MenuItem downloadItem;
      Menu myMenu;
      private long lastBackPressTime = 0;
      NotificationActionProvider notificationActionProvider;
      String Listener;
      private Observer userHeaderObserver;
      private Observer tagsObserver;
      
      // Refreshes the drawer header whenever the user data changes
      private Observer observer = new Observer() {
  		
  		@Override
  		public void update(Observable observable, Object data) {
  			// Posting to a handler on the main looper makes the view updates run on the main
  			// thread, whichever thread called update.
  			android.os.Handler handle = new android.os.Handler(getMainLooper());
  			handle.post(new Runnable() {
  				
  				@Override
  				public void run() {
	  				if (!user.IsloggedIn()) {
	  					tvUserName.setText(R.string.guest_user);
						tvUserNameDescription.setText("");
						user.showAvatar(profilePicture);
					} else {
						tvUserName.setText(user.getDisplayName());
						tvUserNameDescription.setText(user.getEmail());
						user.showAvatar(profilePicture);
					}
  				}
  			});
  			
  		}
  	};
      
      /**
       * Rebuilds the menu arrays for the current login state, hands them to the adapter, and
       * refreshes the header; it is called from onCreate and from every onResume.
       */
      public void refreshDrawerMenu()
      {
    	  Resources res = getResources();
    	  if (user.IsloggedIn())
      	{
      		// With these logged-in flags, entries 1 and 6 are hidden, so visible rows 0 to 7 map
      		// to entries 0,2,3,4,5,7,8,9.
      		visibleItems = new int[] {1,0,1,1,1,1,0,1,1,1,};
      	    title = res.getStringArray(R.array.drawer_array);
      	    subtitle = res.getStringArray(R.array.drawer_array_subtitle_empty);
            icon = new int[] {
          	  	R.drawable.ic_drawer_home,
          	  	R.drawable.ic_login,
          	  	R.drawable.ic_drawer_add_people,
          	  	R.drawable.ic_drawer_archive,
          	  	R.drawable.ic_notification_drawer,
          	  	R.drawable.ic_drawer_edit,
          	  	R.drawable.ic_notification_drawer,
          	    R.drawable.ic_drawer_settings,
          	    R.drawable.ic_drawer_help,
          	    R.drawable.ic_drawer_contact_us,
          	};	
          } else {
        	  // With these guest flags, entries 2, 4, 5 and 6 are hidden, so visible rows 0 to 5
        	  // map to entries 0,1,3,7,8,9.
        	  visibleItems = new int[] {1,1,0,1,0,0,0,1,1,1,};
      	    title = res.getStringArray(R.array.drawer_array);
      	    subtitle = res.getStringArray(R.array.drawer_array_subtitle_empty);
            icon = new int[] {
          	  	R.drawable.ic_drawer_home,
          	  	R.drawable.ic_login,
          	  	R.drawable.ic_drawer_add_people,
          	  	R.drawable.ic_drawer_archive,
          	  	R.drawable.ic_notification_drawer,
          	  	R.drawable.ic_drawer_edit,
          	  	R.drawable.ic_notification_drawer,
          	    R.drawable.ic_drawer_settings,
          	    R.drawable.ic_drawer_help,
          	    R.drawable.ic_drawer_contact_us,
          	};	
          }
      	
      	// The adapter reads the flags, titles, subtitles and icons by the same index, so the
      	// arrays must stay aligned entry by entry.
      	mMenuAdapter.LoadInfo(Drawer.this, visibleItems, title, subtitle, icon);
      	mMenuAdapter.notifyDataSetChanged();
      	
      	if (!user.IsloggedIn()) {
			tvUserName.setText(R.string.guest_user);
			tvUserNameDescription.setText("");
			user.showAvatar(profilePicture);
		} else {
			tvUserName.setText(user.getDisplayName());
			tvUserNameDescription.setText(user.getEmail());
			user.showAvatar(profilePicture);
			
			// The observer is registered only on the logged-in path; onDestroy removes it.
			user.addObserver(observer);
		}
      }

	@Override
    protected void onResume() {
      	super.onResume();
      	
      	// Runs on every resume so the menu and header match the current login state.
      	refreshDrawerMenu();
      	
      	// The "3r" extra is put on the intent by onActivityResult after a successful compose.
      	// onActivityResult runs before onResume, so the check here sees it and row 0, the home
      	// container, is shown.
      	if (getIntent().hasExtra("tabid"))
      	{
      		if (getIntent().getStringExtra("tabid").equals("3r"))
      		{
      			selectItem(0);
      		}
      	}

	}
      
    /**
     * These two fields record whether a bar animation is running and in which direction, so that a
     * repeated call in the same direction does not start another animation.
     */
    public boolean navbarHideAnimationProcessing = false;
    public boolean navbarHideAnimationDirection = false;
      /**
       * A true flag slides the bar down by its own height and then removes it; a false flag makes
       * it visible, reattaches the compose listeners and slides it back to translation 0.
       */
      public void hideBottomBar(final boolean flag) {
		
		if (naveBarBottom != null && (!flag)) {
			naveBarBottom.setVisibility(View.VISIBLE);
			naveBarBottom.setOnClickListener(new compose());
			tvCompose.setOnClickListener(new compose());
		}
		if (naveBarBottom != null) {
			int scrollAmount = 0;
			if(flag)
				scrollAmount = (naveBarBottom.getHeight() ) ;
			
			// The animation is skipped only when one is already running in the requested
			// direction; a call in the other direction still starts a new one.
			if (!(navbarHideAnimationProcessing && (flag == navbarHideAnimationDirection))) {
				ViewPropertyAnimator
						.animate(naveBarBottom)
						.translationY(scrollAmount)
						.setDuration(400)
						.setListener(new Animator.AnimatorListener() {

							@Override
							public void onAnimationStart(Animator animation) {
								
								navbarHideAnimationProcessing = true;
								navbarHideAnimationDirection = flag;
							}

							@Override
							public void onAnimationRepeat(Animator animation) {

							}

							@Override
							public void onAnimationEnd(Animator animation) {
								
								navbarHideAnimationProcessing = false;
								// Only a finished hide takes the bar out of the layout and clears
								// its click listeners, so a hidden bar cannot open the compose
								// screen.
								if (flag) {
									naveBarBottom.setOnClickListener(null);
									naveBarBottom.setVisibility(View.GONE);
									tvCompose.setOnClickListener(null);
									
								}
							}

							@Override
							public void onAnimationCancel(Animator animation) {

							}
						});
			}
		}
	}
      
      @Override
      public void onCreate(Bundle savedInstanceState) {
      	super.onCreate(savedInstanceState);
      	// Set before anything else, so the static reference is available as soon as the layout and
      	// fragments start up.
      	dr = this;
      	setContentView(R.layout.drawer_main);
      	
      	this.linearlayoutprofile = (RelativeLayout) findViewById(R.id.profile_section);
      	naveBarBottom = (RelativeLayout) findViewById(R.id.new_navbar_id);
        
        btnSuggestion = (ImageButton) findViewById(R.id.suggestion);
        tvCompose = (EditText) findViewById(R.id.write_new_galtavo);
        profilePicture = (ImageView) findViewById(R.id.logged_in_user_icon);
        user = MainUser.getInstance(Drawer.this);
        
        
        // The cookie sync singleton has to be created before CookieSyncManager.getInstance can be
        // used anywhere in the app.
        CookieSyncManager.createInstance(getApplicationContext());
        // Loads the font from assets on each call; changeBottomBarString repeats this same
        // styling.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "BMITRA.TTF");
        tvCompose.setText(getString(R.string.write_galtavo));
        tvCompose.setTextColor(Color.rgb(153, 153, 153));
        tvCompose.setTextSize(24);
        tvCompose.setTypeface(typeface);
        naveBarBottom.setOnClickListener(new compose());
        tvCompose.setOnClickListener(new compose());
        btnSuggestion.setEnabled(false);
        
        
        tvUserName = (TextView) findViewById(R.id.loged_in_username);
        tvUserNameDescription = (TextView) findViewById(R.id.loged_in_username_description);
        
      	user = MainUser.getInstance(Drawer.this);
      	// Tapping the header sends guests to the login activity. For a logged-in user it closes
      	// the drawer and puts the profile fragment into the pager with a back-stack entry, but
      	// only when the profile is not already visible, so it is not stacked twice.
      	linearlayoutprofile.setOnClickListener(new View.OnClickListener() {
      		FragmentTransaction ft ;
      		@Override
      		public void onClick(View v) {
      			if (!user.IsloggedIn()) {
      				Intent intent = new Intent(Drawer.this, LoginActivity.class);
      				startActivity(intent);
      				overridePendingTransition(R.anim.down_in, R.anim.zoom_out);
      				if (mDrawerLayout.isDrawerOpen(mDrawerLinear)) {
      					mDrawerLayout.closeDrawer(mDrawerLinear);
      				}
      			} else {
      				if (mDrawerLayout.isDrawerOpen(mDrawerLinear)) {
      					mDrawerLayout.closeDrawer(mDrawerLinear);
      				}
      				
      				if (!fragment3.isVisible()) {
      					ft = getSupportFragmentManager().beginTransaction();
      					ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out,R.anim.fade_in, R.anim.fade_out);
      					ft.replace(R.id.pager, fragment3);
      					ft.addToBackStack("test1");
      					// Start the animated transition.
      					ft.commit();
      				}
      			}
      		}
          });
      	// The guest path sets only the name; refreshDrawerMenu, which runs later in this method,
      	// clears the description and shows the avatar.
      	if (!user.IsloggedIn()) {
			tvUserName.setText(R.string.guest_user);
		} else {
			tvUserName.setText(user.getDisplayName());
			tvUserNameDescription.setText(user.getEmail());
			user.showAvatar(profilePicture);
			
			// The observer is kept in a field so onDestroy can remove it. It updates the header
			// only while the user is still logged in.
			user.addObserver(userHeaderObserver = new Observer() {
				
				@Override
				public void update(Observable observable, Object data) {
					android.os.Handler handle = new android.os.Handler(getMainLooper());
					handle.post(new Runnable() {
						
						@Override
						public void run() {
							if (user.IsloggedIn()) {
								tvUserName.setText(user.getDisplayName());
								tvUserNameDescription.setText(user.getEmail());
								user.showAvatar(profilePicture);
							}
						}
					});
					
				}
			});
		}
		tvUserName.setTextSize(18);
		tvUserNameDescription.setTextSize(10);
        
		// On first creation the tag list is empty. The observer fills the field once HotTags
		// notifies, and the getTags result below is discarded, so the field is written only by the
		// observer.
		if (tags == null) {
			HotTags.getInstance(Drawer.this).addObserver(tagsObserver = new Observer() {

				@Override
				public void update(Observable observable, Object data) {
					//tags are loaded at this point
					tags = HotTags.getInstance(Drawer.this).getTags();
				}
			});

			HotTags.getInstance(Drawer.this).getTags();
		}
		
          // Title
        mTitle = mDrawerTitle = getTitle();
        mDrawerLayout = (StyledDrawer) findViewById(R.id.galtavo_drawer_layout);
        notificationDrawer = (LinearLayout) findViewById(R.id.notfications_drawer);
        mDrawerLayout.setSwipeView(notificationDrawer);
        mDrawerLinear = (LinearLayout) findViewById(R.id.left_drawer);
        //adding the adapterList
        mDrawerList = (ListView) findViewById(R.id.listview_drawer);
        
        // The adapter has to exist before refreshDrawerMenu runs, because that method calls
        // LoadInfo and notifyDataSetChanged on it.
        mMenuAdapter = new MenuListAdapter();
        refreshDrawerMenu();
        
        mMenuAdapter.notifyDataSetChanged();
          mDrawerList.setAdapter(mMenuAdapter);
          //load right drawer
          NotificationsFragment ndrawer = new NotificationsFragment();
          // The right drawer gets a new notifications fragment on each creation, committed into
          // its own container.
          FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
          ft.replace(R.id.notification_fragment, ndrawer);
          ft.commit();
          mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
          // Listener for drawer item click
          mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
          // enable ActionBar app icon to behave as action to toggle nav drawer
          getSupportActionBar().setHomeButtonEnabled(true);
          getSupportActionBar().setDisplayHomeAsUpEnabled(true);
          getSupportActionBar().setDisplayShowCustomEnabled(true);
          getSupportActionBar().setDisplayShowTitleEnabled(false);
          LayoutInflater inflator = LayoutInflater.from(this);
          View v;
          TextView tv;
          // The custom title view is inflated without a parent and then set as the action bar's
          // custom view, since the default title display is turned off above.
          v = inflator.inflate(R.layout.titleview, null);
          tv = (TextView) v.findViewById(R.id.title);
          tv.setText(getString(R.string.trending));
          getSupportActionBar().setCustomView(v);

          // ActionBarDrawerToggle ties together the the proper interactions
          // between the sliding drawer and the action bar app icon
          mDrawerToggle = new ActionBarDrawerToggle(this, /* host Activity */
                  mDrawerLayout, /* DrawerLayout object */
                  R.drawable.ic_drawer_white, /* nav drawer image to replace 'Up' caret */
                  R.string.drawer_open, /* "open drawer" description for accessibility */
                  R.string.drawer_close /* "close drawer" description for accessibility */

                  ) {
              // Both callbacks forward to the extra listener only when the event's view is the
              // notification drawer, so left-drawer events never reach it.
              public void onDrawerClosed(View view) {
                  super.onDrawerClosed(view);
                  if (view.equals(notificationDrawer))
                  {
                	  if(notificationExtraListener != null){
                		  notificationExtraListener.onDrawerClosed(view);
                	  }
                  }
              }

              public void onDrawerOpened(View drawerView) {
                  getSupportActionBar().setTitle(mDrawerTitle);
                  super.onDrawerOpened(drawerView);
                  if (drawerView.equals(notificationDrawer))
                  {
                	  if(notificationExtraListener != null){
                		  notificationExtraListener.onDrawerOpened(drawerView);
                	  }
                  }
              }
          };

          getSupportActionBar().setIcon(R.drawable.ic_menu_jomlaklogo);
          
          // The toggle becomes the drawer's listener and so receives the open and close events of
          // both drawers.
          mDrawerLayout.setDrawerListener(mDrawerToggle);
          
       // Show the container fragment on first creation
          if (savedInstanceState == null) {
    		  android.support.v4.app.FragmentTransaction ft1 = Drawer.this.getSupportFragmentManager().beginTransaction();
    		  
    		// replace fragment
    		  lastFragment = fragment1;
    		  ft1.replace(R.id.pager, lastFragment);
    		  ft1.commit();
    		  
          }
    	  
    	  // The update check runs only while App reports it has not been shown; it then sets the
    	  // flag so later creations skip the check.
    	  if (!App.isShown())
    	  {
    		  Settings.getInstance().checkForUpdate(this);
    		  App.setShown(true);
    	  }
    	  
    	  // A stored value of 1 shows the intro dialog once, and the value is then changed to 2 so
    	  // the dialog is not shown again.
    	  if (Settings.getInstance().loadIntFromSharedPref("tutorial") == 1)
    	  {
    		  DialogManager.getInstance(this).getIntroduceDialog();
    		  Settings.getInstance().saveIntToSharedPref("tutorial", 2);
    	  }
      }
      
      
      /**
       * Replaces the compose bar text and reapplies the same color, size and font that onCreate
       * sets.
       */
      public void changeBottomBarString(String text){
    	  tvCompose.setText(text);
    	  Typeface typeface = Typeface.createFromAsset(getAssets(), "BMITRA.TTF");
          tvCompose.setTextColor(Color.rgb(153, 153, 153));
          tvCompose.setTextSize(24);
          tvCompose.setTypeface(typeface);
      }
      
      /**
       * Opens the compose activity with request code 1, whose result is handled in
       * onActivityResult.
       */
      class compose implements View.OnClickListener {


  		@Override
  		public void onClick(View v) {
  			startActivityForResult(new Intent(Drawer.this,ComposeActivity.class),1);
          	overridePendingTransition(R.anim.down_in,R.anim.zoom_out);  		  
  		}

      }
      
      /**
       * For request codes 1 and 2, a successful result puts "tabid" on this activity's intent, and
       * the following onResume then shows the home row. The "done" extra defaults to true when it
       * is absent. A failed request 0 returns early, without calling super.
       */
      @Override
      protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
      	switch (requestCode) {
          case 0:
            if (resultCode==RESULT_OK && intent!=null) {
                intent.getStringExtra("token");
                break;
            }
            return;
          case 1:
              if (resultCode ==RESULT_OK && intent.getBooleanExtra("done", true)) {
  				getIntent().putExtra("tabid", "3r");	
              }
          break;
          case 2:
              if (resultCode == RESULT_OK && intent.getBooleanExtra("done", true)) {
  				getIntent().putExtra("tabid", "3r");
              }
          break; 
          
      	}
      	super.onActivityResult(requestCode, resultCode, intent);
      }

      /**
       * Returns the visible row of the entry titled t by subtracting the hidden entries that come
       * before it. With the logged-in flags, entry 3 has one hidden entry ahead of it, so this
       * returns 2. It returns -1 when no title matches or the matching entry is hidden.
       */
      public int getpos(String t) {
      	int counter = 0;
		for (int i =0 ; i < title.length ; i++)
      	{
      		if (title[i].equals(t) && visibleItems[i] != 0)
      		{
      			return i - counter;
      		} else if (visibleItems[i] == 0)
      		{
      			counter++;
      		}
      	}
		return -1;
      	
      }
      
      
      //! @return index in the full item list of the given visible position, or -1 if there is none
      protected int getEquivalentPosition(int pos)
      {
      	// j starts at pos+1 and is decreased once per visible entry. The zero check runs on every
      	// pass, but j changes only on visible entries, so the index returned is always a visible
      	// one. With the guest flags and pos 2, j goes 3, 2, 1, stays 1 at hidden entry 2, and
      	// reaches 0 at entry 3, so 3 is returned.
      	int j = pos+1;
      	for(int i=0; i < visibleItems.length ; i++)
      	{
      		//if current position is visible
      		if(visibleItems[i] != 0)
      			j--;
      			if(j==0)
      				return i;
      	}
      	    return -1;
      }

      public void isMoving(boolean left) {
    	  if (left) {
    		  leftDrawerFlag = true;
    		  rightDrawerFlag = false;
    	  } else {
    		  leftDrawerFlag = false;
    		  rightDrawerFlag = true;
    	  }
      }

      //! opens the screen of the given visible drawer position
      public void selectItem(int position) {
    	  FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    	  String tag = "";
    	  getSupportFragmentManager();
    	  
    	  // The left drawer is closed first, so it also closes for the entries that return early
    	  // and start another activity.
    	  mDrawerLayout.closeDrawer(mDrawerLinear);
    	  Fragment fragToShow = null;
    	  int row = position;
    	  // The list row is kept for checking the item, while position becomes the full-list
    	  // index, so each case below always stands for the same entry whatever the login state.
    	  position = getEquivalentPosition(position);

    	  switch (position)
    	  {
			case 0:
				tag = "container";
				fragToShow = fragment1;
				break;
				
			case 1:
				Intent mintent = new Intent(Drawer.this,
				LoginActivity.class);
				startActivityForResult(mintent, 200);
				overridePendingTransition(
						R.anim.down_in,
						R.anim.zoom_out);
				return;

			case 2:
				fragToShow = fragment10;
				tag = "3";
				break;
				
			case 3:
				tag = "4";
				fragToShow = fragment8;
				break;
				
			case 4:
				tag = "5";
				fragToShow = fragment11;
				// Entry 4 also hides the bottom compose bar when it is selected.
				hideBottomBar(true);
				break;
				
			case 5:
				tag = "6";
				fragToShow = fragment9;
				break;
				
			case 6:
				fragToShow = fragment4;
				tag = "7";
				break;
				
			case 7:
				fragToShow = fragment5;
				tag = "8";
				break;
			
			case 8:
			    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.example/help/mobile"));
                startActivity(browserIntent);
				return;
			case 9:
				Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
						  "mailto","contact@support.example", null));
				// The subject uses the first and last names with missing parts treated as empty,
				// and falls back to the display name only when both are null. For example, first
				// name "A" with no last name gives "A ".
				String name = "";
				if(user.getFirstName() == null && user.getLastName() == null )
				{
					name = user.getDisplayName() != null ? user.getDisplayName() : "";
				}
				else
					name = (user.getFirstName() != null ? user.getFirstName() : "")+" "+(user.getLastName() != null ? user.getLastName() : ""); 
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.send_support_email_subject)+" "+name);

				startActivity(Intent.createChooser(emailIntent, getString(R.string.send_support_email_title)));
				return;

    	  }

    	  // The fragment is replaced only when the target is not already visible. The same tag
    	  // names both the fragment and its back-stack entry.
    	  if (fragToShow == null || (!fragToShow.isVisible())) {
    		  if (!(fragToShow instanceof GaltavoContainerFragment))
    		  {
    			  if(fragToShow instanceof LoginFragment)
    			  {
    			  }
    		  }
    	    	  ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out,
    						R.anim.fade_in, R.anim.fade_out);
    	    	  ft.replace(R.id.pager, fragToShow, tag);
    				ft.addToBackStack(tag);
    				// Start the animated transition.
    				ft.commit();
    				
    				 lastFragment = fragToShow;
    	      
    	     // Highlight the selected item, update the title, and close the drawer
    	      mDrawerList.setItemChecked(row, true);
    	      // The title is looked up by full-list index, not by the visible row.
    	      setTitle(title[position]);
    	      mDrawerLayout.closeDrawer(mDrawerLinear);
    	  }
      }

      
	@Override
      protected void onPostCreate(Bundle savedInstanceState) {
          super.onPostCreate(savedInstanceState);
          // Sync the toggle state after onRestoreInstanceState has occurred.
          mDrawerToggle.syncState();
      }

      @Override
      public void onConfigurationChanged(Configuration newConfig) {
          super.onConfigurationChanged(newConfig);
          // The toggle has to be told about configuration changes so its drawer indicator stays in
          // sync.
          mDrawerToggle.onConfigurationChanged(newConfig);
      }

      @Override
      public void setTitle(CharSequence title) {
          mTitle = title;
          getSupportActionBar().setTitle(mTitle);
      }

      @Override
      public boolean onCreateOptionsMenu(Menu menu) {
    	  super.onCreateOptionsMenu(menu);
    	  getMenuInflater().inflate(R.menu.notification_actionbar_menu, menu);
    	  myMenu = menu;
          // Guests get no notification action, because the item is removed right after the menu is
          // inflated.
          if (!user.IsloggedIn())
          	menu.removeItem(R.id.actionbarnotif);
          
          downloadItem = menu.findItem(R.id.action_download);
            
          searchItem = menu.findItem(R.id.actionbar_search);
          searchItem.setIcon(R.drawable.ic_search);
          
          searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
          setupSearchView(searchItem);
          searchView.setQueryHint(getString(R.string.tag));
          // The search view's inner text field is found by the support library's id so its hint
          // color and text size can be changed.
          searchAutoComplete = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
          searchAutoComplete.setHintTextColor(this.getResources().getColor(android.R.color.white));
          searchAutoComplete.setTextSize(12);
          
          return super.onCreateOptionsMenu(menu);
      }

      public void setupSearchView(MenuItem searchItem) {
          searchView.setOnQueryTextListener(this);

  }

      @Override
      public boolean onQueryTextChange(String newText) {
          return false;
      }

      @Override
      public boolean onQueryTextSubmit(String query) {
          // The search view is collapsed and the keyboard hidden before the result screen is
          // shown.
          searchView.setIconified(true);
          MenuItemCompat.collapseActionView(searchItem);

          InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
          imm.hideSoftInputFromWindow(searchAutoComplete.getWindowToken(),
                  InputMethodManager.HIDE_IMPLICIT_ONLY);

          // A new search fragment is made for each query and receives the keyword and the search
          // endpoint as arguments.
          searchFragment = new SearchContainerFragment();
          Bundle extra = new Bundle();
          extra.putString("keyword", query);
          extra.putString("url", URLS.MAIN_ADDRESS + "search/post/");
          searchFragment.setArguments(extra);
          FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
          // The fragment has no tag before it is committed, so this back-stack entry is unnamed.
          transaction.addToBackStack(searchFragment.getTag());
          transaction.replace(R.id.pager, searchFragment);
          transaction.commit();
          // Returning false leaves the search view's default submit handling in place.
          return false;
      }
      
      /**
       * Pairs with unsetNotificationDrawerListener; only one extra listener is held, so a second
       * call replaces the first.
       */
      public void setNotificaionDrawerListener (
				DrawerLayout.DrawerListener extraListener) {
    	  notificationExtraListener = extraListener;
    	  
      }
      
      public void unsetNotificationDrawerListener () {
    	  notificationExtraListener = null;
      }

      @Override
      public boolean onOptionsItemSelected(MenuItem item) {
          // The home button closes the left drawer if it is open. Otherwise it first closes the
          // notification drawer so that both drawers are never open together, then opens the left
          // drawer. Super is called in every case.
          if (item.getItemId() == android.R.id.home) {
              if (mDrawerLayout.isDrawerOpen(mDrawerLinear)) {
                  mDrawerLayout.closeDrawer(mDrawerLinear);
              } else {
                  if (mDrawerLayout.isDrawerOpen(notificationDrawer))
                  {
                	  mDrawerLayout.closeDrawer(notificationDrawer);
                  }
                  mDrawerLayout.openDrawer(mDrawerLinear);
              }
          }
          
      return super.onOptionsItemSelected(item);
      }

      @Override
      protected void onStart() {
          super.onStart();
          // The count updates are started here and stopped in onStop, so they run only while the
          // activity is visible.
          OfflineGaltavoManager.getInstance(this).startGaltavoCountUpdate();
      }

	@Override
      protected void onStop() {

          OfflineGaltavoManager.getInstance(this).stopGaltavoCountUpdate();
          super.onStop();

      }

      @Override
      protected void onDestroy() {
          // All three observers are removed so the long-lived singletons stop calling back into
          // this destroyed activity.
          user.deleteObserver(observer);
          user.deleteObserver(userHeaderObserver);
          HotTags.getInstance(this).deleteObserver(tagsObserver);
          super.onDestroy();
      }
 
      /**
       * Passes the visible row to selectItem, which maps it to a full-list entry.
       */
      private class DrawerItemClickListener implements ListView.OnItemClickListener {
          @Override
          public void onItemClick(AdapterView parent, View view, int position, long id) {
              selectItem(position);
          }
      }
	
}
