/*
 * Data class wrapping a single ChatIsTypingModel, with equality and copy based on that model.
 */
package com.ralvevex.newapp12653.model.eventbus.chat

import com.ralvevex.newapp12653.model.chat.ChatIsTypingModel

data class ChatIsTypingEvent(val isTypingModel: ChatIsTypingModel)
