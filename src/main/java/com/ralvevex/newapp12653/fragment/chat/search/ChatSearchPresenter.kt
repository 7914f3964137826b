/*
 * Turns the view's two chat searches into repository calls with a fixed page size and reports each
 * page back to the view. A page counts as pagination whenever a last id was passed, so null gives
 * false and any id gives true.
 */
package com.ralvevex.newapp12653.fragment.chat.search

import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.component.network.repository.ChatRepository

class ChatSearchPresenter(private val view: ChatSearchContract.View,
                          menuController: MenuController) : ChatSearchContract.Presenter() {

    companion object {
        /**
         * The page size sent with both the conversation search and the user search.
         */
        const val PAGE_SIZE = 20
    }

    private val chatRepository: ChatRepository = menuController.chatRepository

    override fun searchConversations(key: String?, lastConversationId: String?) {
        chatRepository.getChatSearchResult(key, lastConversationId, PAGE_SIZE, job,
                { view.onConversationsFound(it, lastConversationId != null) },
                view::onSearchError)
    }

    override fun searchUsers(key: String?, lastClientId: Int?) {
        chatRepository.getChatSearchNewUser(key, lastClientId, PAGE_SIZE, job,
                { view.onUsersFound(it, lastClientId != null) },
                view::onSearchError)
    }

    /**
     * Reuses the BasePresenter teardown in onDestroy instead of logic of its own.
     */
    override fun cancelSearch() {
        onDestroy()
    }
}
