/*
 * Email and app id for a forgotten-password request.
 */
package com.ralvevex.newapp12653.model.network

data class ForgetPasswordRequest(val email: String,
                                 val appId: Int)
