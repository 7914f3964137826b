/*
 * Declares the Retrofit endpoints for the shop: category and product browsing, adding to and
 * removing from the wishlist, coupon lookup, and creating or deleting a purchase. Each call
 * returns a Deferred for the caller to await; the wishlist and delete calls yield only a
 * ResponseBody.
 */
package com.ralvevex.newapp12653.component.network.api

import com.ralvevex.newapp12653.model.PaginationResponse
import com.ralvevex.newapp12653.model.shop.ProductIdModel
import com.ralvevex.newapp12653.model.shop.ShopCategoryModel
import com.ralvevex.newapp12653.model.shop.coupon.CouponModel
import com.ralvevex.newapp12653.model.shop.productdetails.product.ProductModel
import com.ralvevex.newapp12653.model.shop.purchase.PurchaseResponse
import com.ralvevex.newapp12653.model.shop.purchase.purchaserequestmodel.PurchaseRequestModel
import kotlinx.coroutines.experimental.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ShopApi {

    @GET("CategoryProduct/app/{parentId}")
    fun getShopCategories(@Path("parentId") parentId: String): Deferred<List<ShopCategoryModel>>

    /**
     * Both query values are nullable; a null categoryId or lastItemId is left out of the URL, and
     * lastItemId goes out under the name id.
     */
    @GET("v2/Product/App/ByCategory")
    fun getShopCategoryProducts(@Query("categoryId") categoryId: Int?, @Query("id") lastItemId: Int?): Deferred<PaginationResponse<ProductModel>>

    @GET("v2/Product/App/{id}")
    fun getProductInfo(@Path("id") productId: Int): Deferred<ProductModel>

    @POST("Wish")
    fun addProductToWishlist(@Body model: ProductIdModel): Deferred<ResponseBody>

    @DELETE("Wish/{id}")
    fun deleteProductFromWishlist(@Path("id") productId: Int): Deferred<ResponseBody>

    /**
     * The coupon code rides in the query string while the product ids are serialized as the
     * request body, so one request checks the code against the whole list of ids.
     */
    @POST("Coupon/shop")
    fun getCouponDiscount(@Query("couponCode") couponCode: String, @Body productIds: List<Int>): Deferred<CouponModel>

    @POST("v2/Purchase/Create")
    fun makePurchase(@Body model: PurchaseRequestModel): Deferred<PurchaseResponse>

    @DELETE("Purchase")
    fun deletePurchase(@Query("purchaseId") purchaseId: Int): Deferred<ResponseBody>

}
