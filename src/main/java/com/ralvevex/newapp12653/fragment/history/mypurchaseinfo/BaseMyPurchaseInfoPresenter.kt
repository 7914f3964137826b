/*
 * Presenter that asks the account repository for one purchase's details and hands the result
 * straight back to the view.
 */
package com.ralvevex.newapp12653.fragment.history.mypurchaseinfo

import com.ralvevex.newapp12653.component.network.repository.MyAccountRepository
import timber.log.Timber

class BaseMyPurchaseInfoPresenter(private val view: BaseMyPurchaseInfoContract.View,
                                  private val myAccountRepository: MyAccountRepository) : BaseMyPurchaseInfoContract.Presenter() {

    override fun requestPurchaseProduct(purchaseId: Int) {
        Timber.d("requestPurchaseProduct")
        // Success goes to onPurchaseReceived and failure to showErrorToast, with the presenter's
        // inherited job passed along.
        myAccountRepository.getMyPurchaseProduct(purchaseId, job, view::onPurchaseReceived, view::showErrorToast)
    }
}
