/*
 * Forwards product-list and wish-list requests to the shop repository taken from the menu
 * controller, and routes each reply to the view. Every call passes the presenter's job to the
 * repository along with success and failure callbacks. Wish-list changes report nothing on
 * success; on failure they report the error and toggle that product's wish-list button.
 */
package com.ralvevex.newapp12653.fragment.shop.productlist

import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.component.network.repository.ShopRepository
import com.ralvevex.newapp12653.model.shop.ProductIdModel
import com.ralvevex.newapp12653.model.shop.productdetails.product.ProductModel
import timber.log.Timber

class ProductListPresenter(
        private val view: ProductListContract.View,
        menuController: MenuController) : ProductListContract.Presenter() {

    private val shopRepository: ShopRepository = menuController.shopRepository

    override fun requestProductsListByCategory(categoryId: Int, lastItemId: Int?, isPagination: Boolean) {
        Timber.d("requestProductsListByCategory $categoryId")
        // The same repository call serves first loads and later pages; only isPagination decides
        // which view callback receives the response.
        shopRepository.getShopCategoryProducts(categoryId, lastItemId, job,
                onSuccess = {
                    if (isPagination) {
                        view.onGetPaginationProducts(it)
                    } else {
                        view.onProductsReceived(it)
                    }
                },
                onFailed = { serverErrorId, serverErrorMsg ->
                    view.onErrorReceived(serverErrorId, serverErrorMsg)
                })
    }

    override fun requestAddToWishList(product: ProductModel) {
        val model = ProductIdModel(product.id)
        // The add request wraps only the product id in a model, while removal passes the bare id.
        shopRepository.addProductToWishlist(model, job,
                onSuccess = {}, onFailed = { serverErrorId, serverErrorMsg ->
            view.onErrorReceived(serverErrorId, serverErrorMsg)
            view.toggleWishListButton(product)
        })
    }

    override fun requestRemoveFromWishList(product: ProductModel) {
        shopRepository.deleteProductFromWishlist(product.id, job,
                onSuccess = {}, onFailed = { serverErrorId, serverErrorMsg ->
            view.onErrorReceived(serverErrorId, serverErrorMsg)
            view.toggleWishListButton(product)
        })
    }
}
