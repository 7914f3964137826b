/*
 * Sends like and share requests to the gallery repository under the presenter's job, and returns
 * like results to the view through callbacks. The local like state is flipped separately from the
 * network toggle. Saved page positions pass straight through to the repository.
 */
package com.ralvevex.newapp12653.fragment.gallery.pager

import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.component.network.repository.GalleryRepository
import com.ralvevex.newapp12653.model.gallery.ToggleAlbumItemLikeModel
import com.ralvevex.newapp12653.model.gallery.albumfile.AlbumFile

import timber.log.Timber

class GalleryPagerPresenter(private val view: GalleryPagerContract.View,
                            menuController: MenuController) : GalleryPagerContract.Presenter() {
    private val galleryRepository: GalleryRepository = menuController.galleryRepository

    override fun requestToggleLike(itemId: Int) {
        Timber.d("requestToggleLike")

        // The first lambda handles success. The second gets an optional resource id and message
        // and passes them to the view unchanged.
        galleryRepository.toggleAlbumItemLike(ToggleAlbumItemLikeModel(itemId), job, {
            view.onToggleLikeSuccess()
        }, { errorId, errorMsg ->
            view.onToggleLikeError(errorId, errorMsg)
        })
    }

    override fun requestIncrementAmountOfShares(itemId: Int) {
        Timber.d("requestIncrementAmountOfShares")

        galleryRepository.incrementAmountOfShares(itemId, job, {

        }, { _, _ ->

        })
    }

    override fun updateLikesInModel(item: AlbumFile) {
        // The flag and the count change together. For example, liked with 5 likes becomes unliked
        // with 4, and unliked with 4 becomes liked with 5.
        item.isLiked = !item.isLiked

        item.amountOfLikes =
                if (item.isLiked) item.amountOfLikes + 1
                else item.amountOfLikes - 1

        item.amountOfLikes = item.amountOfLikes

        // The animation runs only when the item becomes liked.
        if (item.isLiked) {
            view.startLikeAnimation()
        }
    }

    override fun saveCurrentPage(page: Int, key: String) {
        galleryRepository.saveCurrentPage(page, key)
    }

    override fun getCurrentPage(key: String): Int {
        return galleryRepository.getCurrentPage(key)
    }

    override fun clearCurrentPage(key: String) {
        galleryRepository.clearCurrentPage(key)
    }
}
