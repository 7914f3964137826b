/*
 * A fluent builder: each setter stores one field and returns the same builder, and build() copies
 * the current fields into a PurchaseRequestModel. Setters can be called in any order or skipped,
 * and skipped fields keep the defaults below. Setters reassign fields rather than change a built
 * model, so a model built earlier keeps its values.
 */
package com.ralvevex.newapp12653.model.shop.purchase

import com.ralvevex.newapp12653.model.shop.productdetails.product.ProductModel
import com.ralvevex.newapp12653.model.shop.purchase.purchasedelivery.PurchaseDelivery
import com.ralvevex.newapp12653.model.shop.purchase.purchaserequestmodel.PurchasePaymentType
import com.ralvevex.newapp12653.model.shop.purchase.purchaserequestmodel.PurchaseRequestModel

/**
 * Collects the parts of a purchase request; an empty coupon code is sent as null.
 */
class PurchaseRequestBuilder {
    /**
     * Starts empty, so build() without setProducts sends an empty product list.
     */
    private var products: List<ProductModel> = emptyList()
    /**
     * Stays null unless setDelivery is called; PurchaseRequestModel accepts a null delivery.
     */
    private var delivery: PurchaseDelivery? = null
    private var comment: String? = null
    private var couponCode: String? = null
    private var createAsNewClient = false
    private var paymentType = PurchasePaymentType.NOT_SELECTED.type
    /**
     * -1 is sent when no provider is set; PaymentProviderType.NONE carries 0, not -1.
     */
    private var paymentProvider = -1

    fun setProducts(products: List<ProductModel>) = apply { this.products = products }
    fun setDelivery(delivery: PurchaseDelivery) = apply { this.delivery = delivery }
    fun setComment(comment: String?) = apply { this.comment = comment }
    fun setCouponCode(couponCode: String?) = apply { this.couponCode = couponCode }
    fun setCreateAsNewClient(createAsNewClient: Boolean) = apply { this.createAsNewClient = createAsNewClient }
    fun setPaymentType(paymentType: Int) = apply { this.paymentType = paymentType }
    fun setPaymentProvider(paymentProvider: Int) = apply { this.paymentProvider = paymentProvider }

    /**
     * Only emptiness is checked: "" becomes null, but "  " is kept and sent as it is.
     */
    fun build() = PurchaseRequestModel(products, delivery, comment, couponCode?.takeIf { it.isNotEmpty() },
            createAsNewClient, paymentType, paymentProvider)
}
