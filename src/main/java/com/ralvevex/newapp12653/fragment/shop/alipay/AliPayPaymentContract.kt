/*
 * Pairs a payment screen with its presenter: the presenter runs an Alipay payment and reports the
 * outcome back through the view callbacks.
 */
package com.ralvevex.newapp12653.fragment.shop.alipay

import android.app.Activity
import android.content.Context

interface AliPayPaymentContract {

    interface View {

        fun onAlipayPaymentSuccess()
        fun onAlipayPaymentError(message: String)

        fun getContext(): Context
    }

    interface Presenter {

        fun runPayment(activity: Activity, paymentInfo: String?)
        fun dispose()
    }
}
