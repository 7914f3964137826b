package com.ralvevex.newapp12653.util

import com.ralvevex.newapp12653.model.Priceable
import com.ralvevex.newapp12653.model.settings.Currency
import java.util.Locale

/**
 * A price with the currency symbol, e.g. "$12.50"; whole amounts drop the decimals ("$12").
 */
fun formatPrice(currency: Currency, price: Double): String {
    val amount = if (price % 1.0 == 0.0) String.format(Locale.US, "%.0f", price) else String.format(Locale.US, "%.2f", price)
    return "${currency.symbol}$amount"
}

/**
 * The unit price of an item in the currency.
 */
fun formatPrice(currency: Currency, priceable: Priceable): String = formatPrice(currency, priceable.price(currency.id))

/**
 * A discount amount, shown with a minus sign: "-$5".
 */
fun formatDiscountedPrice(currency: Currency, discount: Double): String = "-${formatPrice(currency, discount)}"
