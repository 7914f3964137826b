/*
 * Kind of a ServerAttachment; ServerAttachment defaults to IMAGE.
 */
package com.ralvevex.newapp12653.model.file

enum class ServerAttachmentType {
    IMAGE, VIDEO, AUDIO, FILE, YOUTUBE, YOUKU
}
