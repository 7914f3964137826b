/*
 * Holds HTTP status codes that the error handlers compare against.
 */
package com.ralvevex.newapp12653.component.network

object HttpCodes {

    const val UNAUTHORIZED = 401
}
