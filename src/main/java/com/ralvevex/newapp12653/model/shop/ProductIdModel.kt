/*
 * Holds a single product id as a one-field value object.
 */
package com.ralvevex.newapp12653.model.shop

data class ProductIdModel(val productId: Int)
