/*
 * Data class wrapping one ChatMessage that also implements the empty Event marker interface.
 */
package com.ralvevex.newapp12653.model.eventbus.chat

import com.ralvevex.newapp12653.model.chat.chatmessage.ChatMessage
import com.ralvevex.newapp12653.model.eventbus.Event

data class ChatMessageReceivedEvent(val chatMessage: ChatMessage) : Event
