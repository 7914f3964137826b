/*
 * Declares the two callbacks a forgot-password view receives once a reset request finishes, and
 * the presenter method that sends that request for an email.
 */
package com.ralvevex.newapp12653.fragment.account.forgotpassword;

import com.ralvevex.newapp12653.base.fragment.BasePresenter;

public interface ForgotPasswordContract {

    interface View {

        void onForgotRequestSuccess();

        void onForgotRequestError(Integer errorId, String errorMsg);
    }

    abstract class Presenter extends BasePresenter {

        abstract void requestForgotPassword(String email);
    }
}
