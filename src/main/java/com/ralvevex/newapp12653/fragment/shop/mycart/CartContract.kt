/*
 * Pairs the cart view, which shows errors and flips a product's wish button, with a presenter that
 * asks to add or remove a product from the wish list.
 */
package com.ralvevex.newapp12653.fragment.shop.mycart

import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.fragment.interfaces.OnDrawerOptionEnabled

interface CartContract {

    interface View : OnDrawerOptionEnabled {

        fun showErrorToast(errorId: Int?, errorMsg: String?)

        fun toggleWishListButton(productId: Int)
    }

    abstract class Presenter : BasePresenter() {

        internal abstract fun requestAddToWishList(productId: Int)

        internal abstract fun requestRemoveFromWishList(productId: Int)
    }
}
