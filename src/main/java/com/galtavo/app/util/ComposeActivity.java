/*
 * Lets the user write a new post or edit an existing one, then sends it to the server. onCreate
 * reads the optional edit and draft extras and fills the text box. It also shows a live
 * remaining-character count and builds a bar of hot-tag buttons that append their tag to the text.
 * The bar is rebuilt through an observer on the HotTags singleton, which onDestroy removes. The
 * post action goes through compose(), which uses busy to block a second request while one is
 * pending and finishes with RESULT_OK on success. Leaving with back or the home button stores any
 * non-empty text as a Draft.
 */
package com.galtavo.app.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.galtavo.app.serverHelper.URLS;
import com.galtavo.app.R;
import com.galtavo.app.data.Draft;
import com.galtavo.app.data.HotTags;
import com.galtavo.app.data.Galtavo;
import com.galtavo.app.data.MainUser;
import com.galtavo.app.fragments.LoginActivity;
import com.galtavo.app.service.DefaultResponceModes;
import com.galtavo.app.service.FailSuccessSample;
import com.galtavo.app.service.ServiceCallBack;
import com.galtavo.app.settings.Settings;
import com.galtavo.app.styledview.StyledDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Compose screen for a new or edited galtavo. A "galtavo" extra switches it to edit mode, and a
 * "draft" extra prefills the text with that draft's raw text.
 */
public class ComposeActivity extends ActionBarActivity {

	ImageView accountImage;
	Button draft;
	private EditText newGaltavo;
	 /**
	  * Null means compose mode; when set, compose() sends its id to the edit endpoint instead of
	  * the compose endpoint.
	  */
	 private Galtavo galtavo = null;
	private TextView tvCounter;
	private TextView tvNote;
	private Parser parser;
    Button yes;
    Button no;
	StyledDialog dialoge;
	/**
	 * True from the moment compose() starts a request until its success or failure callback runs,
	 * so repeated taps on the post action send nothing extra.
	 */
	private boolean busy = false;
	MenuItem item;
	int galtavoCounter;
	private SharedPreferences sharedPreferences;
	private List<com.galtavo.app.data.Tag> tags;
	int count = 0,start;
	String temp = "";
	int lastHotTag = -1;
	Boolean postTagBarProcessing = false;
	FrameLayout postTagBar;
	/**
	 * Kept in a field so onDestroy can unregister this same instance from the HotTags singleton.
	 */
	private Observer hotTagsObserver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialoge = new StyledDialog(this);
		String draft = "";
		// Stores "true" under the "firstjomlak" default preference each time the screen is
		// created.
		SaveString("firstjomlak", "true");
		Bundle extra = getIntent().getExtras();
		if (extra != null) {
			// When present, this puts the screen in edit mode (isEditing()). The edited galtavo's
			// text then takes precedence over any draft text.
			if (extra.containsKey("galtavo"))
				galtavo = (Galtavo) extra.getSerializable("galtavo");
			// The draft's raw text is read even in edit mode, but it only reaches the text box
			// when no galtavo extra was given.
			if (extra.containsKey("draft"))
				draft = ((Draft) extra.getSerializable("draft")).getRawGaltavo();
		}
		setContentView(R.layout.post_layout);
		 accountImage = (ImageView) findViewById(R.id.account_image);
		 MainUser.getInstance(ComposeActivity.this).showAvatar(accountImage);
		 Tracker t = ((App) getApplication()).getTracker(
			        App.TrackerName.APP_TRACKER);
		     t.setScreenName("Compose! :D");
		     t.send(new HitBuilders.AppViewBuilder().build());        
		// Loaded from the bundled asset and applied to both the text box and the counter.
		final Typeface face = Typeface.createFromAsset(getAssets(),
				"BMITRA.TTF");
		galtavoCounter = 250;
		
		postTagBar = (FrameLayout) findViewById(R.id.post_tags_bar);
		
		AnimationUtils anim = new AnimationUtils();
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setIcon(R.drawable.ic_menu_jomlaklogo);

