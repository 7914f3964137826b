/*
 * Base for presenters that gathers coroutine work, RxJava subscriptions and Closeable resources so
 * they can be released together. Subclasses launch coroutines on the protected job and register
 * the rest through the add methods. onDestroy, which overrides must call through to, cancels the
 * job, closes the closeables and unsubscribes the composite.
 */
package com.ralvevex.newapp12653.base.fragment

import android.support.annotation.CallSuper

import java.io.Closeable
import java.io.IOException
import java.util.ArrayList

import kotlinx.coroutines.experimental.Job

import rx.Subscription
import rx.subscriptions.CompositeSubscription

open class BasePresenter {

    protected var job = Job()

    private val compositeSubscription = CompositeSubscription()
    private val closableList = ArrayList<Closeable>()

    private fun stop() {
        job.cancel()
        // A fresh Job replaces the cancelled one, so coroutines started after stop still have a
        // live parent.
        job = Job()
    }

    protected fun addSubscription(subscription: Subscription) {
        compositeSubscription.add(subscription)
    }

    protected fun addCloseable(closeable: Closeable) {
        closableList.add(closeable)
    }

    @CallSuper
    open fun onDestroy() {
        stop()
        closeAllRepositories()
        if (!compositeSubscription.isUnsubscribed) {
            compositeSubscription.unsubscribe()
        }
    }

    private fun closeAllRepositories() {
        try {
            for (closable in closableList) {
                closable.close()
            }
            closableList.clear()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
