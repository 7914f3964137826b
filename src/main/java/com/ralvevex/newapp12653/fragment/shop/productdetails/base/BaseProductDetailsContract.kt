/*
 * Defines the product details contract: the presenter is asked for product info, wishlist changes
 * and dimension lists, and answers through the view's callbacks. The view also takes photo clicks,
 * drawer option state and dimension picks through the interfaces it extends.
 */
package com.ralvevex.newapp12653.fragment.shop.productdetails.base

import com.ralvevex.newapp12653.adapter.PhotosAdapter
import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.newapp12653.model.shop.DimensionsModel
import com.ralvevex.newapp12653.model.shop.productdetails.product.ProductModel
import com.ralvevex.newapp12653.view.ItemPickerView

interface BaseProductDetailsContract {

    interface View : PhotosAdapter.OnPhotoClickedListener, OnDrawerOptionEnabled, ItemPickerView.OnDimensionItemSelected {
        fun showErrorToast(errorId: Int?, errorMsg: String?)

        fun onProductInfoReceived(product: ProductModel)

        fun onGetDimensionsSuccess(dimensionsModels: List<DimensionsModel>)

        /**
         * The presenter calls this after any failed wishlist add or remove, right after showing
         * the error.
         */
        fun toggleWishListButton()
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestProductInfo(productId: Int)

        abstract fun requestAddToWishList(productId: Int)

        abstract fun requestRemoveFromWishList(productId: Int)

        abstract fun getDimensions(productModel: ProductModel)
    }
}
