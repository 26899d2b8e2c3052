/*
 * Binds one Tag to a reusable list row that shows the tag key with a leading "#", reusing the
 * holder kept in a recycled view's tag. Tapping either the text or the whole row opens a
 * SearchContainerFragment in the pager, passing that hashtag as the keyword together with position
 * 2.
 */
package com.galtavo.app.galtavo;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtavo.app.R;
import com.galtavo.app.data.Tag;
import com.galtavo.app.util.SearchContainerFragment;

import java.util.Observable;
import java.util.Observer;

public class TagListViewItem {
    private Tag tag;
    private TextView tvtag;
    private LinearLayout main;
    private LayoutInflater inflater;
    private View layout;
    private Resources res;

    public Tag getTag() {
        return tag;
    }

    /**
     * Only swaps the model; the text updates when getLayout next calls setViewContent.
     */
    public void setTag(Tag tag) {
        this.tag = tag;
    }

    /**
     * The row is reused only if its tag holds a TagListViewItem, otherwise a new one is inflated;
     * content and both listeners are set again on every call.
     */
    public static View getLayout(LayoutInflater inflater, View convertView, Tag tag) {
        TagListViewItem item = null;
        View layout = convertView;
        if (layout != null) {
            Object temp = layout.getTag();
            if (temp instanceof TagListViewItem) {
                item = (TagListViewItem) temp;
                item.setTag(tag);
            }
        }
        if (item == null) {
            layout = inflater.inflate(R.layout.tag_list_item, null);
            item = new TagListViewItem(tag, layout);
        }
        item.setViewContent(layout, inflater);
        item.setViewListeners(layout);
        return layout;
    }

    public TagListViewItem(Tag tag, View layout) {
        setTag(tag);
        this.layout = layout;
        layout.setTag(this);
        findLayoutItems(layout);
    }

    /**
     * Redraws on the main thread, and is skipped while main is still null.
     */
    private Observer observer = new Observer() {

        @Override
        public void update(Observable observable, Object data) {
            if (main != null) {
                Handler handle = new Handler(main.getContext().getMainLooper());
                handle.post(new Runnable() {

                    @Override
                    public void run() {
                        setViewContent(layout, inflater);
                    }
                });
            }
        }
    };

    private void findLayoutItems(View layout) {
        main = (LinearLayout) layout.findViewById(R.id.tag_main);
        tvtag = (TextView) layout.findViewById(R.id.tag);
    }

    public void setViewListeners(View layout) {
        tvtag.setOnClickListener(new tags());
        main.setOnClickListener(new tags());
    }

    private void setViewContent(View layout, LayoutInflater inflater) {
        this.res = inflater.getContext().getResources();
        this.inflater = inflater;
        this.layout = layout;
        Typeface.createFromAsset(inflater.getContext()
                .getAssets(), "BMITRA.TTF");
        // The text is rebuilt from the key on each bind, e.g. key music shows as #music.
        tvtag.setText("#" + tag.getKey());
        tvtag.setTextSize(21.0F);
    }

    class tags implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            // The keyword carries the same "#" prefix that the row displays.
            bundle.putString("keyword", "#" + tag.getKey());
            bundle.putInt("position", 2);
            Fragment fragment;
            fragment = new SearchContainerFragment();
            fragment.setArguments(bundle);

            FragmentTransaction ft = ((FragmentActivity) v.getContext())
                    .getSupportFragmentManager().beginTransaction();
            // Replaces the pager content and adds the change to the back stack so Back returns to
            // the list; the clicked view's context must be a FragmentActivity.
            ft.replace(R.id.pager, fragment);
            ft.addToBackStack(fragment.getTag());
            ft.commit();
        }
    }
}
