/*
 * Abstract base for a fragment that hosts tabs: a ViewPager over a list of TabFragments, with a
 * PagerSlidingTabStrip above it. Subclasses supply the tab arguments, the fragment list, the pager
 * field and the tab listener through abstract hooks. onCreateView calls these hooks in a fixed
 * order, with setArgs first so args is ready for the later steps. hidetabBar slides the strip up
 * out of view or back down, and setActionbarTitle shows a tab's name in the action bar. The
 * instance is retained across configuration changes, and onDetach clears the support library's
 * child fragment manager.
 */
package com.galtavo.app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galtavo.app.R;
import com.galtavo.app.galtavo.JomlaksFragment;
import com.astuetz.PagerSlidingTabStrip;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class ContainerFragment extends Fragment {
	/**
	 * Holds the state passed to the latest onCreateView, exposed for subclasses.
	 */
	public Bundle savedInstanceState;
	MyPagerAdapter mTabsAdapter;
	FrameLayout jomlaksContainer;
	JomlaksFragment galtavoDoon;
	Context context;
    ArrayList<TabFragment> fragments;
    /**
     * Filled by setArgs with one Bundle per tab; setActionbarTitle reads each Bundle's "tabName",
     * and the array's length sets the page margin.
     */
    Bundle[] args;
    protected PagerSlidingTabStrip tabs;
    @Override
   	public void onAttach(Activity activity) {
	 super.onAttach(activity);
	 context = (Context) activity;
    }
	public ArrayList<TabFragment> getFragments() {
		return this.fragments;
	}
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.savedInstanceState = savedInstanceState;

		// A fresh list is made on each view creation; the list returned by addedFragments is the
		// one handed to the adapter.
		fragments = new ArrayList<TabFragment>();

		setArgs();
		fragments = addedFragments(fragments);
		View rootView = inflater.inflate(R.layout.jomlaks_container_tabstrip,
				container, false);
		setRetainInstance(true);
		tabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
		// setPager must store this pager so that getPager returns it for the rest of this method.
		setPager((ViewPager) rootView
				.findViewById(R.id.pager123));
		// The child fragment manager nests the tab fragments inside this fragment.
		mTabsAdapter = new MyPagerAdapter(getChildFragmentManager(), fragments);
		getPager().setAdapter(mTabsAdapter);

		// The margin is args.length dp converted to pixels, so three tabs give 3dp, which is 6px
		// on a screen with density 2.
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, args.length, getResources()
						.getDisplayMetrics());
		setSelectTabListener();
		getPager().setPageMargin(pageMargin);
		
		((ActionBarActivity) getActivity()).getSupportActionBar()
				.setDisplayShowCustomEnabled(true);
		((ActionBarActivity) getActivity()).getSupportActionBar()
				.setDisplayShowTitleEnabled(false);
		// The strip is bound after the adapter is set, and setCurrentTab runs last, on the fully
		// wired pager.
		tabs.setViewPager(getPager());
		setCurrentTab();

		return rootView;
	}
	

	/**
	 * arg0 must be a valid index into args, which setArgs has filled.
	 */
	protected void setActionbarTitle(int arg0) {
		((ActionBarActivity) getActivity()).getSupportActionBar()
				.setDisplayShowCustomEnabled(true);
		((ActionBarActivity) getActivity()).getSupportActionBar()
				.setDisplayShowTitleEnabled(false);
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.titleview, null);
		((TextView) v.findViewById(R.id.title)).setText(args[arg0]
				.getString("tabName"));
		((ActionBarActivity) getActivity()).getSupportActionBar().setCustomView(
				v);
	}

	/**
	 * Processing is true between the start and end of a slide; Direction holds the flag of that
	 * slide.
	 */
	private boolean tabbarHideAnimationProcessing = false, tabbarHideAnimationDirection=false;

	public void hidetabBar(final boolean flag,final int size1) {
		
		// Showing first makes the strip visible so the slide back down can be seen; hiding leaves
		// it visible until its slide ends.
		if(tabs!=null&& !flag){
			tabs.setVisibility(View.VISIBLE);
		}
		
		if (tabs != null) {

			
			int size = 0;
				// A hide moves the strip up by its current height, so a 48px strip slides to -48;
				// a show moves it back to 0.
				if (flag)
					size = tabs.getHeight();
			
			// skip if the same animation is already running
			if(!tabbarHideAnimationProcessing || flag!=tabbarHideAnimationDirection ){
				
			ViewPropertyAnimator.animate(tabs).translationY(-size)
					.setDuration(400)
					.setListener(new Animator.AnimatorListener() {
						
						@Override
						public void onAnimationStart(Animator arg0) {
							tabbarHideAnimationProcessing = true;
							tabbarHideAnimationDirection = flag;
						}
						
						@Override
						public void onAnimationRepeat(Animator arg0) {
							
						}
						
						@Override
						public void onAnimationEnd(Animator arg0) {
							// Only a hide sets GONE at the end, so the hidden strip stops taking
							// layout space.
							tabbarHideAnimationProcessing = false;
							if(flag)
							tabs.setVisibility(View.GONE);
						}
						
						@Override
						public void onAnimationCancel(Animator arg0) {
							
						}
					});
			}
			
		}

	}

	
	/**
	 * Serves the shared TabFragment list by position and keeps the same list reference it was
	 * given.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {
		

		List<TabFragment> fragments;

		public MyPagerAdapter(FragmentManager fm, List<TabFragment> fragmentList) {
			super(fm);
			this.fragments = fragmentList;

			// A null list is rejected right after super(fm), so no adapter is built over it.
			if (this.fragments == null) {
				throw new NullPointerException(
						"fragment list cannot be null");
			}
		}

		@Override
		public CharSequence getPageTitle(final int position) {
			return fragments.get(position).getTitle();
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

	}

	public abstract ArrayList<TabFragment> addedFragments(ArrayList<TabFragment> fragment);
	public abstract void setCurrentTab();

	public abstract void setArgs();

	public abstract void setPager(ViewPager view);

	public abstract ViewPager getPager();

	public abstract void setSelectTabListener();

	 public void onDetach() {
	     super.onDetach();
	     // reset the support library's child fragment manager so it is not reused after detach
	     try {
	         // Either reflection failure is rethrown unchecked, so detaching fails if the support
	         // library in use lacks this field.
	         Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
	         childFragmentManager.setAccessible(true);
	         childFragmentManager.set(this, null);
	     } catch (NoSuchFieldException e) {
	         throw new RuntimeException(e);
	     } catch (IllegalAccessException e) {
	         throw new RuntimeException(e);
	     }
	 }

	 /**
	  * Skips setCurrentItem when the pager already shows that tab.
	  */
	 public void setCurrentTab(int tab) {
		 if(getPager().getCurrentItem() != tab)
			getPager().setCurrentItem(tab);
	}

}
