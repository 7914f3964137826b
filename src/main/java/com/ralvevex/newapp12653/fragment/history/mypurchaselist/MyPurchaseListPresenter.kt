/*
 * Connects the purchase list view to the account and shop repositories owned by the
 * MenuController. Page requests carry the id of the last loaded purchase as a cursor. Each success
 * or failure result is passed to the view, followed by hideLoading.
 */
package com.ralvevex.newapp12653.fragment.history.mypurchaselist

import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.shop.purchase.purchasemodel.PurchaseModel

import timber.log.Timber

class MyPurchaseListPresenter(private val view: MyPurchaseListContract.View,
                              private val menuController: MenuController): MyPurchaseListContract.Presenter() {

    /**
     * Null means to fetch from the start. After a non-empty page it holds that page's last
     * purchase id.
     */
    private var lastId: Int? = null

    override fun requestDeletePurchase(purchaseId: Int) {
        Timber.d("requestDeletePurchase")
        // On success the view gets the same purchaseId that was requested; errors go straight to
        // showErrorToast.
        menuController.shopRepository.deletePurchase(purchaseId, job, { view.onPurchaseDeleted(purchaseId) }, view::showErrorToast)
    }

    override fun requestMyPurchasesPaginationInfo(isPagination: Boolean) {
        Timber.d("requestMyPurchasesPaginationInfo")
        // Example: the first page ends with id 42, so lastId becomes 42 and the next paged request
        // sends 42, while a refresh resets it to null.
        lastId = if (isPagination) lastId else null
        menuController.myAccountRepository.getMyPurchaseProductsPaginationInfo(lastId, job, { response ->
                val purchasesInfo: List<PurchaseModel>? = response.data
                if (purchasesInfo != null && purchasesInfo.isNotEmpty()) {
                    // An empty or null page leaves the cursor unchanged.
                    lastId = purchasesInfo.last().id
                }
                view.onPurchasesPaginationInfoRequestSuccess(response, isPagination)
                view.hideLoading()
            }, { code: Int?, msg: String? ->
                view.showErrorToast(code, msg)
                view.hideLoading()
            }
        )
    }

}
