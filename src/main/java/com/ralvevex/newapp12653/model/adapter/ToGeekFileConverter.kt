/*
 * Maps server attachments to GeekFile items, one per attachment in the same order, with the fields
 * chosen by attachment type.
 */
package com.ralvevex.newapp12653.model.adapter

import com.ralvevex.newapp12653.model.file.ServerAttachmentType
import com.ralvevex.newapp12653.model.file.geekFile.GeekFile
import com.ralvevex.newapp12653.model.serverattachment.ServerAttachment

/**
 * Attachments to gallery files, the reverse of ToServerAttachmentConverter.
 */
class ToGeekFileConverter {

    fun convert(attachments: List<ServerAttachment>): List<GeekFile> = attachments.map { convert(it) }

    /**
     * Any type other than image, YouTube or Youku falls to the else branch, where fileName becomes
     * videoName and thumbnail becomes the image.
     */
    fun convert(attachment: ServerAttachment): GeekFile = when (attachment.type) {
        ServerAttachmentType.IMAGE -> GeekFile(imageName = attachment.fileName, mediaSize = attachment.mediaSize)
        // Here the link sits in fileName and becomes url, while displayName becomes videoName.
        ServerAttachmentType.YOUTUBE, ServerAttachmentType.YOUKU -> GeekFile(imageName = attachment.thumbnail,
                videoName = attachment.displayName, mediaSize = attachment.mediaSize, url = attachment.fileName,
                type = attachment.type)
        else -> GeekFile(imageName = attachment.thumbnail, videoName = attachment.fileName,
                mediaSize = attachment.mediaSize, type = attachment.type)
    }
}
