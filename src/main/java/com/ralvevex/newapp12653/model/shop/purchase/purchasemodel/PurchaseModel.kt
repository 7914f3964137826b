package com.ralvevex.newapp12653.model.shop.purchase.purchasemodel

import com.ralvevex.newapp12653.model.history.PurchaseAppProduct
import com.ralvevex.newapp12653.model.settings.Currency
import com.ralvevex.newapp12653.model.shop.purchase.PaymentProviderType
import com.ralvevex.newapp12653.model.shop.purchase.purchasedelivery.PurchaseDelivery

/**
 * A past purchase as the profile lists and shows it. Prices are in the purchase's own currency;
 * createdDate is an ISO date-time string.
 */
data class PurchaseModel(var id: Int = 0,
                         var createdDate: String? = null,
                         var status: Int = 0,
                         var products: List<PurchaseAppProduct> = emptyList(),
                         var price: Double = 0.0,
                         var shipmentPrice: Double = 0.0,
                         var discount: Double = 0.0,
                         var paymentType: Int = 0,
                         var paymentProviderType: PaymentProviderType? = null,
                         var comment: String? = null,
                         var delivery: PurchaseDelivery? = null) {

    lateinit var currency: Currency
}
