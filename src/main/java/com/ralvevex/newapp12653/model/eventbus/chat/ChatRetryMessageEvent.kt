/*
 * Plain class, not a data class, exposing its private ChatMessage only through getRetryMessage;
 * equality is identity.
 */
package com.ralvevex.newapp12653.model.eventbus.chat

import com.ralvevex.newapp12653.model.chat.chatmessage.ChatMessage

class ChatRetryMessageEvent(private val messageToRetry: ChatMessage) {
    fun getRetryMessage(): ChatMessage = messageToRetry
}
