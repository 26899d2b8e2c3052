/*
 * Application subclass whose onCreate fills the static fields that the static helpers below read,
 * so any helper touching the context or typeface works only after onCreate has run. Start-up runs
 * in this order: SugarApp's own setup, the context, the typeface (also handed to TypefaceHelper),
 * the image loader, analytics, Parse, then the theme. Screens later reach these services through
 * thin static wrappers. The tracker map is the one per-instance cache, filled lazily under a lock.
 */
package com.galtavo.app.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.galtavo.app.R;
import com.galtavo.app.theme.ThemeController;
import com.google.android.gms.analytics.Tracker;
import com.norbsoft.typefacehelper.TypefaceCollection;
import com.norbsoft.typefacehelper.TypefaceHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.orm.SugarApp;
import com.parse.Parse;
import com.zalsavik.analytics.Analytics;
import com.zalsavik.flurryanalytics.FlurryAnalytics;
import com.zalsavik.googleanalytics.GoogleAnalytics;

import java.util.HashMap;

/**
 * The application: sets up what every screen relies on (context, typefaces, image loader,
 * analytics, the theme and Sugar's draft database) and holds the static helpers they call.
 */
public class App extends SugarApp {

    /**
     * Keys of the trackers map; each name gets its own tracker.
     */
    public enum TrackerName {
        APP_TRACKER, GLOBAL_TRACKER, ECOMMERCE_TRACKER
    }

    /**
     * Holds the application context and stays null until onCreate runs. getResString, showToast,
     * isOnline and getHotTagSharedPrefrences dereference it.
     */
    private static Context context;
    private static Typeface persianTypeFace;
    /**
     * Shared slot that screens use to pass a progress dialog around; App only stores and returns
     * it.
     */
    private static ProgressDialog progressDialog;
    /**
     * Flag kept only for setShown and isShown; App itself never acts on it.
     */
    private static boolean shown;
    /**
     * Filled lazily by getTracker and guarded by that method's lock.
     */
    private final HashMap<TrackerName, Tracker> trackers = new HashMap<>();

    @Override
    public void onCreate() {
        // Lets SugarApp do its own setup before anything below.
        super.onCreate();
        context = getApplicationContext();
        persianTypeFace = Typeface.createFromAsset(getAssets(), getString(R.string.ttf_gulim));
        TypefaceHelper.init(new TypefaceCollection.Builder().set(Typeface.NORMAL, persianTypeFace).create());
        // The loader has to be initialised before any display call. Its default options cache in
        // memory and on disk.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(getDefaultDisplayOptions().build()).build());
        // Registers both Google Analytics and Flurry. sendEventToFlurry later passes
        // FlurryAnalytics.class to pick that backend.
        Analytics.init(new GoogleAnalytics(this, getString(R.string.ga_trackingId)),
                new FlurryAnalytics(this, getString(R.string.flurry_api_key)));
        // The Parse server is the hosted one unless the setting galtavo.parse_server names another.
        Parse.initialize(new Parse.Configuration.Builder(this).applicationId(getString(R.string.parse_application_id))
                .clientKey(getString(R.string.parse_client_key)).server(System.getProperty("galtavo.parse_server", "https://api.parse.com/1/")).build());
        // Runs last, after the context and the services above are set up.
        ThemeController.updateCurrentTheme();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Makes a tracker the first time a name is asked for and returns that same tracker afterwards.
     * It is synchronized, so two threads asking at once create only one. Every name is built from
     * the R.xml.global_tracker configuration.
     */
    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!trackers.containsKey(trackerId)) {
            com.google.android.gms.analytics.GoogleAnalytics analytics = com.google.android.gms.analytics.GoogleAnalytics.getInstance(this);
            trackers.put(trackerId, analytics.newTracker(R.xml.global_tracker));
        }
        return trackers.get(trackerId);
    }

    public static void sendScreenName(String screenName) {
        Analytics.sendScreenView(screenName);
    }

    /**
     * Same call as sendScreenName.
     */
    public static void trackScreen(String screenName) {
        Analytics.sendScreenView(screenName);
    }

    public static void sendEventToFlurry(String category, String action, String label) {
        Analytics.sendEvent(category, action, label, FlurryAnalytics.class);
    }

    public static Typeface getPersianTypeFace() {
        return persianTypeFace;
    }

    public static void applyFont(TextView textView) {
        textView.setTypeface(persianTypeFace);
    }

    /**
     * Android shapes Persian letters itself, so only the typeface is applied.
     */
    public static void fontAndReshape(TextView textView) {
        applyFont(textView);
    }

    public static void applyStyle(TextView textView) {
        applyFont(textView);
    }

    /**
     * Null becomes an empty string, so the result can go straight into setText; any other text is
     * returned unchanged.
     */
    public static CharSequence formatText(String text) {
        return text == null ? "" : text;
    }

    public static String getResString(int id) {
        return context.getString(id);
    }

    public static void showToast(String message, boolean longDuration) {
        Toast.makeText(context, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void toast(String message, boolean longDuration) {
        showToast(message, longDuration);
    }

    /**
     * Returns false when there is no active network, and also when the active network is not
     * connected.
     */
    public static boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    public static void setProgressDialog(ProgressDialog dialog) {
        progressDialog = dialog;
    }

    /**
     * Private preferences file named hottags, opened through the application context.
     */
    public static SharedPreferences getHotTagSharedPrefrences() {
        return context.getSharedPreferences("hottags", Context.MODE_PRIVATE);
    }

    /**
     * Returns a fresh builder on each call. A caller can change caching before build without
     * touching the loader's defaults set in onCreate.
     */
    public static DisplayImageOptions.Builder getDefaultDisplayOptions() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
    }

    public static boolean isShown() {
        return shown;
    }

    public static void setShown(boolean isShown) {
        shown = isShown;
    }

    /**
     * Without a focused view there is no window token to pass, so the method returns early. The
     * focus is read again to get the token.
     */
    public static void hideSoftKeyboard(Activity activity) {
        if (activity.getCurrentFocus() == null)
            return;
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }
}
