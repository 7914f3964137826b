/*
 * Immutable wrapper around one ChatSeenModel; equals and hashCode delegate to that model.
 */
package com.ralvevex.newapp12653.model.eventbus.chat

import com.ralvevex.newapp12653.model.chat.ChatSeenModel

data class ChatMessageSeenEvent(val seenModel: ChatSeenModel)
