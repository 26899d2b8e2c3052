package com.galtavo.app.util;

import android.widget.Toast;

import com.galtavo.app.styledObjects.StyledToast;

/**
 * Shows the app's short messages, in the app's toast style.
 */
public class ToastManager {
    private static final ToastManager instance = new ToastManager();

    public static ToastManager getInstance() {
        return instance;
    }

    public void showToast(int messageId) {
        StyledToast.makeText(App.getContext(), messageId, Toast.LENGTH_SHORT).show();
    }
}
