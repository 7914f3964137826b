/*
 * Sends a forgot-password request for an email to the account repository, using the
 * MenuController's app id and the presenter's job. It routes the outcome straight to the view's
 * success or error callback.
 */
package com.ralvevex.newapp12653.fragment.account.forgotpassword

import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.component.network.repository.MyAccountRepository
import timber.log.Timber

class ForgotPasswordPresenter(private val view: ForgotPasswordContract.View,
                              menuController: MenuController) : ForgotPasswordContract.Presenter() {

    private val myAccountRepository: MyAccountRepository = menuController.myAccountRepository
    private val appId = menuController.appId

    override fun requestForgotPassword(email: String) {
        Timber.d("requestForgotPassword")
        myAccountRepository.forgotPassword(appId, email, job,
                view::onForgotRequestSuccess, view::onForgotRequestError)
    }
}
