/*
 * Keeps a cursor, the id of the last wish received, so each paged request continues after it; a
 * non-paged request clears it first. Both load outcomes hide the loading indicator, while a failed
 * deletion only reaches the error toast callback.
 */
package com.ralvevex.newapp12653.fragment.history.mywishlist

import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.eventbus.shop.WishDeletedEvent
import com.ralvevex.newapp12653.model.history.WishModel
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

/**
 * The wish list (GET Wish/Paginated, paged by the last wish id) and removal of a product from it
 * (DELETE Wish/{productId}).
 */
class MyWishListPresenter(private val view: MyWishListContract.View,
                          private val menuController: MenuController) : MyWishListContract.Presenter() {

    /**
     * Null means start from the first page. An empty page leaves it unchanged, so the next paged
     * call asks from the same position again.
     */
    private var lastId: Int? = null

    override fun requestWishList(isPagination: Boolean) {
        Timber.d("requestWishList")
        if (!isPagination) lastId = null
        menuController.myAccountRepository.getMyWishListPaginationInfo(lastId, job, { response ->
            if (response.data.isNotEmpty()) lastId = response.data.last().id
            view.onWishListRequestSuccess(response, isPagination)
            view.hideLoading()
        }, { errorId, errorMsg ->
            view.showErrorToast(errorId, errorMsg)
            view.hideLoading()
        })
    }

    override fun requestDeleteWish(wish: WishModel) {
        menuController.shopRepository.deleteProductFromWishlist(wish.product.id, job, {
            // Announces the deletion on the bus before the row is removed from the view.
            EventBus.getDefault().post(WishDeletedEvent())
            view.onWishDeleted(wish)
        }, view::showErrorToast)
    }
}
