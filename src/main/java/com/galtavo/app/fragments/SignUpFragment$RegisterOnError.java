package com.galtavo.app.fragments;

import android.app.Dialog;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galtavo.app.R;
import com.galtavo.app.styledObjects.StyledToast;
import com.galtavo.app.util.App;

import java.lang.ref.WeakReference;

/**
 * On any request failure, closes the progress dialog and shows a general server-trouble toast.
 */
class SignUpFragment$RegisterOnError implements Response.ErrorListener {
    WeakReference<Dialog> dialogWeakReference;

    public SignUpFragment$RegisterOnError(Dialog pd) {
        dialogWeakReference = new WeakReference<>(pd);
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        // The server had some problem or the user is not connected to the
        // internet
        Dialog pd = dialogWeakReference.get();
        // If the dialog has been collected, nothing is shown, not even the toast.
        if (pd != null) {
            pd.dismiss();

            StyledToast.makeText(App.getContext(), R.string.server_experiencing_technical_difficulties,
                    Toast.LENGTH_SHORT).show();
        }

    }
}
