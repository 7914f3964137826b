package com.ralvevex.newapp12653.model.network

import com.google.gson.annotations.SerializedName

/**
 * Tokens returned by login, register, external login and refresh (OAuth names on the wire).
 */
data class AccessTokenResponseModel(@SerializedName("access_token") val accessToken: String,
                                    @SerializedName("refresh_token") val refreshToken: String)
