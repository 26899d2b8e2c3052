/*
 * Lets the user buy and switch app themes. The list shows the built-in default theme first,
 * followed by any themes ThemeRepository holds. Each row's button buys an unbought theme,
 * activates a bought one, and is hidden for the active one. Buying runs setupBilling, then
 * IabSetupListener launches the store purchase, onActivityResult hands the result back to
 * IabHelper, and ThemePurchaseListener passes a completed purchase to handlePurchase. Activating
 * stores the theme's hash as active, re-applies the theme and subscribes to its push channel. When
 * the background or like image is not yet on disk, both are downloaded in sequence and the theme
 * is activated once more.
 */
package com.galtavo.app.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galtavo.app.R;
import com.galtavo.app.data.ThemeResponse;
import com.galtavo.app.styledObjects.ThemeSampleImageView;
import com.galtavo.app.theme.ThemeController;
import com.galtavo.app.theme.Utils;
import com.galtavo.app.util.App;
import com.galtavo.app.util.ImageLoader;
import com.galtavo.app.util.ThemeRepository;
import com.galtavo.app.util.ToastManager;
import com.galtavo.app.util.billing.IabHelper;
import com.galtavo.app.util.billing.IabPurchase;
import com.parse.ParsePush;
import com.norbsoft.typefacehelper.ActionBarHelper;
import com.norbsoft.typefacehelper.TypefaceHelper;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.util.ByteArrayBuffer;

public class ThemeActivity extends BaseActivity
{


    /**
     * Created anew by each setupBilling call. It is disposed and cleared after a purchase, or when
     * the activity is destroyed.
     */
    IabHelper iabHelper;
    /**
     * The purchase-result listener handed to launchPurchaseFlow. setThemeHash sets it before
     * billing setup starts.
     */
    IabHelper.IabHelperListener setupListener;




    /**
     * Indexed by list position in the adapter and the click listeners. Position 0 is always the
     * default theme, because onCreate adds it first.
     */
    List<ThemeResponse> themes = new ArrayList<>();
    ThemeAdapter themeAdapter;
    ListView themeListView;
    Activity activity;
    /**
     * Hash of the theme being bought. IabSetupListener compares each theme's hash with it to find
     * the SKU to sell.
     */
    String currentThemeHash = "";
    /**
     * Shown while theme images download. It is dismissed when the like image task ends or when the
     * activity is destroyed.
     */
    ProgressDialog progressDialog;

    static final String TAG = ThemeActivity.class.getSimpleName();
    /**
     * Request code for the purchase flow, so IabHelper can recognise the result in
     * onActivityResult.
     */
    static final int PURCHASE_REQUEST = 1001;


    /**
     * The SKU is the theme id that was passed to launchPurchaseFlow. Hashing it therefore gives
     * the same key the rows check with isThemePurchased, and the redrawn row shows Activate
     * instead of Buy. The helper is then released, because each purchase attempt sets up its own.
     */
    private void handlePurchase(IabPurchase purchase)
    {
        new ThemeRepository().markThemePurchased(Utils.getThemeHash(purchase.getSku()));
        themeAdapter.notifyDataSetChanged();
        themeAdapter.notifyDataSetChanged();
        // Looking the token up first lets PurchaseQueryListener store each purchase on Parse only
        // once.
        ParseQuery purchaseParseQuery = ParseQuery.getQuery("Purchase");
        purchaseParseQuery.whereEqualTo("purchaseToken", purchase.getPurchaseToken());
        purchaseParseQuery.findInBackground(new PurchaseQueryListener(this, purchase));

        try
        {
            if (iabHelper != null)
                iabHelper.dispose();
        } catch (Exception ex)
        {
            Log.d(TAG, ex.getLocalizedMessage());
        }
        iabHelper = null;
    }

    /**
     * The hash and the listener must be set before startSetup, because IabSetupListener reads both
     * once setup succeeds.
     */
    final void setupBilling(String themeHash)
    {

        setThemeHash(themeHash);
        iabHelper = new IabHelper(this, "YOUR_BILLING_PUBLIC_KEY");
        iabHelper.startSetup(new IabSetupListener(this));
    }

