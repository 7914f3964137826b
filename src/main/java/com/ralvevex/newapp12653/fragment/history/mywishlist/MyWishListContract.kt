/*
 * Pairs the wish-list screen with its presenter. The presenter loads pages, where isPagination
 * false restarts from the first page and true continues, and deletes wishes. It answers through
 * the view's success, deletion and error callbacks.
 */
package com.ralvevex.newapp12653.fragment.history.mywishlist

import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.fragment.BasePaginationListView
import com.ralvevex.newapp12653.model.PaginationResponse
import com.ralvevex.newapp12653.model.history.WishModel

interface MyWishListContract {

    interface View : BasePaginationListView {
        fun onWishListRequestSuccess(response: PaginationResponse<WishModel>, isPagination: Boolean)
        fun onWishDeleted(wish: WishModel)
        fun showErrorToast(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestWishList(isPagination: Boolean)
        abstract fun requestDeleteWish(wish: WishModel)
    }
}
