package com.galtavo.app.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.galtavo.app.R;
import com.galtavo.app.styledObjects.StyledToast;
import com.galtavo.app.util.App;

import java.lang.ref.WeakReference;

/**
 * Checks the sign-up fields on each click and starts registration only when all three are
 * non-empty.
 */
class SignUpFragment$OnClickListener implements View.OnClickListener {

    WeakReference<EditText> userNameEditTextWeakRefrence;
    WeakReference<EditText> nameEditTextWeakRefrence;
    WeakReference<EditText> passwordEditTextWeakRefrence;
    WeakReference<SignUpFragment> signUpFragmentWeakReference;

    public SignUpFragment$OnClickListener(SignUpFragment signUpFragment, EditText userNameEditText, EditText nameEditText,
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

        // If any reference has been collected, the click does nothing and shows no message.
        if (signUpFragment != null && userNameEditText != null && nameEditText != null && passwordEditText != null) {
            String displayName = nameEditText.getText().toString();
            // Text of the field held as the user name is sent as the email.
            String email = userNameEditText.getText().toString();
            String password = passwordEditText.getText().toString();

            // Only length is checked, so whitespace counts as filled. One prompt is shown, checked
            // in the order name, user name, password; when all are empty, only the name prompt
            // appears.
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
