/*
 * Holds an optional name with two prices, newPrice and oldPrice.
 */
package com.ralvevex.newapp12653.model.shop.coupon

data class DiscountedProductModel(val name: String?, val newPrice: Double, val oldPrice: Double)
