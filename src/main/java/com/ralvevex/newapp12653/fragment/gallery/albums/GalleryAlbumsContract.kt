package com.ralvevex.newapp12653.fragment.gallery.albums

import android.support.annotation.StringRes
import android.support.v4.widget.SwipeRefreshLayout
import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.newapp12653.model.PaginationResponse
import com.ralvevex.newapp12653.model.gallery.Album
import com.ralvevex.newapp12653.recycler.RecyclerBottomScrolledListener

interface GalleryAlbumsContract {

    interface View : SwipeRefreshLayout.OnRefreshListener, RecyclerBottomScrolledListener.BottomScrolledListener,
            OnDrawerOptionEnabled {
        fun onAlbumsPaginationInfoRequestSuccess(response: PaginationResponse<Album>, isPagination: Boolean)
        fun onAlbumsPaginationInfoRequestError(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        /**
         * A null id on a pagination request continues after the last album received; otherwise
         * the id is the cursor (null asks for the first page).
         */
        abstract fun requestAlbumPaginationInfo(id: Int?, isPagination: Boolean)

        abstract fun serverTitle(): String?
    }
}