    private void setThemeHash(String themeHash)
    {
        currentThemeHash = themeHash;
        setupListener = new ThemePurchaseListener(this);

    }

    /**
     * The active hash is saved before any image download, so the theme stays active even if its
     * images later fail to arrive. applyTheme re-sets the adapter, so every row redraws with the
     * new colours and button states.
     */
    private void activateTheme(ThemeResponse theme)
    {
        ThemeRepository repo = new ThemeRepository();
        repo.setActiveThemeHash(Utils.getThemeHash(theme.themeId));
        ThemeController.updateCurrentTheme();
        applyTheme();
        downloadThemeImages(theme);
    }

    /**
     * The subscription's callback runs whether or not subscribing succeeded, and that callback is
     * what checks for and fetches the images. An exception thrown here skips the image check
     * entirely.
     */
    private void downloadThemeImages(ThemeResponse theme)
    {
        try
        {
            ParsePush.subscribeInBackground(theme.parseChannel, new ThemeChannelCallback(this, theme));
        } catch (Exception ex)
        {
            // failures here are ignored
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // Only results that carry data reach IabHelper. When IabHelper does not claim the result,
        // the superclass gets it.
        if (data != null && !iabHelper.handleActivityResult(requestCode, resultCode, data))
        {
            super.onActivityResult(requestCode, resultCode, data);
        } else
        {
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }

    @Override
    public void onBackPressed()
    {
        // After the superclass finishes the activity, MainActivity is started explicitly with no
        // transition.
        super.onBackPressed();
        overridePendingTransition(0,0);
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        App.trackScreen(getString(R.string.analytics_suggested_app_activity));

        activity = this;
        ThemeRepository repo = new ThemeRepository();
        // The default theme is marked bought on every start, so its button never shows Buy.
        repo.markThemePurchased(Utils.getThemeHash(ThemeController.getDefaultTheme().themeId));

        themes.add(ThemeController.getDefaultTheme());

        // Themes held by ThemeRepository follow the default. When it holds none, the list shows
        // only the default theme.
        if (new ThemeRepository().getThemes() != null)
        {
            themes.addAll(Arrays.asList(new ThemeRepository().getThemes()));
        }
        themeAdapter = new ThemeAdapter(this);
        themeListView = (ListView) findViewById(R.id.themeListView);
        themeListView.setAdapter(themeAdapter);
        ActionBarHelper.setTitle(getToolbar(), getResources().getString(R.string.changeTheme));
        TypefaceHelper.typeface(this);
        overridePendingTransition(0,0);
        applyTheme();

    }

    @Override
    protected void applyTheme()
    {
        findViewById(R.id.themeActivityRoot).setBackgroundDrawable(Drawable.createFromPath(ThemeController.getThemeBasePath() + ThemeController.getBackgroundDrawableName()));
        // Setting the adapter again forces every row to be rebuilt, picking up the new theme's
        // colours and the active theme's hidden button.
        themeListView.setAdapter(themeAdapter);
    }

    @Override
    public void onDestroy()
    {
        // Closes a download dialog that is still showing before the activity is destroyed.
        if (progressDialog != null)
            progressDialog.dismiss();
        super.onDestroy();
        try
        {
            if (iabHelper != null)
                iabHelper.dispose();
        } catch (Exception ex)
        {
            Log.d(TAG, ex.getLocalizedMessage());
        }
        iabHelper = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean returnValue;
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                returnValue = true;
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }
        return returnValue;
    }

    class ThemeAdapter extends BaseAdapter
    {
        Activity activity;

        public ThemeAdapter(Activity activity)
        {
            this.activity = activity;
        }

        @Override
        public int getCount()
        {
            return themes.size();
        }

        @Override
        public Object getItem(int i)
        {
            return null;
        }

        @Override
        public long getItemId(int i)
        {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup)
        {

            // Each row is inflated anew and styled from ThemeController, so it reflects the theme
            // that is active when it is drawn.
            LinearLayout rowView = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.theme_list_card, null);
            CardView cardView = (CardView) rowView.findViewById(R.id.themeCard);
            TextView themeName = (TextView) rowView.findViewById(R.id.themeItemName);
            TextView themeDescription = (TextView) rowView.findViewById(R.id.themeItemDescription);
            TextView themePrice = (TextView) rowView.findViewById(R.id.themeItemPrice);
            rowView.findViewById(R.id.themeListViewItemMainLayout).setBackgroundColor(ThemeController.getBackgroundCardColor());
            cardView.setCardElevation(ThemeController.getCardElevation());
            cardView.setMaxCardElevation(ThemeController.getCardElevation());
            themeName.setText(themes.get(position).name);
            themeName.setTextColor(ThemeController.getPrimaryTextColor());
            themePrice.setTextColor(ThemeController.getPrimaryTextColor());
            themeDescription.setTextColor(ThemeController.getPrimaryTextColor());
            themeDescription.setText(themes.get(position).description);
            themePrice.setText(themes.get(position).price);
            Button button = (Button) rowView.findViewById(R.id.themeActivityBuy);
            button.setBackgroundColor(ThemeController.getPrimaryColor());

            ImageLoader.load(themes.get(position).icon, true).display((ImageView) rowView.findViewById(R.id.themeItemIcon));
            rowView.findViewById(R.id.themeItemIcon).setOnClickListener(new ThemeIconClickListener(this, position));

            // A bought theme's button reads Activate; any other reads Buy. The active theme's
            // button is then hidden. Example: right after a fresh start only the default theme is
            // bought, so if it is also the active hash its row shows no button, while every other
            // row shows Buy.
            if (new ThemeRepository().isThemePurchased(Utils.getThemeHash(themes.get(position).themeId)))
            {
                button.setText(getString(R.string.activate));
            } else
            {
                button.setText(getString(R.string.buy));
            }
            if (new ThemeRepository().getActiveThemeHash().equals(Utils.getThemeHash(themes.get(position).themeId)))
            {
                button.setVisibility(View.GONE);
            }
            button.setOnClickListener(new ThemeBuyClickListener(this, button, position));

            return rowView;
        }

    }

