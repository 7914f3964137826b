/*
 * Moves the login flow between its screens; UserLoginFragment implements it.
 */
package com.ralvevex.newapp12653.fragment.account;

public interface LoginNavigationController {

    void goLogin();

    void goSignIn();

    void goForgetPassword();

    void goSocialLogin(String url);
}
