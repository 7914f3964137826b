/*
 * Implements the comments presenter for gallery album files. Each user action (load a page of
 * comments, post, edit, delete, toggle a like, share) is passed to the gallery repository together
 * with the inherited job. The repository's success and error callbacks are then routed back to the
 * view. The comment-count and feed-like hooks do nothing here.
 */
package com.ralvevex.newapp12653.fragment.comments

import android.support.v4.app.Fragment
import com.ralvevex.newapp12653.activity.base.BaseContract
import com.ralvevex.newapp12653.component.network.repository.GalleryRepository
import com.ralvevex.newapp12653.model.comment.EditCommentModel
import com.ralvevex.newapp12653.model.comment.commentmodel.CommentModel
import com.ralvevex.newapp12653.model.comment.newcomment.GalleryNewCommentModel
import com.ralvevex.newapp12653.model.feed.FeedModel
import com.ralvevex.newapp12653.model.file.ServerAttachmentType
import com.ralvevex.newapp12653.model.gallery.ToggleAlbumItemLikeModel
import com.ralvevex.newapp12653.model.gallery.albumfile.AlbumFile
import com.ralvevex.newapp12653.model.serverattachment.ServerAttachment
import com.ralvevex.newapp12653.model.tool.ShareMessageBuilder
import com.ralvevex.newapp12653.util.ShareHelper
import timber.log.Timber

class GalleryCommentsPresenter(private val mView: CommentsContract.View,
                               private val mBaseContract: BaseContract) : CommentsContract.Presenter() {

    companion object {
        private const val TAG = "GalleryCommentsPresenter"
    }

    private val mGalleryRepository: GalleryRepository = mBaseContract.galleryRepository

    /**
     * The optional id and count are passed through unchanged. isPagination is never sent to the
     * repository; it is only echoed back to the view on success, so the view can tell a page load
     * from a first load.
     */
    override fun requestCommentsPaginationInfo(albumFileId: Int, id: Int?, count: Int?, isPagination: Boolean) {
        Timber.tag(TAG).v("requestCommentsPaginationInfo " + albumFileId)
        mGalleryRepository.getGalleryAlbumFileCommentsPaginationInfo(albumFileId,
                id,
                count,
                job,
                { mView.onCommentsPaginationInfoRequestSuccess(it, isPagination) },
                { code, message -> mView.onCommentsPaginationInfoRequestError(code, message) })
    }

    override fun postComment(commentsObjectId: Int, comment: String) {
        Timber.tag(TAG).v("postComment, commentsObjectId " + commentsObjectId + ", comment " + comment)
        val newComment = GalleryNewCommentModel(commentsObjectId, comment)
        mGalleryRepository.postGalleryComment(newComment,
                job,
                { mView.onCommentPostSuccess(it) },
                { code, message -> mView.onCommentRequestError(code, message) })
    }

    /**
     * On success the view gets the local model built from these arguments, not a server response,
     * so it shows exactly the text that was sent.
     */
    override fun editComment(id: Int, comment: String) {
        Timber.tag(TAG).v("editComment, id " + id + ", comment " + comment)
        val model = EditCommentModel(id, comment)
        mGalleryRepository.editGalleryComment(model,
                job,
                { mView.onCommentEditSuccess(model) },
                { code, message -> mView.onCommentRequestError(code, message) })
    }

    /**
     * Only the id goes to the repository. The whole CommentModel is kept so that the success
     * callback can hand the same object back to the view.
     */
    override fun deleteComment(comment: CommentModel) {
        Timber.tag(TAG).v("deleteComment " + comment)
        mGalleryRepository.deleteGalleryComment(comment.id,
                job,
                { mView.onCommentDeleteSuccess(comment) },
                { code, message -> mView.onCommentRequestError(code, message) })
    }

    override fun requestToggleLike(itemId: Int) {
        Timber.tag(TAG).v("requestToggleLike")
        val toggleModel = ToggleAlbumItemLikeModel(itemId)
        // The success callback is empty because the caller has already updated the like state
        // locally before this request. Only failures reach the view.
        mGalleryRepository.toggleAlbumItemLike(toggleModel, job, {  }, {code, message ->
            mView.onToggleLikeError(code, message) })
    }

    override fun shareGalleryItem(fragment: Fragment, galleryItem: AlbumFile) {
        // The force-unwrap throws if the fragment has no context, for example when it is not
        // attached.
        val sharingText = ShareMessageBuilder.createShareGalleryMessage(fragment.context!!,
                mBaseContract.appConfigStorage.appSettings.shareConfig.app)
        // A new helper is built for each share. The gallery item is attached as an image, using
        // only its file name.
        ShareHelper(fragment,
                sharingText,
                ServerAttachment(imageFileName = galleryItem.fileName,
                        attachmentType = ServerAttachmentType.IMAGE),
                mBaseContract.fileRepository,
                mBaseContract.appConfigStorage.appBrand).share()
    }

    override fun saveCommentCount(commentsObjectId: Int, count: Int) {
        // no need save count for gallery service
    }

    override fun saveFeedLikes(feedModel: FeedModel?) {
        // no need update feed likes for gallery service
    }

}
