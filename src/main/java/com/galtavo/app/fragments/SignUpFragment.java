package com.galtavo.app.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.galtavo.app.R;
import com.galtavo.app.serverHelper.CustomJsonObjectRequest;
import com.galtavo.app.serverHelper.VolleySingleton;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Base for list fragments that page items from the URL in the arguments, 20 at a time. It handles
 * channel switches, pull-to-refresh and a cached copy for offline start. Subclasses supply the
 * scroll-direction handlers.
 */
public class SignUpFragment extends Fragment {

    /**
     * Sends the registration and shows a progress dialog that stays until a reply, an error or a
     * cancel closes it. The click listener only calls this when all three values are non-empty.
     */
    final void register(String email, String password, String displayName) {

        HashMap<String, String> registerParams = new HashMap<>();

        registerParams.put("email", email);
        registerParams.put("password", password);
        registerParams.put("displayName", displayName);

        Dialog pd = new Dialog(getActivity());

        pd.setContentView(R.layout.patience_dialog_layout);

        pd.show();

        // Both listeners hold the dialog weakly. If the dialog has been collected, the reply is
        // dropped without any message.
        Response.ErrorListener errorListener = new SignUpFragment$RegisterOnError(pd);

        Response.Listener<JSONObject> listener = new SignUpFragment$RegisterOnResponse(pd);

        CustomJsonObjectRequest registerRequest = new CustomJsonObjectRequest(Request.Method.POST,
                "https://core.service.example/service/user/register/", registerParams, false, listener,
                errorListener);

        // Set after the request is built because this listener needs the request. Cancelling the
        // dialog cancels the request.
        pd.setOnCancelListener(new SignUpFragment$DialogOnCancelListener(registerRequest));

        ((TextView) pd.findViewById(R.id.dialogMessage)).setText(R.string.loading_patience);

        // Queued only after the dialog has been shown, given its listeners and set its message.
        VolleySingleton.getInstance().addToRequestQueue(registerRequest);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Button sign_upButton;
        EditText mNameEditText, mPasswordEditText, mUserNameEditText;

        View rootView = inflater.inflate(R.layout.signup_layout, container, false);

        mUserNameEditText = (EditText) rootView.findViewById(R.id.usernameEditText);
        mNameEditText = (EditText) rootView.findViewById(R.id.nameEditText);
        mPasswordEditText = (EditText) rootView.findViewById(R.id.passwordEditText);
        sign_upButton = (Button) rootView.findViewById(R.id.sign_upButton);

        sign_upButton.setOnClickListener(new SignUpFragment$OnClickListener(this, mNameEditText, mUserNameEditText, mPasswordEditText));

        return rootView;
    }

}
