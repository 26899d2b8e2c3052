/*
 * Presents sign-in and sign-up fragments as the two tabs of a ViewPager with a styled tab strip.
 * Back, the Up button and a completed sign-in all lead to finishActivity. finishActivity either
 * closes the screen or, when the intent sets START_MAIN_KEY to true, first starts MainActivity and
 * closes this activity one second later.
 */
package com.galtavo.app.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.astuetz.PagerSlidingTabStrip;
import com.galtavo.app.R;
import com.galtavo.app.fragments.SignInFragment;
import com.galtavo.app.fragments.SignUpFragment;
import com.galtavo.app.util.App;
import com.norbsoft.typefacehelper.ActionBarHelper;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.lang.ref.WeakReference;

public class SignInUpActivity extends AppCompatActivity {

    //Strings
    public static String START_MAIN_KEY = "START_MAIN";

    // The pager's adapter holds the two fragments only weakly: these keep them until it adds them.
    private SignInFragment signInFragment;
    private SignUpFragment signUpFragment;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_out_to_left);
    }

    /**
     * MainActivity is launched only when the extras hold true under START_MAIN_KEY; a missing
     * bundle, a missing key or false just finishes.
     */
    final void finishActivity() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey(START_MAIN_KEY) && bundle.getBoolean(START_MAIN_KEY)) {
            Intent intent = new Intent(this.getApplicationContext(), MainActivity.class);
            this.startActivity(intent);
            // The Handler is bound to the calling thread's looper and finishes this activity 1000
            // ms after MainActivity is started.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SignInUpActivity.this.finish();
                }
            }, 1000);
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back handling always goes through finishActivity.
        finishActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_up);

        App.sendScreenName(getString(R.string.signInUp));

        signUpFragment = new SignUpFragment();
        // SignInPage is used instead of a plain SignInFragment so that a completed sign-in reaches
        // finishActivity.
        signInFragment = new SignInPage();

        PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), signInFragment, signUpFragment);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);

        // Bind the tabs to the ViewPager
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setViewPager(pager);
        tabs.setTextColorResource(R.color.colorAccent);
        tabs.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        tabs.setShouldExpand(true);
        tabs.setDividerColorResource(2131492988);
        tabs.setIndicatorColorResource(R.color.colorAccent);
        // The tab titles use the typeface returned by App.getPersianTypeFace.
        tabs.setTypeface(App.getPersianTypeFace(), Typeface.NORMAL);

        ActionBarHelper.setTitle(getSupportActionBar(),
                TypefaceHelper.typeface(this, 2131165477));
        TypefaceHelper.typeface(this);

        overridePendingTransition(R.anim.slide_in_from_right, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                retValue = true;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
    }

    /**
     * The sign-in fragment's finishMainActivity hook is redirected to this activity's
     * finishActivity. A public static class, so the system can make it again when the activity is
     * recreated.
     */
    public static class SignInPage extends SignInFragment {
        @Override
        public void finishMainActivity() {
            ((SignInUpActivity) getActivity()).finishActivity();
        }
    }

    /**
     * Serves exactly two pages: position 0 is sign-in and position 1 is sign-up.
     */
    static class PagerAdapter extends FragmentPagerAdapter {
        WeakReference<Fragment> signInFragmentWeakRefrence;
        WeakReference<Fragment> signUpFragmentWeakRefrence;

        public PagerAdapter(FragmentManager fm, Fragment signInFragment, Fragment signUpFragment) {
            super(fm);
            this.signInFragmentWeakRefrence = new WeakReference<Fragment>(signInFragment);
            this.signUpFragmentWeakRefrence = new WeakReference<Fragment>(signUpFragment);
        }

        @Override
        public Fragment getItem(int position) {
            // The sign-up fragment is the default. It is returned for any position other than 0
            // and 1, and also when either reference has been cleared, in which case it can itself
            // be null.
            Fragment fragmentToShow = signUpFragmentWeakRefrence.get();
            Fragment signInFragmentReach = signInFragmentWeakRefrence.get();
            Fragment signUpFragmentReach = signUpFragmentWeakRefrence.get();

            if (signInFragmentReach == null || signUpFragmentReach == null) {
                return fragmentToShow;
            }

            switch (position) {
                case 0:
                    fragmentToShow = signInFragmentReach;
                    break;
                case 1:
                    fragmentToShow = signUpFragmentReach;
                    break;
            }
            return fragmentToShow;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any position other than 0 or 1 gets an empty title.
            String title = "";
            switch (position) {
                case 0:
                    title = App.getContext().getString(R.string.signIn);
                    break;
                case 1:
                    title = App.getContext().getString(R.string.signUp);
                    break;
            }
            return title;
        }
    }

}
