package com.ralvevex.newapp12653.model.tool

import com.ralvevex.newapp12653.model.shop.productdetails.price.Price

/**
 * Picks the price of a currency out of a price list, optionally with a percent discount.
 */
object ShopPriceExtractor {

    /** The value in currencyId, or 0.0 when the list has no price in that currency. */
    fun extract(prices: List<Price>?, currencyId: Int): Double =
            prices?.firstOrNull { it.currencyId == currencyId }?.value ?: 0.0

    /** The value in currencyId less discount percent, e.g. 200.0 with 15 gives 170.0. */
    fun extractWithDiscount(prices: List<Price>?, currencyId: Int, discount: Double): Double =
            applyDiscount(extract(prices, currencyId), discount)

    fun applyDiscount(price: Double, discount: Double): Double =
            if (discount > 0) price - price * discount / 100 else price
}
