package com.galtavo.app.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galtavo.app.R;

import java.io.Serializable;

/**
 * List adapter that loads its items page by page. Subclasses hold the items and fetch a page in
 * getMoreEndless, then report with dataDone (no more pages), failed and dataProcessDone. After
 * the items one footer row shows the loading view, or the failed view after a failure; drawing
 * the loading row, or an item within getMarginEndless of the end, asks for the next page. The list
 * is shown the items (and footer) counted at the last notifyDataSetChanged, so a page that a
 * request's thread adds appears when the adapter is notified on the main thread.
 */
public abstract class EndlessAdapter extends BaseAdapter implements Serializable {
    private static final int TYPE_ITEM = 0, TYPE_LOADING = 1, TYPE_FAILED = 2;

    private transient Context context;
    private boolean processing;
    private boolean done;
    private boolean failed;
    private int shown = -1;
    private boolean footer = true;

    public EndlessAdapter(Context context) {
        setContext(context);
    }

    public abstract int getCountEndless();

    public abstract Object getItemEndless(int position);

    /** Fetches the next page; called with the adapter marked as processing. */
    public abstract void getMoreEndless();

    public abstract int getMarginEndless();

    public abstract View getViewEndless(int position, View convertView, ViewGroup parent);

    /** The row shown while a page is on its way. */
    public View getLoadingViewEndless(int position, View convertView, ViewGroup parent) {
        return getInflater().inflate(R.layout.loading, null);
    }

    public abstract void clear();

    public boolean failedViewIsAvailable() {
        return false;
    }

    /** The failed-load row, shown when failedViewIsAvailable; its tap asks for the page again. */
    public View getLoadingFailedViewEndless(int position, View convertView, ViewGroup parent) {
        View view = getInflater().inflate(R.layout.failed_to_get_jomlaks_view, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });
        return view;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public LayoutInflater getInflater() {
        return LayoutInflater.from(context);
    }

    /** Asks for the next page unless one is on its way, the list has ended or the last one failed. */
    public void getMore() {
        if (processing || done || failed)
            return;
        setProcessing();
        getMoreEndless();
    }

    public void retry() {
        failed = false;
        notifyDataSetChanged();
        getMore();
    }

    /** Empties the list and lets it load from the start again. */
    public void resetData() {
        done = false;
        failed = false;
        clear();
    }

    public void makeEndless() {
        done = false;
        failed = false;
        notifyDataSetChanged();
    }

    public boolean isProcessing() {
        return processing;
    }

    public void setProcessing() {
        processing = true;
    }

    public void dataProcessDone() {
        processing = false;
        notifyDataSetChanged();
    }

    public void dataDone() {
        done = true;
    }

    public void failed() {
        failed = true;
    }

    public boolean hasFailed() {
        return failed;
    }

    private boolean hasFooter() {
        return !done && (!failed || failedViewIsAvailable());
    }

    @Override
    public boolean isEmpty() {
        return getCountEndless() == 0;
    }

    @Override
    public void notifyDataSetChanged() {
        shown = getCountEndless();
        footer = hasFooter();
        super.notifyDataSetChanged();
    }

    private int shown() {
        if (shown < 0) {
            shown = getCountEndless();
            footer = hasFooter();
        }
        return shown;
    }

    @Override
    public int getCount() {
        return shown() + (footer ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        return position < shown() ? getItemEndless(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < shown())
            return TYPE_ITEM;
        return failed && failedViewIsAvailable() ? TYPE_FAILED : TYPE_LOADING;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < shown()) {
            if (position >= shown - getMarginEndless())
                getMore();
            return getViewEndless(position, convertView, parent);
        }
        if (failed && failedViewIsAvailable())
            return getLoadingFailedViewEndless(position, convertView, parent);
        getMore();
        return getLoadingViewEndless(position, convertView, parent);
    }
}
