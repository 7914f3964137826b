/*
 * Turns failures from coroutine-based requests into callbacks. A 401 HttpException with a response
 * goes to TokenErrorHandler along with the job, the deferred and the success callback. Any other
 * throwable is wrapped by asRetrofitException and passed to parseHttpError. parseHttpError calls
 * onFailed with a string resource id and the server's message. For three server messages it also
 * posts ShowBlockScreenEvent on the default EventBus.
 */
package com.ralvevex.newapp12653.component.network

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.eventbus.ShowBlockScreenEvent
import kotlinx.coroutines.experimental.Deferred
import kotlinx.coroutines.experimental.Job
import org.greenrobot.eventbus.EventBus
import retrofit2.HttpException
import java.io.IOException

fun <T> tryHandleError(e: Throwable, job: Job, deferred: Deferred<T>, onSuccess: (T) -> Unit,
        onFailed: (Int, String) -> Unit, tokenErrorHandler: TokenErrorHandler) {
    // The null check on response() keeps a bodiless HttpException out of the token path, so it is
    // parsed as an error instead.
    if (e is HttpException && e.response() != null && e.response().code() == HttpCodes.UNAUTHORIZED) {
        tokenErrorHandler.updateToken(job, deferred, onSuccess)
    } else {
        // asRetrofitException always returns a RetrofitException, so the cast inside
        // parseHttpError holds on this path.
        parseHttpError(asRetrofitException(e), onFailed)
    }
}

fun <T> tryHandleErrorWithoutResult(e: Throwable, job: Job, deferred: Deferred<T>,
                                    onSuccess: () -> Unit, onFailed: (Int, String) -> Unit,
                                    tokenErrorHandler: TokenErrorHandler) {
    if (e is HttpException && e.response() != null && e.response().code() == HttpCodes.UNAUTHORIZED) {
        // This matches tryHandleError, but the success callback takes no value.
        tokenErrorHandler.updateTokenWithouResult(job, deferred, onSuccess)
    } else {
        parseHttpError(asRetrofitException(e), onFailed)
    }
}

fun parseHttpError(e: Exception, onFailed: (Int, String) -> Unit) {
    // Callers must pass a RetrofitException, because any other Exception makes this cast throw.
    val exception: RetrofitException = e as RetrofitException
    var errorMsg = ""
    var statusCode: Int? = null

    when (exception.kind) {
        RetrofitException.Kind.HTTP -> {
            // A 401 that arrives here maps straight to the unauthorized string, and the error body
            // is never read.
            if (exception.response?.code() == HttpCodes.UNAUTHORIZED) {
                statusCode = R.string.ERROR_USER_IS_UNAUTHORIZED
            } else {
                try {
                    // The errorBody getter rethrows JSON parse failures as IOException, which the
                    // catch below handles.
                    errorMsg = exception.errorBody?.getErrorMessage() ?: ""

                    if (!errorMsg.isEmpty()) {
                        statusCode = convertServerErrorMessageToStringRes(errorMsg)

                        if (errorMsg == ServerError.TRIAL_PERIOD_IS_EXPIRED
                                || errorMsg == ServerError.MONTHLY_FEE_IS_EXPIRED
                                || errorMsg == ServerError.APPLICATION_IS_STOPPED) {
                            EventBus.getDefault().post(ShowBlockScreenEvent())
                        }
                    }
                } catch (exception: IOException) {
                    statusCode = R.string.ERROR_AN_INTERNAL_SERVER_ERROR
                }
            }
        }
        RetrofitException.Kind.NETWORK -> statusCode = R.string.ERROR_NO_NETWORK
        else -> { }
    }

    // Any case that sets no id gets the internal-error string, for example UNEXPECTED kind or an
    // HTTP body with an empty message. errorMsg stays "" unless the body gave one.
    onFailed(statusCode ?: R.string.ERROR_AN_INTERNAL_SERVER_ERROR, errorMsg)
}

fun asRetrofitException(throwable: Throwable): RetrofitException {
    // We had non-200 http error
    if (throwable is HttpException) {
        val response = throwable.response()
        // The request URL is taken from the raw OkHttp response, so the wrapped exception records
        // which call failed.
        return RetrofitException.httpError(response.raw().request().url().toString(), response)
    }
    // A network error happened
    else if (throwable is IOException) {
        return RetrofitException.networkError(throwable)
    }
    // We don't know what happened. We need to simply convert to an unknown error
    return RetrofitException.unexpectedError(throwable)
}
