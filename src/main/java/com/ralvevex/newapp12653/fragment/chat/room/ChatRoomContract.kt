/*
 * Links the chat room screen to its presenter. The presenter loads message pages, finds the admin
 * conversation, sends, edits, deletes and uploads, keeps unsent messages and marks items seen.
 * Each outcome returns through a view callback. The view is also the list's pagination, refresh,
 * row-action and picker listener.
 */
package com.ralvevex.newapp12653.fragment.chat.room

import android.support.v4.widget.SwipeRefreshLayout
import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.fragment.BasePaginationListView
import com.ralvevex.newapp12653.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.newapp12653.model.PaginationResponse
import com.ralvevex.newapp12653.model.chat.ListItem
import com.ralvevex.newapp12653.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.newapp12653.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.newapp12653.model.chat.chatmessage.ChatMessage
import com.ralvevex.newapp12653.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.newapp12653.model.file.UploadedFileModel
import com.ralvevex.newapp12653.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.newapp12653.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.newapp12653.view.ChatBottomPicker

interface ChatRoomContract {

    /**
     * The room is also the message rows' callback, the bottom picker's listener and the
     * swipe-refresh listener.
     */
    interface View : BasePaginationListView, OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener,
            ChatRoomAdapter.MessagesActionCallback, ChatBottomPicker.OnPickerItemsClickListener {

        /**
         * isPagination matches the flag passed to getConversationMessages, so the view can tell a
         * further page from the first load.
         */
        fun onMessagesReceived(paginationResponse: PaginationResponse<ChatMessage>, isPagination: Boolean)

        fun onMessagesReceivedError(errorId: Int?, errorMsg: String?)

        /**
         * A null conversation can arrive on success.
         */
        fun onConversationWithAdminReceived(conversation: ChatConversationModel?)

        fun onConversationWithAdminReceivedError(errorId: Int?, errorMsg: String?)

        fun onMessageSentSuccess(message: ChatMessage)

        fun onMessageEditSuccess(message: ChatMessage)

        fun onMessageSentError()

        /**
         * The server's file is delivered together with the attachment model that was uploaded, so
         * the view can pair them.
         */
        fun onUploadSuccess(uploadedFile: UploadedFileModel, attachmentModel: AttachmentModel)

        fun onUploadError(errorId: Int?, errorMsg: String?)

        /**
         * The list is mutable.
         */
        fun addNotSentMessages(chatMessages: MutableList<ChatMessage>)

        /**
         * The position handed to removeMessage comes back here, so the view can drop that row
         * without searching for it.
         */
        fun onDeleteMessageSuccess(adapterPosition: Int)

        fun onDeleteMessageFail(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun registerChat(chatId: String?)

        abstract fun unregisterChat(chatId: String?)

        /**
         * The conversation id and message id may both be null.
         */
        abstract fun getConversationMessages(conversationId: String?, messageId: Int?, isPagination: Boolean)

        abstract fun requestConversationWithAdmin()

        abstract fun requestSendMessage(message: ChatCreateMessage)

        abstract fun requestEditMessage(message: ChatMessage?)

        /** Keeps a message that could not be sent, to offer it again later. */
        abstract fun saveRetryMessage(messageToRetry: ChatMessage)

        /**
         * The conversation id may be null.
         */
        abstract fun sendIsTyping(conversationId: String?)

        abstract fun cancelUpload()

        abstract fun upload(attachment: AttachmentModel)

        abstract fun tryGetNotSentMessages(chatId: String?)

        /**
         * This is called with a message that may or may not be in the unsent store, hence "if
         * need".
         */
        abstract fun removeNotSentMessageIfNeed(message: ChatMessage)

        /**
         * Receives the list items together with the conversation data, so it can decide which
         * items of that conversation to mark as seen.
         */
        abstract fun sendSeenRequest(listItems: List<ListItem>, conversationData: ChatConversationData)

        abstract fun removeMessage(message: ChatMessage, adapterPosition: Int)
    }
}
