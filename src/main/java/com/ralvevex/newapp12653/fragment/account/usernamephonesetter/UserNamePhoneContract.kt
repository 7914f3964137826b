/*
 * Pairs the contact-info screen's view callbacks with a presenter that submits first name, second
 * name and phone number.
 */
package com.ralvevex.newapp12653.fragment.account.usernamephonesetter

import android.support.annotation.StringRes

import com.ralvevex.newapp12653.base.fragment.BasePresenter

interface UserNamePhoneContract {
    
    interface View {

        fun onChangeContactInfoSuccess()

        /**
         * Takes both a string resource id and a raw message, each nullable.
         */
        fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?)

    }

    abstract class Presenter : BasePresenter() {

        abstract fun attemptSetInfo(firstName: String?, secondName: String?, phoneNumber: String?)

    }

}
