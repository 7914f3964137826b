package com.ralvevex.newapp12653.model.adapter

import com.ralvevex.newapp12653.model.file.ServerAttachmentType
import com.ralvevex.newapp12653.model.file.geekFile.GeekFile
import com.ralvevex.newapp12653.model.serverattachment.ServerAttachment

/**
 * Product files to attachments: an image keeps its image name as fileName, a video its video
 * name with the image as thumbnail, a YouTube/Youku video its url.
 */
class ToServerAttachmentConverter {

    fun convert(files: List<GeekFile>): List<ServerAttachment> = files.map { convert(it) }

    fun convert(file: GeekFile): ServerAttachment = when (file.type) {
        ServerAttachmentType.IMAGE -> ServerAttachment(fileName = file.imageName, mediaSize = file.mediaSize,
                type = ServerAttachmentType.IMAGE)
        ServerAttachmentType.YOUTUBE, ServerAttachmentType.YOUKU -> ServerAttachment(fileName = file.url,
                thumbnail = file.imageName, displayName = file.videoName, mediaSize = file.mediaSize, type = file.type)
        else -> ServerAttachment(fileName = file.videoName, thumbnail = file.imageName, mediaSize = file.mediaSize,
                type = file.type)
    }
}
