/*
 * Pairs the web social login view's callbacks for tokens, account and errors with a presenter that
 * logs in with an external provider's token and loads the account.
 */
package com.ralvevex.newapp12653.fragment.account.websociallogin

import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.model.account.acountmodel.Account

interface WebSocialLoginContract {

    interface View {

        fun onTokensReceived(accessToken: String, refreshToken: String)
        fun onLoginSuccess(account: Account)

        fun onLoginError(errorId: Int?, errorMsg: String?)

    }

    abstract class Presenter : BasePresenter() {

        abstract fun externalLogin(accessToken: String, loginProvider: String)
        abstract fun getAccount()

    }

}
