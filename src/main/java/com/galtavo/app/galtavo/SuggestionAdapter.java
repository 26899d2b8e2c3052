/*
 * Endless list adapter for user suggestions: it starts from an optional fixed list of items, then
 * pages further users from a server url in chunks of ten. Users loaded from the server are turned
 * into User objects and appended after the initial items in userList, which backs the count, item
 * lookup and row views. Each page request posts a begin offset counted only over fetched items,
 * the page size and any extra headers. An empty page marks the data as done, and clear drops
 * everything and re-adds the initial items.
 */
package com.galtavo.app.galtavo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galtavo.app.R;
import com.galtavo.app.data.User;
import com.galtavo.app.service.HttpConnectionHelper;
import com.galtavo.app.service.HttpRequestSample;
import com.galtavo.app.service.data.ServerUser;
import com.galtavo.app.settings.Settings;
import com.galtavo.app.util.EndlessAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SuggestionAdapter extends EndlessAdapter {
    /**
     * Backs the visible list: initial items come first, then fetched users in arrival order.
     */
    private List<Object> userList = new ArrayList<Object>();
    private List<Object> initList = new ArrayList<Object>();

    @Override
    public boolean isEmpty() {
        // With an initial list, the adapter counts as empty only while nothing has been fetched
        // and that list holds at most one item; e.g. one initial item and no users gives true, one
        // initial item plus one user gives false.
        if (initList != null && initList.size() == userList.size() && initList.size() <= 1)
            return true;
        if (initList == null && userList.size() == 0)
            return true;
        return false;
    }

    private Map<String, String> extraHeaders;
    private int get = 10;
    private String url;

    public SuggestionAdapter(Context context, String url, List<Object> initList, Map<String, String> extraHeaders) {
        super(context);
        this.url = url;
        this.initList = initList;
        this.extraHeaders = extraHeaders;
        // Initial items are copied before the first page is requested, so the begin offset of that
        // first request is 0.
        InitList();
        getMore();
    }

    private void InitList() {
        if (initList != null) {
            // setProcessing and dataProcessDone bracket the copy in the same way as a network
            // load.
            setProcessing();
            for (Object item : initList) {
                userList.add(item);
            }
            dataProcessDone();
        }
    }

    @Override
    public int getCountEndless() {
        return userList.size();
    }

    @Override
    public Object getItemEndless(int position) {
        return userList.get(position);
    }

    @Override
    public void getMoreEndless() {
        Map<String, String> postData = new HashMap<String, String>();
        // The offset excludes the initial items: with 3 initial items and 20 fetched users, begin
        // is 20.
        if (initList != null)
            postData.put("begin", String.valueOf(userList.size() - initList.size()));
        else
            postData.put("begin", String.valueOf(userList.size()));
        postData.put("total", String.valueOf(get));
        // Extra headers are merged after begin and total, so a header key named begin or total
        // would replace those values.
        if (extraHeaders != null) {
            for (String key : extraHeaders.keySet()) {
                postData.put(key, extraHeaders.get(key));
            }
        }
        HttpRequestSample http = new HttpRequestSample<Void, Void>(
                url,
                Settings.getInstance().getMainUser().getLoginHeaders(),
                postData) {

            // The response body is parsed as a JSON array of ServerUser, and each entry becomes a
            // User through User.getUser before being appended.
            @Override
            public Void successfull(String message, Void a) {
                List<ServerUser> newObjects;
                Gson obj = new Gson();
                newObjects = (List<ServerUser>) obj.fromJson(message,
                        new TypeToken<List<ServerUser>>() {
                        }.getType());
                for (ServerUser item : newObjects) {
                    User newUser = User.getUser(item);
                    userList.add(newUser);
                }
                // An empty page is treated as the end of the data.
                if (newObjects.size() == 0)
                    SuggestionAdapter.this.dataDone();
                return null;
            }

            @Override
            public void postPorcess(boolean i, Void a) {
                SuggestionAdapter.this.dataProcessDone();
            }

            @Override
            public Void failed(int id, Void a) {
                SuggestionAdapter.this.failed();
                return null;
            }

        };
        HttpConnectionHelper.getInstance().makeHttpConnection(http, getContext());
    }

    @Override
    public int getMarginEndless() {
        // There is no margin_left in listview in comparison to
        // gridview to center objects when screen size and collumns numbers
        // are not matched.
        return 0;
    }

    @Override
    public View getViewEndless(int position, View convertView, ViewGroup parent) {
        View view = null;
        // Rows holding anything other than a User get the filler layout instead of a suggestion
        // row.
        if (userList.get(position) instanceof User) {
            view = SuggestionListViewItem.getLayout(getInflater(), convertView, (User) userList.get(position));
        } else {
            view = getCustomView(position, convertView, parent);
        }
        return view;

    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        // The filler is inflated fresh on every call; convertView is ignored.
        return getInflater().inflate(R.layout.filler, null);
    }

    @Override
    public boolean failedViewIsAvailable() {
        return true;
    }

    @Override
    public View getLoadingFailedViewEndless(int position, View convertView, ViewGroup parent) {
        View v = getInflater().inflate(R.layout.failed_to_get_jomlaks_view, null);
        // Tapping the failure row calls retry on the base adapter.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });
        return v;
    }

    @Override
    public View getLoadingViewEndless(int position, View convertView, ViewGroup parent) {
        return getInflater().inflate(R.layout.loading, null);
    }

    @Override
    public void clear() {
        // Initial items are copied back right after clearing, so the next page request again
        // starts from begin 0.
        userList.clear();
        InitList();
        notifyDataSetChanged();
    }
}
