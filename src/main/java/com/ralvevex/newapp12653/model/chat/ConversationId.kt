/*
 * Wraps a single conversation id, which may be null.
 */
package com.ralvevex.newapp12653.model.chat

data class ConversationId(val conversationId: String?)
