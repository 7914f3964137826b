package com.ralvevex.newapp12653.fragment.history.myfeedlist

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.fragment.BasePaginationListView
import com.ralvevex.newapp12653.model.PaginationResponse
import com.ralvevex.newapp12653.model.feed.FeedModel

interface MyFeedListContract {

    interface View : BasePaginationListView {
        /**
         * isPagination tells whether this page follows an earlier one or starts the list.
         */
        fun onFeedPaginationInfoResponseSuccess(modelList: PaginationResponse<FeedModel>, isPagination: Boolean)

        fun onFeedDeleted(feed: FeedModel)

        /**
         * Either argument may be null, so the view must cope with a missing id or message.
         */
        fun showErrorMessage(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestUserFeedList(isPagination: Boolean)

        abstract fun requestFeedDelete(feed: FeedModel)

        abstract fun requestToggleLike(feed: FeedModel, adapter: RecyclerView.Adapter<*>)

        abstract fun onPause()

        abstract fun shareFeed(fragment: Fragment, feed: FeedModel)
    }
}
