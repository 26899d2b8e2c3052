/*
 * Runs the app once under Robolectric as a command-line program, not as a suite of assertions.
 * main hands the nested Start class to JUnit, whose @BeforeClass starts the backend before the
 * single test runs. That test connects the store's update and billing binders to the shadow
 * application and builds the first activity from the start property. It follows activities that
 * hand over and finish, then prints the visible view tree and can draw the window into a PNG.
 * Failures reach standard error and set the exit code.
 */
package com.galtavo.app;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.farsitel.bazaar.InAppBillingServiceStandIn;
import com.farsitel.bazaar.UpdateCheckServiceStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import java.io.FileOutputStream;

import stubserver.BackendServer;

/**
 * The start command: runs the app under Robolectric from the launcher intent, a link
 * (-Dstart=https://social.example/trend) or a named activity (-Dstart=activities.MainActivity),
 * with the stub backend running, then prints what the shown screen holds and, with
 * -Dscreenshot=file.png, saves a picture of it.
 */
public class StartApp {
    /**
     * The exit status is 0 only when the Start run had no failures, so an exception thrown in
     * start() (a wrong class name, say) prints its stack trace to standard error and exits with 1.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Start {
        /**
         * Runs once before the test, so the backend is already up when the app makes its first
         * requests.
         */
        @BeforeClass
        public static void backend() {
            System.out.println("backend: " + BackendServer.start());
        }

        @Test
        public void start() throws Exception {
            // The store is a host: its stand-ins answer where the app binds it.
            ShadowApplication application = Shadows.shadowOf(RuntimeEnvironment.getApplication());
            // Each bind intent is paired with a component name and the binder the service's onBind
            // returns, so a bindService call from the app with an equal intent connects to that
            // binder.
            Intent update = new Intent("com.farsitel.bazaar.service.UpdateCheckService.BIND").setPackage("com.farsitel.bazaar");
            application.setComponentNameAndServiceForBindServiceForIntent(update, new ComponentName("com.farsitel.bazaar", "UpdateCheckService"),
                    Robolectric.setupService(UpdateCheckServiceStandIn.class).onBind(update));
            Intent billing = new Intent("ir.cafebazaar.pardakht.InAppBillingService.BIND").setPackage("com.farsitel.bazaar");
            application.setComponentNameAndServiceForBindServiceForIntent(billing, new ComponentName("com.farsitel.bazaar", "InAppBillingService"),
                    Robolectric.setupService(InAppBillingServiceStandIn.class).onBind(billing));
            // An empty value opens SplashActivity the way the launcher would. A value containing
            // :// opens SplashActivity with that link as ACTION_VIEW data. Anything else is a
            // class name under com.galtavo.app, so activities.MainActivity becomes
            // com.galtavo.app.activities.MainActivity, started with an empty intent.
            String start = System.getProperty("start", "");
            Intent intent;
            if (start.isEmpty()) {
                intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setClassName("com.galtavo.app", "com.galtavo.app.activities.SplashActivity");
            } else if (start.contains("://")) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(start));
                intent.setClassName("com.galtavo.app", "com.galtavo.app.activities.SplashActivity");
            } else {
                intent = new Intent();
                intent.setClassName("com.galtavo.app", "com.galtavo.app." + start);
            }
            Activity activity = null;
            // Builds at most five activities. The next intent is taken only when the current
            // activity is finishing and that intent names a component: a splash that starts the
            // tutorial and finishes leads to the tutorial being built next. An activity that stays
            // open, or a started intent with no component, ends the chain and is printed. The
            // first pass always runs, so activity is set after the loop.
            for (int hop = 0; intent != null && hop < 5; hop++) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, intent).setup().get();
                settle();
                Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
                intent = next != null && next.getComponent() != null && activity.isFinishing() ? next : null;
                if (next != null && intent == null)
                    System.out.println("started: " + next);
            }
            settle();
            print(activity);
            String screenshot = System.getProperty("screenshot", "");
            if (!screenshot.isEmpty()) {
                View root = activity.getWindow().getDecorView();
                // Both sizes are at least 1 because Bitmap.createBitmap rejects a zero width or
                // height, which a window that was never laid out reports.
                Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(screenshot)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("screenshot: " + screenshot);
            }
        }

        /**
         * Takes about two seconds: each of 40 rounds runs what is queued on the main looper, then
         * sleeps 50 ms so work on other threads can post its results for the next round.
         */
        private static void settle() throws InterruptedException {
            for (int i = 0; i < 40; i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
        }

        private static void print(Activity activity) {
            System.out.println("activity: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
            CharSequence title = activity.getTitle();
            if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null)
                title = ((AppCompatActivity) activity).getSupportActionBar().getTitle();
            System.out.println("title: " + title);
            print(activity.getWindow().getDecorView(), "  ");
        }

        private static void print(View view, String indent) {
            // Only what is on the screen: hidden views and pager pages beside the shown one are left out.
            if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect()))
                return;
            // EditText and Button both extend TextView, so they are checked first; otherwise they
            // would print as plain text. Fields print even when empty, other text views only when
            // they hold text.
            if (view instanceof EditText)
                System.out.println(indent + "field: " + ((EditText) view).getText() + " (hint: " + ((EditText) view).getHint() + ")");
            else if (view instanceof Button)
                System.out.println(indent + "button: " + ((Button) view).getText());
            else if (view instanceof TextView && ((TextView) view).getText().length() > 0)
                System.out.println(indent + "text: " + ((TextView) view).getText());
            if (view instanceof AbsListView && ((AbsListView) view).getAdapter() != null)
                System.out.println(indent + "list: " + ((AbsListView) view).getAdapter().getCount() + " items");
            if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
                ViewPager pager = (ViewPager) view;
                for (int i = 0; i < pager.getAdapter().getCount(); i++)
                    System.out.println(indent + "page " + i + ": " + pager.getAdapter().getPageTitle(i) + (i == pager.getCurrentItem() ? " (shown)" : ""));
            }
            if (view instanceof ViewGroup)
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                    print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
