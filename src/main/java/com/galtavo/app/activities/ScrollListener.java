package com.galtavo.app.activities;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galtavo.app.endlessScroll.EndlessScrollListener;

import java.lang.ref.WeakReference;

/**
 * Endless-scroll listener for the profile list. It loads the next page on demand and fades the
 * fake action bar in or out.
 */
class ScrollListener extends EndlessScrollListener {

    WeakReference<UserActivity> userActivityWeakReference;
    WeakReference<RelativeLayout> relativeLayoutWeakReference;
    WeakReference<GaltavoItemAdapter> galtavoItemAdapterWeakReference;
    WeakReference<ListView> listViewWeakReference;
    /**
     * Starts true, so the first call to showFakeActionBar runs the fade-in.
     */
    private boolean isHide = true;

    public ScrollListener(UserActivity userActivity, RelativeLayout relativeLayout, GaltavoItemAdapter galtavoItemAdapter, ListView listView) {
        this.userActivityWeakReference = new WeakReference<>(userActivity);
        this.relativeLayoutWeakReference = new WeakReference<>(relativeLayout);
        this.galtavoItemAdapterWeakReference = new WeakReference<>(galtavoItemAdapter);
        this.listViewWeakReference = new WeakReference<>(listView);
    }

    /**
     * The isHide guard starts the fade only on a state change, not on every scroll callback.
     * fillAfter keeps the layout transparent afterwards.
     */
    void hideFakeActionBar() {

        RelativeLayout relativeLayout = relativeLayoutWeakReference.get();
        if (relativeLayout != null && !isHide) {
            isHide = true;
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(500);
            alphaAnimation.setStartOffset(0);
            alphaAnimation.setFillAfter(true);

            relativeLayout.startAnimation(alphaAnimation);
        }

    }

    @Override
    public void onLoadMore(int page, int totalItemsCount) {

        UserActivity userActivity = userActivityWeakReference.get();
        GaltavoItemAdapter adapter = galtavoItemAdapterWeakReference.get();
        if (userActivity != null && adapter != null) {
            userActivity.getUserJomlaks(adapter);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Called first so the base class's endless-scroll bookkeeping runs on every scroll.
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

        UserActivity userActivity = userActivityWeakReference.get();
        ListView mListView = listViewWeakReference.get();
        if (userActivity != null) {
            // The fake action bar is hidden only while the header sits at the very top
            if (firstVisibleItem == 0) {
                View firstVisibleView = mListView.getChildAt(0);
                // An empty list has no child; that counts as top 0, which hides the bar.
                int firstVisiblePosition = firstVisibleView == null ? 0 : firstVisibleView.getTop();
                // Any scroll past the very top shows the bar. For example, a header top of -1 px
                // already shows it.
                if (firstVisiblePosition == 0) {

                    hideFakeActionBar();

                } else {

                    showFakeActionBar();

                }
            } else {

                showFakeActionBar();

            }
        }

    }

    /**
     * Resets the view alpha to 1 before fading in, so the final state is fully opaque.
     */
    void showFakeActionBar() {

        RelativeLayout relativeLayout = relativeLayoutWeakReference.get();
        if (relativeLayout != null && isHide) {
            isHide = false;
            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            alphaAnimation.setDuration(500);
            alphaAnimation.setStartOffset(0);
            alphaAnimation.setFillAfter(true);

            relativeLayout.setAlpha(1);
            relativeLayout.startAnimation(alphaAnimation);
        }

    }

}
