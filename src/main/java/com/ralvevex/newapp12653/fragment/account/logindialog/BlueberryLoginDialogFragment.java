/*
 * Supplies the blueberry dialog layout and its three progress buttons to the base login dialog.
 * initSignInButton finds the buttons, makes them visible and tints them with the brand colour. It
 * then routes each click to the matching base handler, which validates the form before sending any
 * request. The getters return the same fields, so they stay null until initSignInButton has run,
 * which the base dialog does before reading them.
 */
package com.ralvevex.newapp12653.fragment.account.logindialog;

import android.view.View;

import com.ralvevex.newapp12653.R;
import com.ralvevex.newapp12653.util.ColorButtonHelperKt;
import com.ralvevex.newapp12653.view.cpb.CircularProgressButton;

public class BlueberryLoginDialogFragment extends BaseLoginDialogFragment {

    /**
     * These fields shadow the base class's private buttons of the same names; the base reads them
     * only through the getters below.
     */
    private CircularProgressButton mSignUpButton;
    private CircularProgressButton mLoginButton;
    private CircularProgressButton mForgotPasswordBtn;

    public static BlueberryLoginDialogFragment newInstance() {
        return new BlueberryLoginDialogFragment();
    }

    @Override
    void initSignInButton(View rootView) {
        mLoginButton = (CircularProgressButton) rootView.findViewById(R.id.login_button);
        mSignUpButton = (CircularProgressButton) rootView.findViewById(R.id.sign_up_button);
        mForgotPasswordBtn = (CircularProgressButton) rootView.findViewById(R.id.forgot_password_button);

        mSignUpButton.setVisibility(View.VISIBLE);
        mLoginButton.setVisibility(View.VISIBLE);
        mForgotPasswordBtn.setVisibility(View.VISIBLE);

        ColorButtonHelperKt.colorizeCircularButtons(mBaseContract.getBrandColor(), mForgotPasswordBtn, mLoginButton, mSignUpButton);

        mSignUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSignUpButtonClicked();
            }
        });

        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoginButtonClicked();
            }
        });

        mForgotPasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onForgotPasswordClicked();
            }
        });
    }

    @Override
    CircularProgressButton getSignInButton() {
        return mLoginButton;
    }

    @Override
    CircularProgressButton getSignUpButton() {
        return mSignUpButton;
    }

    @Override
    CircularProgressButton getResetButton() {
        return mForgotPasswordBtn;
    }

    @Override
    int getLayoutResId() {
        return R.layout.dialog_blueberry_fragment_login;
    }
}
