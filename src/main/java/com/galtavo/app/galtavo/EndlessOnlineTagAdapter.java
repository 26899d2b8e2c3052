/*
 * Feeds a list with the given initial rows followed by pages of Tag objects fetched from url. Each
 * getMoreEndless call posts the extraHeaders entries plus begin and total form fields through
 * HttpConnectionHelper. The reply is parsed to a Tag array on a worker thread. postPorcess then
 * runs on the main thread, appends the array to items and advances fetched, the count of tags
 * received so far, which becomes the next page's begin. clear puts items back to the initial rows
 * and fetched to zero, so paging starts again from begin 0.
 */
package com.galtavo.app.galtavo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galtavo.app.R;
import com.galtavo.app.data.Message;
import com.galtavo.app.data.Tag;
import com.galtavo.app.service.HttpConnectionHelper;
import com.galtavo.app.service.HttpRequestSample;
import com.galtavo.app.settings.Settings;
import com.galtavo.app.util.EndlessAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tags fetched from url, after the initial rows (a filler Object, a Message); without isEndless
 * only the first page is fetched.
 */
public class EndlessOnlineTagAdapter extends EndlessAdapter {
    /**
     * Page size sent as total; a page shorter than this ends paging.
     */
    private static final int GET = 20;
    private final List<Object> items = new ArrayList<Object>();
    private final List<Object> initList;
    private final Map<String, String> extraHeaders;
    private final String url;
    private final boolean isEndless;
    private int fetched;

    public EndlessOnlineTagAdapter(Context context, String url, List<Object> initList, Map<String, String> extraHeaders,
                                   boolean isEndless) {
        super(context);
        this.url = url;
        // A null initList becomes an empty list, kept so clear can restore the initial rows.
        this.initList = initList != null ? initList : new ArrayList<Object>();
        this.extraHeaders = extraHeaders;
        this.isEndless = isEndless;
        items.addAll(this.initList);
    }

    /** Empty while no tag has come. */
    @Override
    public boolean isEmpty() {
        return fetched == 0;
    }

    @Override
    public int getCountEndless() {
        return items.size();
    }

    @Override
    public Object getItemEndless(int position) {
        return items.get(position);
    }

    @Override
    public void getMoreEndless() {
        // The extraHeaders entries travel as form fields next to begin and total, not as HTTP
        // headers.
        Map<String, String> postData = new HashMap<String, String>();
        if (extraHeaders != null)
            postData.putAll(extraHeaders);
        postData.put("begin", String.valueOf(fetched));
        postData.put("total", String.valueOf(GET));
        HttpRequestSample<Void, Tag[]> request = new HttpRequestSample<Void, Tag[]>(url,
                Settings.getInstance().getMainUser().getLoginHeaders(), postData) {
            @Override
            public Tag[] successfull(String data, Void pre) {
                // An empty or unreadable body parses to null and yields an empty array, which
                // counts as a short page and ends paging; a 2xx body that is not JSON throws into
                // HttpRequestAsync, which calls failed with -1.
                Tag[] tags = new Gson().fromJson(data, Tag[].class);
                return tags != null ? tags : new Tag[0];
            }

            @Override
            public Tag[] failed(int code, Void pre) {
                return null;
            }

            @Override
            public void postPorcess(boolean success, Tag[] tags) {
                if (tags == null)
                    EndlessOnlineTagAdapter.this.failed();
                else {
                    items.addAll(Arrays.asList(tags));
                    fetched += tags.length;
                    // For example, with fetched at 40, a page of 7 tags makes fetched 47 and,
                    // being under 20, calls dataDone; without isEndless the first page calls it
                    // whatever its size.
                    if (tags.length < GET || !isEndless)
                        dataDone();
                }
                dataProcessDone();
            }
        };
        HttpConnectionHelper.getInstance().makeHttpConnection(request, getContext());
    }

    @Override
    public int getMarginEndless() {
        return 3;
    }

    @Override
    public View getViewEndless(int position, View convertView, ViewGroup parent) {
        Object item = items.get(position);
        if (item instanceof Tag)
            return TagListViewItem.getLayout(getInflater(), convertView, (Tag) item);
        if (item instanceof Message)
            return MessageListViewItem.getLayout(false, getInflater(), convertView, (Message) item);
        return getInflater().inflate(R.layout.filler, null);
    }

    @Override
    public boolean failedViewIsAvailable() {
        return true;
    }

    @Override
    public void clear() {
        items.clear();
        items.addAll(initList);
        fetched = 0;
        notifyDataSetChanged();
    }
}
