/*
 * Declares the single POST that exchanges a RefreshTokenBody for a new AccessTokenResponseModel,
 * the same model the login and register calls return.
 */
package com.ralvevex.newapp12653.component.network.api

import com.ralvevex.newapp12653.component.network.RefreshTokenBody
import com.ralvevex.newapp12653.model.network.AccessTokenResponseModel
import kotlinx.coroutines.experimental.Deferred
import retrofit2.http.Body
import retrofit2.http.POST

interface RefreshTokenApi {

    @POST("account/App/RefreshToken")
    fun refreshToken(@Body request: RefreshTokenBody): Deferred<AccessTokenResponseModel>

}
