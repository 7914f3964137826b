package com.ralvevex.newapp12653.fragment.chat.history

import android.support.v4.widget.SwipeRefreshLayout
import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.newapp12653.model.chat.search.chatconversation.ChatConversationModel

interface ChatHistoryContract {

    interface View : SwipeRefreshLayout.OnRefreshListener, OnDrawerOptionEnabled {

        fun onConversationsReceived(conversations: List<ChatConversationModel>)

        fun onConversationsError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        /** GET Chat/App; the result comes back through View.onConversationsReceived. */
        abstract fun requestChatHistory()

        /** Lets the chat's messages notify again. */
        abstract fun registerChat(chatId: String?)

        /** Keeps the chat's messages from notifying. */
        abstract fun unregisterChat(chatId: String?)
    }
}
