/*
 * Hosts the tutorial: a ViewPager backed by TutorialAdapter, a CirclePageIndicator bound to it,
 * and a page transformer that forwards each page and its offset to every fragment's
 * setInAnimation. The activity opens on the last page and plays custom enter and exit transitions.
 */
package com.galtavo.app.tutorial;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.PageTransformer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.galtavo.app.R;
import com.galtavo.app.util.App;
import com.norbsoft.typefacehelper.ActionBarHelper;
import com.norbsoft.typefacehelper.TypefaceHelper;

public class TutorialActivity extends AppCompatActivity {


    /**
     * The adapter that provides the tutorial pages.
     */
    TutorialAdapter tutorialAdapter;
    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish(), so the delayed finish from the invite page also gets this
        // exit transition.
        overridePendingTransition(0, 2130968604);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_slide);
        App.sendScreenName(getString(R.string.tutorial_activity_name));
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);

        tutorialAdapter = new TutorialAdapter(getFragmentManager());
        viewPager.setAdapter(tutorialAdapter);
        // Index 5 is the last of the six pages, WelcomeFragment.
        viewPager.setCurrentItem(5);
        CirclePageIndicator indicator = (CirclePageIndicator)findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
        viewPager.setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float argv) {
                // Every fragment receives every page. Each one's lookups by id fail on pages that
                // are not its own and are swallowed inside setInAnimation.
                for (int i = 0; i < tutorialAdapter.getCount(); i++)
                    tutorialAdapter.fragments[i].setInAnimation(page, argv);
            }
        });

        ActionBarHelper.setTitle(getSupportActionBar(), "");
        TypefaceHelper.typeface(this);
        overridePendingTransition(2130968603, 0);
    }
}
