/*
 * Defines a RuntimeException that tags a request failure as NETWORK, HTTP or UNEXPECTED. Instances
 * come only from the companion factories, because the constructor is private. HTTP errors carry
 * the URL and Response, while the other kinds carry the original cause. errorBody parses the
 * response's error body with Gson into a ServerErrorModel.
 */
package com.ralvevex.newapp12653.component.network

import com.google.gson.Gson
import com.google.gson.JsonParseException
import retrofit2.Response
import java.io.IOException

class RetrofitException private constructor(message: String?, val url: String? = null,
                                            val response: Response<*>? = null, val kind: Kind,
                                            exception: Throwable?)
    : RuntimeException(message, exception) {

    private val gson = Gson()

    val errorBody: ServerErrorModel?
        @Throws(IOException::class)
        get() {
            try {
                return gson.fromJson(response?.errorBody()!!.string(), ServerErrorModel::class.java)
            } catch (e: JsonParseException) {
                throw IOException(e)
            }
        }

    enum class Kind {
        NETWORK,
        HTTP,
        UNEXPECTED
    }

    companion object {

        fun httpError(url: String, response: Response<*>): RetrofitException {
            // For example, a 404 with reason "Not Found" gives the message "404 Not Found".
            val message = response.code().toString() + " " + response.message()
            return RetrofitException(message, url, response, Kind.HTTP, null)
        }

        fun networkError(exception: IOException): RetrofitException {
            // The message and cause both come from the IOException, and url and response stay
            // null.
            return RetrofitException(exception.message, kind = Kind.NETWORK, exception = exception)
        }

        fun unexpectedError(exception: Throwable): RetrofitException {
            return RetrofitException(exception.message, kind = Kind.UNEXPECTED, exception = exception)
        }
    }
}
