/*
 * Contract between the purchase list screen and its presenter: the presenter loads purchase pages
 * and deletes purchases, and the view gets each page, a deletion or an error.
 */
package com.ralvevex.newapp12653.fragment.history.mypurchaselist

import android.support.annotation.StringRes

import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.fragment.BasePaginationListView
import com.ralvevex.newapp12653.model.PaginationResponse
import com.ralvevex.newapp12653.model.shop.purchase.purchasemodel.PurchaseModel

interface MyPurchaseListContract {
    abstract class Presenter : BasePresenter() {

        abstract fun requestMyPurchasesPaginationInfo(isPagination: Boolean)

        abstract fun requestDeletePurchase(purchaseId: Int)

    }

    interface View : BasePaginationListView {

        fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?)

        /**
         * isPagination echoes the request flag, so the view can tell an appended page from a fresh
         * first page.
         */
        fun onPurchasesPaginationInfoRequestSuccess(response: PaginationResponse<PurchaseModel>, isPagination: Boolean)

        fun onPurchaseDeleted(purchaseId: Int)
    }
}
