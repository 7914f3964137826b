/*
 * Coupon kinds; Gson maps each by its SerializedName string, and type() returns that number.
 */
package com.ralvevex.newapp12653.model.shop.coupon

import com.google.gson.annotations.SerializedName

enum class CouponType(private val code: Int) {
    @SerializedName("0") PERCENT(0),
    @SerializedName("1") VALUE(1),
    @SerializedName("2") FREE_SHIPPING(2);

    fun type(): Int = code
}
