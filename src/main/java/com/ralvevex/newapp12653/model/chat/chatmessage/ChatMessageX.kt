/*
 * Null attachments count as none: there is no first attachment, and there is not exactly one.
 */
package com.ralvevex.newapp12653.model.chat.chatmessage

import com.ralvevex.newapp12653.model.serverattachment.ServerAttachment

fun ChatMessage.getFirstAttachment(): ServerAttachment? = attachments?.firstOrNull()

fun ChatMessage.hasOnlyOneAttachment(): Boolean = attachments?.size == 1
