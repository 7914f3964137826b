package com.ralvevex.newapp12653.component.network

import com.ralvevex.newapp12653.component.AccountManager
import com.ralvevex.newapp12653.component.network.api.RefreshTokenApi
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.eventbus.UnauthorizedReceivedEvent
import com.ralvevex.newapp12653.model.network.AccessTokenResponseModel
import com.ralvevex.newapp12653.util.extension.runAsync
import com.ralvevex.newapp12653.util.extension.runWithoutResultAsync

import kotlinx.coroutines.experimental.Deferred
import kotlinx.coroutines.experimental.Job
import org.greenrobot.eventbus.EventBus

class TokenErrorHandler(val api: RefreshTokenApi, val accountManager: AccountManager) {

    // Refreshes the stored tokens, then runs the given request again
    fun <T> updateToken(job: Job,
                              deferred: Deferred<T>,
                              onSuccess: (T) -> Unit) {
        // Without an account there is no refresh token to send, so this returns at once and
        // onSuccess is never called.
        if (!accountManager.isAccountExist()) {
            EventBus.getDefault().post(UnauthorizedReceivedEvent())
            return
        }
        val refreshTokenBody = RefreshTokenBody(accountManager.restoreRefreshToken())
        // If the refresh or the retried request fails, onSuccess is not called; a failed refresh
        // goes to onRefreshFailed. The retry sends the request again (DeferredCalls.retry).
        runAsync(api.refreshToken(refreshTokenBody),
                job,
                { response: AccessTokenResponseModel ->
                    accountManager.storeToken(response.accessToken, response.refreshToken)
                    runAsync(DeferredCalls.retry(deferred), job, onSuccess, { _, _ -> }, this)
                }, { code, _ ->
                    onRefreshFailed(code, refreshTokenBody) {
                        runAsync(DeferredCalls.retry(deferred), job, onSuccess, { _, _ -> }, this)
                    }
                }, this)
    }

    /**
     * Same flow as updateToken, for requests whose result is not needed.
     */
    fun <T> updateTokenWithouResult(job: Job,
                                          deferred: Deferred<T>,
                                          onSuccess: () -> Unit) {
        if (!accountManager.isAccountExist()) {
            EventBus.getDefault().post(UnauthorizedReceivedEvent())
            return
        }
        val refreshTokenBody = RefreshTokenBody(accountManager.restoreRefreshToken())
        runAsync(api.refreshToken(refreshTokenBody),
                job,
                { response: AccessTokenResponseModel ->
                    accountManager.storeToken(response.accessToken, response.refreshToken)
                    runWithoutResultAsync(DeferredCalls.retry(deferred), job, onSuccess, { _, _ -> }, this)
                }, { code, _ ->
                    onRefreshFailed(code, refreshTokenBody) {
                        runWithoutResultAsync(DeferredCalls.retry(deferred), job, onSuccess, { _, _ -> }, this)
                    }
                }, this)
    }

    /**
     * A refresh that lost a race with another one (which already stored new tokens) retries the
     * request with them. Otherwise a refresh token the server no longer takes ends the session:
     * the account is removed and the app sent to sign in. A network failure keeps the session.
     */
    private fun onRefreshFailed(code: Int, sent: RefreshTokenBody, retry: () -> Unit) {
        when {
            accountManager.restoreRefreshToken() != sent.refreshToken -> retry()
            code != R.string.ERROR_NO_NETWORK -> {
                accountManager.removeAccount()
                EventBus.getDefault().post(UnauthorizedReceivedEvent())
            }
        }
    }
}
