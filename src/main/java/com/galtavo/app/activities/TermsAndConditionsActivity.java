/*
 * Shows the terms and conditions screen: two text views are filled with styled text from string
 * resources, and the action bar title and view fonts are set through the typeface helper. The
 * screen slides in from the left and out to the right.
 */
package com.galtavo.app.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.galtavo.app.R;
import com.galtavo.app.styledObjects.ParserStyledTextView;
import com.galtavo.app.util.App;
import com.norbsoft.typefacehelper.ActionBarHelper;
import com.norbsoft.typefacehelper.TypefaceHelper;

public class TermsAndConditionsActivity extends AppCompatActivity {

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_conditions);
        // Reports this screen's analytics name once per creation.
        App.sendScreenName(getString(R.string.ga_termAndCondition));

        ((ParserStyledTextView) findViewById(R.id.activity_terms_and_conditions_description_tv)).setStyledText(getString(R.string.TermsAndConditionsDescription), true);
        ((ParserStyledTextView) findViewById(R.id.activity_terms_and_conditions_important_notice_tv)).setStyledText(getString(R.string.TermsAndConditionsImportantNotice), true);

        ActionBarHelper.setTitle(getSupportActionBar(), TypefaceHelper.typeface(this, R.string.activity_terms_and_conditions_title));
        // Applies the helper's typeface to this activity's views after the content view and title
        // are set.
        TypefaceHelper.typeface(this);
        overridePendingTransition(R.anim.slide_in_left, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up acts as back, ending in finish and its slide-out animation.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
