package com.ralvevex.newapp12653.model.chat.search

/**
 * A row of the chat search: viewType is ChatSearchAdapter.CONVERSATION_VIEW_TYPE or USER_VIEW_TYPE.
 */
interface BaseChatSearchModel {
    val viewType: Int
}
