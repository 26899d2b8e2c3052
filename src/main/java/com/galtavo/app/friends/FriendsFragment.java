/*
 * Builds a two-page friends screen in which a ViewPager showing a following tab and a follower tab
 * is kept in step with a TabHost. onCreateView inflates the layout and hands both child fragments
 * to a FragmentPagerAdapter backed by the child fragment manager. It then sets up two tab specs
 * whose content both point at the same pager view. A listener on each widget forwards the
 * selection to the other, so tab indexes and page positions must share one order: index 0 is
 * following and index 1 is follower.
 */
package com.galtavo.app.friends;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.galtavo.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * this class represents a fragment for friends
 */
public class FriendsFragment extends Fragment {
   

    /**
     * Both widgets are kept as fields so the anonymous listeners below can reach them after
     * onCreateView returns.
     */
    ViewPager pager;
    TabHost tabHost;
    TabHost.TabSpec following, follower;


    /**
     * Inflate the layout for this fragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View friends = inflater.inflate(R.layout.friends, container, false);


        // The order of this list sets the page positions and must match the order in which the
        // tabs are added below.
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new FollowingTab());
        fragments.add(new FollowerTab());
        // The child fragment manager is used because these pages live inside this fragment, not
        // directly in the activity.
        MyPageAdapter pageAdapter = new MyPageAdapter(getChildFragmentManager(), fragments);

        pager = (ViewPager) friends.findViewById(R.id.friends_viewpager);
        pager.setAdapter(pageAdapter);



        tabHost = (TabHost) friends.findViewById(R.id.friends_tabhost);
        // setup() is needed before adding tabs when the TabHost is found by id rather than hosted
        // by a TabActivity.
        tabHost.setup();

        following = tabHost.newTabSpec("following0");
        follower = tabHost.newTabSpec("follower0");

        following.setIndicator("followings");
        follower.setIndicator("followers");

        // Both tabs share the pager as content, so switching tabs only changes which page the
        // pager shows.
        following.setContent(R.id.friends_viewpager);
        follower.setContent(R.id.friends_viewpager);

        // keep the pager and the tabs in sync
        tabHost
                .setOnTabChangedListener(new TabHost.OnTabChangeListener() {

                    public void onTabChanged(String tabId) {
                        // The tab index maps straight to a page position: for example, tapping
                        // followers (tab 1) shows page 1.
                        pager.setCurrentItem(tabHost.getCurrentTab());
                    }
                });

        pager
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    public void onPageSelected(int position) {
                        // A swipe to a page selects the tab with the same index.
                        tabHost.setCurrentTab(position);
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {

                    }
                });

        // Adding the tabs in this order makes following index 0 and follower index 1, matching the
        // fragment list.
        tabHost.addTab(following);
        tabHost.addTab(follower);


        return friends;
    }


    private class MyPageAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;
        private FragmentManager fm;

        public MyPageAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fm = fm;
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // The position indexes the list directly, and stays below getCount, which is 2 here.
            return this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }
    }


}
