/*
 * Wraps the feed, comment, like and report endpoints of FeedApi in methods that each take a Job
 * and a pair of success and failure callbacks. Each method builds the FeedApi call from its
 * arguments, which Kotlin evaluates before the helper runs. It then hands that call, the job, the
 * callbacks and the shared TokenErrorHandler to runAsync when the caller wants the response body,
 * or to runWithoutResultAsync when onSuccess takes no argument. The class keeps no state beyond
 * its two constructor collaborators, so its methods can be called in any order.
 */
package com.ralvevex.newapp12653.component.network.repository

import com.ralvevex.newapp12653.component.network.TokenErrorHandler
import com.ralvevex.newapp12653.component.network.api.FeedApi
import com.ralvevex.newapp12653.model.PaginationResponse
import com.ralvevex.newapp12653.model.comment.EditCommentModel
import com.ralvevex.newapp12653.model.comment.commentmodel.CommentModel
import com.ralvevex.newapp12653.model.comment.newcomment.FeedNewCommentModel
import com.ralvevex.newapp12653.model.feed.EditFeedModel
import com.ralvevex.newapp12653.model.feed.FeedModel
import com.ralvevex.newapp12653.model.feed.LikeModel
import com.ralvevex.newapp12653.model.feed.NewFeedModel
import com.ralvevex.newapp12653.model.feed.ReportModel
import com.ralvevex.newapp12653.model.feed.ToggleFeedLikeModel
import com.ralvevex.newapp12653.util.extension.runAsync
import com.ralvevex.newapp12653.util.extension.runWithoutResultAsync

import kotlinx.coroutines.experimental.Job

import okhttp3.ResponseBody

/**
 * Both collaborators are fixed at construction, and every method passes the same TokenErrorHandler
 * instance along with its call.
 */
class FeedRepository(private val feedApi: FeedApi, private val tokenErrorHandler: TokenErrorHandler) {

    /**
     * Takes any url and delivers the raw ResponseBody rather than a decoded model, so the caller
     * must read and close it.
     */
    fun getWebPage(url: String, job: Job, onSuccess: (response: ResponseBody) -> Unit, onFailed: (code: Int, message: String) -> Unit) {
        runAsync(feedApi.getWebPage(url), job, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * A null feedId is forwarded unchanged to getFeedPaginationInfo.
     */
    fun requestFeedPaginationInfo(feedId: Int?, job: Job, onSuccess: (response: PaginationResponse<FeedModel>) -> Unit, onFailed: (code: Int, message: String) -> Unit) {
        runAsync(feedApi.getFeedPaginationInfo(feedId), job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun postFeed(newFeedModel: NewFeedModel, job: Job, onSuccess: (response: FeedModel) -> Unit, onFailed: (code: Int, message: String) -> Unit) {
        runAsync(feedApi.postFeed(newFeedModel), job, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * onSuccess receives an EditFeedModel, the type that was sent, not a FeedModel.
     */
    fun editFeed(editFeedModel: EditFeedModel, job: Job, onSuccess: (response: EditFeedModel) -> Unit, onFailed: (code: Int, message: String) -> Unit) {
        runAsync(feedApi.editFeed(editFeedModel), job, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Goes through runWithoutResultAsync, so onSuccess carries no data and only signals
     * completion.
     */
    fun deleteFeed(feedId: Int, job: Job, onSuccess: () -> Unit, onFailed: (code: Int, message: String) -> Unit) {
        runWithoutResultAsync(feedApi.deleteFeed(feedId), job, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * The middle argument of getFeedCommentsPaginated is always null here. Only feedId and the
     * nullable lastCommentId come from the caller.
     */
    fun getFeedCommentsPaginated(feedId: Int, lastCommentId: Int?, job: Job, onSuccess: (response: PaginationResponse<CommentModel>) -> Unit, onFailed: (code: Int, message: String) -> Unit) {
        runAsync(feedApi.getFeedCommentsPaginated(feedId, null, lastCommentId), job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun postComment(newCommentModel: FeedNewCommentModel, job: Job, onSuccess: (response: CommentModel) -> Unit, onFailed: (code: Int, message: String) -> Unit) {
        runAsync(feedApi.postComment(newCommentModel), job, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Edits a comment without returning it, so a caller showing the comment must apply the change
     * locally.
     */
    fun editComment(editCommentModel: EditCommentModel, job: Job, onSuccess: () -> Unit, onFailed: (code: Int, message: String) -> Unit) {
        runWithoutResultAsync(feedApi.editComment(editCommentModel), job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun deleteComment(commentId: Int, job: Job, onSuccess: () -> Unit, onFailed: (code: Int, message: String) -> Unit) {
        runWithoutResultAsync(feedApi.deleteComment(commentId), job, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Delivers a plain List rather than a PaginationResponse, so all likes arrive in one response.
     */
    fun getFeedLikes(feedId: Int, job: Job, onSuccess: (response: List<LikeModel>) -> Unit, onFailed: (code: Int, message: String) -> Unit) {
        runAsync(feedApi.getFeedLikes(feedId), job, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * The like state is not returned; onSuccess only confirms that the request completed.
     */
    fun toggleFeedLike(model: ToggleFeedLikeModel, job: Job, onSuccess: () -> Unit, onFailed: (code: Int, message: String) -> Unit) {
        runWithoutResultAsync(feedApi.toggleFeedLike(model), job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun reportFeed(model: ReportModel, job: Job, onSuccess: () -> Unit, onFailed: (code: Int, message: String) -> Unit) {
        runWithoutResultAsync(feedApi.reportFeed(model), job, onSuccess, onFailed, tokenErrorHandler)
    }

}
