/*
 * Runs network Deferred results on the UI dispatcher as children of a given Job and turns them
 * into success and failure callbacks. Each launcher awaits, calls onSuccess, and on any error
 * other than cancellation prints the stack trace and passes the error to the network component.
 * zip sends failures to parseHttpError after converting them with asRetrofitException, while the
 * single-result forms call tryHandleError or tryHandleErrorWithoutResult with the error, the job,
 * the deferred, both callbacks and the token error handler. The top-level runAsync forms take the
 * deferred as an argument and forward to the extension forms.
 */
package com.ralvevex.newapp12653.util.extension

import com.ralvevex.newapp12653.component.network.TokenErrorHandler
import com.ralvevex.newapp12653.component.network.asRetrofitException
import com.ralvevex.newapp12653.component.network.parseHttpError
import com.ralvevex.newapp12653.component.network.tryHandleError
import com.ralvevex.newapp12653.component.network.tryHandleErrorWithoutResult
import kotlinx.coroutines.experimental.CancellationException
import kotlinx.coroutines.experimental.Deferred
import kotlinx.coroutines.experimental.Job
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

fun <T, R> zip(job: Job, deferred1: Deferred<T>, deferred2: Deferred<R>, onSuccess: (Pair<T, R>) -> Unit, onFailed: (Int, String?) -> Unit) = launch(UI, parent = job) {
    try {
        val result1 = deferred1.await()
        // deferred2 is awaited only after deferred1 succeeds; a failure in deferred1 goes straight
        // to the catch without awaiting deferred2.
        val result2 = deferred2.await()
        onSuccess(Pair(result1, result2))
    } catch (e: Exception) {
        // A cancelled job means the screen that asked has gone: there is no one to tell.
        if (e is CancellationException) return@launch
        e.printStackTrace()
        parseHttpError(asRetrofitException(e), onFailed)
    }
}

fun <R, T: Deferred<R>> T.runAsync(job: Job, onSuccess: (R) -> Unit, onFailed: (Int, String) -> Unit, tokenErrorHandler: TokenErrorHandler) = launch(UI, parent = job) {
    try {
        val result = await()
        onSuccess(result)
    } catch (t: Throwable) {
        // Throwable is caught here, not just Exception, so errors also reach the handler;
        // cancellation still returns without a callback.
        if (t is CancellationException) return@launch
        t.printStackTrace()
        tryHandleError(t, job, this@runAsync, onSuccess, onFailed, tokenErrorHandler)
    }
}

fun <R, T: Deferred<R>> T.runWithoutResultAsync(job: Job, onSuccess: () -> Unit, onFailed: (Int, String) -> Unit, tokenErrorHandler: TokenErrorHandler) = launch(UI, parent = job) {
    try {
        // The result is awaited only for success or failure and then dropped.
        await()
        onSuccess()
    } catch (t: Throwable) {
        if (t is CancellationException) return@launch
        t.printStackTrace()
        tryHandleErrorWithoutResult(t, job, this@runWithoutResultAsync, onSuccess, onFailed, tokenErrorHandler)
    }
}

/**
 * The same two calls in the plain form the repositories use: runAsync(deferred, job, ...).
 */
@JvmName("runAsyncOf")
fun <R> runAsync(deferred: Deferred<R>, job: Job, onSuccess: (R) -> Unit, onFailed: (Int, String) -> Unit, tokenErrorHandler: TokenErrorHandler) =
        deferred.runAsync(job, onSuccess, onFailed, tokenErrorHandler)

/**
 * Both top-level forms erase to the same JVM signature as their extension counterparts, so the
 * JvmName is needed to avoid a declaration clash.
 */
@JvmName("runWithoutResultAsyncOf")
fun <R> runWithoutResultAsync(deferred: Deferred<R>, job: Job, onSuccess: () -> Unit, onFailed: (Int, String) -> Unit, tokenErrorHandler: TokenErrorHandler) =
        deferred.runWithoutResultAsync(job, onSuccess, onFailed, tokenErrorHandler)
