package com.ralvevex.newapp12653.model.history

/**
 * A product line of a past purchase; components are its chosen ingredients (sub-products).
 */
data class PurchaseAppProduct(val productId: Int,
                              val name: String?,
                              val imageName: String?,
                              val quantity: Int,
                              val price: Double,
                              val components: List<PurchaseAppProduct>?)
