package com.ralvevex.newapp12653.model.shop.purchase

import com.google.gson.annotations.SerializedName

/**
 * Payment providers; value() is the code sent to and received from the server.
 */
enum class PaymentProviderType(private val code: Int) {
    @SerializedName("0") NONE(0),
    @SerializedName("1") PAY_PAL(1),
    @SerializedName("2") CREDIT_GUARD(2),
    @SerializedName("3") VISA(3),
    @SerializedName("4") LIQ_PAY(4),
    @SerializedName("5") ALI_PAY(5);

    fun value(): Int = code
}
