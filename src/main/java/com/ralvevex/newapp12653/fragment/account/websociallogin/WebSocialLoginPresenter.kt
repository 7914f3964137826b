/*
 * Routes the fragment's login requests to the account repository under the presenter's job.
 * getAccount reports straight to the view, while externalLogin hands the repository's token pair
 * to onTokensReceived, which then triggers getAccount.
 */
package com.ralvevex.newapp12653.fragment.account.websociallogin

import com.ralvevex.newapp12653.activity.base.BaseContract

class WebSocialLoginPresenter(val view: WebSocialLoginContract.View, private val baseContract: BaseContract)
    : WebSocialLoginContract.Presenter() {

    override fun getAccount() {
        baseContract.myAccountRepository.getAccount(job,
                view::onLoginSuccess, view::onLoginError)
    }

    override fun externalLogin(accessToken: String, loginProvider: String) {
        baseContract.myAccountRepository.externalLogin(accessToken, loginProvider, job,
                { view.onTokensReceived(it.accessToken, it.refreshToken) }, view::onLoginError)
    }
}
