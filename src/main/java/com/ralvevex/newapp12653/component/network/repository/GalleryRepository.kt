/*
 * Forwards gallery album, file, comment, like and share requests to GalleryApi, and stores page
 * numbers per key in SharedPreferences. Each request method hands the GalleryApi call, the
 * caller's Job, both callbacks and the shared TokenErrorHandler to runAsync when onSuccess takes a
 * result, or to runWithoutResultAsync when it takes none. Only read-only constructor values are
 * held, so calls need no set order; the one shared state is the preferences used by the three page
 * methods.
 */
package com.ralvevex.newapp12653.component.network.repository

import android.content.SharedPreferences

import com.ralvevex.newapp12653.component.network.TokenErrorHandler
import com.ralvevex.newapp12653.component.network.api.GalleryApi
import com.ralvevex.newapp12653.model.PaginationResponse
import com.ralvevex.newapp12653.model.comment.EditCommentModel
import com.ralvevex.newapp12653.model.comment.commentmodel.CommentModel
import com.ralvevex.newapp12653.model.comment.newcomment.GalleryNewCommentModel
import com.ralvevex.newapp12653.model.gallery.Album
import com.ralvevex.newapp12653.model.gallery.ToggleAlbumItemLikeModel
import com.ralvevex.newapp12653.model.gallery.albumfile.AlbumFile
import com.ralvevex.newapp12653.util.extension.runAsync
import com.ralvevex.newapp12653.util.extension.runWithoutResultAsync

import kotlinx.coroutines.experimental.Job

class GalleryRepository(private val galleryApi: GalleryApi,
                        private val tokenErrorHandler: TokenErrorHandler,
                        private val sharedPreferences: SharedPreferences) {

    /**
     * Nullable id and count go to GalleryApi unchanged, and failures reach onFailed as a nullable
     * code and message pair.
     */
    fun getGalleryAlbums(id: Int?,
                         count: Int?,
                         job: Job,
                         onSuccess: (PaginationResponse<Album>) -> Unit,
                         onFailed: (Int?, String?) -> Unit) {
        galleryApi.getGalleryAlbums(id, count)
                .runAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getGalleryAlbumItems(albumId: Int?,
                             id: Int?,
                             count: Int?,
                             job: Job,
                             onSuccess: (PaginationResponse<AlbumFile>) -> Unit,
                             onFailed: (Int?, String?) -> Unit) {
        galleryApi.getGalleryAlbumItems(albumId, id, count)
                .runAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getGalleryAlbumAllItems(id: Int?,
                                count: Int?,
                                job: Job,
                                onSuccess: (PaginationResponse<AlbumFile>) -> Unit,
                                onFailed: (Int?, String?) -> Unit) {
        galleryApi.getGalleryAlbumAllItems(id, count)
                .runAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Unlike the other paged calls, albumFileId is non-null, so comments can only be requested for
     * a known album file.
     */
    fun getGalleryAlbumFileCommentsPaginationInfo(albumFileId: Int,
                                                  id: Int?,
                                                  count: Int?,
                                                  job: Job,
                                                  onSuccess: (PaginationResponse<CommentModel>) -> Unit,
                                                  onFailed: (Int?, String?) -> Unit) {
        galleryApi.getGalleryAlbumFileCommentsPaginationInfo(albumFileId, id, count)
                .runAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * onSuccess receives the CommentModel returned for the posted comment.
     */
    fun postGalleryComment(newCommentModel: GalleryNewCommentModel,
                           job: Job,
                           onSuccess: (CommentModel) -> Unit,
                           onFailed: (Int?, String?) -> Unit) {
        galleryApi.postGalleryComment(newCommentModel)
                .runAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun editGalleryComment(editCommentModel: EditCommentModel,
                           job: Job,
                           onSuccess: () -> Unit,
                           onFailed: (Int?, String?) -> Unit) {
        // Here and in the delete, like and share calls, success is reported only through a
        // no-argument callback.
        galleryApi.editGalleryComment(editCommentModel)
                .runWithoutResultAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun deleteGalleryComment(commentId: Int,
                             job: Job,
                             onSuccess: () -> Unit,
                             onFailed: (Int?, String?) -> Unit) {
        galleryApi.deleteGalleryComment(commentId)
                .runWithoutResultAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun toggleAlbumItemLike(model: ToggleAlbumItemLikeModel,
                            job: Job,
                            onSuccess: () -> Unit,
                            onFailed: (Int?, String?) -> Unit) {
        galleryApi.toggleAlbumItemLike(model)
                .runWithoutResultAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun incrementAmountOfShares(albumItemId: Int,
                                job: Job,
                                onSuccess: () -> Unit,
                                onFailed: (Int?, String?) -> Unit) {
        galleryApi.incrementAmountOfShares(albumItemId)
                .runWithoutResultAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun saveCurrentPage(page: Int, key: String) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following getCurrentPage with the same key already sees the new value.
        sharedPreferences.edit().putInt(key, page).apply()
    }

    // -1 means no page has been saved for this key
    fun getCurrentPage(key: String): Int {
        // After saveCurrentPage(3, "albums") this returns 3 for "albums"; a key never saved gets
        // the default -1.
        return sharedPreferences.getInt(key, -1)
    }

    fun clearCurrentPage(key: String) {
        // Writing -1 instead of removing the key makes getCurrentPage return -1 afterwards, so a
        // saved 3 reads as -1, the same value as an unsaved key.
        sharedPreferences.edit().putInt(key, -1).apply()
    }
}
