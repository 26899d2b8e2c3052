/*
 * Lists suggested apps as tappable cards that open each app's download link. The list comes from
 * ThemeRepository when it holds a copy; otherwise it is fetched from the Parse class
 * "SuggestedApp", limited to rows with isEnable true. The loading panel, the refresh panel and the
 * list view are switched so that only one shows at a time. fetchSuggestedApps shows loading,
 * SuggestedAppLoadListener then swaps in the list or the refresh panel, and a tap on the refresh
 * panel calls fetchSuggestedApps again. The adapter and the listeners all read the shared
 * suggestedApps list by position.
 */
package com.galtavo.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galtavo.app.R;
import com.galtavo.app.data.SuggestedApp;
import com.galtavo.app.theme.ThemeController;
import com.galtavo.app.util.App;
import com.galtavo.app.util.ImageLoader;
import com.galtavo.app.util.ThemeRepository;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.norbsoft.typefacehelper.ActionBarHelper;
import com.norbsoft.typefacehelper.TypefaceHelper;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SuggestedAppActivity extends BaseActivity
{
    /**
     * Shown while a fetch runs, and hidden by every load result, success or failure.
     */
    LinearLayout loadingLayout;
    /**
     * Shown only after a failed fetch; a tap on it retries.
     */
    LinearLayout refreshLayout;

    /**
     * Backing data for the adapter. It is filled once from the cached copy, or replaced wholesale
     * by each successful fetch.
     */
    List<SuggestedApp> suggestedApps = new ArrayList<>();

    /**
     * Hides the list and refresh panel before the query starts. The result arrives on
     * SuggestedAppLoadListener, which decides what becomes visible next.
     */
    private void fetchSuggestedApps(final ListView listView, final SuggestedAppAdapter adapter)
    {
        loadingLayout.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        ParseQuery suggestedAppParseQuery = ParseQuery.getQuery("SuggestedApp");
        suggestedAppParseQuery.whereEqualTo("isEnable", Boolean.valueOf(true));
        suggestedAppParseQuery.findInBackground(new SuggestedAppLoadListener(this, listView, adapter));
    }

    @Override
    void applyTheme()
    {
        // Drawable.createFromPath returns null when the theme's background file is missing or
        // cannot be decoded, which leaves the root without a background.
        findViewById(R.id.suggestedAppActivityRoot).setBackgroundDrawable(Drawable.createFromPath(ThemeController.getThemeBasePath() + ThemeController.getBackgroundDrawableName()));
        TextView message = (TextView) findViewById(R.id.suggestedAppActivityLoadingMessage);
        message.setTextColor(ThemeController.getPrimaryTextColor());

        CircleProgressBar loadingProgressBar = (CircleProgressBar) findViewById(R.id.suggestedAppActivityLoadingProgressBAr);
        loadingProgressBar.setColorSchemeColors(ThemeController.getAccentColor());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggested_app);

        App.trackScreen(getString(R.string.analytics_suggested_app_activity));

        // The adapter is created before the data is known. It reads suggestedApps on each draw, so
        // filling the list later only needs notifyDataSetChanged.
        SuggestedAppAdapter adapter = new SuggestedAppAdapter(this);
        ListView listView = (ListView) findViewById(R.id.suggestedAppListView);
        loadingLayout = (LinearLayout) findViewById(R.id.suggestedAppActivityLoadingLinearLayout);
        refreshLayout = (LinearLayout) findViewById(R.id.suggestedAppActivityRefreshLinearLayout);

        refreshLayout.setOnClickListener(new RefreshClickListener(this, listView, adapter));
        listView.setAdapter(adapter);

        // A cached copy skips the network entirely, so on this visit the apps are not refreshed
        // from Parse.
        if (new ThemeRepository().getSuggestedApps() != null)
        {
            suggestedApps.addAll(Arrays.asList(new ThemeRepository().getSuggestedApps()));
            loadingLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();

        } else
        {
            fetchSuggestedApps(listView, adapter);
        }

        ActionBarHelper.setTitle(getToolbar(), getResources().getString(R.string.suggestedApps));
        TypefaceHelper.typeface(this);

        // Runs last, after setContentView, because applyTheme looks its views up by id.
        applyTheme();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean returnValue;
        switch (item.getItemId())
        {
            case android.R.id.home:
                // The toolbar's up arrow behaves like the back key.
                onBackPressed();
                returnValue = true;
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }

        return returnValue;
    }


    class SuggestedAppAdapter extends BaseAdapter
    {
        Activity activity;

        public SuggestedAppAdapter(Activity activity)
        {
            this.activity = activity;
        }

        @Override
        public int getCount()
        {
            // The count follows suggestedApps directly, which is why each change to that list in
            // this file is followed by notifyDataSetChanged.
            return suggestedApps.size();
        }

        @Override
        public Object getItem(int i)
        {
            // Rows are built from suggestedApps by position rather than through getItem, which
            // always returns null.
            return null;
        }

        @Override
        public long getItemId(int i)
        {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup)
        {
            // A fresh card is inflated on each call, and the recycled view passed in is ignored.
            // Colours and elevation are read from ThemeController every time, so each row matches
            // the current theme.
            LinearLayout rowView = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.suggested_app_card, null);
            TextView suggestedAppName = (TextView) rowView.findViewById(R.id.suggestedAppItemName);
            suggestedAppName.setText(suggestedApps.get(position).name);
            suggestedAppName.setTextColor(ThemeController.getPrimaryTextColor());
            rowView.findViewById(R.id.suggested_app_root).setBackgroundColor(ThemeController.getBackgroundCardColor());
            TextView suggestedAppDescription = (TextView) rowView.findViewById(R.id.suggestedAppItemDescription);
            suggestedAppDescription.setText(suggestedApps.get(position).description);
            suggestedAppDescription.setTextColor(ThemeController.getPrimaryTextColor());

            ((CardView)rowView.findViewById(R.id.suggested_app_card)).setCardElevation(ThemeController.getCardElevation());
            ((CardView)rowView.findViewById(R.id.suggested_app_card)).setMaxCardElevation(ThemeController.getCardElevation());

            ImageView itemImage = (ImageView) rowView.findViewById(R.id.suggestedAppItemIcon);
            // The icon is loaded from the app's iconURL into the card's image view.
            ImageLoader.load(suggestedApps.get(position).iconURL, true).display(itemImage);

            // The listener reaches the activity through this adapter, and records the position the
            // row was drawn for.
            rowView.setOnClickListener(new SuggestedAppClickListener(this, position));

            return rowView;
        }

    }

    /**
     * The apps Parse holds: listed, or on failure the refresh row to try again.
     */
    static class SuggestedAppLoadListener implements FindCallback<ParseObject>
    {
        final SuggestedAppActivity activity;
        final ListView listView;
        final SuggestedAppAdapter adapter;

        SuggestedAppLoadListener(SuggestedAppActivity activity, ListView listView, SuggestedAppAdapter adapter)
        {
            this.activity = activity;
            this.listView = listView;
            this.adapter = adapter;
        }

        @Override
        public void done(List<ParseObject> objects, ParseException e)
        {
            // Loading is hidden on both success and failure. On failure the list stays hidden and
            // only the refresh panel appears.
            activity.loadingLayout.setVisibility(View.GONE);
            if (e != null)
            {
                activity.refreshLayout.setVisibility(View.VISIBLE);
                return;
            }
            // Clearing first means a repeat fetch replaces the list rather than appending
            // duplicates.
            activity.suggestedApps.clear();
            for (ParseObject object : objects)
            {
                activity.suggestedApps.add(new SuggestedApp(object));
            }
            listView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The refresh row: asks Parse for the apps again.
     */
    static class RefreshClickListener implements View.OnClickListener
    {
        final SuggestedAppActivity activity;
        final ListView listView;
        final SuggestedAppAdapter adapter;

        RefreshClickListener(SuggestedAppActivity activity, ListView listView, SuggestedAppAdapter adapter)
        {
            this.activity = activity;
            this.listView = listView;
            this.adapter = adapter;
        }

        @Override
        public void onClick(View view)
        {
            activity.fetchSuggestedApps(listView, adapter);
        }
    }

    /**
     * An app's row: opens the app's download link.
     */
    static class SuggestedAppClickListener implements View.OnClickListener
    {
        final SuggestedAppActivity activity;
        final int position;

        SuggestedAppClickListener(SuggestedAppAdapter adapter, int position)
        {
            // The cast requires the adapter to have been built with a SuggestedAppActivity; any
            // other activity throws ClassCastException here.
            this.activity = (SuggestedAppActivity) adapter.activity;
            this.position = position;
        }

        @Override
        public void onClick(View view)
        {
            // The stored position indexes suggestedApps at click time. The downloadLink is opened
            // by whatever app handles ACTION_VIEW for that URI.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.suggestedApps.get(position).downloadLink)));
        }
    }
}
