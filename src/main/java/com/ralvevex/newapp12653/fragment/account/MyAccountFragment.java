/*
 * Hosts the account login flow and decides where to go when it ends. It is built for one of four
 * screen codes kept in its arguments, embeds a UserLoginFragment as a child on first start, and
 * receives onLoginCompleted from it. Completion then opens edit profile or settings, or just
 * closes this fragment by popping the back stack through its TAG entry. Popping is allowed only
 * between onResume and onSaveInstanceState. onResume also closes the fragment at once when an
 * account already exists, or when a private app is on the login or sign-in code.
 */
package com.ralvevex.newapp12653.fragment.account;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvevex.newapp12653.R;
import com.ralvevex.newapp12653.activity.menu.MenuController;
import com.ralvevex.newapp12653.fragment.interfaces.OnDrawerOptionEnabled;
import com.ralvevex.newapp12653.util.extension.android.ActivityKt;
import com.ralvevex.newapp12653.util.listener.OnBackPressListener;

import timber.log.Timber;

public class MyAccountFragment extends Fragment
        implements OnDrawerOptionEnabled, OnLoginCompletedListener, OnBackPressListener {

    public static final String TAG = "MyAccountFragment";

    /**
     * Screen codes stored under SCREEN_TO_SHOW_EXTRA. UserLoginFragment opens sign-up only for
     * SHOW_SIGN_IN and the sign-in screen for every other code, while onLoginCompleted branches on
     * the last two codes.
     */
    public static final int SHOW_LOGIN = 0;
    public static final int SHOW_SIGN_IN = 1;
    public static final int SHOW_EDIT_PROFILE = 2;
    public static final int SHOW_MY_SETTINGS = 3;

    private static final String SCREEN_TO_SHOW_EXTRA = "SCREEN_TO_SHOW_EXTRA";

    private AppCompatActivity mActivity;
    private int mScreenToShow;
    private MenuController mMenuController;
    /**
     * True only between onResume and onSaveInstanceState; popFragment checks it because the
     * fragment manager rejects a back stack pop after state has been saved.
     */
    private boolean mIsAbleToPopFragment;
    /**
     * Stops later starts of the same instance from replacing the child login fragment again.
     */
    private boolean mIsUserLoginShown;
    private View mRoot;


    public static MyAccountFragment newLoginInstance() {
        return newInstance(SHOW_LOGIN);
    }

    public static MyAccountFragment newSignInInstance() {
        return newInstance(SHOW_SIGN_IN);
    }

    public static MyAccountFragment newEditProfileInstance() {
        return newInstance(SHOW_EDIT_PROFILE);
    }

    public static MyAccountFragment newMySettingsInstance() {
        return newInstance(SHOW_MY_SETTINGS);
    }

    private static MyAccountFragment newInstance(Integer screenNumber) {
        MyAccountFragment fragment = new MyAccountFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(SCREEN_TO_SHOW_EXTRA, screenNumber);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Timber.d("onAttach");
        // Throws ClassCastException if the host activity is not an AppCompatActivity.
        mActivity = (AppCompatActivity) activity;
        mMenuController = ActivityKt.castActivity(activity, MenuController.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Timber.d("onCreateView");
        mRoot = inflater.inflate(R.layout.fragment_my_account, container, false);
        // The root starts hidden and is made visible in onStart only after the child login
        // fragment is in place.
        manageRootVisibility(false);
        return mRoot;
    }

    private void manageRootVisibility(boolean makeVisible) {
        mRoot.setVisibility(makeVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        Timber.d("onStart");
        // Falls back to SHOW_MY_SETTINGS when no code is stored, although newInstance always
        // stores one.
        mScreenToShow = getArguments().getInt(SCREEN_TO_SHOW_EXTRA, SHOW_MY_SETTINGS);
        // Runs on the first start of this instance and replaces the child with a new
        // UserLoginFragment. This also sets the listener again after the system re-creates this
        // fragment.
        if (!mIsUserLoginShown) {
            showUserLogin();
            mIsUserLoginShown = true;
        }
        manageRootVisibility(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsAbleToPopFragment = true;
        // Leaves at once if the user is already logged in, or on the login or sign-in code of a
        // private app; the pop can go through because mIsAbleToPopFragment was just set.
        if (mMenuController.getAccountManager().isAccountExist() || isPrivateAppAndLoginScreen()) {
            popFragment();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mIsAbleToPopFragment = false;
    }

    private void showMySettings() {
        Timber.d("showMySettings");
        popFragment();
        mMenuController.getNavigationController().goMySettings();
    }

    private void showEditProfile() {
        Timber.d("showEditProfile");
        popFragment();
        mMenuController.getNavigationController().goEditProfile();
    }

    private void showUserLogin() {
        Timber.d("showUserLogin");
        final OnLoginCompletedListener loginCompletedListener = this;
        // This fragment is passed straight to the child as its completion listener, which is why
        // the child is replaced again whenever a new instance of this fragment starts.
        UserLoginFragment userLoginFragment = UserLoginFragment.newInstance(mScreenToShow, loginCompletedListener);
        // commitNowAllowingStateLoss runs the replace immediately and does not throw if state was
        // already saved; replace removes any child already in the container, such as one the
        // system restored.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.account_fragment_container, userLoginFragment, UserLoginFragment.TAG)
                .commitNowAllowingStateLoss();
    }

    @Override
    public void onLoginCompleted() {
        Timber.d("onLoginCompleted");
        // Example: an instance from newEditProfileInstance holds code 2 and goes to edit profile,
        // while codes 0 and 1 fall to default and only close this fragment.
        switch (mScreenToShow) {
            case SHOW_EDIT_PROFILE:
                showEditProfile();
                break;
            case SHOW_MY_SETTINGS:
                showMySettings();
                break;
            default:
                popFragment();
                break;
        }
        // Runs for every completion, after the navigation step has been triggered.
        mMenuController.onRegisterDeviceToken();
    }

    private void popFragment() {
        Timber.d("popFragment");
        // Does nothing while popping is not allowed, so a completion that arrives after state was
        // saved leaves this fragment in place.
        if (mIsAbleToPopFragment) {
            // POP_BACK_STACK_INCLUSIVE removes the entry named TAG and every entry above it, so
            // the transaction that added this fragment must have used TAG as its back stack name.
            mActivity.getSupportFragmentManager().popBackStack(TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves back handling to the host, so a private app's login screen is not
        // redirected home; otherwise back opens the home page and is reported as consumed.
        if (isPrivateAppAndLoginScreen())
            return false;
        mMenuController.getNavigationController().goHomePage();
        return true;
    }

    private boolean isPrivateAppAndLoginScreen() {
        return mMenuController.getAppConfigStorage().isPrivateApp()
                && (mScreenToShow == SHOW_LOGIN || mScreenToShow == SHOW_SIGN_IN);
    }

    @Override
    public boolean isDrawerEnabled() {
        // The navigation drawer stays off while this fragment is shown.
        return false;
    }
}
