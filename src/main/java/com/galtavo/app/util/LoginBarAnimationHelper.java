/*
 * Fades a not-logged-in prompt bar out downward or back in upward over 300 ms, but only while the
 * stored login status is false. Flags track whether the bar is visible and whether each animation
 * is in flight, so repeated calls during an animation are ignored. The flags flip, and the button
 * is disabled or enabled, only when an animation ends.
 */
package com.galtavo.app.util;

import android.view.View;
import android.widget.Button;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.galtavo.app.R;
import com.nineoldandroids.animation.Animator;

public class LoginBarAnimationHelper {

    private final View parent;
    boolean showAnimationIsRunning = false;
    boolean hideAnimationIsRunning = false;
    /**
     * The bar starts out assumed visible, so the first effective call must be hide().
     */
    boolean barIsVisible = true;
    Button notLoggedIn;

    public LoginBarAnimationHelper(View parent) {
        this.parent = parent;
        // The button is looked up inside parent, and its enabled state follows the bar's
        // visibility.
        notLoggedIn = (Button) parent.findViewById(R.id.not_logged_in);
    }

    public synchronized void hide() {
        SharedPreferencesHelper pref = new SharedPreferencesHelper();
        // The hide is skipped when the bar is already hidden, a hide is in progress, or the user
        // is logged in. A running show does not block it.
        if (barIsVisible && !hideAnimationIsRunning && !pref.getLoginStatus()) {
            YoYo.with(Techniques.FadeOutDown).withListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Visibility flips only here, so show() stays rejected until the fade-out has
                    // finished.
                    barIsVisible = false;
                    hideAnimationIsRunning = false;
                    notLoggedIn.setEnabled(false);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            }).duration(300).playOn(parent);
            // This flag is set right after the animation starts, so a second call made before
            // onAnimationEnd fails the check above.
            hideAnimationIsRunning = true;
        }
    }

    public synchronized void show() {
        SharedPreferencesHelper pref = new SharedPreferencesHelper();
        // Mirrors hide(): the show is skipped when the bar is visible, a show is running, or the
        // user is logged in.
        if (!barIsVisible && !showAnimationIsRunning && !pref.getLoginStatus()) {
            YoYo.with(Techniques.FadeInUp).withListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    barIsVisible = true;
                    showAnimationIsRunning = false;
                    notLoggedIn.setEnabled(true);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            }).duration(300).playOn(parent);
            showAnimationIsRunning = true;
        }
    }
}
