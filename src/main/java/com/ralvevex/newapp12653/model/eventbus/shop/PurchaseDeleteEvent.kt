/*
 * Immutable data class with one field, a non-null PurchaseModel.
 */
package com.ralvevex.newapp12653.model.eventbus.shop

import com.ralvevex.newapp12653.model.shop.purchase.purchasemodel.PurchaseModel

data class PurchaseDeleteEvent(val purchase: PurchaseModel)
