/*
 * Declares the contract between the login dialog and its presenter. The presenter's abstract
 * methods start login, registration, password reset and the lookup of login types. The view gets
 * each outcome through a pair of success and error callbacks. Each error callback receives a
 * nullable string resource id together with a message.
 */
package com.ralvevex.newapp12653.fragment.account.logindialog;

import android.support.annotation.StringRes;

import com.ralvevex.newapp12653.base.fragment.BasePresenter;
import com.ralvevex.newapp12653.fragment.account.OnLoginCompletedListener;
import com.ralvevex.newapp12653.model.network.LoginTypeModel;

import java.util.List;

interface LoginDialogContact {

    interface View extends OnLoginCompletedListener {
        void onLoginSuccess();

        void onLoginError(@StringRes Integer errorId, String errorMsg);

        void onForgotRequestSuccess();

        void onForgotRequestError(Integer errorId, String errorMsg);

        void onGetLoginTypesSuccess(List<LoginTypeModel> loginTypes);

        void onGetLoginTypesError(@StringRes Integer errorId, String errorMsg);
    }

    abstract class Presenter extends BasePresenter {

        abstract void requestLogin(String login, String password);

        abstract void registerUser(String firstName, String lastName, String email);

        abstract void requestForgotPassword(String email);

        abstract void requestLoginTypes();
    }
}
