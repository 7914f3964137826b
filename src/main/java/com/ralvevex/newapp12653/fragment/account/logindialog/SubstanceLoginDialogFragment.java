/*
 * Login dialog variant that inflates its own layout and wires the sign-in, sign-up and
 * forgot-password buttons to handlers inherited from BaseLoginDialogFragment. It also paints all
 * three buttons with a gradient built from the brand gradient that mBaseContract supplies.
 */
package com.ralvevex.newapp12653.fragment.account.logindialog;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;

import com.ralvevex.newapp12653.R;
import com.ralvevex.newapp12653.util.stylefactory.ButtonStyleFactoryKt;
import com.ralvevex.newapp12653.view.cpb.CircularProgressButton;

public class SubstanceLoginDialogFragment extends BaseLoginDialogFragment {

    public static SubstanceLoginDialogFragment newInstance() {
        return new SubstanceLoginDialogFragment();
    }

    @Override
    int getLayoutResId() {
        return R.layout.dialog_substance_fragment_login;
    }

    @Override
    void initSignInButton(View view) {
        Button signIn = view.findViewById(R.id.login_button);
        Button signUp = view.findViewById(R.id.sign_up_button);
        Button forgotPassword = view.findViewById(R.id.forgot_password_button);

        // Only sign-in and sign-up are made visible here; the forgot-password button keeps the
        // visibility set in the layout.
        signIn.setVisibility(View.VISIBLE);
        signUp.setVisibility(View.VISIBLE);

        // The background is applied before the click listeners; the two steps don't depend on each
        // other.
        setButtonsBackground(signIn, signUp, forgotPassword);

        signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSignUpButtonClicked();
            }
        });

        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLoginButtonClicked();
            }
        });

        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onForgotPasswordClicked();
            }
        });
    }

    /**
     * This layout uses plain Buttons rather than CircularProgressButton, so this getter and the
     * next two return null.
     */
    @Override
    CircularProgressButton getResetButton() {
        return null;
    }

    @Override
    CircularProgressButton getSignInButton() {
        return null;
    }

    @Override
    CircularProgressButton getSignUpButton() {
        return null;
    }

    /**
     * Calls the factory once per button, so each button gets the result of its own call. Every
     * call uses the same resources, the brand gradient from mBaseContract, and a top-left to
     * bottom-right orientation.
     */
    private void setButtonsBackground(Button... buttons) {
        for (Button button : buttons) {
            button.setBackground(
                    ButtonStyleFactoryKt.substanceButtonBg(getResources(),
                            mBaseContract.getBrandGradient(),
                            GradientDrawable.Orientation.TL_BR)
            );
        }
    }
}
