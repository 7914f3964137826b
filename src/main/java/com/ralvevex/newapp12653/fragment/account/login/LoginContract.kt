/*
 * Login screen contract. The presenter requests login types and performs login, and the view
 * receives a success or error callback for each. Errors carry an optional string resource id and
 * an optional message.
 */
package com.ralvevex.newapp12653.fragment.account.login

import android.support.annotation.StringRes
import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.model.network.LoginTypeModel

interface LoginContract {

    interface View {

        fun onGetLoginTypesSuccess(loginTypes: List<LoginTypeModel>)

        fun onGetLoginTypesError(@StringRes errorId: Int?, errorMsg: String?)

        fun onLoginSuccess()

        fun onLoginError(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestLoginTypes()

        abstract fun requestLogin(email: String, password: String)
    }
}
