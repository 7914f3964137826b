/*
 * Member roles with int codes that match their Gson names "0", "1" and "2"; fromValue maps a code
 * back to its role.
 */
package com.ralvevex.newapp12653.model.chat

import com.google.gson.annotations.SerializedName

enum class MemberType(val value: Int) {
    @SerializedName("0")
    ADMIN(0),
    @SerializedName("1")
    CLIENT(1),
    @SerializedName("2")
    SUPER_ADMIN(2);

    companion object {
        /**
         * Throws IllegalArgumentException for any code other than 0, 1 or 2.
         */
        @JvmStatic
        fun fromValue(value : Int) : MemberType =
                when(value) {
                    0 -> ADMIN
                    1 -> CLIENT
                    2 -> SUPER_ADMIN
                    else -> throw IllegalArgumentException("No enum value for $value")
                }
    }

}
