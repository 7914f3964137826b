package com.ralvevex.newapp12653.model

/**
 * Anything that has a unit price per currency.
 */
interface Priceable {
    fun price(currencyId: Int): Double
}
