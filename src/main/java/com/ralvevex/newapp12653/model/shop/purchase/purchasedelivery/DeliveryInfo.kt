package com.ralvevex.newapp12653.model.shop.purchase.purchasedelivery

/** The buyer's contact data. */
data class DeliveryInfo(var firstName: String? = null,
                        var lastName: String? = null,
                        var phone: String? = null,
                        var email: String? = null)
