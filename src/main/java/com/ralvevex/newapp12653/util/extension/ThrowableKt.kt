package com.ralvevex.newapp12653.util.extension

import org.json.JSONObject

import retrofit2.HttpException

/**
 * Any failure gives null: a non-HTTP throwable, an empty or non-JSON body, or a missing key.
 */
fun Throwable.tryParseHttpError(): String? =
        try {
            val responseBody = (this as? HttpException)?.response()?.errorBody()?.string()
            JSONObject(responseBody).getString(KEY_ERROR)
        } catch (e: Exception) {
            null
        }

// Key of the message field in the JSON error body
const val KEY_ERROR = "message"
