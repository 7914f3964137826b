package com.ralvevex.newapp12653.model.settings.deliveryprovider

/**
 * Both give 0.0 when the provider has no price in that currency.
 */
fun DeliveryProvider.shippingPrice(currencyId: Int): Double =
        prices.firstOrNull { it.currencyId == currencyId }?.shippingPrice ?: 0.0

fun DeliveryProvider.minPriceForFreeShipping(currencyId: Int): Double =
        prices.firstOrNull { it.currencyId == currencyId }?.minPriceForFreeShipping ?: 0.0
