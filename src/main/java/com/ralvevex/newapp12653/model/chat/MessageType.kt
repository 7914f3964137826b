/*
 * Message kinds, plain or location, whose int codes match their Gson names "0" and "1"; fromValue
 * throws IllegalArgumentException for any other code.
 */
package com.ralvevex.newapp12653.model.chat

import com.google.gson.annotations.SerializedName

enum class MessageType(val value: Int) {
    @SerializedName("0")
    SIMPLE(0),
    @SerializedName("1")
    LOCATION(1);

    companion object {
        @JvmStatic
        fun fromValue(value : Int) : MessageType =
                when(value) {
                    0 -> SIMPLE
                    1 -> LOCATION
                    else -> throw IllegalArgumentException("No enum value for $value")
                }
    }

}