		getSupportActionBar().setDisplayShowTitleEnabled(false);

		newGaltavo = (EditText) findViewById(R.id.edit);
		newGaltavo.setTypeface(face);

		tvCounter = (TextView) findViewById(R.id.count);
		final HorizontalScrollView scroll = (HorizontalScrollView) findViewById(R.id.scroll);
		 final LinearLayout scviewLayout1 = (LinearLayout) scroll
				.findViewById(R.id.post_tag_bar_linear);

		// The observer rebuilds the hot-tag bar whenever HotTags notifies. The direct call below
		// fills the bar from whatever tags are already loaded.
		HotTags.getInstance(ComposeActivity.this).addObserver(
				hotTagsObserver = new Observer() {

					@Override
					public void update(Observable observable,
							Object data) {
						setTags(scviewLayout1);
					}

				});
		
		setTags(scviewLayout1);
		
		tvCounter.setTypeface(face);

		TextView account = (TextView) findViewById(R.id.account_name);

		if (MainUser.getInstance(ComposeActivity.this).getDisplayName() != null) {
			account.setText(MainUser.getInstance(ComposeActivity.this)
					.getDisplayName());
		} else {
			account.setText(R.string.guest_user);
		}
		
		if (isEditing())
			newGaltavo.setText(galtavo.getGaltavo(ComposeActivity.this));
		else
			newGaltavo.setText(draft);

		newGaltavo.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			private boolean test = false, test2 = false;

