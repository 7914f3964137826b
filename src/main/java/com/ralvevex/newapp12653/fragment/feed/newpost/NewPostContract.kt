/*
 * Defines the two sides of the post editor. The view starts uploads, link lookups and saves
 * through the presenter. The presenter answers with one callback per kind of result, plus a single
 * error callback shared by uploads, posts and edits.
 */
package com.ralvevex.newapp12653.fragment.feed.newpost

import android.net.Uri
import android.support.annotation.StringRes
import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.newapp12653.model.OpenGraph
import com.ralvevex.newapp12653.model.feed.EditFeedModel
import com.ralvevex.newapp12653.model.feed.NewFeedModel
import com.ralvevex.newapp12653.model.file.ServerAttachmentType
import com.ralvevex.newapp12653.model.serverattachment.ServerAttachment

interface NewPostContract {

    interface View : OnDrawerOptionEnabled {
        fun onAttachmentUploaded(attachment: ServerAttachment)
        /**
         * url is the address the view asked for; the view stores it in the preview it keeps.
         */
        fun onOpenGraphReceived(url: String, openGraph: OpenGraph)
        fun onPostSaved()
        /**
         * Either the string resource id or the message may be null; the view passes both to its
         * error toast.
         */
        fun onRequestError(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun uploadFile(fileUri: Uri, type: ServerAttachmentType)
        abstract fun requestOpenGraph(url: String)
        abstract fun postFeed(model: NewFeedModel)
        abstract fun editFeed(model: EditFeedModel)
    }
}
