/*
 * Presenter for a feed comments screen. It passes view actions to the feed network repository and
 * reports results back through the view's callbacks. Every network call here passes the inherited
 * job, a success lambda and an error callback from the view. Comment counts are written to a local
 * counter repository that is closed with the presenter. Like counts go to a shared-preference
 * storage, and sharing builds its text from the item description plus a configured link.
 */
package com.ralvevex.newapp12653.fragment.comments

import android.support.v4.app.Fragment

import com.ralvevex.newapp12653.activity.base.BaseContract
import com.ralvevex.newapp12653.component.module.LikesConterSharePrefStorage
import com.ralvevex.newapp12653.component.network.repository.FeedRepository
import com.ralvevex.newapp12653.db.model.feed.RCommentCounterModel
import com.ralvevex.newapp12653.db.repository.feed.CommentCounterRepository
import com.ralvevex.newapp12653.model.comment.EditCommentModel
import com.ralvevex.newapp12653.model.comment.commentmodel.CommentModel
import com.ralvevex.newapp12653.model.comment.newcomment.FeedNewCommentModel
import com.ralvevex.newapp12653.model.feed.FeedModel
import com.ralvevex.newapp12653.model.feed.FeedModelMock
import com.ralvevex.newapp12653.model.feed.ToggleFeedLikeModel
import com.ralvevex.newapp12653.util.ShareHelper
import com.ralvevex.newapp12653.util.extension.model.feed.descriptionByType
import com.ralvevex.newapp12653.util.extension.model.feed.firstAttachment

import timber.log.Timber

class FeedCommentsPresenter(private val view: CommentsContract.View,
                            private val baseContract: BaseContract) : CommentsContract.Presenter() {

    private var commentCounterRepository: CommentCounterRepository? = null
    private val requestManager: FeedRepository = baseContract.feedRepository
    val likesStorage: LikesConterSharePrefStorage = baseContract.likeStorage

    override fun saveCommentCount(feedId: Int, count: Int) {
        // The repository is created lazily and closed together with the presenter
        if (commentCounterRepository == null) {
            commentCounterRepository = CommentCounterRepository()
            addCloseable(commentCounterRepository!!)
        }
        // The non-null assertion holds because the branch above assigns the field on first use and
        // nothing in this class sets it back to null.
        commentCounterRepository!!.add(RCommentCounterModel(feedId = feedId,
                commentCount = count))
    }

    override fun postComment(commentsObjectId: Int, comment: String) {
        Timber.tag(TAG).v("postComment, commentsObjectId $commentsObjectId, comment $comment")
        val commentRequest = FeedNewCommentModel(commentsObjectId, comment)
        requestManager.postComment(commentRequest,
                job,
                view::onCommentPostSuccess,
                view::onCommentRequestError)
    }

    override fun editComment(id: Int, comment: String) {
        Timber.tag(TAG).v("editComment, id $id, comment $comment")
        val commentRequest = EditCommentModel(id, comment)
        requestManager.editComment(commentRequest,
                job, { view.onCommentEditSuccess(commentRequest) },
                view::onCommentRequestError)
    }

    override fun deleteComment(comment: CommentModel) {
        Timber.tag(TAG).v("deleteComment $comment")
        // Only the id goes to the server, but the whole CommentModel is handed back to the view on
        // success.
        requestManager.deleteComment(comment.id, job,
                { view.onCommentDeleteSuccess(comment) },
                view::onCommentRequestError)
    }

    override fun requestToggleLike(itemId: Int) {
        val model = ToggleFeedLikeModel(itemId)
        // The success callback is empty, so the view hears from this call only when the toggle
        // fails.
        requestManager.toggleFeedLike(model, job, {}, view::onToggleLikeError)
    }

    override fun requestCommentsPaginationInfo(commentsObjectId: Int, lastItemId: Int?, count: Int?, isPagination: Boolean) {
        Timber.tag(TAG).v("requestCommentsList $commentsObjectId")
        // isPagination is not sent to the server; the lambda captures it and passes it back to the
        // view unchanged along with the result.
        requestManager.getFeedCommentsPaginated(commentsObjectId, lastItemId, job,
                { view.onCommentsPaginationInfoRequestSuccess(it, isPagination) },
                view::onCommentsPaginationInfoRequestError)
    }

    override fun shareFeedItem(fragment: Fragment, feedModel: FeedModel) {
        val share = ShareHelper(fragment, getSharedText(feedModel), feedModel.firstAttachment,
                baseContract.fileRepository, baseContract.appConfigStorage.appBrand)
        share.share()
    }

    override fun saveFeedLikes(feedModel: FeedModel?) {
        // A null feedModel stores nothing; otherwise only the item's id and current like count are
        // stored.
        feedModel?.let {
            likesStorage.store(FeedModelMock(it.id, it.likesCount))
        }
    }

    private fun getSharedText(model: FeedModel): String {
        val text = model.descriptionByType()
        val appSettings = baseContract.appConfigStorage.appSettings
        val link = ShareHelper.getFeedShareLink(appSettings.shareConfig, model.id.toString())
        // For example, a description "Hello" and a link L give "Hello\nL", which puts the link on
        // its own line.
        return "$text\n$link"
    }

    companion object {
        private const val TAG = "FeedCommentsPresenter"
    }

}
