package com.galtavo.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.galtavo.app.util.App;

import java.lang.ref.WeakReference;

/**
 * Opens SearchResultActivity with the typed text, passed under KEYWORD_KEY, when the enter key is
 * pressed in the search box.
 */
class OnEditorActionListener implements TextView.OnEditorActionListener {

    WeakReference<Activity> activityWeakReference;
    WeakReference<EditText> searchEditTextWeakReference;

    public OnEditorActionListener(Activity activity, EditText searchEditText) {

        activityWeakReference = new WeakReference<Activity>(activity);
        searchEditTextWeakReference = new WeakReference<EditText>(searchEditText);

    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        EditText searchEditText = searchEditTextWeakReference.get();
        Activity activity = activityWeakReference.get();

        // Only the ACTION_DOWN of an IME_NULL event counts, so the matching up event does not
        // launch a second search. Empty text never starts a search.
        if (activity != null && searchEditText != null && actionId == EditorInfo.IME_NULL
                && event.getAction() == KeyEvent.ACTION_DOWN
                && searchEditText.getText().length() != 0) {

            Bundle bundle = new Bundle();
            bundle.putString("KEYWORD_KEY", searchEditText.getText().toString());

            Intent intent = new Intent(App.getContext(), SearchResultActivity.class);

            intent.putExtras(bundle);
            activity.startActivity(intent);

        }

        // Returning false leaves the event to default handling even after a search has started.
        return false;
    }

}
