/*
 * Delivery choices keyed by number, -1 meaning none chosen; Gson reads the quoted code.
 */
package com.ralvevex.newapp12653.model.shop.purchase.purchasedelivery

import com.google.gson.annotations.SerializedName

enum class DeliveryType(val type: Int) {
    @SerializedName("-1") NOT_SELECTED(-1),
    @SerializedName("0") PICK_FROM_STORE(0),
    @SerializedName("1") DELIVERY(1)
}
