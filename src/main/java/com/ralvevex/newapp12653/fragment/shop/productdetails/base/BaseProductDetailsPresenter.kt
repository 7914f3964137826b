/*
 * Fetches product details and sends wishlist add and remove requests through the shop repository
 * from the menu controller. Each request is passed the base presenter's job, and its results are
 * forwarded to the view. A successful wishlist change does nothing more. A failed one shows an
 * error and toggles the view's wishlist button. Dimensions are built locally from the product
 * model, with no request.
 */
package com.ralvevex.newapp12653.fragment.shop.productdetails.base

import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.shop.ProductIdModel
import com.ralvevex.newapp12653.model.shop.productdetails.product.ProductModel
import com.ralvevex.newapp12653.util.optionpicker.getDimensionsModels

import timber.log.Timber

class BaseProductDetailsPresenter(private val view: BaseProductDetailsContract.View,
                                  menuController: MenuController)
    : BaseProductDetailsContract.Presenter() {

    private val requestManager = menuController.shopRepository

    override fun requestProductInfo(productId: Int) {
        Timber.d("requestProductInfo")
        // Bound view references are the callbacks, so a result or error goes straight to the view.
        requestManager.getProductInfo(
                productId,
                job,
                onSuccess = view::onProductInfoReceived,
                onFailed = view::showErrorToast
        )
    }

    override fun requestAddToWishList(productId: Int) {
        val wiswhlistItem = ProductIdModel(productId)
        requestManager.addProductToWishlist(
                wiswhlistItem,
                job,
                { },
                { errorCode, errorMessage ->
                    view.showErrorToast(errorCode, errorMessage)
                    // Only a failed add toggles the button; a successful add leaves it as it is.
                    view.toggleWishListButton()
                })
    }

    override fun requestRemoveFromWishList(productId: Int) {
        requestManager.deleteProductFromWishlist(
                productId,
                job,
                { },
                { errorCode, errorMessage ->
                    view.showErrorToast(errorCode, errorMessage)
                    view.toggleWishListButton()
                })
    }

    override fun getDimensions(productModel: ProductModel) {
        // The result is delivered at once from the product model, with an empty list as the second
        // argument.
        val dimensionsList = getDimensionsModels(productModel, emptyList())
        view.onGetDimensionsSuccess(dimensionsList)
    }
}
