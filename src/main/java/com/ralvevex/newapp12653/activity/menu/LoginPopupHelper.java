/*
 * Decides whether to offer the login popup and, if so, shows it after a delay. The same conditions
 * are checked twice, once now and again when the delay ends, the second time against whichever
 * activity is current then. Between the two checks the user may have logged in, left the menu
 * activity or opened a blocked screen. After the popup is shown, the config is marked as having
 * shown it.
 */
package com.ralvevex.newapp12653.activity.menu;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.ralvevex.newapp12653.MainApplication;
import com.ralvevex.newapp12653.component.AccountManager;
import com.ralvevex.newapp12653.component.stat.LoginPopupConfig;
import com.ralvevex.newapp12653.fragment.account.MyAccountFragment;
import com.ralvevex.newapp12653.fragment.account.logindialog.BaseLoginDialogFragment;
import com.ralvevex.newapp12653.fragment.chat.history.BaseChatHistoryFragment;

class LoginPopupHelper {

    /**
     * 20000 ms, so 20 seconds pass between the first check and the second.
     */
    private static final int DELAY_MILLIS = 20000;

    static void showLoginDialogIfNecessary(final AccountManager accountManager,
            final LoginPopupConfig loginPopupConfig, final Context context, final MenuController menuController) {
        final AppCompatActivity activity = ((MainApplication) context.getApplicationContext()).getCurrentActivity();
        final boolean isShowPopup = isShowPopup(accountManager, loginPopupConfig, activity, menuController);
        if (isShowPopup) {
            // new Handler() binds to the calling thread's looper, so this must be called on a
            // thread that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppCompatActivity currentActivity = ((MainApplication) context.getApplicationContext()).getCurrentActivity();
                    boolean isShowPopup = isShowPopup(accountManager, loginPopupConfig, currentActivity, menuController);
                    if (isShowPopup) {
                        menuController.getMainTemplate().createLoginPopupFragment()
                                .show(currentActivity.getSupportFragmentManager(), BaseLoginDialogFragment.TAG);
                        // The flag is set only after show() has been called, so a run that is
                        // skipped leaves it unchanged.
                        loginPopupConfig.setDialogShown(true);
                    }
                }
            }, DELAY_MILLIS);
        }
    }

    private static boolean isMenuActivity(AppCompatActivity activity) {
        return activity instanceof MenuActivity;
    }

    private static boolean isForbiddenFragment(AppCompatActivity activity) {
        // Only the fragment under MyAccountFragment's tag is looked up. The type check then blocks
        // it whether it is the account screen or a chat-history screen.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(MyAccountFragment.TAG);
        return fragment != null && (fragment instanceof MyAccountFragment || fragment instanceof BaseChatHistoryFragment);
    }

    private static boolean isShowPopup(AccountManager accountManager, LoginPopupConfig loginPopupConfig, AppCompatActivity activity, MenuController menuController) {
        // All five conditions must hold. A null activity fails the instanceof test, so the
        // short-circuit stops before isForbiddenFragment would dereference it.
        return !accountManager.isAccountExist()
                && !loginPopupConfig.isPopupAlreadyShown()
                && isMenuActivity(activity)
                && !isForbiddenFragment(activity)
                && menuController.getAppConfigStorage().isAuthPopupEnable();
    }

}
