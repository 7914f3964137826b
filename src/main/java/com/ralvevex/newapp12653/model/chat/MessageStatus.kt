/*
 * Message delivery states with an int statusValue; fromValue maps -1, 1 and 2 back and throws for
 * anything else.
 */
package com.ralvevex.newapp12653.model.chat

import com.google.gson.annotations.SerializedName

enum class MessageStatus(val statusValue: Int) {
    /**
     * It has no SerializedName, so Gson uses the constant name.
     */
    NOT_SENT(-1),
    /**
     * Gson reads "0" as SENT and "1" as SEEN, so JSON names differ from statusValue.
     */
    @SerializedName("0")
    SENT(1),
    @SerializedName("1")
    SEEN(2);

    companion object {
        @JvmStatic
        fun fromValue(value : Int) : MessageStatus =
                when (value) {
                    -1 -> NOT_SENT
                    1 -> SENT
                    2 -> SEEN
                    else -> throw IllegalArgumentException("No enum value for $value")
                }
    }
}
