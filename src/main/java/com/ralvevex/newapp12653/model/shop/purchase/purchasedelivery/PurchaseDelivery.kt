package com.ralvevex.newapp12653.model.shop.purchase.purchasedelivery

import com.ralvevex.newapp12653.model.account.AccountAddress

/**
 * How a purchase reaches the buyer; address and shipmentProviderId are set for DELIVERY only.
 */
data class PurchaseDelivery(var deliveryType: DeliveryType = DeliveryType.PICK_FROM_STORE,
                            var address: AccountAddress? = null,
                            var shipmentProviderId: Int? = null,
                            var deliveryInfo: DeliveryInfo? = null)
