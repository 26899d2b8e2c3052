/*
 * Tests SplashActivity's routing. startedBy builds the splash with a given intent, requires it to
 * finish, and returns the intent it started, or null when it started none. The tutorial test
 * expects the tutorial flag to be unset when it begins, and shows that clicking through the
 * tutorial sets it.
 */
package com.galtavo.app;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.galtavo.app.activities.MainActivity;
import com.galtavo.app.activities.SplashActivity;
import com.galtavo.app.tutorial.TutorialActivity;
import com.galtavo.app.util.App;
import com.galtavo.app.util.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: the launcher opens the tutorial once, then the main screen; links route.
 */
public class StartTest extends AppTest {

    private static Intent startedBy(Intent intent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    @Test
    public void firstStartShowsTheTutorialWhoseEnterButtonOpensTheMainScreen() {
        assertEquals(TutorialActivity.class.getName(), startedBy(launcher()).getComponent().getClassName());

        // Built without an intent, because the splash's started intent is checked only by its
        // class name.
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        ((ViewPager) tutorial.findViewById(R.id.pager)).setCurrentItem(0);
        settle(300);
        // The click must store the tutorial status and start MainActivity. The second
        // startedBy(launcher()) then shows that the stored flag alone now sends the splash to
        // MainActivity.
        tutorial.findViewById(R.id.mainActivity).performClick();

        assertTrue(new SharedPreferencesHelper().getTutorialStatus());
        assertEquals(MainActivity.class.getName(), shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), startedBy(launcher()).getComponent().getClassName());
    }

    @Test
    public void mainScreenShowsItsThreePages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(App.getResString(R.string.trending), pager.getAdapter().getPageTitle(0));
        assertEquals(App.getResString(R.string.news), pager.getAdapter().getPageTitle(1));
        assertEquals(App.getResString(R.string.my_galtavos), pager.getAdapter().getPageTitle(2));
    }

    @Test
    public void linkToNoKnownScreenShowsTheLinkErrorAndFinishes() {
        // A link whose path matches no screen makes the splash finish without starting anything.
        // The error text appears in the message view of the custom toast.
        assertNull(startedBy(new Intent(Intent.ACTION_VIEW, Uri.parse("https://social.example/nowhere/1"))));
        TextView message = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message);
        assertEquals(App.getResString(R.string.link_error), message.getText().toString());
    }
}
