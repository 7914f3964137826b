package com.ralvevex.newapp12653.component.network

/**
 * Body of POST account/App/RefreshToken.
 */
data class RefreshTokenBody(val refreshToken: String)
