/*
 * Shows the caller's preset rows and then any users the backend matches against the e-mail
 * addresses in the phone's contacts. The first load reads all contacts, joins their addresses,
 * posts them once and appends the returned users; a successful reply always ends further loading,
 * while a failed one calls the base class's failed(). clear brings back only the preset rows.
 */
package com.galtavo.app.galtavo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galtavo.app.R;
import com.galtavo.app.data.User;
import com.galtavo.app.serverHelper.URLS;
import com.galtavo.app.service.HttpConnectionHelper;
import com.galtavo.app.service.HttpRequestSample;
import com.galtavo.app.service.data.ServerUser;
import com.galtavo.app.settings.Settings;
import com.galtavo.app.util.EndlessAdapter;
import com.galtavo.app.util.UserContacts;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.HashMap;

/**
 * The users whose e-mail addresses are among the phone's contacts, after the initial rows; one
 * request, sent when the list is first asked for more.
 */
public class ContactsSuggestionAdapter extends EndlessAdapter {
    private final List<Object> items = new ArrayList<Object>();
    private final List<Object> initList;
    /**
     * Counts matched users only, so isEmpty stays true while just the preset rows are shown.
     */
    private int found;

    public ContactsSuggestionAdapter(Context context, List<Object> initList) {
        super(context);
        // A null list acts as empty; the same list is reused by clear.
        this.initList = initList != null ? initList : new ArrayList<Object>();
        items.addAll(this.initList);
    }

    @Override
    public boolean isEmpty() {
        return found == 0;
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
        StringBuilder emails = new StringBuilder();
        for (UserContacts.Contact contact : new UserContacts().getContacts(getContext()))
            emails.append(emails.length() > 0 ? "-" : "").append(contact.email);
        Map<String, String> postData = new HashMap<String, String>();
        postData.put("email", emails.toString());
        HttpRequestSample<Void, ServerUser[]> request = new HttpRequestSample<Void, ServerUser[]>(URLS.USER_CONTACTS,
                Settings.getInstance().getMainUser().getLoginHeaders(), postData) {
            @Override
            public ServerUser[] successfull(String data, Void pre) {
                ServerUser[] users = new Gson().fromJson(data, ServerUser[].class);
                // A null parse result becomes an empty array, so an empty reply counts as success
                // with no users found.
                return users != null ? users : new ServerUser[0];
            }

            @Override
            public ServerUser[] failed(int code, Void pre) {
                // Null is the failure marker that postPorcess checks for.
                return null;
            }

            @Override
            public void postPorcess(boolean success, ServerUser[] users) {
                if (users == null)
                    ContactsSuggestionAdapter.this.failed();
                else {
                    for (ServerUser user : users)
                        items.add(User.getUser(user));
                    found += users.length;
                    // Called after any successful reply, even a short or empty one, so no second
                    // request is made; dataProcessDone follows on both paths.
                    dataDone();
                }
                dataProcessDone();
            }
        };
        HttpConnectionHelper.getInstance().makeHttpConnection(request, getContext());
    }

    @Override
    public int getMarginEndless() {
        return 0;
    }

    @Override
    public View getViewEndless(int position, View convertView, ViewGroup parent) {
        Object item = items.get(position);
        if (item instanceof User)
            return SuggestionListViewItem.getLayout(getInflater(), convertView, (User) item);
        // Preset rows that are not users show as a filler.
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
        found = 0;
        notifyDataSetChanged();
    }
}
