/*
 * Builds the opening chat message for a product: the text is the product name, a space, the
 * formatted price, the system line separator, then the simple description or the NO_DESCRIPTION
 * string. The product's first file, if there is one, becomes the single attachment, with fields
 * chosen by that file's attachment type. Only YOUTUBE, VIDEO and IMAGE files are handled. A first
 * file of any other type makes build throw IllegalArgumentException, while a product with no files
 * yields a text-only message.
 */
package com.ralvevex.newapp12653.fragment.shop.productdetails

import android.content.Context
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.chat.ChatInitialMessage
import com.ralvevex.newapp12653.model.file.ServerAttachmentType
import com.ralvevex.newapp12653.model.file.geekFile.typeOfAttachment
import com.ralvevex.newapp12653.model.serverattachment.ServerAttachment
import com.ralvevex.newapp12653.model.shop.productdetails.product.ProductModel
import com.ralvevex.newapp12653.model.shop.productdetails.product.firstFile
import com.ralvevex.newapp12653.model.shop.productdetails.product.simpleDescription

object ProductChatMessageBuilder {

    fun build(context: Context, product: ProductModel, currentFormattedPrice: String): ChatInitialMessage {
        val name = product.name
        // For example, name "Tea", price "$5" and a null description give "Tea $5", a line break,
        // then the NO_DESCRIPTION text.
        val productName = name + " " + currentFormattedPrice + System.getProperty("line.separator") +
                (product.simpleDescription() ?: context.getString(R.string.NO_DESCRIPTION))
        val chatInitialMessage = ChatInitialMessage(productName)
        product.firstFile()?.let { file ->
            when (file.typeOfAttachment()) {
                // YouTube attachments carry the URL as fileName, the video name as display name,
                // plus thumbnail and media size.
                ServerAttachmentType.YOUTUBE -> {
                    val youtubeAttachment = ServerAttachment().apply {
                        type = ServerAttachmentType.YOUTUBE
                        displayName = file.videoName
                        fileName = file.url
                        thumbnail = file.imageName
                        mediaSize = file.mediaSize
                    }
                    chatInitialMessage.attachment = youtubeAttachment
                }
                ServerAttachmentType.VIDEO -> {
                    val videoAttachment = ServerAttachment().apply {
                        type = ServerAttachmentType.VIDEO
                        // Display names for video and image come from the product name plus an
                        // extension: name "Tea" gives "Tea.mp4" here and "Tea.jpg" below. Unlike
                        // YouTube, no mediaSize is copied.
                        displayName = name + ".mp4"
                        thumbnail = file.imageName
                        fileName = file.videoName
                    }
                    chatInitialMessage.attachment = videoAttachment
                }
                ServerAttachmentType.IMAGE -> {
                    val imageAttachment = ServerAttachment().apply {
                        type = ServerAttachmentType.IMAGE
                        fileName = file.imageName
                        displayName = name + ".jpg"
                    }
                    chatInitialMessage.attachment = imageAttachment
                }
                else -> throw IllegalArgumentException()
            }
        }
        return chatInitialMessage
    }
}
