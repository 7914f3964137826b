/*
 * Conversation row of the chat search, with viewType 0. lastMessage is a var, so it can be updated
 * in place.
 */
package com.ralvevex.newapp12653.model.chat.search.chatconversation

import com.ralvevex.newapp12653.model.chat.chatmember.ChatMember
import com.ralvevex.newapp12653.model.chat.chatmessage.ChatMessage
import com.ralvevex.newapp12653.model.chat.search.BaseChatSearchModel

/**
 * A conversation; members are the other participants.
 */
data class ChatConversationModel(val id: String,
                                 val type: Type,
                                 val members: List<ChatMember>,
                                 var lastMessage: ChatMessage?) : BaseChatSearchModel {

    /**
     * fromMessage picks CLIENT_TO_CLIENT for a client sender, and CLIENT_TO_ADMIN otherwise.
     */
    enum class Type {
        CLIENT_TO_ADMIN, CLIENT_TO_CLIENT
    }

    override val viewType: Int
        get() = 0
}
