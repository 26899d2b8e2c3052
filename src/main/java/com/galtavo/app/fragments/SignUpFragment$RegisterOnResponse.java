package com.galtavo.app.fragments;

import android.app.Dialog;
import android.widget.Toast;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.galtavo.app.R;
import com.galtavo.app.data.LoginRegisterResponse;
import com.galtavo.app.styledObjects.StyledToast;
import com.galtavo.app.util.App;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Handles the registration reply: closes the dialog, then maps the parsed success flag and error
 * code to a toast.
 */
class SignUpFragment$RegisterOnResponse implements Response.Listener<JSONObject> {
    private WeakReference<Dialog> dialogWeakReference;

    public SignUpFragment$RegisterOnResponse(Dialog pd) {
        dialogWeakReference = new WeakReference<>(pd);
    }

    @Override
    public void onResponse(JSONObject response) {
        Dialog pd = dialogWeakReference.get();
        // Without the dialog, the reply is dropped unparsed.
        if (pd != null) {
            pd.dismiss();

            Gson gson = new Gson();

            LoginRegisterResponse loginRegisterResponse = gson.fromJson(response.toString(),
                    LoginRegisterResponse.class);

            if (loginRegisterResponse.getSuccess()) {
                // successful registration
                StyledToast.makeText(App.getContext(), R.string.registered_user_successfully,
                        Toast.LENGTH_SHORT).show();

            }

            // Only error codes 3002 and 2008 get a message. Any other failure just closes the
            // dialog.
            if (!loginRegisterResponse.getSuccess() && loginRegisterResponse.getErrorCode() == 3002) {
                StyledToast.makeText(App.getContext(), R.string.email_is_used,
                        Toast.LENGTH_SHORT).show();
            } else if (!loginRegisterResponse.getSuccess() && loginRegisterResponse.getErrorCode() == 2008) {
                StyledToast.makeText(App.getContext(), R.string.invalid_email_address,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
