package com.ralvevex.newapp12653.model.file.attachmentmodel

import android.net.Uri
import com.ralvevex.newapp12653.model.file.ServerAttachmentType
import com.ralvevex.newapp12653.model.file.UploadedFileModel

/**
 * A local file picked for a chat message; uploadedFile is set once the upload succeeds.
 */
class AttachmentModel(fileUri: Uri,
                      val type: ServerAttachmentType) {

    private val uri: Uri = fileUri

    var uploadedFile: UploadedFileModel? = null

    fun getFileUri(): Uri = uri

    override fun toString(): String = "AttachmentModel(uri=$uri, type=$type, uploadedFile=$uploadedFile)"
}
