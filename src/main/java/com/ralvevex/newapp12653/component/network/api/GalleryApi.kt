/*
 * Declares Retrofit endpoints for gallery albums. It covers paged albums, paged files within one
 * album or across all albums, and paged comments on a file. It also edits, deletes and posts
 * comments, toggles a like and counts a share. Each paged call takes nullable id and count values,
 * which Retrofit leaves out of the query when null.
 */
package com.ralvevex.newapp12653.component.network.api

import com.ralvevex.newapp12653.model.PaginationResponse
import com.ralvevex.newapp12653.model.comment.EditCommentModel
import com.ralvevex.newapp12653.model.comment.commentmodel.CommentModel
import com.ralvevex.newapp12653.model.comment.newcomment.GalleryNewCommentModel
import com.ralvevex.newapp12653.model.gallery.Album
import com.ralvevex.newapp12653.model.gallery.ToggleAlbumItemLikeModel
import com.ralvevex.newapp12653.model.gallery.albumfile.AlbumFile
import kotlinx.coroutines.experimental.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface GalleryApi {

    @GET("v2/Album")
    fun getGalleryAlbums(@Query("id") id: Int?,
                         @Query("count") count: Int?): Deferred<PaginationResponse<Album>>

    /**
     * albumId is nullable here too, so it can be omitted like id and count. AlbumFiles/All below
     * takes no album at all.
     */
    @GET("v2/AlbumFiles")
    fun getGalleryAlbumItems(@Query("albumId") albumId: Int?,
                             @Query("id") id: Int?,
                             @Query("count") count: Int?): Deferred<PaginationResponse<AlbumFile>>

    @GET("AlbumFiles/All")
    fun getGalleryAlbumAllItems(@Query("id") id: Int?,
                                @Query("count") count: Int?): Deferred<PaginationResponse<AlbumFile>>

    /**
     * The value passed as albumId fills the albumFileId path segment. id and count are the
     * optional query pair.
     */
    @GET("AlbumFile/Comments/{albumFileId}")
    fun getGalleryAlbumFileCommentsPaginationInfo(
            @Path("albumFileId") albumId: Int,
            @Query("id") id: Int?,
            @Query("count") count: Int?): Deferred<PaginationResponse<CommentModel>>

    @PUT("AlbumFileComment")
    fun editGalleryComment(@Body comment: EditCommentModel): Deferred<ResponseBody>

    @DELETE("AlbumFileComment/{id}")
    fun deleteGalleryComment(@Path("id") commentId: Int): Deferred<ResponseBody>

    @POST("AlbumFiles/Like")
    fun toggleAlbumItemLike(@Body toggleAlbumItemLikeModel: ToggleAlbumItemLikeModel): Deferred<ResponseBody>

    /**
     * The share counter is raised by a POST that carries only the file id in the path and has no
     * body.
     */
    @POST("AlbumFiles/IncrementAmountOfShares/{albumFileId}")
    fun incrementAmountOfShares(@Path("albumFileId") albumFileId: Int): Deferred<ResponseBody>

    @POST("AlbumFileComment")
    fun postGalleryComment(@Body comment: GalleryNewCommentModel): Deferred<CommentModel>
}
