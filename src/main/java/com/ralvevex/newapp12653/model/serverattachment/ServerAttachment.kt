package com.ralvevex.newapp12653.model.serverattachment

import android.os.Parcelable
import com.ralvevex.newapp12653.model.file.ServerAttachmentType
import com.ralvevex.newapp12653.model.file.mediasize.MediaSize
import kotlinx.android.parcel.Parcelize

/**
 * A file attached to a post or chat message. fileName is the server file (or the link of a
 * YouTube video), thumbnail the preview image of a video, displayName the name shown to the user.
 */
@Parcelize
data class ServerAttachment(var id: Int? = null,
                            var displayName: String? = null,
                            var thumbnail: String? = null,
                            var fileName: String? = null,
                            var mediaSize: MediaSize? = null,
                            var fileSize: Long? = null,
                            var type: ServerAttachmentType = ServerAttachmentType.IMAGE,
                            var duration: Long? = null,
                            var url: String? = null,
                            var mimeType: String? = null,
                            var createdDate: Long? = null) : Parcelable {

    constructor(imageFileName: String?, attachmentType: ServerAttachmentType) :
            this(fileName = imageFileName, type = attachmentType)
}
