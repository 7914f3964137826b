package com.ralvevex.newapp12653.model.shop.purchase.purchaserequestmodel

import com.ralvevex.newapp12653.model.shop.productdetails.product.ProductModel
import com.ralvevex.newapp12653.model.shop.purchase.purchasedelivery.PurchaseDelivery

/**
 * Body of POST v2/Purchase/Create. paymentType is a PurchasePaymentType code, paymentProvider a
 * PaymentProviderType code (-1: none).
 */
data class PurchaseRequestModel(val products: List<ProductModel>,
                                val delivery: PurchaseDelivery?,
                                val comment: String?,
                                val couponCode: String?,
                                val createAsNewClient: Boolean,
                                val paymentType: Int,
                                val paymentProvider: Int)
