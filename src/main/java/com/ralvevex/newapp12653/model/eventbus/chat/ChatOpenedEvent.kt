/*
 * Holds a nullable conversation id String, so any code reading it must handle null.
 */
package com.ralvevex.newapp12653.model.eventbus.chat

data class ChatOpenedEvent(val conversationId: String?)
