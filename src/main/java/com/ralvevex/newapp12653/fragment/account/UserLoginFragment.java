/*
 * Switches among four sub-screens of the login flow: sign in, sign up, forgotten password and web
 * social login. The sub-fragments are built once in onCreate from the activity's templates, and
 * three of them get the completion listener received in newInstance. Each go method adds its
 * target on first use and only shows it afterwards, hiding the other three in the same child
 * transaction. onViewCreated opens sign-up for SHOW_SIGN_IN and sign in for every other screen
 * code.
 */
package com.ralvevex.newapp12653.fragment.account;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvevex.newapp12653.R;
import com.ralvevex.newapp12653.activity.menu.MenuController;
import com.ralvevex.newapp12653.fragment.account.forgotpassword.BaseForgotPasswordFragment;
import com.ralvevex.newapp12653.fragment.account.login.BaseSignInFragment;
import com.ralvevex.newapp12653.fragment.account.signup.BaseSignUpFragment;
import com.ralvevex.newapp12653.fragment.account.websociallogin.WebSocialLoginFragment;
import com.ralvevex.newapp12653.util.extension.android.ActivityKt;

import timber.log.Timber;

public class UserLoginFragment extends Fragment implements LoginNavigationController {

    public static final String TAG = "UserLoginFragment";

    private static final String SCREEN_TO_SHOW_EXTRA = "SCREEN_TO_SHOW_EXTRA";


    private BaseSignInFragment mBaseSignInFragment;
    private BaseSignUpFragment mBaseSignUpFragment;
    private BaseForgotPasswordFragment mBaseForgotPasswordFragment;
    private WebSocialLoginFragment mWebSocialLoginFragment;
    private MenuController mMenuController;
    /**
     * Set only in newInstance and not kept in the arguments, so in an instance the system
     * re-creates it is null when onCreate hands it to the templates; MyAccountFragment's onStart
     * replaces such an instance with a new one.
     */
    private OnLoginCompletedListener mOnLoginCompletedListener;


