/*
 * Loads posts from one URL ten at a time, after a preset list of rows, and renders posts, messages
 * and fillers. Each load builds POST fields from the extra fields plus paging values, sends them
 * with the main user's login headers, parses a JSON array of posts and appends it; a page shorter
 * than ten ends loading and a failed call reports through failed(). Offset mode counts fetched
 * posts; cursor mode pages from the id of the last post in the list.
 */
package com.galtavo.app.galtavo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galtavo.app.R;
import com.galtavo.app.data.Galtavo;
import com.galtavo.app.data.Message;
import com.galtavo.app.service.HttpConnectionHelper;
import com.galtavo.app.service.HttpRequestSample;
import com.galtavo.app.service.data.ServerGaltavo;
import com.galtavo.app.settings.Settings;
import com.galtavo.app.util.EndlessAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Endless list of posts fetched from url, after the preset rows (a filler Object or a Message).
 * Pages go by begin/total, or, with a cursor, by the id of the last post shown and a direction.
 */
public class EndlessOnlineGaltavoAdapter extends EndlessAdapter {
    private static final int GET = 10;
    private final List<Object> items = new ArrayList<Object>();
    private final List<Object> preset;
    private Map<String, String> extraHeaders;
    private final String url;
    private final boolean isCursor;
    private final int firstCursor;
    private final boolean cursorDirection;
    /**
     * Posts appended so far; used as the begin offset and reset to 0 by clear.
     */
    private int fetched;

    public EndlessOnlineGaltavoAdapter(Context context, Map<String, String> extraHeaders, String url, List<Object> preset) {
        // Offset mode; the cursor value and direction passed here are never read.
        this(context, extraHeaders, url, false, -1, true, preset);
    }

    public EndlessOnlineGaltavoAdapter(Context context, Map<String, String> extraHeaders, String url, int cursor,
                                       boolean cursorDirection, List<Object> preset) {
        this(context, extraHeaders, url, true, cursor, cursorDirection, preset);
    }

    private EndlessOnlineGaltavoAdapter(Context context, Map<String, String> extraHeaders, String url, boolean isCursor,
                                        int cursor, boolean cursorDirection, List<Object> preset) {
        super(context);
        this.extraHeaders = extraHeaders;
        this.url = url;
        this.isCursor = isCursor;
        this.firstCursor = cursor;
        this.cursorDirection = cursorDirection;
        this.preset = preset != null ? preset : new ArrayList<Object>();
        items.addAll(this.preset);
    }

    /** New request fields (e.g. another search keyword): the list starts over with them. */
    public void setExtraHeaders(Map<String, String> extraHeaders) {
        this.extraHeaders = extraHeaders;
        resetData();
    }

    public void removeItem(Galtavo galtavo) {
        if (items.remove(galtavo))
            notifyDataSetChanged();
    }

    private int lastId() {
        // Walks back from the end to the last appended post, skipping preset rows: with [filler,
        // post 42, post 37] the cursor is 37; with only preset rows it falls back to firstCursor.
        for (int i = items.size() - 1; i >= 0; i--)
            if (items.get(i) instanceof Galtavo)
                return ((Galtavo) items.get(i)).getId();
        return firstCursor;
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
        Map<String, String> postData = new HashMap<String, String>();
        // Extra fields go in first, so cursor, direction, begin and total overwrite any key of the
        // same name.
        if (extraHeaders != null)
            postData.putAll(extraHeaders);
        if (isCursor) {
            postData.put("cursor", String.valueOf(lastId()));
            postData.put("direction", cursorDirection ? "BACKWARD" : "FORWARD");
        } else
            postData.put("begin", String.valueOf(fetched));
        postData.put("total", String.valueOf(GET));
        HttpRequestSample<Void, List<Galtavo>> request = new HttpRequestSample<Void, List<Galtavo>>(url,
                Settings.getInstance().getMainUser().getLoginHeaders(), postData) {
            @Override
            public List<Galtavo> successfull(String data, Void pre) {
                List<Galtavo> page = new ArrayList<Galtavo>();
                ServerGaltavo[] posts = new Gson().fromJson(data, ServerGaltavo[].class);
                if (posts != null)
                    for (ServerGaltavo post : posts)
                        page.add(new Galtavo(post));
                // A null parse gives an empty page, which counts as success and ends loading.
                return page;
            }

            @Override
            public List<Galtavo> failed(int code, Void pre) {
                return null;
            }

            @Override
            public void postPorcess(boolean success, List<Galtavo> page) {
                if (page == null)
                    EndlessOnlineGaltavoAdapter.this.failed();
                else {
                    items.addAll(page);
                    fetched += page.size();
                    // A short page, such as 7 posts, means the server has no more; a full page of
                    // 10 leaves loading open.
                    if (page.size() < GET)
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
        if (item instanceof Galtavo)
            return GaltavoListViewItem.getLayout(getInflater(), convertView, (Galtavo) item, this);
        if (item instanceof Message)
            return MessageListViewItem.getLayout(true, getInflater(), convertView, (Message) item);
        // Any other preset object shows as a filler row.
        return getInflater().inflate(R.layout.filler, null);
    }

    @Override
    public boolean failedViewIsAvailable() {
        return true;
    }

    @Override
    public void clear() {
        items.clear();
        // Preset rows return, and in cursor mode lastId falls back to firstCursor because no posts
        // remain.
        items.addAll(preset);
        fetched = 0;
        notifyDataSetChanged();
    }
}
