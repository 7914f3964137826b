/*
 * Exposes shop operations over ShopApi (categories, products, wish-list edits, coupon pricing and
 * purchases) in the same callback style. Each method builds one ShopApi call from its arguments.
 * It then hands that call, with the caller's Job, callbacks and the shared TokenErrorHandler, to
 * runAsync when success carries a model or to runWithoutResultAsync when it does not. The class
 * holds nothing beyond its two injected dependencies, and no method returns a value, so results
 * arrive only through onSuccess or onFailed.
 */
package com.ralvevex.newapp12653.component.network.repository

import com.ralvevex.newapp12653.component.network.TokenErrorHandler
import com.ralvevex.newapp12653.component.network.api.ShopApi
import com.ralvevex.newapp12653.model.PaginationResponse
import com.ralvevex.newapp12653.model.shop.ProductIdModel
import com.ralvevex.newapp12653.model.shop.ShopCategoryModel
import com.ralvevex.newapp12653.model.shop.coupon.CouponModel
import com.ralvevex.newapp12653.model.shop.productdetails.product.ProductModel
import com.ralvevex.newapp12653.model.shop.purchase.PurchaseResponse
import com.ralvevex.newapp12653.model.shop.purchase.purchaserequestmodel.PurchaseRequestModel
import com.ralvevex.newapp12653.util.extension.runAsync
import com.ralvevex.newapp12653.util.extension.runWithoutResultAsync

import kotlinx.coroutines.experimental.Job

/**
 * Every method forwards the same tokenErrorHandler instance to the run call, so all shop requests
 * share one handler.
 */
class ShopRepository(private val shopApi: ShopApi, private val tokenErrorHandler: TokenErrorHandler) {

    fun getShopCategories(parentId: Int?,
                          job: Job,
                          onSuccess: (result: List<ShopCategoryModel>) -> Unit,
                          onFailed: (code: Int, message: String) -> Unit) {
        // parentId is turned into a string before the call, so the API never receives null: 12
        // becomes "12", and null becomes the empty string.
        runAsync(shopApi.getShopCategories(parentId?.toString() ?: ""), job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getShopCategoryProducts(categoryId: Int,
                                lastItemId: Int?,
                                job: Job,
                                onSuccess: (result: PaginationResponse<ProductModel>) -> Unit,
                                onFailed: (code: Int, message: String) -> Unit) {
        // categoryId is required, while lastItemId is nullable and forwarded unchanged, null
        // included.
        runAsync(shopApi.getShopCategoryProducts(categoryId = categoryId, lastItemId = lastItemId), job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getProductInfo(productId: Int,
                       job: Job,
                       onSuccess: (result: ProductModel) -> Unit,
                       onFailed: (code: Int, message: String) -> Unit) {
        runAsync(shopApi.getProductInfo(productId = productId), job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun addProductToWishlist(model: ProductIdModel,
                             job: Job,
                             onSuccess: () -> Unit,
                             onFailed: (code: Int, message: String) -> Unit) {
        // Adding sends a ProductIdModel body, while deleteProductFromWishlist passes the bare
        // productId, so the two calls take different shapes for the same product.
        runWithoutResultAsync(shopApi.addProductToWishlist(model = model), job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun deleteProductFromWishlist(productId: Int,
                                  job: Job,
                                  onSuccess: () -> Unit,
                                  onFailed: (code: Int, message: String) -> Unit) {
        runWithoutResultAsync(shopApi.deleteProductFromWishlist(productId), job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getCouponDiscount (couponCode: String,
                           productIds: List<Int>,
                           job: Job,
                           onSuccess: (price: CouponModel) -> Unit,
                           onFailed: (code: Int, message: String) -> Unit) {
        // The coupon code and productIds are sent as given, an empty list included, and the result
        // arrives as a CouponModel.
        runAsync(shopApi.getCouponDiscount(couponCode = couponCode, productIds = productIds), job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun makePurchase (requestModel: PurchaseRequestModel,
                      job: Job,
                      onSuccess: (result: PurchaseResponse) -> Unit,
                      onFailed: (code: Int, message: String) -> Unit) {
        // The whole PurchaseRequestModel is sent unchanged, and the caller receives the
        // PurchaseResponse.
        runAsync(shopApi.makePurchase(requestModel), job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun deletePurchase (purchaseId: Int,
                        job: Job,
                        onSuccess: () -> Unit,
                        onFailed: (code: Int, message: String) -> Unit) {
        // Only the purchaseId is sent, and success carries no value, so onSuccess takes no
        // argument.
        runWithoutResultAsync(shopApi.deletePurchase(purchaseId), job, onSuccess, onFailed, tokenErrorHandler)
    }

}
