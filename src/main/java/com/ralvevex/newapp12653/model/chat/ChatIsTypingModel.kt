/*
 * Carries a conversation id and a client id, either possibly null.
 */
package com.ralvevex.newapp12653.model.chat

data class ChatIsTypingModel(val conversationId: String?,
                             val clientId: Int?)
