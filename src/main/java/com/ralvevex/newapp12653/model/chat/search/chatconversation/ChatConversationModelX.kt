package com.ralvevex.newapp12653.model.chat.search.chatconversation

import com.ralvevex.newapp12653.model.chat.MemberType
import com.ralvevex.newapp12653.model.chat.chatmessage.ChatMessage

/**
 * The conversation a received message belongs to, with its sender as the member.
 */
fun fromMessage(message: ChatMessage): ChatConversationModel {
    val type = if (message.owner.memberType == MemberType.CLIENT) ChatConversationModel.Type.CLIENT_TO_CLIENT
    else ChatConversationModel.Type.CLIENT_TO_ADMIN
    return ChatConversationModel(message.conversationId!!, type, listOf(message.owner), message)
}

@JvmName("fromMessageExt")
fun ChatMessage.fromMessage(): ChatConversationModel = fromMessage(this)
