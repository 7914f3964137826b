/*
 * Forwards category requests to the shop repository under the presenter's job. On success it hands
 * the view a mutable copy of the result; on failure it passes on the error code and message.
 */
package com.ralvevex.newapp12653.fragment.shop.category

import com.ralvevex.newapp12653.activity.menu.MenuController

import timber.log.Timber

class ShopCategoriesPresenter(private val view: ShopCategoriesContract.View,
                              menuController: MenuController) : ShopCategoriesContract.Presenter() {

    /**
     * Read once, at construction, from the controller.
     */
    private val shopRepository = menuController.shopRepository

    /**
     * GET CategoryProduct/app/{parentId}; a null parent asks for the root categories.
     */
    override fun requestShopCategories(parentId: Int?) {
        Timber.d("requestShopCategories $parentId")
        shopRepository.getShopCategories(parentId, job,
                { view.onShopCategoriesRequestSuccess(it.toMutableList()) },
                { code, message -> view.onShopCategoriesRequestError(code, message) })
    }
}
