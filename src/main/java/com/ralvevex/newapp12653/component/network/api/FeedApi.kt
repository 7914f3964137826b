/*
 * Declares Retrofit endpoints for the feed: paged posts and comments, creating, editing and
 * deleting posts and comments, likes, reports, and fetching an arbitrary web page. Paths mix v2
 * and unversioned routes, so each method's own annotation fixes its URL rather than a shared
 * prefix. Calls that don't decode a model return a raw ResponseBody.
 */
package com.ralvevex.newapp12653.component.network.api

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
import kotlinx.coroutines.experimental.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface FeedApi {

    @GET("v2/Feed/App/Pagination")
    fun getFeedPaginationInfo(@Query("feedId") feedId: Int?): Deferred<PaginationResponse<FeedModel>>

    /**
     * count and commentId are both nullable, and each is sent only when non-null. A call with both
     * null carries just the feed id in the path.
     */
    @GET("Feed/{id}/CommentsPaginated")
    fun getFeedCommentsPaginated(@Path("id") feedId: Int,
                                 @Query("count") count: Int?,
                                 @Query("commentId") commentId: Int?): Deferred<PaginationResponse<CommentModel>>

    @DELETE("v2/Feed/Client/{id}")
    fun deleteFeed(@Path("id") feedId: Int): Deferred<ResponseBody>

    /**
     * editFeed decodes its response as EditFeedModel, while editComment below returns only a raw
     * body.
     */
    @PUT("v2/Feed/Client")
    fun editFeed(@Body feed: EditFeedModel): Deferred<EditFeedModel>

    @DELETE("Feed/App/DeleteComment/{id}")
    fun deleteComment(@Path("id") commentId: Int): Deferred<ResponseBody>

    @PUT("Comment")
    fun editComment(@Body comment: EditCommentModel): Deferred<ResponseBody>

    @POST("Feed/App/AddComment")
    fun postComment(@Body comment: FeedNewCommentModel): Deferred<CommentModel>

    @POST("v2/Feed/App")
    fun postFeed(@Body feed: NewFeedModel): Deferred<FeedModel>

    @GET("Feed/{id}/Likes")
    fun getFeedLikes(@Path("id") feedId: Int): Deferred<List<LikeModel>>

    @POST("Feed/App/Like")
    fun toggleFeedLike(@Body toggleFeedLikeModel: ToggleFeedLikeModel): Deferred<ResponseBody>

    @POST("Feed/App/AddReport")
    fun reportFeed(@Body reportModel: ReportModel): Deferred<ResponseBody>

    @GET
    fun getWebPage(@Url url: String): Deferred<ResponseBody>
}
