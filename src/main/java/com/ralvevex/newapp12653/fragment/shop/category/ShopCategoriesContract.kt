/*
 * Defines how the category screen and its presenter talk: the presenter makes one request keyed by
 * the parent id, and the view gets back either the list or an error. The view is also the
 * pull-to-refresh listener and reports whether the drawer is enabled.
 */
package com.ralvevex.newapp12653.fragment.shop.category

import android.support.v4.widget.SwipeRefreshLayout

import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.newapp12653.model.shop.ShopCategoryModel

interface ShopCategoriesContract {

    abstract class Presenter : BasePresenter() {

        internal abstract fun requestShopCategories(parentId: Int?)
    }

    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {

        /**
         * Either argument may be null. The base fragment passes both to showErrorToast.
         */
        fun onShopCategoriesRequestError(errorId: Int?, errorMsg: String?)

        fun onShopCategoriesRequestSuccess(shopCategories: MutableList<ShopCategoryModel>)
    }
}
