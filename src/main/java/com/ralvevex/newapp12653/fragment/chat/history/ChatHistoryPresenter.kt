/*
 * Forwards chat history requests to the ChatRepository and chat registration to the
 * NotificationHandler. Both are taken from the MenuController once, at construction.
 */
package com.ralvevex.newapp12653.fragment.chat.history

import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.component.network.repository.ChatRepository
import com.ralvevex.newapp12653.component.notification.NotificationHandler

class ChatHistoryPresenter(private val view: ChatHistoryContract.View,
                           menuController: MenuController) : ChatHistoryContract.Presenter() {

    private val chatRepository: ChatRepository = menuController.chatRepository
    private val notificationHandler: NotificationHandler = menuController.notificationHandler

    override fun requestChatHistory() {
        // The request is passed the presenter's job. Success and error go straight to the view
        // callbacks.
        chatRepository.getConversations(job,
                { view.onConversationsReceived(it) },
                view::onConversationsError)
    }

    override fun registerChat(chatId: String?) {
        // A null chat id is ignored, so the handler only ever receives real ids.
        chatId?.let { notificationHandler.registerChat(it) }
    }

    override fun unregisterChat(chatId: String?) {
        chatId?.let { notificationHandler.unregisterChat(it) }
    }
}
