package com.ralvevex.newapp12653.fragment.chat.search

import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.newapp12653.model.PaginationResponse
import com.ralvevex.newapp12653.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.newapp12653.model.chat.search.newuserconversation.NewUserConversationModel

interface ChatSearchContract {

    interface View : OnDrawerOptionEnabled {

        /** isPagination: the page follows the conversations already shown. */
        fun onConversationsFound(response: PaginationResponse<ChatConversationModel>, isPagination: Boolean)

        /** isPagination: the page follows the users already shown. */
        fun onUsersFound(response: PaginationResponse<NewUserConversationModel>, isPagination: Boolean)

        fun onSearchError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        /** GET v2/Chat/App: conversations matching key, after lastConversationId when given. */
        abstract fun searchConversations(key: String?, lastConversationId: String?)

        /** GET v2/Chat/App/Search: users without a conversation, after lastClientId when given. */
        abstract fun searchUsers(key: String?, lastClientId: Int?)

        /** Drops the searches still running. */
        abstract fun cancelSearch()
    }
}
