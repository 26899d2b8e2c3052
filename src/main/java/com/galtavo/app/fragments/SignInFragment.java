/*
 * Implements a sign-in screen whose login and reset-password buttons send POST requests through a
 * shared Volley queue while a progress dialog is shown. onCreateView wires one click listener to
 * both buttons. That listener checks the typed fields and then calls login or
 * sendPasswordResetRequest. Every network callback is a static nested class that holds weak
 * references, so a pending request keeps neither the fragment, its fields nor the progress dialog
 * reachable, and a callback whose targets are gone does nothing. A successful login on an active
 * account stores the session, starts getUser in the background and calls the subclass's
 * finishMainActivity. An account pending verification instead gets a dialog to resend the email or
 * retry, and cancelling any progress dialog cancels its request.
 */
package com.galtavo.app.fragments;

import android.app.Activity;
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

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.galtavo.app.R;
import com.galtavo.app.data.LoginRegisterResponse;
import com.galtavo.app.data.SendVerificationEmailResponse;
import com.galtavo.app.data.UserResponse;
import com.galtavo.app.serverHelper.CustomJsonObjectRequest;
import com.galtavo.app.serverHelper.URLS;
import com.galtavo.app.serverHelper.VolleySingleton;
import com.galtavo.app.styledObjects.StyledMaterialDialog;
import com.galtavo.app.styledObjects.StyledToast;
import com.galtavo.app.util.App;
import com.galtavo.app.util.SharedPreferencesHelper;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Sign in fragment for main activity
 */
public abstract class SignInFragment extends Fragment {


    /**
     * called when the user is logged in
     */
    public abstract void finishMainActivity();

    /**
     * Onclick listener for "login" button and "reset_password" button
     */
    private static class OnClickListener implements View.OnClickListener {
        /**
         * Weak so that a click arriving after the fragment or its views are gone finds null and is
         * ignored, instead of keeping them reachable.
         */
        private WeakReference<SignInFragment> signInFragmentWeakReference;
        private WeakReference<EditText> userNameEditTextWeakReference;
        private WeakReference<EditText> passwordEitTextWeakReference;

        public OnClickListener(SignInFragment signInFragment, EditText userNameEditText, EditText passwordEditText) {
            this.signInFragmentWeakReference = new WeakReference<>(signInFragment);
            this.userNameEditTextWeakReference = new WeakReference<>(userNameEditText);
            this.passwordEitTextWeakReference = new WeakReference<>(passwordEditText);
        }

