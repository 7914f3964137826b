/*
 * Holds an error body parsed by Gson; getErrorMessage prefers a non-empty message, then a
 * non-empty error, else null.
 */
package com.ralvevex.newapp12653.component.network

import com.google.gson.annotations.SerializedName

data class ServerErrorModel(@SerializedName("error") private val error: String?,
                            @SerializedName("message") private val message: String?) {

    fun getErrorMessage(): String? {
        return when {
            !message.isNullOrEmpty() -> message
            // Empty strings count as absent, so an empty message falls through to error.
            !error.isNullOrEmpty() -> error
            else -> null
        }
    }
}
