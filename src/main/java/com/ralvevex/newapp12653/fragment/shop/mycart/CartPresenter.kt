/*
 * Sends wishlist add and remove requests for one product through the shop repository held by the
 * menu controller, passing the job supplied by the base presenter. Success callbacks do nothing; a
 * failure shows an error toast and toggles the product's wishlist button.
 */
package com.ralvevex.newapp12653.fragment.shop.mycart

import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.component.network.repository.ShopRepository
import com.ralvevex.newapp12653.model.shop.ProductIdModel

class CartPresenter(private val view: CartContract.View, menuController: MenuController) : CartContract.Presenter() {
    private val shopRepository = menuController.shopRepository

    override fun requestAddToWishList(productId: Int) {
        val model = ProductIdModel(productId)
        shopRepository.addProductToWishlist(model, job, { }, { code, message ->
            view.showErrorToast(code, message)
            // This toggle runs only in the failure callback, so the button changes only when the
            // request fails.
            view.toggleWishListButton(productId)
        })
    }

    override fun requestRemoveFromWishList(productId: Int) {
        shopRepository.deleteProductFromWishlist(productId, job, { }, { code, message ->
            view.showErrorToast(code, message)
            view.toggleWishListButton(productId)
        })
    }
}
