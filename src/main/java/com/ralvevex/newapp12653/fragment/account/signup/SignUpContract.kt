package com.ralvevex.newapp12653.fragment.account.signup

import android.support.annotation.StringRes
import com.ralvevex.newapp12653.base.fragment.BasePresenter

interface SignUpContract {

    interface View {

        fun onRegisterSuccess()

        fun onRegisterError(@StringRes errorId: Int?, errorMsg: String)
    }

    abstract class Presenter : BasePresenter() {

        /**
         * Registers, stores the tokens, then loads and logs in the new account.
         */
        abstract fun registerUser(email: String, password: String, deviceId: String)
    }
}
