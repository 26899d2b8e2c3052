/*
 * Loads every stored Draft in onResume, so a draft saved, edited or deleted in the compose screen
 * shows up on return. onCreate sets up the shared empty-state panel once, and each resume then
 * shows either that panel or the sorted list.
 */
package com.galtavo.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtavo.app.R;
import com.galtavo.app.data.Draft;
import com.galtavo.app.endlessScroll.GenericAdapter;
import com.galtavo.app.util.App;
import com.galtavo.app.util.DateModifier;

import java.util.Collections;
import java.util.List;

/**
 * Lists saved drafts; tapping one reopens it in ComposeGaltavoActivity by its id.
 */
public class DraftsActivity extends AppCompatActivity {

	private void hideEmptyView() {
		findViewById(R.id.lv_drafts).setVisibility(View.VISIBLE);
		findViewById(R.id.rl_empty_view).setVisibility(View.GONE);
	}

	/**
	 * The empty-state layout also holds login and feed buttons; INVISIBLE hides them but keeps
	 * their space, so the icon and text stay where they are.
	 */
	private void setEmptyView() {
		// Converts 100 dp to pixels, adding 0.5 so the cast rounds instead of truncating. Example:
		// density 2.0 gives 200.5, which becomes 200 px.
		int pixels = (int) (getResources().getDisplayMetrics().density * 100 + 0.5f);
		ImageView imageView= (ImageView)findViewById(R.id.iv_ev_empty_content);
		imageView.setImageResource(R.drawable.ic_drafts);
		imageView.getLayoutParams().height = pixels;
		imageView.getLayoutParams().width = pixels;
		imageView.requestLayout();
		((TextView)findViewById(R.id.tv_ev_empty_content)).setText(R.string.msg_drafts_empty_text);
		((Button)findViewById(R.id.btn_fragment_dragon_login_register)).setVisibility(View.INVISIBLE);
		((Button)findViewById(R.id.btn_fragment_dragon_login_feed)).setVisibility(View.INVISIBLE);
	}

	private void showEmptyView() {
		findViewById(R.id.lv_drafts).setVisibility(View.GONE);
		findViewById(R.id.rl_empty_view).setVisibility(View.VISIBLE);
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.abc_fade_out);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drafts);
		App.sendScreenName(getString(R.string.ana_screen_name_drafts));
		overridePendingTransition(R.anim.abc_fade_in, 0);
		setEmptyView();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem menuItem) {
		switch (menuItem.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(menuItem);
		}
	}


	@Override
	protected void onResume() {
		super.onResume();

		// Sorting uses Draft's own ordering, and the adapter and the click listener both index
		// this same sorted list, so a tapped position maps to the row that is shown.
		final List<Draft> list = Draft.listAll(Draft.class);
		if(list.size()==0) {
			showEmptyView();
		}
		else {			
			hideEmptyView();
			Collections.sort(list);
			ListView listView = (ListView) findViewById(R.id.lv_drafts);
			SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_drafts);
			// Drafts are local, so pull-to-refresh is turned off and the list refreshes only on
			// resume.
			swipeRefreshLayout.setEnabled(false);
			GenericAdapter<Draft> adapter = new GenericAdapter<Draft>(DraftsActivity.this, list) {

				@Override
				public View getDataRow(int position, View listItem, ViewGroup parent) {
					// Reuses a recycled row view and inflates a new one only when none is offered.
					if (listItem == null)
						listItem = View.inflate(getBaseContext(), R.layout.lv_list_item_draft, null);
					TextView textView_galtavo = (TextView) listItem.findViewById(R.id.tv_jomjomak_text);
					TextView textView_date = (TextView) listItem.findViewById(R.id.tv_jomjomak_date);
					textView_galtavo.setText(list.get(position).getGaltavo());
					textView_date.setText(DateModifier.getStyledTime(getApplicationContext(), list.get(position).getDate()));
					return listItem;
				}
			};
			adapter.setServerListSize(list.size());
			listView.setAdapter(adapter); 
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Each tap starts a new compose screen for that draft; after a save or delete
					// there, this list reloads in onResume.
					Intent intent = new Intent(getBaseContext(), ComposeGaltavoActivity.class);
					// This id is the DRAFT_KEY extra that ComposeGaltavoActivity parses back into a
					// Long.
					intent.putExtra(ComposeGaltavoActivity.DRAFT_KEY, list.get(position).getId());
					startActivity(intent);
				}
			});
		}
	}
}
