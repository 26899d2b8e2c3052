package com.galtavo.app.activities;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog$ButtonCallback;
import com.galtavo.app.util.App;

/**
 * Dialog callback for the sign-in prompt. It holds the activity strongly for as long as the dialog
 * keeps this callback.
 */
class MainActivity$OnClickListener$1 extends MaterialDialog$ButtonCallback {
    final MainActivity$OnClickListener listener;

    final MainActivity mainActivity;

    MainActivity$OnClickListener$1(MainActivity$OnClickListener listener, MainActivity activity) {
        super();
        this.listener = listener;
        mainActivity = activity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        // Only the positive button opens sign-in. Cancel keeps the default behaviour.
        super.onPositive(dialog);
        final Intent intent = new Intent(App.getContext(), SignInUpActivity.class);
        mainActivity.startActivity(intent);
    }
}
