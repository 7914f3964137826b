package com.ralvevex.newapp12653.model.booking.bookingservice

import com.ralvevex.newapp12653.model.shop.productdetails.price.Price

/**
 * The service's prices less its coupon discount of the same currency, never below 0.
 */
fun calculateFinalPrices(bookingService: BookingService): List<Price> = bookingService.prices.map { price ->
    val discount = bookingService.couponDiscounts?.firstOrNull { it.currencyId == price.currencyId }?.value ?: 0.0
    Price(price.currencyId, Math.max(price.value - discount, 0.0))
}
