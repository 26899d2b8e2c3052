/*
 * Builds the home screen: onCreate makes three pager pages, gives each its backend address in its
 * arguments, and hands them through PagerAdapter to the ViewPager and tab strip. Clicks on the
 * compose button, the more button, the menu action views and the popup entries all go to
 * OnClickListener, which switches on the view id and holds the activity only weakly, so a click
 * arriving after the activity is gone does nothing. onResume compares the stored login status with
 * the loggedIn field to show or hide the login bar and to rebuild the own-posts page. The
 * update-check binding is made in onCreate and released in onDestroy. Its connection fills the
 * service field and may raise a dialog that cannot be cancelled.
 */
package com.galtavo.app.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.afollestad.materialdialogs.MaterialDialog;
import com.astuetz.PagerSlidingTabStrip;
import com.farsitel.bazaar.IUpdateCheckService;
import com.galtavo.app.R;
import com.galtavo.app.data.GaltavoResponse;
import com.galtavo.app.data.UserResponse;
import com.galtavo.app.fragments.GaltavoCursorListFragment;
import com.galtavo.app.fragments.GaltavoListFragment;
import com.galtavo.app.fragments.RefreshableFragment;
import com.galtavo.app.fragments.TrendingFragment;
import com.galtavo.app.interfaces.ViewPagerTitleInterface;
import com.galtavo.app.serverHelper.URLS;
import com.galtavo.app.styledObjects.StyledMaterialDialog;
import com.galtavo.app.styledObjects.StyledToast;
import com.galtavo.app.util.App;
import com.galtavo.app.util.LoginBarAnimationHelper;
import com.galtavo.app.util.SharedPreferencesHelper;
import com.norbsoft.typefacehelper.ActionBarHelper;
import com.norbsoft.typefacehelper.TypefaceHelper;
import com.software.shell.fab.ActionButton;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The home screen: a pager with the trending, public and own-posts pages, the compose button, the
 * login bar, the search and notification items and the popup menu; it also asks the store's
 * update service whether a newer version exists.
 */
public class MainActivity extends AppCompatActivity implements ViewPagerTitleInterface {
    /**
     * Read statically by PagerAdapter.getPageTitle. onCreate replaces it with the three titles in
     * page order, so the tab labels depend on onCreate having run, and a newly created activity
     * overwrites the list for any earlier one.
     */
    static List<String> pageTitleList = new ArrayList<>();

    /**
     * The fragments reach this button and the login-bar helper through their activity
     * (showControls and MyTrendingFragment) to show or hide them on scroll.
     */
    ActionButton actionButton;
    LoginBarAnimationHelper loginBarAnimationHelper;
    /**
     * Set when the update service connects and cleared when it disconnects, so it is null before
     * the first connection.
     */
    IUpdateCheckService service;
    /**
     * Index 0 is the search item, 1 the notifications item; held here because the long-click
     * listener holds the array only weakly.
     */
    MenuItem[] menuItems = new MenuItem[2];
    private ViewPager viewPager;
    /**
     * Indexed by page position: 0 trending, 1 public, 2 own posts. PagerAdapter shares this list
     * and swaps in the fragments the fragment manager actually attaches, so refresh calls made
     * through it reach the live pages.
     */
    private List<RefreshableFragment> fragmentList;
    private UpdateServiceConnection updateServiceConnection;
    private PopupWindow popupWindow;
    /**
     * The login status last seen by onCreate or onResume; onResume compares against it to detect a
     * sign-in or sign-out made on another screen.
     */
    private boolean loggedIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Read before the pages are built, so the first onResume after creation finds no change
        // and does not refresh page 2.
        loggedIn = new SharedPreferencesHelper().getLoginStatus();
        App.sendScreenName(getString(R.string.analytics_main_activity));
        // Must stay in the same order as fragmentList, because the tab labels and the action-bar
        // title are both looked up by page index.
        pageTitleList = Arrays.asList(getString(R.string.trending), getString(R.string.news), getString(R.string.my_galtavos));

        fragmentList = new ArrayList<>();
        fragmentList.add(page(new MyTrendingFragment(), TrendingFragment.URL_KEY, URLS.TRENDING));
        fragmentList.add(page(new MyCursorListFragment(), GaltavoCursorListFragment.URL_KEY, URLS.PUBLIC_CURSOR));
        fragmentList.add(page(new MyGaltavoListFragment(), GaltavoListFragment.URL_KEY, URLS.MY_JOMLAKS));
        viewPager = (ViewPager) findViewById(R.id.pager);
        // With three pages and a limit of 2, every page stays attached whichever one is shown, so
        // each entry of fragmentList remains a live fragment that refresh can reach.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager(), fragmentList));
        ((PagerSlidingTabStrip) findViewById(R.id.tabs)).setViewPager(viewPager);

