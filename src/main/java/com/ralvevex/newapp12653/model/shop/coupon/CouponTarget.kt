/*
 * Coupon targets with integer codes; Gson maps each by its quoted SerializedName string.
 */
package com.ralvevex.newapp12653.model.shop.coupon

import com.google.gson.annotations.SerializedName

enum class CouponTarget(private val code: Int) {
    @SerializedName("0") WHOLE_SHOP(0),
    @SerializedName("1") ALL_SERVICES(1);

    fun type(): Int = code
}
