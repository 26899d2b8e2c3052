/*
 * Shows a sign-up form and posts the entered email, password and display name to the registration
 * endpoint through the shared Volley queue. The click listener checks the three fields and then
 * calls register. register opens a modal progress dialog, builds a request whose error and
 * response listeners are tied to that dialog, and queues it. Cancelling the dialog cancels the
 * request, and whichever listener fires dismisses the dialog and reports the result with a toast.
 * Every listener reaches its targets through weak references, so a callback does nothing once
 * those targets have been collected.
 */
package com.galtavo.app.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.galtavo.app.R;
import com.galtavo.app.data.LoginRegisterResponse;
import com.galtavo.app.serverHelper.CustomJsonObjectRequest;
import com.galtavo.app.serverHelper.URLS;
import com.galtavo.app.serverHelper.VolleySingleton;
import com.galtavo.app.styledObjects.StyledToast;
import com.galtavo.app.util.App;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class SignUpFragment extends Fragment {

    /**
     * Callers must pass non-empty values, because register does not check them. The dialog is
     * shown before the request is queued so the wait state appears at once, and the same dialog
     * goes to both listeners so either callback can dismiss it.
     */
    final void register(String email, String password, String displayName) {

        HashMap<String, String> registerParams = new HashMap<>();

        registerParams.put("email", email);
        registerParams.put("password", password);
        registerParams.put("displayName", displayName);

        // The dialog is built on getActivity(), so register must run while the fragment is
        // attached.
        Dialog pd = new Dialog(getActivity());

        pd.setContentView(R.layout.patience_dialog_layout);

        pd.show();

        Response.ErrorListener errorListener = new RegisterOnError(pd);

        Response.Listener<JSONObject> listener = new RegisterOnResponse(pd);

        // The request is created before the cancel listener is set, because that listener needs
        // the request to cancel it.
        CustomJsonObjectRequest registerRequest = new CustomJsonObjectRequest(Request.Method.POST,
                URLS.REGISTER, registerParams, false, listener,
                errorListener);

        // The listener holds the request only weakly, so if the request has been collected,
        // cancelling the dialog shows no toast and cancels nothing.
        pd.setOnCancelListener(new DialogOnCancelListener(registerRequest));

        ((TextView) pd.findViewById(R.id.dialogMessage)).setText(R.string.loading_patience);

        // Queuing comes last so the dialog, its message and its cancel hook are all in place
        // before any callback can arrive.
        VolleySingleton.getInstance().addToRequestQueue(registerRequest);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The views are locals rather than fields, and the click listener keeps them only through
        // weak references.
        Button sign_upButton;
        EditText mNameEditText, mPasswordEditText, mUserNameEditText;

        View rootView = inflater.inflate(R.layout.signup_layout, container, false);

        mUserNameEditText = (EditText) rootView.findViewById(R.id.usernameEditText);
        mNameEditText = (EditText) rootView.findViewById(R.id.nameEditText);
        mPasswordEditText = (EditText) rootView.findViewById(R.id.passwordEditText);
        sign_upButton = (Button) rootView.findViewById(R.id.sign_upButton);

        // The fragment is passed so the listener can call register without holding a strong
        // reference to it.
        sign_upButton.setOnClickListener(new OnClickListener(this, mUserNameEditText, mNameEditText, mPasswordEditText));

        return rootView;
    }

    /**
     * Links the progress dialog to its request so that a user cancel also aborts the network call.
     */
    static class DialogOnCancelListener implements DialogInterface.OnCancelListener {

        WeakReference<CustomJsonObjectRequest> customJsonObjectRequestWeakReference;

        public DialogOnCancelListener(CustomJsonObjectRequest customJsonObjectRequest) {
            customJsonObjectRequestWeakReference = new WeakReference<>(customJsonObjectRequest);
        }

        @Override
        public void onCancel(DialogInterface dialog) {

            // If the request has been collected, the handler neither shows a toast nor cancels
            // anything.
            CustomJsonObjectRequest customRequest = this.customJsonObjectRequestWeakReference.get();
            if (customRequest != null) {
                StyledToast.makeText(App.getContext(), R.string.canceled_user_registeration, Toast.LENGTH_SHORT).show();

                // the user closed the dialog, so cancel the pending registration request
                customRequest.cancel();
            }
        }
    }

    /**
     * On each click, reads the three fields and either shows one hint toast or starts
     * registration.
     */
    static class OnClickListener implements View.OnClickListener {

        WeakReference<EditText> userNameEditTextWeakRefrence;
        WeakReference<EditText> nameEditTextWeakRefrence;
        WeakReference<EditText> passwordEditTextWeakRefrence;
        WeakReference<SignUpFragment> signUpFragmentWeakReference;

        public OnClickListener(SignUpFragment signUpFragment, EditText userNameEditText, EditText nameEditText,
                               EditText passwordEditText) {

            this.userNameEditTextWeakRefrence = new WeakReference<>(userNameEditText);
            this.nameEditTextWeakRefrence = new WeakReference<>(nameEditText);
            this.passwordEditTextWeakRefrence = new WeakReference<>(passwordEditText);

            this.signUpFragmentWeakReference = new WeakReference<>(signUpFragment);
        }

        // getting a reference to some fields like EditTexts and ...
        @Override
        public void onClick(View v) {

            EditText userNameEditText = userNameEditTextWeakRefrence.get();
            EditText nameEditText = nameEditTextWeakRefrence.get();
            EditText passwordEditText = passwordEditTextWeakRefrence.get();

            SignUpFragment signUpFragment = this.signUpFragmentWeakReference.get();

            // If the fragment or any field has been collected, the click is ignored without
            // feedback.
            if (signUpFragment != null && userNameEditText != null && nameEditText != null && passwordEditText != null) {
                String displayName = nameEditText.getText().toString();
                String email = userNameEditText.getText().toString();
                String password = passwordEditText.getText().toString();

                // Only one hint shows per click, checked in the order name, email, password. For
                // example, with both name and password empty, only the name hint appears.
                if (email.length() == 0 || password.length() == 0 || displayName.length() == 0) {
                    if (displayName.length() == 0) {
                        // The user doesn't enter his displayName
                        StyledToast.makeText(App.getContext(), R.string.enter_name, Toast.LENGTH_SHORT).show();
                    } else if (email.length() == 0) {
                        // The user doesn't enter his userName
                        StyledToast.makeText(App.getContext(), R.string.enter_user_name, Toast.LENGTH_SHORT).show();
                    } else if (password.length() == 0) {
                        // The user doesn't enter his password
                        StyledToast.makeText(App.getContext(), R.string.enter_password, Toast.LENGTH_SHORT).show();
                    }
                } else {

                    // The user is fine to go
                    signUpFragment.register(email, password, displayName);
                }
            }
        }
    }

    /**
     * Handles any Volley failure of the registration request by closing the dialog and showing a
     * generic error toast.
     */
    static class RegisterOnError implements Response.ErrorListener {
        WeakReference<Dialog> dialogWeakReference;

        public RegisterOnError(Dialog pd) {
            dialogWeakReference = new WeakReference<>(pd);
        }

        @Override
        public void onErrorResponse(VolleyError error) {

            // The server had some problem or the user is not connected to the
            // internet
            Dialog pd = dialogWeakReference.get();
            // When the dialog reference has been cleared, the toast is skipped too, so the failure
            // passes silently.
            if (pd != null) {
                pd.dismiss();

                StyledToast.makeText(App.getContext(), R.string.server_experiencing_technical_difficulties,
                        Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Parses the registration reply and maps its success flag and error code to a toast.
     */
    static class RegisterOnResponse implements Response.Listener<JSONObject> {
        private WeakReference<Dialog> dialogWeakReference;

        public RegisterOnResponse(Dialog pd) {
            dialogWeakReference = new WeakReference<>(pd);
        }

        @Override
        public void onResponse(JSONObject response) {
            Dialog pd = dialogWeakReference.get();
            // If the dialog has been collected, the whole reply is ignored, including the success
            // message.
            if (pd != null) {
                pd.dismiss();

                Gson gson = new Gson();

                // The JSON object is turned back into text and parsed by Gson into
                // LoginRegisterResponse.
                LoginRegisterResponse loginRegisterResponse = gson.fromJson(response.toString(),
                        LoginRegisterResponse.class);

                // The success check and the error checks below are separate ifs, but only one of
                // them can match a given reply.
                if (loginRegisterResponse.getSuccess()) {
                    // successful registration
                    StyledToast.makeText(App.getContext(), R.string.registered_user_successfully,
                            Toast.LENGTH_SHORT).show();

                }

                // On failure, only codes 3002 and 2008 produce a message (email in use and invalid
                // email); any other failure code just dismisses the dialog.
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
}
