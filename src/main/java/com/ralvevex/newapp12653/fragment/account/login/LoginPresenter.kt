/*
 * Runs sign-in for the login view. A login request stores the returned access and refresh tokens,
 * then fetches the account, marks the user as logged in and reports success. A failure in either
 * the login or the account fetch goes to the view's single login-error callback. Login types are
 * fetched on their own and passed straight to the view.
 */
package com.ralvevex.newapp12653.fragment.account.login

import com.ralvevex.newapp12653.activity.base.BaseContract
import com.ralvevex.newapp12653.activity.menu.LoggedUserSessionHelper
import com.ralvevex.newapp12653.component.AccountManager
import com.ralvevex.newapp12653.component.network.repository.MyAccountRepository
import com.ralvevex.newapp12653.model.account.acountmodel.Account
import timber.log.Timber

class LoginPresenter(private val view: LoginContract.View, baseContract: BaseContract) : LoginContract.Presenter() {

    private val myAccountRepository: MyAccountRepository = baseContract.getMyAccountRepository()
    private val appId: Int = baseContract.getAppId()
    private val accountManager: AccountManager = baseContract.getAccountManager()

    override fun requestLogin(email: String, password: String) {
        val job = job
        myAccountRepository.login(appId, email, password, job, {
            // The tokens go into the account manager before the account fetch starts, so that
            // follow-up request runs after they are stored.
            accountManager.storeToken(it.accessToken, it.refreshToken)
            saveAccount()
        }, view::onLoginError)
    }

    /**
     * This runs only after both the login and the account fetch succeed, and the session is set up
     * before the view is told.
     */
    private fun onAccountSaved(account: Account) {
        LoggedUserSessionHelper.logInUser(accountManager, account)
        view.onLoginSuccess()
    }

    private fun saveAccount() {
        Timber.d("saveAccount")
        val job = job
        myAccountRepository.getAccount(job, ::onAccountSaved, view::onLoginError)
    }

    override fun requestLoginTypes() {
        val job = job
        myAccountRepository.getLoginTypes(job, view::onGetLoginTypesSuccess, view::onGetLoginTypesError)
    }
}
