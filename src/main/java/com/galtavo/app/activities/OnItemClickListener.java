package com.galtavo.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.galtavo.app.data.HotTagResponse;
import com.galtavo.app.util.App;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Tapping a hot tag writes it into the search box and opens SearchAllJomlaksActivity with it as
 * the keyword.
 */
class OnItemClickListener implements AdapterView.OnItemClickListener {

    WeakReference<EditText> searchEditTextWeakReference;
    WeakReference<SearchHotTagActivity> searchHotTagActivityWeakReference;
    WeakReference<ArrayList<HotTagResponse>> listWeakReference;

    public OnItemClickListener(SearchHotTagActivity searchHotTagActivity, EditText searchEditText,
                               ArrayList<HotTagResponse> list) {

        searchEditTextWeakReference = new WeakReference<EditText>(searchEditText);
        searchHotTagActivityWeakReference = new WeakReference<SearchHotTagActivity>(
                searchHotTagActivity);
        listWeakReference = new WeakReference<ArrayList<HotTagResponse>>(list);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        EditText searchEditText = searchEditTextWeakReference.get();
        SearchHotTagActivity searchHotTagActivity = searchHotTagActivityWeakReference.get();
        ArrayList<HotTagResponse> list = listWeakReference.get();

        if (searchEditText != null && searchHotTagActivity != null
                && list != null) {

            // For example, key "news" becomes "#news", which is used both as the box text and as
            // the KEYWORD_KEY extra.
            String key = "#" + list.get(position).getKey();
            // Clearing first and then appending leaves the cursor after the tag.
            searchEditText.setText("");
            searchEditText.append(key);
            Bundle bundle = new Bundle();
            bundle.putString("KEYWORD_KEY", key);

            Intent intent = new Intent(App.getContext(), SearchAllJomlaksActivity.class);
            intent.putExtras(bundle);
            searchHotTagActivity.startActivity(intent);

        }

    }

}
