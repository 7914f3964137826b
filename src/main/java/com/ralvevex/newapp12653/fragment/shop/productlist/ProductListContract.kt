/*
 * Pairs the product-list screen with its presenter: the presenter loads a category's products page
 * by page and changes wish-list membership, then answers through the view callbacks below.
 */
package com.ralvevex.newapp12653.fragment.shop.productlist

import android.support.v4.widget.SwipeRefreshLayout
import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.newapp12653.model.PaginationResponse
import com.ralvevex.newapp12653.model.shop.productdetails.product.ProductModel

interface ProductListContract {
    /**
     * Also a swipe-refresh listener, so the view itself handles pull-to-refresh.
     */
    interface View: OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {

        fun onGetPaginationProducts(products: PaginationResponse<ProductModel>)

        fun onProductsReceived(products: PaginationResponse<ProductModel>)

        fun onErrorReceived(serverErrorId: Int?, serverErrorMsg: String?)

        fun toggleWishListButton(product: ProductModel)
    }

    abstract class Presenter : BasePresenter() {

        /**
         * isPagination picks whether the result goes to onGetPaginationProducts or to
         * onProductsReceived.
         */
        abstract internal fun requestProductsListByCategory(categoryId: Int, lastItemId: Int?, isPagination: Boolean)

        abstract internal fun requestAddToWishList(product: ProductModel)

        abstract internal fun requestRemoveFromWishList(product: ProductModel)
    }
}
