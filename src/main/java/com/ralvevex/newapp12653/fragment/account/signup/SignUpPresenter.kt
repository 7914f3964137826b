/*
 * Registers a user through the account repository and then signs them in. A successful
 * registration stores the returned access and refresh tokens, then fetches the account, logs it
 * into the session and notifies the view. A failure at either request is passed to the view's
 * onRegisterError.
 */
package com.ralvevex.newapp12653.fragment.account.signup

import com.ralvevex.newapp12653.activity.menu.LoggedUserSessionHelper
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.account.acountmodel.Account

import timber.log.Timber

class SignUpPresenter(val view: SignUpContract.View,
                      menuController: MenuController)
    : SignUpContract.Presenter() {

    private val myAccountRepository = menuController.myAccountRepository
    private val appId = menuController.appId
    private val accountManager = menuController.accountManager

    private fun onRegisterSuccess(account: Account) {
        // The session is logged in before the view is told, so the view sees a logged-in user.
        LoggedUserSessionHelper.logInUser(accountManager, account)
        view.onRegisterSuccess()
    }

    override fun registerUser(email: String, password: String, deviceId: String) {
        Timber.d("registerUser")
        // The presenter's job is passed to both requests.
        myAccountRepository.register(appId, email, password, deviceId, job,
                {
                    accountManager.storeToken(it.accessToken, it.refreshToken)
                    saveAccount()
                }, view::onRegisterError)
    }

    private fun saveAccount() {
        Timber.d("saveAccount")
        myAccountRepository.getAccount(job,
                this::onRegisterSuccess,
                view::onRegisterError)
    }
}
