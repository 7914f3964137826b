package com.ralvevex.newapp12653.model.chat

/**
 * A row of the chat room list: type 0 is a date header (DateItem), 1 a message (ChatMessage).
 */
interface ListItem {
    val type: Int
}