    /**
     * Downloads the theme's background image and then starts LikeImageDownloadTask, so the two
     * images are fetched one after the other.
     */
    class BackgroundImageDownloadTask extends AsyncTask
    {
        private final ThemeResponse theme;

        public BackgroundImageDownloadTask(ThemeResponse theme)
        {
            this.theme = theme;
        }

        /**
         * The image is read from theme.backgroundDrawableUrl, not from the arguments. Connecting
         * may take 1 second and each read 10 seconds. The whole body is buffered in memory, one
         * byte at a time, before the file is opened, so a failed read writes nothing to disk.
         */
        protected String downloadFile(String... urls)
        {
            try
            {
                URL url = new URL(theme.backgroundDrawableUrl);
                URLConnection ucon = url.openConnection();

                ucon.setConnectTimeout(1000);
                ucon.setReadTimeout(10000);
                InputStream is = ucon.getInputStream();
                try
                {
                    BufferedInputStream bis = new BufferedInputStream(is);

                    ByteArrayBuffer baf = new ByteArrayBuffer(50);
                    int current = 0;
                    while ((current = bis.read()) != -1)
                    {
                        baf.append((byte) current);
                    }
                    // Saved under the theme's background name in ThemeController's base path, the
                    // same path applyTheme later reads the background from.
                    File outputFile = new File(ThemeController.getThemeBasePath() + theme.backgroundDrawableName);
                    FileOutputStream fos = new FileOutputStream(outputFile);
                    try
                    {
                        fos.write(baf.toByteArray());
                    } finally
                    {
                        fos.close();
                    }
                } finally
                {
                    is.close();
                }

                // Always null, on success or failure. The last step finds out what happened by
                // checking whether the files exist.
                return null;
            } catch (IOException e)
            {
                // Only an IOException is caught here. It is logged, and the chain still goes on to
                // the like image.
                Log.e(TAG, "download fiel error : " + e.getLocalizedMessage());
                return null;
            }
        }