        // One listener serves the compose button and the more button, told apart by view id in
        // onClick.
        OnClickListener onClickListener = new OnClickListener(this);
        actionButton = (ActionButton) findViewById(R.id.action_button);
        actionButton.setOnClickListener(onClickListener);
        findViewById(R.id.more).setOnClickListener(onClickListener);
        loginBarAnimationHelper = new LoginBarAnimationHelper(findViewById(R.id.login_bar));
        findViewById(R.id.not_logged_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(App.getContext(), SignInUpActivity.class));
            }
        });

        updateServiceConnection = new UpdateServiceConnection(this);
        // setPackage limits the bind to that one package's service. If the package is absent, no
        // connection is made and service stays null.
        Intent updateIntent = new Intent("com.farsitel.bazaar.service.UpdateCheckService.BIND");
        updateIntent.setPackage("com.farsitel.bazaar");
        bindService(updateIntent, updateServiceConnection, BIND_AUTO_CREATE);

        // Starts with the trending title because the pager opens on page 0; changeTitle replaces
        // it later.
        ActionBarHelper.setTitle(getSupportActionBar(), pageTitleList.get(0));
        TypefaceHelper.typeface(this);
    }

    /**
     * Stores the address under the page's own argument key and returns the same fragment, so each
     * page is built in one expression. The arguments have to be set before the fragment manager
     * attaches the fragment.
     */
    private static RefreshableFragment page(RefreshableFragment fragment, String key, String url) {
        Bundle args = new Bundle();
        args.putString(key, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean loginStatus = new SharedPreferencesHelper().getLoginStatus();
        // Re-read on every resume so that the bar disappears as soon as the user returns from
        // signing in.
        findViewById(R.id.login_bar).setVisibility(loginStatus ? View.GONE : View.VISIBLE);
        // The own-posts page shows either the sign-in prompt or the posts, so it is rebuilt when the
        // session changed while another screen was open.
        if (loginStatus != loggedIn) {
            loggedIn = loginStatus;
            fragmentList.get(2).refresh();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the binding made in onCreate. It is done before super.onDestroy, while the
        // activity can still act as the binding context.
        unbindService(updateServiceConnection);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        menuItems[0] = menu.findItem(R.id.action_search);
        menuItems[1] = menu.findItem(R.id.action_notifications);
        OnClickListener onClickListener = new OnClickListener(this);
        // The listener is given the menuItems field itself, so the array it holds weakly stays
        // reachable for as long as the activity does.
        OnLongClickListener onLongClickListener = new OnLongClickListener(this, menuItems);
        for (MenuItem item : menuItems) {
            // The menu layout must give both items an action view, because the listeners are
            // attached to those views directly.
            View actionView = MenuItemCompat.getActionView(item);
            actionView.setOnClickListener(onClickListener);
            actionView.setOnLongClickListener(onLongClickListener);
        }
        return true;
    }

    @Override
    public void swipeViewPager(int pagerPosition) {
        // Animated move; refreshTrendingWithPromotedGaltavo uses it to bring page 0 forward after
        // reloading it.
        viewPager.setCurrentItem(pagerPosition, true);
    }

    @Override
    public void changeTitle(String title) {
        ActionBarHelper.setTitle(getSupportActionBar(), title);
    }

    @Override
    public void refreshTrendingWithPromotedGaltavo(GaltavoResponse galtavoResponse, boolean actionTakenOnIt) {
        ((MyTrendingFragment) fragmentList.get(0)).refreshTrending(galtavoResponse);
        swipeViewPager(0);
    }

    void makeToast(MenuItem[] items, int index) {
        // Index 0 shows the search item's title and index 1 the notifications title, matching the
        // order set in onCreateOptionsMenu.
        StyledToast.makeText(App.getContext(), items[index].getTitle(), 0).show();
    }

    void forceUpdateDialog() {
        // Not cancelable, and the dialog's only button opens the download link from the string
        // resources.
        new StyledMaterialDialog(this)
                .content(R.string.update)
                .positiveText(R.string.download)
                .cancelable(false)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.download_link))));
                    }
                })
                .show();
    }

    /**
     * Copies a file, or a directory with everything under it.
     */
    void copyDirectory(File source, File target) throws IOException {
        // A directory is recreated with mkdirs and each child is copied by a recursive call. For a
        // plain file, the contents are streamed through an 8 KB buffer into the target, replacing
        // what was there.
        if (source.isDirectory()) {
            target.mkdirs();
            for (String child : source.list())
                copyDirectory(new File(source, child), new File(target, child));
            return;
        }
        // The input is opened before the try, so if it cannot be opened nothing is left open. The
        // output is opened inside the try, so the input is still closed if opening the output
        // fails.
        InputStream in = new FileInputStream(source);
        OutputStream out = null;
        try {
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0)
                out.write(buffer, 0, length);
        } finally {
            in.close();
            if (out != null)
                out.close();
        }
    }

    /**
     * Shows the popup under the more button: own profile or sign in, drafts, starred posts,
     * settings, invite friends and send the app.
     */
    void showPopupMenu(MainActivity activity) {
        View content = LayoutInflater.from(activity).inflate(R.layout.main_popup_menu, null);
        // Read each time the popup opens, so exactly one of the profile icon and the sign-in
        // button shows, matching the current session.
        boolean loggedIn = new SharedPreferencesHelper().getLoginStatus();
        content.findViewById(R.id.login_bar_imageView).setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        content.findViewById(R.id.sign_in_up_button).setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        OnClickListener onClickListener = new OnClickListener(activity);
        // Every id in this list needs a matching case in OnClickListener.onClick, which is the
        // only place their actions are defined.
        for (int id : new int[]{R.id.login_bar_imageView, R.id.sign_in_up_button, R.id.open_drafts, R.id.starred_jomlaks,
                R.id.settings, R.id.share_app, R.id.share_apk}) {
            content.findViewById(id).setOnClickListener(onClickListener);
        }
        TypefaceHelper.typeface(content);
        // The last argument makes the popup focusable, so it takes key input such as back while
        // shown. The field keeps only the most recent popup.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Anchored in the pager's window at the top end corner, which is the right side in
        // left-to-right layouts.
        popupWindow.showAtLocation(findViewById(R.id.pager), Gravity.TOP | Gravity.END, 0, 0);
    }

    /**
     * Shows the compose button and the login bar when a page scrolls up and hides them when it
     * scrolls down, as the trending page does; nothing once the page has left its activity.
     */
    static void showControls(Fragment page, boolean show) {
        // getActivity returns null once the page is detached. The cast relies on these pages being
        // hosted by MainActivity.
        MainActivity mainActivity = (MainActivity) page.getActivity();
        if (mainActivity == null)
            return;
        if (show) {
            mainActivity.actionButton.show();
            mainActivity.loginBarAnimationHelper.show();
        } else {
            mainActivity.actionButton.hide();
            mainActivity.loginBarAnimationHelper.hide();
        }
    }

    /**
     * The public page: newest posts first, older ones by cursor.
     */
    public static class MyCursorListFragment extends GaltavoCursorListFragment {
        @Override
        public void onScrollDown() {
            showControls(this, false);
        }

        @Override
        public void onScrollUp() {
            showControls(this, true);
        }
    }

    /**
     * The signed-in user's own posts.
     */
    public static class MyGaltavoListFragment extends GaltavoListFragment {
        @Override
        public void onScrollDown() {
            showControls(this, false);
        }

        @Override
        public void onScrollUp() {
            showControls(this, true);
        }
    }

    /**
     * The trending page. Its scroll handlers do inline what showControls does, with the same null
     * check on the activity.
     */
    public static class MyTrendingFragment extends TrendingFragment {
        @Override
        public void refreshTrending(GaltavoResponse galtavoResponse) {
            // The given post is not used; the whole trending list is reloaded instead.
            refresh();
        }

        @Override
        public void onScrollDown() {
            final MainActivity mainActivity = (MainActivity) getActivity();
            if (mainActivity != null) {
                mainActivity.actionButton.hide();
                mainActivity.loginBarAnimationHelper.hide();
            }
        }

        @Override
        public void onScrollUp() {
            final MainActivity mainActivity = (MainActivity) getActivity();
            if (mainActivity != null) {
                mainActivity.actionButton.show();
                mainActivity.loginBarAnimationHelper.show();
            }
        }
    }

    static class PagerAdapter extends FragmentPagerAdapter {
        private java.util.List<RefreshableFragment> fragmentList;

        public PagerAdapter(FragmentManager fragmentManager, java.util.List<RefreshableFragment> fragmentList) {
            super(fragmentManager);
            this.fragmentList = fragmentList;
        }

        @Override
        public int getCount() {
            // Fixed at three, the same count as fragmentList and pageTitleList. Adding a page
            // means extending all three.
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            // The fragment manager calls this only when it holds no fragment for the position yet.
            return this.fragmentList.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a restore, the fragment manager returns the fragment it recreated instead of
            // calling getItem. Writing that fragment back into the shared list keeps
            // MainActivity's refresh calls pointed at the attached page rather than at the unused
            // instance made in onCreate.
            Object item = super.instantiateItem(container, position);
            fragmentList.set(position, (RefreshableFragment) item);
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            CharSequence tabLabel = "";
            // Any position outside 0 to 2 gets an empty label.
            switch (position) {
                case 0:
                    tabLabel = MainActivity.pageTitleList.get(0);
                    break;
                case 1:
                    tabLabel = MainActivity.pageTitleList.get(1);
                    break;
                case 2:
                    tabLabel = MainActivity.pageTitleList.get(2);
                    break;
            }
            return tabLabel;
        }
    }

    static class OnClickListener implements View.OnClickListener {
        /**
         * Held weakly so views and dialogs keeping the listener do not keep a finished activity
         * alive. When the reference is cleared, onClick does nothing.
         */
        private WeakReference<MainActivity> mainActivityWeakReference;

        public OnClickListener(MainActivity theActivity) {
            mainActivityWeakReference = new WeakReference<MainActivity>(theActivity);
        }

        @Override
        public void onClick(View view) {
            final MainActivity mainActivity = mainActivityWeakReference.get();
            // A new helper on each click, so the login check below sees the current session.
            final SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
            if (mainActivity != null) {
                switch (view.getId()) {
                    case R.id.action_button: {
                        // Composing needs a session. Without one, the dialog's positive button
                        // opens SignInUpActivity through SignInCallback, and the negative button
                        // just closes it.
                        if (!sharedPreferencesHelper.getLoginStatus()) {
                            new StyledMaterialDialog(mainActivity)
                                    .content(R.string.alert_must_be_signed_in)
                                    .positiveText(R.string.sign_in_up)
                                    .negativeText(R.string.cancel)
                                    .callback(new OnClickListener.SignInCallback(this, mainActivity))
                                    .show();
                            return;
                        }
                        final Intent intent = new Intent(App.getContext(), ComposeGaltavoActivity.class);
                        mainActivity.startActivity(intent);
                        break;
                    }
                    case R.id.friend_requests: {
                        mainActivity.startActivity(new Intent(App.getContext(), NotificationsActivity.class));
                        break;
                    }
                    case R.id.open_drafts: {
                        mainActivity.startActivity(new Intent(App.getContext(), DraftsActivity.class));
                        break;
                    }
                    case R.id.settings: {
                        mainActivity.startActivity(new Intent(App.getContext(), SettingActivity.class));
                        break;
                    }
                    case R.id.sign_in_up_button: {
                        mainActivity.startActivity(new Intent(App.getContext(), SignInUpActivity.class));
                        break;
                    }
                    case R.id.starred_jomlaks: {
                        mainActivity.startActivity(new Intent(App.getContext(), StarredJomlaksActivity.class));
                        break;
                    }
                    case R.id.login_bar_imageView: {
                        // The stored owner is passed under USER_KEY so that UserActivity opens the
                        // signed-in user's own profile.
                        final UserResponse owner = sharedPreferencesHelper.getOwner();

                        final Bundle args = new Bundle();
                        args.putSerializable("USER_KEY", owner);
                        final Intent intent = new Intent(App.getContext(), UserActivity.class);
                        intent.putExtras(args);
                        mainActivity.startActivity(intent);
                        break;
                    }
                    case R.id.share_app: {
                        final Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, App.getContext().getResources().getString(R.string.share_app_text));
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, App.getContext().getResources().getString(R.string.share_app_subject));
                        sendIntent.setType("text/plain");
                        mainActivity.startActivity(Intent.createChooser(sendIntent, App.getContext().getResources().getString(R.string.share)));
                        App.sendEventToFlurry(App.getContext().getString(R.string.flurry_click_event), App.getContext().getString(R.string.flurry_click_share_app), App.getContext().getString(R.string.flurry_click_share_app));
                        break;
                    }
                    case R.id.share_apk: {

                        // The installed package file is copied into the external cache as "galtavo.apk"
                        // and that copy is shared; if copying fails the installed package file is shared.
                        File sourceFile = new File(mainActivity.getApplicationInfo().publicSourceDir);
                        File yourAPK = new File(mainActivity.getExternalCacheDir().toString(), "galtavo.apk");
                        try {
                            mainActivity.copyDirectory(sourceFile, yourAPK);
                        } catch (IOException e) {
                            e.printStackTrace();
                            yourAPK = sourceFile;
                        }
                        try {
                            ArrayList<Uri> uris = new ArrayList<Uri>();
                            Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                            shareIntent.setType("application/vnd.android.package-archive");
                            uris.add(Uri.fromFile(yourAPK));
                            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                            mainActivity.startActivity(Intent.createChooser(shareIntent, App.getContext().getResources().getString(R.string.share)));
                        } catch (Exception e) {
                            // Fall back to sharing the installed package file directly
                            ArrayList<Uri> uris = new ArrayList<Uri>();
                            Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                            // This branch shares the installed file under the zip type rather than
                            // the package-archive type used above.
                            shareIntent.setType("application/zip");
                            uris.add(Uri.fromFile(new File(mainActivity.getApplicationInfo().publicSourceDir)));
                            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                            mainActivity.startActivity(Intent.createChooser(shareIntent, App.getContext().getResources().getString(R.string.share)));
                        }
                        // The analytics event is sent whichever of the two share branches ran.
                        App.sendEventToFlurry(App.getContext().getString(R.string.flurry_click_event), App.getContext().getString(R.string.flurry_click_share_apk), App.getContext().getString(R.string.flurry_click_share_apk));
                        break;
                    }
                    case R.id.more: {
                        // Passes itself so the popup content is inflated with this activity's
                        // context and theme.
                        mainActivity.showPopupMenu(mainActivity);
                        break;
                    }
                    case R.id.top_search_edit_text: {
                        Intent intent = new Intent(App.getContext(), SearchHotTagActivity.class);
                        mainActivity.startActivity(intent);
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        }

        static class SignInCallback extends MaterialDialog.ButtonCallback {
            final OnClickListener listener;

            final MainActivity mainActivity;

            SignInCallback(OnClickListener listener, MainActivity activity) {
                super();
                this.listener = listener;
                mainActivity = activity;
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                final Intent intent = new Intent(App.getContext(), SignInUpActivity.class);
                mainActivity.startActivity(intent);
            }
        }
    }

    static class OnLongClickListener implements View.OnLongClickListener {
        private WeakReference<MainActivity> mainActivityWeakReference;
        /**
         * Also weak. MainActivity.menuItems keeps the array alive while the activity lives, so the
         * reference is cleared only together with the activity.
         */
        private WeakReference<MenuItem[]> menuItemsWeakReference;

        public OnLongClickListener(MainActivity theActivity, MenuItem[] menuItems) {
            mainActivityWeakReference = new WeakReference<MainActivity>(theActivity);
            menuItemsWeakReference = new WeakReference<MenuItem[]>(menuItems);
        }

        @Override
        public boolean onLongClick(View view) {
            final MainActivity mainActivity = mainActivityWeakReference.get();
            final MenuItem[] menuItems = menuItemsWeakReference.get();
            // When either reference has been cleared, the long press is still consumed but no
            // toast appears.
            if (mainActivity != null && menuItems != null) {
                switch (view.getId()) {
                    case R.id.friend_requests: {
                        mainActivity.makeToast(menuItems,1);
                        break;
                    }
                    case R.id.top_search_edit_text: {
                        mainActivity.makeToast(menuItems,0);
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
            // Returning true consumes every long press, so the normal click never fires after one.
            return true;
        }
    }

    /**
     * Update-check connection. A version code from the service above the installed one forces the update dialog.
     */
    static class UpdateServiceConnection implements ServiceConnection {
        /**
         * A strong reference, released when the connection object is dropped after unbindService
         * in onDestroy.
         */
        final MainActivity mainActivity;

        UpdateServiceConnection(MainActivity activity) {
            mainActivity = activity;
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // asInterface wraps the remote binder so the service can be called as an ordinary
            // interface; it is stored on the activity.
            mainActivity.service = IUpdateCheckService.Stub.asInterface(iBinder);
            try {
                // Asks the service for the version code it knows for this app's package, to
                // compare with the installed one below.
                long versionCode = mainActivity.service.getVersionCode(mainActivity.getPackageName());
                // Values not above the installed version code, and any exception during the call, leave
                // the activity as it is. Exceptions are only printed.
                if (versionCode > mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0).versionCode)
                    mainActivity.forceUpdateDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Called when the service's process goes away. The binding itself remains, so
            // onServiceConnected can run again later.
            mainActivity.service = null;
        }
    }
}
