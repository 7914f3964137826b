/*
 * Turns editor actions into repository calls, each tied to the presenter's job. Uploads pick the
 * video or image call by type and report the first returned file as an attachment. Link lookups
 * fetch the raw page and read og meta tags with regular expressions. Saves report success with no
 * data.
 */
package com.ralvevex.newapp12653.fragment.feed.newpost

import android.net.Uri
import android.text.Html
import com.ralvevex.newapp12653.activity.base.BaseContract
import com.ralvevex.newapp12653.model.OpenGraph
import com.ralvevex.newapp12653.model.feed.EditFeedModel
import com.ralvevex.newapp12653.model.feed.NewFeedModel
import com.ralvevex.newapp12653.model.file.ServerAttachmentType
import com.ralvevex.newapp12653.model.file.UploadedFileModel
import com.ralvevex.newapp12653.model.serverattachment.ServerAttachment
import timber.log.Timber

class NewPostPresenter(private val view: NewPostContract.View,
                       baseContract: BaseContract) : NewPostContract.Presenter() {

    private val feedRepository = baseContract.feedRepository
    private val fileRepository = baseContract.fileRepository

    override fun uploadFile(fileUri: Uri, type: ServerAttachmentType) {
        Timber.v("uploadFile $fileUri $type")
        // Only the first returned file becomes an attachment. An empty result calls nothing back,
        // and "?: Unit" keeps the lambda's type Unit.
        val onSuccess = { files: List<UploadedFileModel> ->
            files.firstOrNull()?.let {
                view.onAttachmentUploaded(ServerAttachment(displayName = it.displayName, thumbnail = it.thumbnail,
                        fileName = it.fileName, mediaSize = it.mediaSize, type = type))
            } ?: Unit
        }
        if (type == ServerAttachmentType.VIDEO) fileRepository.uploadVideo(fileUri, job, onSuccess, view::onRequestError)
        else fileRepository.uploadImage(fileUri, job, onSuccess, view::onRequestError)
    }

    /** Reads the page's Open Graph tags; a page without a title gives no preview. */
    override fun requestOpenGraph(url: String) {
        // A failed fetch is ignored: no preview and no error reaches the view.
        feedRepository.getWebPage(url, job, { body ->
            val html = body.string()
            fun meta(name: String): String? {
                // Finds the first meta tag whose property is og:<name>, quoted either way and in
                // any letter case, and then reads its content attribute. For example, content="A
                // &amp; B" becomes "A & B" after HTML entity decoding.
                val tag = Regex("<meta[^>]+property=[\"']og:$name[\"'][^>]*>", RegexOption.IGNORE_CASE).find(html)?.value
                        ?: return null
                val content = Regex("content=[\"']([^\"']*)[\"']", RegexOption.IGNORE_CASE).find(tag)?.groupValues?.get(1)
                return content?.let { Html.fromHtml(it).toString() }
            }
            val title = meta("title")
            // The page's og:url falls back to the requested url, though the view replaces it with
            // the requested url anyway.
            if (title != null) view.onOpenGraphReceived(url, OpenGraph(title, meta("description"), meta("url") ?: url, meta("image")))
        }, { _, _ -> })
    }

    override fun postFeed(model: NewFeedModel) {
        feedRepository.postFeed(model, job, { view.onPostSaved() }, view::onRequestError)
    }

    override fun editFeed(model: EditFeedModel) {
        feedRepository.editFeed(model, job, { view.onPostSaved() }, view::onRequestError)
    }
}
