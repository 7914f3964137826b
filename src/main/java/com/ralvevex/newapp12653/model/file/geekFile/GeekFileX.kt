package com.ralvevex.newapp12653.model.file.geekFile

import com.ralvevex.newapp12653.model.file.ServerAttachmentType

const val UNKNOWN_TYPE = -1

// An image name without a video name means an image; otherwise a video name is required
fun GeekFile.typeOfAttachment(): ServerAttachmentType {
    // An image name without a video name wins over the stored type; with neither name set, only
    // YouTube or Youku avoid the throw.
    return when {
        !imageName.isNullOrEmpty() && videoName.isNullOrEmpty() -> ServerAttachmentType.IMAGE
        type == ServerAttachmentType.YOUTUBE -> ServerAttachmentType.YOUTUBE
        type == ServerAttachmentType.YOUKU -> ServerAttachmentType.YOUKU
        !videoName.isNullOrEmpty() -> ServerAttachmentType.VIDEO
        else -> throw IllegalArgumentException()
    }
}
/**
 * Reads the stored type only; the names are not checked.
 */
fun GeekFile.isVideoFile(): Boolean = (type == ServerAttachmentType.VIDEO) || (type == ServerAttachmentType.YOUTUBE) || (type == ServerAttachmentType.YOUKU)
