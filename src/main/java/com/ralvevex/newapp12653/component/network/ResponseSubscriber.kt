/*
 * Serves as an RxJava Subscriber base that sends each item to onSuccess and wraps every error as a
 * RetrofitException. The error is mapped to an optional string resource id and the server message,
 * much like parseHttpError. Unlike parseHttpError, it adds no fallback id, so subclasses may
 * receive null. onCompleted does nothing.
 */
package com.ralvevex.newapp12653.component.network

import android.support.annotation.StringRes
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.eventbus.ShowBlockScreenEvent
import org.greenrobot.eventbus.EventBus
import rx.Subscriber
import timber.log.Timber
import java.io.IOException

abstract class ResponseSubscriber<T> : Subscriber<T>() {

    override fun onError(e: Throwable) {
        Timber.d("onError, throwable $e")
        // Any other throwable, e.g. one thrown by onSuccess, is converted as the coroutine calls do.
        val error = e as? RetrofitException ?: asRetrofitException(e)
        Timber.d("onError, ${error.kind}")
        var errorId: Int? = null
        var errorMessage = ""

        when (error.kind) {
            RetrofitException.Kind.HTTP -> {
                if (error.response?.code() == HttpCodes.UNAUTHORIZED) {
                    errorId = R.string.ERROR_USER_IS_UNAUTHORIZED
                } else {
                    try {
                        errorMessage = error.errorBody?.getErrorMessage() ?: ""

                        // errorMessage is never null here, so the !! below cannot throw.
                        if (!errorMessage.isNullOrEmpty()) {
                            errorId = convertServerErrorMessageToStringRes(errorMessage!!)

                            // A match posts the block-screen event in addition to the normal error
                            // callback.
                            if (BLOCK_SCREEN_ERRORS.contains(errorMessage)) {
                                EventBus.getDefault().post(ShowBlockScreenEvent())
                            }
                        }
                    } catch (exception: IOException) {
                        errorId = R.string.ERROR_AN_INTERNAL_SERVER_ERROR
                    }
                }
            }
            RetrofitException.Kind.NETWORK -> errorId = R.string.ERROR_NO_NETWORK
            else -> { }
        }

        // errorId stays null for UNEXPECTED errors or an empty server message. Implementations
        // must handle null themselves.
        onError(error, errorId, errorMessage)
    }

    override fun onNext(item: T) = onSuccess(item)

    override fun onCompleted() { }

    abstract fun onSuccess(response: T)

    abstract fun onError(exception: RetrofitException, @StringRes errorId: Int?, errorMsg: String?)

    companion object {
        // These are the same three messages that parseHttpError checks one by one.
        val BLOCK_SCREEN_ERRORS = setOf(
                ServerError.TRIAL_PERIOD_IS_EXPIRED,
                ServerError.MONTHLY_FEE_IS_EXPIRED,
                ServerError.APPLICATION_IS_STOPPED
        )
    }
}
