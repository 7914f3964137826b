package com.ralvevex.newapp12653.component.network

import com.ralvevex.newapp12653.component.AccountManager
import com.ralvevex.newapp12653.component.network.api.RefreshTokenApi
import com.ralvevex.newapp12653.model.network.AccessTokenResponseModel
import com.ralvevex.newapp12653.util.extension.runAsync
import com.ralvevex.newapp12653.util.extension.runWithoutResultAsync

import kotlinx.coroutines.experimental.Deferred
import kotlinx.coroutines.experimental.Job

class TokenErrorHandler(val api: RefreshTokenApi, val accountManager: AccountManager) {

    // Refreshes the stored tokens, then runs the given request again
    fun <T : Any> updateToken(job: Job,
                              deferred: Deferred<T>,
                              onSuccess: (T) -> Unit) {
        // Without an account there is no refresh token to send, so this returns at once and
        // onSuccess is never called.
        if (!accountManager.isAccountExist()) {
            return
        }
        val refreshTokenBody = RefreshTokenBody(accountManager.restoreRefreshToken())
        // Both failure callbacks discard the error. If the refresh or the retried request fails,
        // onSuccess is not called and nothing is reported.
        runAsync(api.refreshToken(refreshTokenBody),
                job,
                { response: AccessTokenResponseModel ->
                    accountManager.storeToken(response.accessToken, response.refreshToken)
                    runAsync(deferred, job, onSuccess, { _, _ -> }, this)
                }, { _, _ -> }, this)
    }

    /**
     * Same flow as updateToken, for requests whose result is not needed.
     */
    fun <T : Any> updateTokenWithouResult(job: Job,
                                          deferred: Deferred<T>,
                                          onSuccess: () -> Unit) {
        if (!accountManager.isAccountExist()) {
            return
        }
        val refreshTokenBody = RefreshTokenBody(accountManager.restoreRefreshToken())
        runAsync(api.refreshToken(refreshTokenBody),
                job,
                { response: AccessTokenResponseModel ->
                    accountManager.storeToken(response.accessToken, response.refreshToken)
                    runWithoutResultAsync(deferred, job, onSuccess, { _, _ -> }, this)
                }, { _, _ -> }, this)
    }
}
