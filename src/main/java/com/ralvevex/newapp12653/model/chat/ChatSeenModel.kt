package com.ralvevex.newapp12653.model.chat

/**
 * Marks messages of a conversation as seen up to messageId.
 */
data class ChatSeenModel(val conversationId: String,
                         val messageId: Int)
