/*
 * Payment methods keyed by number, -1 meaning none; PurchaseRequestBuilder starts at NOT_SELECTED.
 */
package com.ralvevex.newapp12653.model.shop.purchase.purchaserequestmodel

import com.google.gson.annotations.SerializedName

enum class PurchasePaymentType(val type: Int) {
    @SerializedName("-1") NOT_SELECTED(-1),
    @SerializedName("0") CASH(0),
    @SerializedName("1") CREDIT_CARD(1)
}
