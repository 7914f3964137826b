/*
 * Defines how a comments screen and its presenter talk to each other. The view gets a success or
 * an error callback for loading pages, posting, editing, deleting and liking comments. The
 * presenter has a matching request for each, keyed by the commented object's id, and its share
 * methods do nothing unless a subclass overrides them.
 */
package com.ralvevex.newapp12653.fragment.comments

import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.newapp12653.model.PaginationResponse
import com.ralvevex.newapp12653.model.comment.EditCommentModel
import com.ralvevex.newapp12653.model.comment.commentmodel.CommentModel
import com.ralvevex.newapp12653.model.feed.FeedModel
import com.ralvevex.newapp12653.model.gallery.albumfile.AlbumFile

/**
 * Comments of one commented object (a feed post or a gallery file).
 */
interface CommentsContract {

    /**
     * Besides the callbacks below, the view is also the swipe-to-refresh listener and implements
     * OnDrawerOptionEnabled.
     */
    interface View : SwipeRefreshLayout.OnRefreshListener, OnDrawerOptionEnabled {
        fun onCommentsPaginationInfoRequestSuccess(response: PaginationResponse<CommentModel>, isPagination: Boolean)
        fun onCommentsPaginationInfoRequestError(@StringRes errorId: Int?, errorMsg: String?)
        fun onCommentPostSuccess(newComment: CommentModel)
        fun onCommentEditSuccess(editComment: EditCommentModel)
        fun onCommentDeleteSuccess(comment: CommentModel)
        fun onCommentRequestError(@StringRes errorId: Int?, errorMsg: String?)
        fun onToggleLikeError(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        /**
         * Unlike the other presenters here, this one takes isPagination as a parameter instead of
         * working it out from whether lastItemId is null.
         */
        abstract fun requestCommentsPaginationInfo(commentsObjectId: Int, lastItemId: Int?, count: Int?, isPagination: Boolean)
        abstract fun postComment(commentsObjectId: Int, comment: String)
        abstract fun editComment(id: Int, comment: String)
        /**
         * Takes the whole comment model, matching onCommentDeleteSuccess, which hands a
         * CommentModel back, while editComment takes only an id.
         */
        abstract fun deleteComment(comment: CommentModel)
        abstract fun requestToggleLike(itemId: Int)
        abstract fun saveCommentCount(commentsObjectId: Int, count: Int)
        abstract fun saveFeedLikes(feedModel: FeedModel?)

        /** Only the feed presenter shares feed posts. */
        open fun shareFeedItem(fragment: Fragment, feedModel: FeedModel) {}

        /** Only the gallery presenter shares gallery files. */
        open fun shareGalleryItem(fragment: Fragment, galleryItem: AlbumFile) {}
    }
}
