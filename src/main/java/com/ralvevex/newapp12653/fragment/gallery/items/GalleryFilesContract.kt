/*
 * Pairs the gallery files screen with its presenter. The presenter asks for pages of files and
 * reports back through the View's success or error callback, passing the isPagination flag through
 * unchanged. The View also serves as the swipe-to-refresh listener and the drawer option handler.
 */
package com.ralvevex.newapp12653.fragment.gallery.items

import android.content.res.Resources
import android.support.annotation.StringRes
import android.support.v4.widget.SwipeRefreshLayout
import android.view.ViewGroup

import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.newapp12653.model.PaginationResponse
import com.ralvevex.newapp12653.model.gallery.albumfile.AlbumFile

interface GalleryFilesContract {

    interface View: SwipeRefreshLayout.OnRefreshListener, OnDrawerOptionEnabled {

        fun onAlbumFilesPaginationInfoRequestSuccess(response: PaginationResponse<AlbumFile>, isPagination: Boolean)

        /**
         * Either a string resource id or a raw message can describe the error, and both may be
         * null.
         */
        fun onRequestError(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter(): BasePresenter() {

        abstract fun requestAlbumItems(albumId: Int?, id: Int?, count: Int?, isPagination: Boolean)

        abstract fun requestAlbumAllItems(id: Int?, count: Int?, isPagination: Boolean)

        abstract fun serverTitle(): String?

        abstract fun generateStaggeredItemSizes(resources: Resources,
                                                count: Int,
                                                itemWidth: Int): List<ViewGroup.LayoutParams>
    }
}
