/*
 * Booking payment method, serialized by Gson as "0" (cash) or "1" (card).
 */
package com.ralvevex.newapp12653.model.booking.payment

import com.google.gson.annotations.SerializedName

enum class PaymentType {
    @SerializedName("0") CASH,
    @SerializedName("1") CREDIT_CARD
}
