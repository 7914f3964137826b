/*
 * Ties a purchase details view to its presenter: the presenter fetches one purchase by id and
 * answers through onPurchaseReceived or showErrorToast.
 */
package com.ralvevex.newapp12653.fragment.history.mypurchaseinfo

import android.support.annotation.StringRes
import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.newapp12653.model.shop.purchase.purchasemodel.PurchaseModel

interface BaseMyPurchaseInfoContract {

    interface View : OnDrawerOptionEnabled {

        fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?)

        fun onPurchaseReceived(model: PurchaseModel)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestPurchaseProduct(purchaseId: Int)
    }
}
