package com.galtavo.app.fragments;

import android.content.DialogInterface;
import android.widget.Toast;

import com.galtavo.app.R;
import com.galtavo.app.serverHelper.CustomJsonObjectRequest;
import com.galtavo.app.styledObjects.StyledToast;
import com.galtavo.app.util.App;

import java.lang.ref.WeakReference;

/**
 * Cancels the registration request when the user cancels the progress dialog, for example with the
 * back button.
 */
class SignUpFragment$DialogOnCancelListener implements DialogInterface.OnCancelListener {

    /**
     * Held weakly. Once the request has been collected, cancelling the dialog does nothing and
     * shows no toast.
     */
    WeakReference<CustomJsonObjectRequest> customJsonObjectRequestWeakReference;

    public SignUpFragment$DialogOnCancelListener(CustomJsonObjectRequest customJsonObjectRequest) {
        customJsonObjectRequestWeakReference = new WeakReference<>(customJsonObjectRequest);
    }

    @Override
    public void onCancel(DialogInterface dialog) {

        CustomJsonObjectRequest customRequest = this.customJsonObjectRequestWeakReference.get();
        if (customRequest != null) {
            StyledToast.makeText(App.getContext(), R.string.canceled_user_registeration, Toast.LENGTH_SHORT).show();

            // the user closed the dialog, so cancel the pending registration request
            customRequest.cancel();
        }
    }
}