        protected void onDownloadFinished(String result)
        {
            // Runs on the main thread after the download. The like image task starts even when
            // this download failed.
            super.onPostExecute(result);
            LikeImageDownloadTask task = new LikeImageDownloadTask(theme);
            task.execute(new String[0]);
        }

        @Override
        protected Object doInBackground(Object[] params)
        {
            // The cast holds because execute is called with a String array.
            return downloadFile((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result)
        {
            onDownloadFinished((String) result);
        }
    }

    /**
     * Second step of the chain: fetches the like image the same way, then decides whether the
     * theme can be activated.
     */
    private class LikeImageDownloadTask extends AsyncTask
    {
        private final ThemeResponse theme;


        public LikeImageDownloadTask(ThemeResponse theme)
        {
            this.theme = theme;

        }

        protected String downloadFile(String... urls)
        {
            try
            {
                URL url = new URL(theme.likeDrawableUrl);
                URLConnection ucon = url.openConnection();

                ucon.setConnectTimeout(1000);
                ucon.setReadTimeout(10000);
                InputStream is = ucon.getInputStream();
                try
                {
                    BufferedInputStream bis = new BufferedInputStream(is);

                    ByteArrayBuffer baf = new ByteArrayBuffer(50);
                    int current = 0;
                    while ((current = bis.read()) != -1)
                    {
                        baf.append((byte) current);
                    }
                    // Saved under the theme's like image name. The existence check after this task
                    // looks for exactly this path.
                    File outputFile = new File(ThemeController.getThemeBasePath() + theme.likeDrawableName);
                    FileOutputStream fos = new FileOutputStream(outputFile);
                    try
                    {
                        fos.write(baf.toByteArray());
                    } finally
                    {
                        fos.close();
                    }
                } finally
                {
                    is.close();
                }

                return null;
            } catch (IOException e)
            {
                Log.e(TAG, "download fiel error : " + e.getLocalizedMessage());
                return null;
            }
        }

        /**
         * Checks both files rather than the results, since each download returns null either way.
         * If both exist it calls activateTheme again, and that run's channel callback finds the
         * files and returns, which ends the chain. If either file is missing, a toast reports
         * failure while the hash saved earlier stays active.
         */
        protected void onDownloadFinished(String result)
        {
            super.onPostExecute(result);

            File backgroundFile = new File(ThemeController.getThemeBasePath() + theme.backgroundDrawableName);
            File likeFile = new File(ThemeController.getThemeBasePath() + theme.likeDrawableName);
            progressDialog.dismiss();
            if (backgroundFile.exists() && likeFile.exists())
            {
                activateTheme(theme);
            } else
            {
                ToastManager.getInstance().showToast(R.string.fail_downloading_theme_images);
            }
        }

        @Override
        protected Object doInBackground(Object[] params)
        {
            return downloadFile((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result)
        {
            onDownloadFinished((String) result);
        }
    }

    /**
     * The store's billing service is bound: sells the chosen theme (currentThemeHash), whose
     * purchase the ThemePurchaseListener hears of.
     */
    static class IabSetupListener implements IabHelper.IabHelperListener
    {
        final ThemeActivity activity;

        IabSetupListener(ThemeActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onIabResult(int response, IabPurchase purchase)
        {
            // Any result other than OK stops here with a toast, and no purchase is launched.
            if (response != IabHelper.BILLING_RESPONSE_RESULT_OK)
            {
                ToastManager.getInstance().showToast(R.string.billing_unavailable);
                return;
            }
            // Every theme whose hash matches currentThemeHash gets a purchase flow, with its id
            // used as the SKU.
            for (ThemeResponse theme : activity.themes)
            {
                if (Utils.getThemeHash(theme.themeId).equals(activity.currentThemeHash))
                {
                    activity.iabHelper.launchPurchaseFlow(theme.themeId, PURCHASE_REQUEST, activity.setupListener);
                }
            }
        }
    }

    /**
     * The store's answer to a purchase: a theme bought is kept as bought, else nothing changes.
     */
    static class ThemePurchaseListener implements IabHelper.IabHelperListener
    {
        final ThemeActivity activity;

        ThemePurchaseListener(ThemeActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onIabResult(int response, IabPurchase purchase)
        {
            // Only the presence of a purchase is checked; the response code is not.
            if (purchase != null)
            {
                activity.handlePurchase(purchase);
            } else
            {
                ToastManager.getInstance().showToast(R.string.purchase_not_completed);
            }
        }
    }

    /**
     * Records a purchase on Parse (class "Purchase") unless its token is already there.
     */
    static class PurchaseQueryListener implements FindCallback<ParseObject>
    {
        final IabPurchase purchase;

        PurchaseQueryListener(ThemeActivity activity, IabPurchase purchase)
        {
            this.purchase = purchase;
        }

        @Override
        public void done(List<ParseObject> objects, ParseException e)
        {
            // A query error, or an existing record with the same token, leaves Parse unchanged. A
            // new record is saved only for an error-free, empty result.
            if (e == null && objects.isEmpty())
            {
                ParseObject record = new ParseObject("Purchase");
                record.put("purchaseToken", purchase.getPurchaseToken());
                record.put("sku", purchase.getSku());
                record.saveInBackground();
            }
        }
    }

    /**
     * The theme's push channel is subscribed to (or that failed): fetches the theme's images
     * unless they are already here; once they are, LikeImageDownloadTask activates the theme again
     * with them.
     */
    static class ThemeChannelCallback implements SaveCallback
    {
        final ThemeActivity activity;
        final ThemeResponse theme;

        ThemeChannelCallback(ThemeActivity activity, ThemeResponse theme)
        {
            this.activity = activity;
            this.theme = theme;
        }

        @Override
        public void done(ParseException e)
        {
            // Returns when both files are already present, which is what ends the second
            // activation in the download chain. The ParseException is not examined.
            String base = ThemeController.getThemeBasePath();
            if (new File(base + theme.backgroundDrawableName).exists() && new File(base + theme.likeDrawableName).exists())
            {
                return;
            }
            // The dialog is stored on the activity so that LikeImageDownloadTask and onDestroy can
            // dismiss it.
            activity.progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.downloading));
            // The download tasks are inner classes, so they are created through the activity
            // instance.
            activity.new BackgroundImageDownloadTask(theme).execute(new String[0]);
        }
    }

    /**
     * Shows the theme's sample picture large.
     */
    static class ThemeIconClickListener implements View.OnClickListener
    {
        final ThemeActivity activity;
        final int position;

        ThemeIconClickListener(ThemeAdapter adapter, int position)
        {
            // The cast requires the adapter to have been built with a ThemeActivity.
            this.activity = (ThemeActivity) adapter.activity;
            this.position = position;
        }

        @Override
        public void onClick(View view)
        {
            // The row's icon is loaded into a ThemeSampleImageView and shown in a plain dialog.
            ImageView sample = new ThemeSampleImageView(activity);
            ImageLoader.load(activity.themes.get(position).icon, true).display(sample);
            new AlertDialog.Builder(activity).setView(sample).show();
        }
    }

    /**
     * A theme's button: activates a bought theme, else buys it.
     */
    static class ThemeBuyClickListener implements View.OnClickListener
    {
        final ThemeActivity activity;
        final int position;

        ThemeBuyClickListener(ThemeAdapter adapter, Button button, int position)
        {
            this.activity = (ThemeActivity) adapter.activity;
            this.position = position;
        }

        @Override
        public void onClick(View view)
        {
            // The bought state is read from ThemeRepository at click time, not from the button's
            // label.
            ThemeResponse theme = activity.themes.get(position);
            String themeHash = Utils.getThemeHash(theme.themeId);
            if (new ThemeRepository().isThemePurchased(themeHash))
            {
                activity.activateTheme(theme);
            } else
            {
                // Billing setup begins here, and IabSetupListener launches the purchase itself
                // once setup succeeds.
                activity.setupBilling(themeHash);
            }
        }
    }
}
