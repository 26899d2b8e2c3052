/*
 * Hosts a search box whose button or keyboard search action shows results in a
 * SearchResultFragment placed in the result container. The first search creates and commits that
 * fragment with the keyword and the posts search URL as arguments; later searches reuse the same
 * instance through requery. Back and Up both close with the same exit animation.
 */
package com.galtavo.app.util;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NavUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.galtavo.app.serverHelper.URLS;
import com.galtavo.app.R;
import com.galtavo.app.galtavo.SearchResultFragment;

public class SearchActivity extends FragmentActivity {

	private EditText query;
	private ImageButton submit;
	private SearchResultFragment fragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_layout);
		query = (EditText) findViewById(R.id.search_invoke);
		submit = (ImageButton) findViewById(R.id.search);
		submit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				searched();
			}
		});
		query.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handeld=false;
				// Only the IME search action is consumed; returning false for other actions leaves
				// them to the default editor handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					searched();
					handeld=true;
				}
				return handeld;
			}
		});
		
	}
	
	private void searched()
	{
		// The fragment field is never reset here, so arguments are set only once and every later
		// keyword goes through requery.
		if(fragment==null)
		{
			fragment = new SearchResultFragment();
			Bundle b = new Bundle();
			b.putString("keyword", query.getText().toString());
			b.putString("url", URLS.MAIN_ADDRESS + "search/posts/");
			fragment.setArguments(b);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.result, fragment);
			transaction.commit();
		}else{
			fragment.requery(query.getText().toString());
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.zoom_in, R.anim.right_out);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// This is called when the Home (Up) button is pressed
			// in the Action Bar.
			NavUtils.navigateUpFromSameTask(this);
			// Runs after navigateUpFromSameTask so the exit animation applies to the transition it
			// started.
			overridePendingTransition(R.anim.zoom_in, R.anim.right_out);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