        @Override
        public void onClick(View view) {

            EditText userNameEditText = userNameEditTextWeakReference.get();
            EditText passwordEditText = passwordEitTextWeakReference.get();
            SignInFragment signInFragment = signInFragmentWeakReference.get();

            // All three referents must still exist and the fragment must be attached, since
            // getActivity() returns null after detach and login needs the activity to build its
            // dialog.
            if (userNameEditText != null && passwordEditText != null && signInFragment != null && signInFragment.getActivity() != null) {

                // Read for both buttons because each needs the user name; the password is only
                // read inside the login case.
                String userNameValue = userNameEditText.getText().toString();

                switch (view.getId()) {
                    case R.id.login_button: {
                        String passwordValue = passwordEditText.getText().toString();

                        // Nothing is sent unless both fields are non-empty. With name "a" and an
                        // empty password the toast asks for the password, an empty name with
                        // password "b" asks for the email, and two empty fields ask for both. Text
                        // is not trimmed, so a single space counts as filled.
                        if (userNameValue.length() == 0 || passwordValue.length() == 0) {
                            if (userNameValue.length() != 0) {
                                StyledToast.makeText(App.getContext(), R.string.please_enter_your_password, Toast.LENGTH_SHORT).show();
                            } else if (passwordValue.length() != 0) {
                                StyledToast.makeText(App.getContext(), R.string.please_enter_your_email, Toast.LENGTH_SHORT).show();
                            } else {
                                StyledToast.makeText(App.getContext(), R.string.please_enter_your_email_and_password, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Passes the views rather than their text, so LoginOnResponse can read
                            // them again later for the resend and retry buttons.
                            signInFragment.login(signInFragment.getActivity(), userNameEditText, passwordEditText);
                        }
                    }
                    break;


                    case R.id.reset_password: {
                        // Only the email is needed for a reset; an empty field gets a toast
                        // instead of a request.
                        if (userNameValue.length() != 0) {
                            signInFragment.sendPasswordResetRequest(userNameValue);
                        } else {
                            StyledToast.makeText(App.getContext(), R.string.please_enter_your_email, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
            }
        }

    }

    /**
     * Sends Volley request
     */
    final void login(Activity activity, final EditText userNameEditText, final EditText passwordEditText) {
        // The fields are read at call time, so a retry from the verification dialog sends whatever
        // the fields hold at that moment.
        HashMap<String, String> params = new HashMap<>();
        params.put("email", userNameEditText.getText().toString());
        params.put("password", passwordEditText.getText().toString());

        // A plain Dialog using the shared progress layout; whichever Volley listener runs later
        // dismisses it.
        Dialog progressDialog = new Dialog(activity);
        progressDialog.setContentView(R.layout.dialog_progress_material);

        //Executed when volley execution finished successfully
        Response.Listener<JSONObject> onResponse = new LoginOnResponse(this, progressDialog, userNameEditText, passwordEditText);

        //Executed when volley execution gets error
        Response.ErrorListener onError = new LoginOnError(progressDialog);

        progressDialog.show();

        // The request must exist before the cancel listener is attached, because that listener
        // keeps a reference to it so that cancelling the dialog can cancel the request.
        CustomJsonObjectRequest request = new CustomJsonObjectRequest(Request.Method.POST, URLS.LOGIN, params, false, onResponse, onError);
        progressDialog.setOnCancelListener(new DialogOnCancelListener(request, R.string.login_cancelled));

        ((TextView) progressDialog.findViewById(R.id.progress_title)).setText(R.string.logging_in);
        // Hands the request to the app-wide queue; from here on only the listeners or a cancel end
        // the progress dialog.
        VolleySingleton.getInstance().addToRequestQueue(request);
    }

    /**
     * onResponseListener for password reset request
     */
    private static class PasswordResetOnResponse implements Response.Listener<JSONObject> {

        WeakReference<Dialog> dialogWeakReference;

        public PasswordResetOnResponse(Dialog dialog) {
            this.dialogWeakReference = new WeakReference<>(dialog);
        }

        @Override
        public void onResponse(JSONObject response) {
            // If the dialog has been collected, the whole response is dropped, toast included.
            Dialog dialog = dialogWeakReference.get();
            if (dialog != null) {
                // The JSON object is turned back into a string and parsed by Gson; only its
                // success flag is used.
                SendVerificationEmailResponse verificationEmailResponse = new Gson().fromJson(response.toString(), SendVerificationEmailResponse.class);


                dialog.dismiss();

                // A false success flag is reported as an unknown email.
                if (verificationEmailResponse.isSuccess()) {
                    StyledToast.makeText(App.getContext(), R.string.email_contained_password_reset_instructions_was_sent_it_will_arrive_shortly, Toast.LENGTH_SHORT).show();
                } else {
                    StyledToast.makeText(App.getContext(), R.string.there_is_no_user_with_the_given_email, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * error listener for password reset request
     */
    private static class PasswordResetOnError implements Response.ErrorListener {

        WeakReference<Dialog> dialogWeakReference;

        public PasswordResetOnError(Dialog dialog) {
            dialogWeakReference = new WeakReference<>(dialog);
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            Dialog dialog = dialogWeakReference.get();
            if (dialog != null) {
                dialog.dismiss();
                // Any Volley failure, timeouts and connection errors included, shows the same
                // unknown-email toast as a false success flag.
                StyledToast.makeText(App.getContext(), R.string.there_is_no_user_with_the_given_email, Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Send password reset request
     *
     * @param email user email for which password will be reset
     */
    final void sendPasswordResetRequest(String email) {
        HashMap<String, String> params = new HashMap<>();
        params.put("email", email);
        // getActivity() must be non-null here; the click listener only calls this after checking
        // that the fragment is attached.
        Dialog progessDialog = new Dialog(getActivity());
        progessDialog.setContentView(R.layout.dialog_progress_material);

        //Executed when volley execution finished successfully
        Response.Listener<JSONObject> onResponse = new PasswordResetOnResponse(progessDialog);

        //Executed when volley execution gets error
        Response.ErrorListener onError = new PasswordResetOnError(progessDialog);

        progessDialog.show();
        CustomJsonObjectRequest request = new CustomJsonObjectRequest(Request.Method.POST, URLS.PASSWORD_RESET, params, false, onResponse, onError);
        // Shares DialogOnCancelListener with the other requests; only the toast text differs.
        progessDialog.setOnCancelListener(new SignInFragment.DialogOnCancelListener(request, R.string.password_reset_cancelled));

        ((TextView) progessDialog.findViewById(R.id.progress_title)).setText(R.string.resetingPassword);

        VolleySingleton.getInstance().addToRequestQueue(request);
    }

    /**
     * Dialog onCancel Listener
     */
    private static class DialogOnCancelListener implements DialogInterface.OnCancelListener {
        /**
         * Weak so the listener does not keep a finished request reachable; once the request is
         * collected, a cancel shows nothing.
         */
        WeakReference<CustomJsonObjectRequest> customJsonObjectRequestWeakReference;

        /**
         * A string resource id, passed straight to the toast.
         */
        int message;

        public DialogOnCancelListener(CustomJsonObjectRequest customJsonObjectRequest, int message) {
            customJsonObjectRequestWeakReference = new WeakReference<>(customJsonObjectRequest);
            this.message = message;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // Runs only when the dialog is cancelled, such as by the back button, and not when a
            // listener calls dismiss(), so completed requests never show the cancellation toast.
            // Volley delivers neither response nor error to a cancelled request.
            CustomJsonObjectRequest customJsonObjectRequest = customJsonObjectRequestWeakReference.get();
            if (customJsonObjectRequest != null) {
                StyledToast.makeText(App.getContext(), message, Toast.LENGTH_SHORT).show();
                customJsonObjectRequest.cancel();
            }
        }
    }


    /**
     * executed when volley execution finished successfully, on an active account saves the login information to SharedPreferences and calls finishMainActivity()
     */
    private static class LoginOnResponse implements Response.Listener<JSONObject> {
        /**
         * The response is ignored unless the fragment, the dialog and the fragment's activity are
         * all still present.
         */
        WeakReference<SignInFragment> signInFragmentWeakReference;
        WeakReference<Dialog> dialogWeakReference;
        WeakReference<EditText> userNameditTextWeakReference;
        WeakReference<EditText> passwordEditTextWeakReference;

        public LoginOnResponse(SignInFragment signInFragment, Dialog dialog, EditText userNameEditText, EditText passwordEditText) {
            this.signInFragmentWeakReference = new WeakReference<>(signInFragment);
            this.dialogWeakReference = new WeakReference<>(dialog);
            this.userNameditTextWeakReference = new WeakReference<>(userNameEditText);
            this.passwordEditTextWeakReference = new WeakReference<>(passwordEditText);
        }

        @Override
        public void onResponse(JSONObject response) {
            final SignInFragment signInFragment = signInFragmentWeakReference.get();
            Dialog progressDialog = dialogWeakReference.get();
            if (signInFragment != null && progressDialog != null && signInFragment.getActivity() != null) {

                progressDialog.dismiss();

                Gson gson = new Gson();
                LoginRegisterResponse loginResponse = gson.fromJson(response.toString(), LoginRegisterResponse.class);

                // Success with status ACTIVE logs in, success with PENDING_VERIFICATION asks about
                // the verification email, and a false success flag reports wrong credentials.
                // Success with any other status only closes the progress dialog.
                if (loginResponse.getSuccess() && loginResponse.getStatus().equals("ACTIVE")) {
                    // The session is saved before getUser runs. GetUserOnResponse holds no
                    // reference to the fragment, so the extra fields it stores still get saved
                    // after finishMainActivity has closed this screen.
                    new SharedPreferencesHelper().login(loginResponse.getEmail(), loginResponse.getToken(), loginResponse.getProfilePicture(), loginResponse.getCoverPicture(), loginResponse.getDisplayName(), loginResponse.getId());
                    signInFragment.getUser(loginResponse.getId());

                    StyledToast.makeText(App.getContext(), R.string.login_successful, Toast.LENGTH_SHORT).show();

                    // Called at once, without waiting for the getUser request to answer.
                    signInFragment.finishMainActivity();
                } else if (loginResponse.getSuccess() && loginResponse.getStatus().equals("PENDING_VERIFICATION")) {
                    // Built on the fragment's activity because a dialog needs an activity context;
                    // the texts are taken from the application context.
                    StyledMaterialDialog builder = new StyledMaterialDialog(signInFragment.getActivity());

                    builder.title(App.getContext().getString(R.string.email_is_not_verified)).content(App.getContext().getString(R.string.email_verification_is_pending)).positiveText(App.getContext().getString(R.string.resend_email)).negativeText(App.getContext().getString(R.string.login)).neutralText(App.getContext().getString(R.string.cancel));

                    // The anonymous callback captures the local signInFragment strongly, so the
                    // fragment stays reachable while this dialog is showing.
                    builder.callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onNeutral(MaterialDialog dialog) {
                            super.onNeutral(dialog);
                            // Cancel only closes the dialog; no request is sent.
                            dialog.dismiss();
                        }

                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            // Resends to whatever the name field holds now, not to the email
                            // returned in the response.
                            EditText userNameEditText = userNameditTextWeakReference.get();
                            if (userNameEditText != null) {
                                signInFragment.sendVerificationEmail(userNameEditText.getText().toString());
                            }
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            super.onNegative(dialog);
                            EditText userNameEditText = userNameditTextWeakReference.get();

                            EditText passwordEditText = passwordEditTextWeakReference.get();

                            if (passwordEditText != null && userNameEditText != null) {
                                // Runs the whole login flow again, with a new progress dialog and
                                // new listeners, using the current field values.
                                signInFragment.login(signInFragment.getActivity(), userNameEditText, passwordEditText);
                            }
                        }
                    });

                    builder.show();
                } else if (!loginResponse.getSuccess()) {
                    // Only a false success flag reaches this toast; a network failure goes to
                    // LoginOnError instead.
                    StyledToast.makeText(App.getContext(), R.string.wrong_email_or_password, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * error listener for loggin in
     */
    private static class LoginOnError implements Response.ErrorListener {
        WeakReference<Dialog> dialogWeakReference;
        Dialog dialog;

        public LoginOnError(Dialog dialog) {
            dialogWeakReference = new WeakReference<>(dialog);
            this.dialog = dialog;
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // Any Volley error, such as a timeout or no connection, is reported as a connection
            // problem; wrong credentials arrive as a normal response with a false success flag.
            Dialog progressDialog = dialogWeakReference.get();
            if (progressDialog != null) {
                progressDialog.dismiss();
                StyledToast.makeText(App.getContext(), R.string.unable_to_connect_to_server_please_check_your_connection, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * On response listener for "resend email" button
     */
    private static class SendVerificationOnResponse implements Response.Listener<JSONObject> {
        WeakReference<Dialog> dialogWeakReference;

        public SendVerificationOnResponse(Dialog dialog) {
            this.dialogWeakReference = new WeakReference<>(dialog);
        }

        @Override
        public void onResponse(JSONObject response) {
            // Without the dialog, the result is dropped and no toast is shown.
            Dialog dialog = dialogWeakReference.get();
            if (dialog != null) {

                Gson gson = new Gson();
                // Only the success flag of the parsed response decides which toast appears.
                SendVerificationEmailResponse sendVerificationEmailResponse = gson.fromJson(response.toString(), SendVerificationEmailResponse.class);
                dialog.dismiss();

                if (sendVerificationEmailResponse.isSuccess())
                    StyledToast.makeText(App.getContext(), R.string.email_was_sent_please_check_your_email, Toast.LENGTH_SHORT).show();
                else
                    StyledToast.makeText(App.getContext(), R.string.unable_to_send_email, Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * onError listener for "resend email" button
     */
    private static class SendVerificationOnError implements Response.ErrorListener {
        WeakReference<Dialog> dialogWeakReference;

        public SendVerificationOnError(Dialog dialog) {
            this.dialogWeakReference = new WeakReference<>(dialog);
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {

            Dialog dialog = dialogWeakReference.get();
            if (dialog != null) {
                dialog.dismiss();
                // Network failures and a false success flag end with the same toast.
                StyledToast.makeText(App.getContext(), R.string.unable_to_send_email, Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Send verification email again,
     *
     * @param email The email which the verification email is being sent to
     */
    final void sendVerificationEmail(String email) {
        HashMap<String, String> params = new HashMap<>();
        params.put("email", email);
        // Unlike login, this dialog is shown before its listeners and request exist; the title set
        // afterwards still updates the visible view.
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_progress_material);
        dialog.show();

        //Executed when volley execution finished successfully
        Response.Listener<JSONObject> onResponse = new SendVerificationOnResponse(dialog);

        //Executed when volley execution gets error
        Response.ErrorListener onError = new SendVerificationOnError(dialog);

        // Sent to the verification endpoint with only the email as a form field.
        CustomJsonObjectRequest sendVerificationEmailService = new CustomJsonObjectRequest(Request.Method.POST, URLS.VERIFICATION, params, false, onResponse, onError);
        // Cancelling the dialog cancels this request and shows its own cancellation text.
        dialog.setOnCancelListener(new SignInFragment.DialogOnCancelListener(sendVerificationEmailService, R.string.send_verification_email_cancelled));
        ((TextView) dialog.findViewById(R.id.progress_title)).setText(R.string.sendingEmail);


        VolleySingleton.getInstance().addToRequestQueue(sendVerificationEmailService);
    }

    /**
     * error listener for getUser volley service
     */
    private static class GetUserOnError implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
        }
    }

    /**
     * onResponse listener for getUser volley service
     */
    private static class GetUserOnResponse implements Response.Listener<JSONObject> {

        @Override
        public void onResponse(JSONObject response) {
            Gson gson = new Gson();
            // No dialog or weak reference is involved, as nothing on screen waits for this
            // request; it only updates stored data.
            UserResponse userResponse = gson.fromJson(response.toString(), UserResponse.class);
            SharedPreferencesHelper sharedPreferencesHelper;

            sharedPreferencesHelper = new SharedPreferencesHelper();

            // A missing approved value leaves the field null, so it is set to false and saved as
            // not approved.
            if (userResponse.getApproved() == null)
                userResponse.setApproved(false);

            // Adds description, mobile number and approval to the data already saved by
            // SharedPreferencesHelper.login.
            sharedPreferencesHelper.setOwner(userResponse.getDescription(), userResponse.getMobileNumber(), userResponse.getApproved());
        }
    }

    /**
     * Fetch latest data about user who is logged in from the server and updates the saved information in SharedPreferences
     *
     * @param id id of the logged in user
     */
    final void getUser(int id) {

        // The id is sent as a string form field; for example, 42 becomes "42".
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));

        //Executed when volley execution finished successfully
        Response.Listener<JSONObject> onResponse = new GetUserOnResponse();

        //Executed when volley execution gets error
        Response.ErrorListener onError = new GetUserOnError();
        CustomJsonObjectRequest getUser = new CustomJsonObjectRequest(Request.Method.POST, URLS.USER_GET_INFO, params, false, onResponse, onError);
        // Each attempt waits 2500 ms, up to 3 retries follow, and with a backoff multiplier of 1
        // Volley doubles the timeout on each retry, giving 2500, 5000, 10000 and 20000 ms.
        getUser.setRetryPolicy(new DefaultRetryPolicy(2500, 3, 1));

        VolleySingleton.getInstance().addToRequestQueue(getUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.signin_layout, container, false);

        EditText userNameEditText = (EditText) view.findViewById(R.id.user_name_edit_text);
        EditText passwordEditText = (EditText) view.findViewById(R.id.password_edit_text);

        Button loginButton = (Button) view.findViewById(R.id.login_button);

        // One listener instance serves both buttons and tells them apart by view id.
        OnClickListener onClickListener = new OnClickListener(this, userNameEditText, passwordEditText);
        loginButton.setOnClickListener(onClickListener);
        ((Button) view.findViewById(R.id.reset_password)).setOnClickListener(onClickListener);

        return view;
    }
}