    public static UserLoginFragment newInstance(int screenNumber, OnLoginCompletedListener loginCompletedListener) {
        UserLoginFragment fragment = new UserLoginFragment();
        fragment.mOnLoginCompletedListener = loginCompletedListener;
        Bundle bundle = new Bundle();
        bundle.putInt(SCREEN_TO_SHOW_EXTRA, screenNumber);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Must be set here because onCreate reads the templates through it, and onAttach runs
        // before onCreate.
        mMenuController = ActivityKt.castActivity(activity, MenuController.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d("onCreate");
        // The sign-in fragment comes from the login template and the other three from the main
        // template; the forgot-password fragment gets no completion listener.
        mBaseSignInFragment = mMenuController.getLoginTemplate().getSignInFragment(mOnLoginCompletedListener);
        mBaseSignUpFragment = mMenuController.getMainTemplate().getSignUpFragment(mOnLoginCompletedListener);
        mBaseForgotPasswordFragment = mMenuController.getMainTemplate().getForgotPasswordFragment();
        mWebSocialLoginFragment = mMenuController.getMainTemplate().getWebSocialLoginFragment(mOnLoginCompletedListener);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_login, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Timber.d("onViewCreated");
        // Example: SHOW_EDIT_PROFILE (2) and SHOW_MY_SETTINGS (3) open the sign-in screen, only
        // SHOW_SIGN_IN (1) opens sign-up, and a missing code counts as SHOW_LOGIN.
        int extra = getArguments().getInt(SCREEN_TO_SHOW_EXTRA, MyAccountFragment.SHOW_LOGIN);
        if (extra != MyAccountFragment.SHOW_SIGN_IN)
            goLogin();
        else
            goSignIn();
    }

    @Override
    public void goLogin() {
        Timber.d("goLogin");
        // The keyboard is hidden before the switch so it does not stay open over the next screen.
        ActivityKt.hideKeyboard(getActivity());
        // This screen takes the SIGN_IN title and goSignIn sets SIGN_UP; goForgetPassword and
        // goSocialLogin keep whatever title was set last.
        getActivity().setTitle(R.string.SIGN_IN);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // isAdded chooses between show and add. The first visit adds the fragment to
        // login_fragment under its tag, and later visits only unhide that same instance, so its
        // views and entered state stay as they were.
        if (mBaseSignInFragment.isAdded()) {
            transaction.show(mBaseSignInFragment);
        } else {
            transaction.add(R.id.login_fragment, mBaseSignInFragment, BaseSignInFragment.getTAG());
        }
        // Only fragments already added are hidden; ones never visited have nothing on screen.
        if (mBaseSignUpFragment.isAdded())
            transaction.hide(mBaseSignUpFragment);
        if (mBaseForgotPasswordFragment.isAdded())
            transaction.hide(mBaseForgotPasswordFragment);
        if (mWebSocialLoginFragment.isAdded()) {
            transaction.hide(mWebSocialLoginFragment);
        }
        // commit runs the transaction later on the main thread and throws if called after the host
        // has saved its state.
        transaction.commit();
    }

    @Override
    public void goSignIn() {
        Timber.d("goSignIn");
        ActivityKt.hideKeyboard(getActivity());
        // This method shows the sign-up fragment under the SIGN_UP title, matching how
        // onViewCreated routes SHOW_SIGN_IN.
        getActivity().setTitle(R.string.SIGN_UP);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (mBaseSignInFragment.isAdded())
            transaction.hide(mBaseSignInFragment);

        if (mBaseSignUpFragment.isAdded()) {
            transaction.show(mBaseSignUpFragment);
        } else {
            transaction.add(R.id.login_fragment, mBaseSignUpFragment, BaseSignUpFragment.getTAG());
        }

        if (mBaseForgotPasswordFragment.isAdded())
            transaction.hide(mBaseForgotPasswordFragment);
        if (mWebSocialLoginFragment.isAdded()) {
            transaction.hide(mWebSocialLoginFragment);
        }
        transaction.commit();
    }

    @Override
    public void goForgetPassword() {
        Timber.d("goForgetPassword");
        // No title is set here, so the previous screen's title stays.
        ActivityKt.hideKeyboard(getActivity());

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (mBaseSignInFragment.isAdded())
            transaction.hide(mBaseSignInFragment);
        if (mBaseSignUpFragment.isAdded())
            transaction.hide(mBaseSignUpFragment);

        if (mBaseForgotPasswordFragment.isAdded()) {
            transaction.show(mBaseForgotPasswordFragment);
        } else {
            transaction.add(R.id.login_fragment, mBaseForgotPasswordFragment, BaseForgotPasswordFragment.getTAG());
        }
        if (mWebSocialLoginFragment.isAdded()) {
            transaction.hide(mWebSocialLoginFragment);
        }
        transaction.commit();
    }

    @Override
    public void goSocialLogin(String url) {
        Timber.d("goSocialLogin");
        ActivityKt.hideKeyboard(getActivity());

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (mBaseSignInFragment.isAdded())
            transaction.hide(mBaseSignInFragment);
        if (mBaseSignUpFragment.isAdded())
            transaction.hide(mBaseSignUpFragment);
        if (mBaseForgotPasswordFragment.isAdded())
            transaction.hide(mBaseForgotPasswordFragment);

        if (mWebSocialLoginFragment.isAdded()) {
            transaction.show(mWebSocialLoginFragment);
        } else {
            // The Kotlin companion supplies this tag, unlike the static getTAG used for the other
            // three fragments.
            transaction.add(R.id.login_fragment, mWebSocialLoginFragment, WebSocialLoginFragment.Companion.getTAG());
        }
        transaction.commit();
        // Called right after commit, before the transaction has run, so on first use the fragment
        // receives the url before it is attached and has its view.
        mWebSocialLoginFragment.loadSocialLogin(url);
    }
}
