/*
 * Updates the stored account first and then posts a login or logout event on the default EventBus,
 * so subscribers are told of the change only after the store has changed.
 */
package com.ralvevex.newapp12653.activity.menu;

import com.ralvevex.newapp12653.component.AccountManager;
import com.ralvevex.newapp12653.model.account.acountmodel.Account;
import com.ralvevex.newapp12653.model.eventbus.profile.UserLoggedInEvent;
import com.ralvevex.newapp12653.model.eventbus.profile.UserLoggedOutEvent;

import org.greenrobot.eventbus.EventBus;

public class LoggedUserSessionHelper {

    public static void logInUser(AccountManager accountManager, Account account) {
        accountManager.storeAccount(account);
        EventBus.getDefault().post(new UserLoggedInEvent());
    }

    public static void logOutUser(AccountManager accountManager) {
        accountManager.removeAccount();
        EventBus.getDefault().post(new UserLoggedOutEvent());
    }
}
