/*
 * Pairs a gallery pager screen with its presenter. The view reacts to like results, and the
 * presenter sends like and share requests, flips an item's like state and keeps the current page
 * under a string key.
 */
package com.ralvevex.newapp12653.fragment.gallery.pager

import android.support.annotation.StringRes

import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.newapp12653.model.gallery.albumfile.AlbumFile

interface GalleryPagerContract {
    interface View : OnDrawerOptionEnabled {
        fun startLikeAnimation()
        fun onToggleLikeSuccess()
        /**
         * Either the resource id or the text may be null.
         */
        fun onToggleLikeError(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun updateLikesInModel(newIsLiked: AlbumFile)

        abstract fun requestToggleLike(itemId: Int)
        abstract fun requestIncrementAmountOfShares(itemId: Int)

        abstract fun saveCurrentPage(page: Int, key: String)
        abstract fun getCurrentPage(key: String): Int?
        abstract fun clearCurrentPage(key: String)
    }
}
