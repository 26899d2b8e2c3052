package com.galtavo.app.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;

import java.lang.ref.WeakReference;

/**
 * Shows the clear button only while the search box holds text.
 */
class MyTextWatcher implements TextWatcher {

    WeakReference<ImageButton> clearButtonWeakReference;

    public MyTextWatcher(ImageButton clearSearchButton) {

        clearButtonWeakReference = new WeakReference<ImageButton>(clearSearchButton);

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {

        ImageButton clearSearchButton = clearButtonWeakReference.get();

        // If the button has been collected, there is nothing to update.
        if (clearSearchButton != null) {

            if (s.length() > 0) {
                clearSearchButton.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                // shift as text appears and disappears.
                clearSearchButton.setVisibility(View.INVISIBLE);
            }
        }

    }

}
