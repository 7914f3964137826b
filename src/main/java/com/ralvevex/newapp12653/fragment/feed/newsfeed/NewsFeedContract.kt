/*
 * Splits the feed screen into two sides. The view shows pages, deletions and errors, and also acts
 * as the pull-to-refresh listener. The presenter loads pages by cursor, toggles likes, deletes,
 * shares, and reports whether the user may post.
 */
package com.ralvevex.newapp12653.fragment.feed.newsfeed

import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.newapp12653.model.PaginationResponse
import com.ralvevex.newapp12653.model.feed.FeedModel
import com.ralvevex.newapp12653.util.ShareHelper

interface NewsFeedContract {

    interface View : SwipeRefreshLayout.OnRefreshListener, OnDrawerOptionEnabled {
        /**
         * isPagination comes back unchanged from the request, so the view knows whether this page
         * continues the list.
         */
        fun onFeedPaginationInfoRequestSuccess(response: PaginationResponse<FeedModel>, isPagination: Boolean)
        fun onFeedPaginationInfoRequestError(@StringRes errorId: Int?, errorMsg: String?)
        fun onFeedDeleted(feed: FeedModel)
        fun showErrorMessage(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        /** lastFeedId is the cursor: null asks for the newest page. */
        abstract fun requestFeedPaginationInfo(lastFeedId: Int?, isPagination: Boolean)
        abstract fun canUserPostFeed(): Boolean
        abstract fun requestToggleLike(feed: FeedModel, adapter: RecyclerView.Adapter<*>)
        abstract fun requestFeedDelete(feed: FeedModel)
        /**
         * Returns the helper so the caller can cancel it later and forward permission results to
         * it.
         */
        abstract fun shareFeed(fragment: Fragment, feed: FeedModel): ShareHelper
    }
}
