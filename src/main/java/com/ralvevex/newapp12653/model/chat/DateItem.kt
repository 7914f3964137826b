package com.ralvevex.newapp12653.model.chat

/**
 * Date header of the chat room; date is a time of that day in epoch milliseconds.
 */
data class DateItem(val date: Long) : ListItem {
    override val type: Int
        get() = 0
}