			public void afterTextChanged(Editable s) {
				// remaining characters out of 250
				tvCounter
						.setText(String.valueOf(250 - s.length()));
				tvCounter.setTextSize(24);
			}
		});
		// The watcher only fires on later edits, so the counter is set once here for the prefilled
		// text. For example, a 40-character draft shows 210 and a 260-character text shows -10.
		tvCounter.setText(String.valueOf(250 - newGaltavo.getText().length()));
		tvCounter.setTextSize(24);

	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.send_actionbar_menu, menu);
		return true;
	}

	@Override
	public void onBackPressed() {
		// Any non-empty text, an edited post included, is saved as a new Draft before navigating
		// up; empty text saves nothing.
		if (!newGaltavo.getText().toString().equals("")) {
			Draft draft = new Draft();
			draft.setGaltavo(newGaltavo.getText().toString());
			draft.saveToDb(getApplicationContext());
			MainUser.getInstance(getApplicationContext()).styledToast(
					getString(R.string.save_as_draft), ComposeActivity.this,
					20, R.color.toast_background_blue);
		}
		// Goes to the parent activity with the zoom/down transition before the default back
		// handling runs.
		NavUtils.navigateUpFromSameTask(ComposeActivity.this);
		ComposeActivity.this.overridePendingTransition(R.anim.zoom_in,
				R.anim.down_out);
		super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_post) {
			compose();
		} else if (item.getItemId() == android.R.id.home) {
			// The home button hides the keyboard, then repeats the back button's draft saving and
			// up navigation.
			App.hideSoftKeyboard(ComposeActivity.this);
			if (!newGaltavo.getText().toString().equals("")) {
				Draft draft = new Draft();
				draft.setGaltavo(newGaltavo.getText().toString());
				draft.saveToDb(getApplicationContext());
				MainUser.getInstance(getApplicationContext()).styledToast(
						getString(R.string.save_as_draft),
						ComposeActivity.this, 20, R.color.toast_background_blue);
			}
			NavUtils.navigateUpFromSameTask(ComposeActivity.this);
			ComposeActivity.this.overridePendingTransition(R.anim.zoom_in,
					R.anim.down_out);
		}
		// Returning true for every item marks all menu selections as handled here.
		return true;
	}

	private boolean isEditing() {
		return galtavo != null;
	}
	
	private void setTags(ViewGroup scviewLayout1) {
		// Clearing old buttons first keeps repeated observer-driven calls from stacking duplicate
		// tags.
		scviewLayout1.removeAllViews();
		tags = HotTags.getInstance(ComposeActivity.this).getTags();
		// A null list and an empty list both hide the bar; otherwise the bar is shown with one
		// button per tag.
		if (tags != null) {
			postTagBar.setVisibility(View.VISIBLE);
			if (tags.size() == 0) {
				postTagBar.setVisibility(View.GONE);
				
			}
			
				for (int i = 0; i < tags.size(); i++) {

					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.WRAP_CONTENT,
							FrameLayout.LayoutParams.MATCH_PARENT);
					params.gravity = Gravity.CENTER_VERTICAL;

					LayoutInflater minflater = (LayoutInflater) getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
					View v = minflater.inflate(R.layout.tag_button,
							scviewLayout1, false);
					v.setLayoutParams(params);
					final Button b = (Button) v
							.findViewById(R.id.hot_tag);
					// The label is "#", the tag key and a trailing space, so key news becomes
					// "#news ". The click appends this exact label, which keeps consecutive tags
					// separated.
					b.setText("#" + tags.get(i).getKey() + " ");
					b.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							newGaltavo.append(b.getText());
						}
					});
					scviewLayout1.addView(v);
				}
			
		}
		if(tags==null)
		{
			postTagBar.setVisibility(View.GONE);
		}
		
	}

	private void compose() {
		// A logged-out user gets the login dialog and nothing is sent; busy stays false.
		if (!MainUser.getInstance(ComposeActivity.this).IsloggedIn())
			MainUser.getInstance(ComposeActivity.this).dialog(
					LoginActivity.class, ComposeActivity.this);
		else if (!busy) {
			busy = true;
			// The request body always carries "message" and also carries "id" in edit mode.
			final Map<String, String> data = new HashMap<String, String>();
			String url;
			if (isEditing()) {
				data.put("id", String.valueOf(galtavo.getId()));
				url = URLS.MAIN_ADDRESS + "galtavo/edit/";
			} else
				url = URLS.GALTAVO_COMPOSE;
			// The loading dialog stays up until either callback dismisses it.
			dialoge.setContentView(R.layout.sign_in_loading);
			TextView t = (TextView) dialoge.findViewById(R.id.loading_text);
			t.setText(R.string.post_galtavo_test);
			dialoge.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
			dialoge.show();
			data.put("message", newGaltavo.getText().toString());
			DefaultResponceModes.failSuccessRequest(ComposeActivity.this, url,
					Settings.getInstance().getMainUser().getLoginHeaders(),
					data, new FailSuccessSample(), new ServiceCallBack() {

						@Override
						public void success() {

							busy = false;
							dialoge.dismiss();

							Intent resultIntent = new Intent();
							resultIntent.putExtra("done", true);
							// Sets "tabid" to "3r" on Drawer.dr's intent before this screen
							// finishes.
							Drawer.dr.getIntent().putExtra("tabid", "3r");
							ComposeActivity.this.setResult(RESULT_OK,
									resultIntent);
							// Goes through the overridden finish below, so the close uses the
							// zoom/down animation.
							ComposeActivity.this.finish();
						}

						@Override
						public void failed(int code, String message) {
							dialoge.dismiss();
							// The error is chosen from the response code, and busy is reset so the
							// user can tap post again.
							Settings.getInstance().showErrorMessage(code);
							busy = false;
						}
					});
		}
	}
	
	@Override
	public void finish() {
	    // Calling overridePendingTransition right after super.finish replaces the default closing
	    // animation.
	    super.finish();

	    ComposeActivity.this.overridePendingTransition(R.anim.zoom_in,
				R.anim.down_out);
	}
	
	@Override
	protected void onDestroy() {
		// Unregistering stops HotTags from calling setTags on this destroyed activity and drops
		// the reference the singleton held to it.
		HotTags.getInstance(ComposeActivity.this).deleteObserver(hotTagsObserver);
		super.onDestroy();
	}

	public void SaveString(String Name, String Value) {

		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(ComposeActivity.this);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(Name, Value);
		// commit writes synchronously on the calling thread, which is the main thread when called
		// from onCreate.
		editor.commit();
	}
}
