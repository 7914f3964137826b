package com.ralvevex.newapp12653.model.chat.chatcreatemessage

import com.ralvevex.newapp12653.model.Location
import com.ralvevex.newapp12653.model.serverattachment.ServerAttachment
import java.util.UUID

/**
 * Body of POST Chat/App. Exactly one target: conversationId (existing chat), clientIds (new chat
 * with clients) or toAdmin (new chat with the app's admin). See the builders in ChatCreateMessageX.
 */
data class ChatCreateMessage(val conversationId: String? = null,
                             val clientIds: List<Int>? = null,
                             val toAdmin: Boolean = false,
                             val body: String,
                             var location: Location? = null,
                             var attachments: MutableList<ServerAttachment>? = null,
                             val randomId: String = UUID.randomUUID().toString())
