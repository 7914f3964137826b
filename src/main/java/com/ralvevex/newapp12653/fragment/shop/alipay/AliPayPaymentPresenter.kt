/*
 * Runs an Alipay payment in the background and turns the SDK's result map into view callbacks.
 * runPayment wraps the payV2 call in a Single on the io scheduler and delivers the result on the
 * main thread to a shared subscriber. It keeps the subscription so dispose can cancel it; the
 * owner should call dispose when the view goes away.
 */
package com.ralvevex.newapp12653.fragment.shop.alipay

import android.app.Activity
import com.alipay.sdk.app.PayTask
import rx.Single
import rx.SingleSubscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class AliPayPaymentPresenter(private val view: AliPayPaymentContract.View) : AliPayPaymentContract.Presenter {

    private var disposable: Subscription? = null

    override fun runPayment(activity: Activity, payInfo: String?) {
        // A null payInfo starts nothing, so the view then gets no callback at all.
        payInfo?.let {
            val function = sdkCallable(activity, payInfo)
            disposable = Single.fromCallable(function)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(resultHandler)
        }
    }

    override fun dispose() {
        val subscription = disposable?.takeUnless { it.isUnsubscribed }
        subscription?.unsubscribe()
        disposable = null
    }

    private fun sdkCallable(activity: Activity, requestString: String): () -> Map<String, String> {
        return {
            val aliPay = PayTask(activity)
            aliPay.payV2(requestString, true)
        }
    }

    /**
     * AliPayResult decides success from the resultStatus entry; any other status, or an exception
     * thrown by the SDK call, reaches onAlipayPaymentError with a message.
     */
    private val resultHandler = object : SingleSubscriber<Map<String, String>>() {
        override fun onSuccess(resultParams: Map<String, String>) {
            val result = AliPayResult(resultParams)
            if (result.isSuccess())
                view.onAlipayPaymentSuccess()
            else
                view.onAlipayPaymentError(result.error(view.getContext()))
        }

        override fun onError(error: Throwable) {
            view.onAlipayPaymentError("Error: ${error.message}")
        }

    }
}
