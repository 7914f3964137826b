/*
 * Connects a chat room screen to the chat, file, notification and local retry-message stores. Each
 * request forwards to a repository along with the presenter's job and routes success or failure
 * back to view callbacks. Repositories are taken from the menu controller at construction, while
 * the retry store is created lazily on first use and handed to addCloseable. Uploads are
 * dispatched by attachment type to one of four file uploads, and a seen receipt is sent only for
 * the last message.
 */
package com.ralvevex.newapp12653.fragment.chat.room

import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.component.network.repository.ChatRepository
import com.ralvevex.newapp12653.component.network.repository.FileRepository
import com.ralvevex.newapp12653.component.notification.NotificationHandler
import com.ralvevex.newapp12653.db.repository.chat.ChatRetryMessageTableRepository
import com.ralvevex.newapp12653.model.chat.ChatSeenModel
import com.ralvevex.newapp12653.model.chat.ConversationId
import com.ralvevex.newapp12653.model.chat.ListItem
import com.ralvevex.newapp12653.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.newapp12653.model.chat.chatconversationdata.hasConversationId
import com.ralvevex.newapp12653.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.newapp12653.model.chat.chatmessage.ChatMessage
import com.ralvevex.newapp12653.model.file.ServerAttachmentType
import com.ralvevex.newapp12653.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.newapp12653.util.getLastMessage
import com.ralvevex.newapp12653.util.isExistMoreThenOneMessage

class ChatRoomPresenter(private val view: ChatRoomContract.View,
                        menuController: MenuController) : ChatRoomContract.Presenter() {

    /**
     * Stays null until the first retry-related call. Each of the three methods that use it creates
     * it only if missing and passes it to addCloseable, so one instance serves the whole
     * presenter.
     */
    private var retryMessageRepository: ChatRetryMessageTableRepository? = null
    private val chatRepository: ChatRepository = menuController.chatRepository
    private val fileRepository: FileRepository = menuController.fileRepository
    private val notificationHandler: NotificationHandler = menuController.notificationHandler

    /**
     * Null chat ids are ignored. Otherwise the id goes to the notification handler, and
     * unregisterChat undoes the same registration.
     */
    override fun registerChat(chatId: String?) {
        chatId?.let {
            notificationHandler.registerChat(it)
        }
    }

    override fun unregisterChat(chatId: String?) {
        chatId?.let {
            notificationHandler.unregisterChat(it)
        }
    }

    /**
     * A null conversationId makes the !! throw NullPointerException before any request is made.
     * isPagination is not sent to the server; it is passed back unchanged with the received
     * messages.
     */
    override fun getConversationMessages(conversationId: String?, messageId: Int?, isPagination: Boolean) {
        chatRepository.getConversationMessages(conversationId!!, messageId, job,
                { view.onMessagesReceived(it, isPagination) },
                view::onMessagesReceivedError)
    }

    override fun requestConversationWithAdmin() {
        chatRepository.getConversationWithAdmin(job,
                { view.onConversationWithAdminReceived(it) },
                view::onConversationWithAdminReceivedError)
    }

    /**
     * The error callback ignores both of its arguments and only reports failure. editMessage
     * reuses the same onMessageSentError callback.
     */
    override fun requestSendMessage(message: ChatCreateMessage) {
        chatRepository.sendMessage(message, job,
                { view.onMessageSentSuccess(it) },
                {_,_-> view.onMessageSentError() })
    }

    override fun requestEditMessage(message: ChatMessage?) {
        chatRepository.editMessage(message!!, job,
                { view.onMessageEditSuccess(it) },
                {_,_-> view.onMessageSentError() })
    }

    /**
     * Messages are stored under their own conversationId, which lets tryGetNotSentMessages read
     * them back for one chat at a time.
     */
    override fun saveRetryMessage(messageToRetry: ChatMessage) {
        if (retryMessageRepository == null) {
            retryMessageRepository = ChatRetryMessageTableRepository()
            addCloseable(retryMessageRepository!!)
        }
        retryMessageRepository!!.add(messageToRetry.conversationId, messageToRetry)
    }

    /**
     * Both callbacks are empty, so the result of the typing notice is discarded whether it
     * succeeds or fails.
     */
    override fun sendIsTyping(conversationId: String?) {
        chatRepository.sendIsTyping(ConversationId(conversationId), job,
                {},
                {_,_->})
    }

    private fun sendSeen(conversationId: String, messageId: Int) {
        chatRepository.sendSeen(ChatSeenModel(conversationId, messageId), job,
                {},
                {_,_->})
    }

    /**
     * This does not target a single upload; it runs the presenter's full onDestroy.
     */
    override fun cancelUpload() {
        onDestroy()
    }

    /**
     * Only the four listed types are accepted. Any other type throws IllegalArgumentException
     * before any upload starts.
     */
    override fun upload(attachment: AttachmentModel) {
        when (attachment.type) {
            ServerAttachmentType.IMAGE -> uploadImage(attachment)
            ServerAttachmentType.VIDEO -> uploadVideo(attachment)
            ServerAttachmentType.AUDIO -> uploadAudioFile(attachment)
            ServerAttachmentType.FILE -> uploadFile(attachment)
            else -> throw IllegalArgumentException()
        }
    }

    override fun tryGetNotSentMessages(chatId: String?) {
        if (retryMessageRepository == null) {
            retryMessageRepository = ChatRetryMessageTableRepository()
            addCloseable(retryMessageRepository!!)
        }
        // The stored values for this chat are copied into a new ArrayList before being given to
        // the view.
        view.addNotSentMessages(ArrayList(retryMessageRepository!!.toValuesList(chatId)))
    }

    override fun removeNotSentMessageIfNeed(message: ChatMessage) {
        if (retryMessageRepository == null) {
            retryMessageRepository = ChatRetryMessageTableRepository()
            addCloseable(retryMessageRepository!!)
        }
        retryMessageRepository!!.remove(message)
    }

    override fun sendSeenRequest(listItems: List<ListItem>, conversationData: ChatConversationData) {
        // Nothing is sent when the conversation has no id or isExistMoreThenOneMessage reports
        // false for the list.
        if (!conversationData.hasConversationId || !isExistMoreThenOneMessage(listItems)) {
            return
        }

        // When getLastMessage returns null, no receipt is sent. Otherwise the receipt carries that
        // message's id.
        getLastMessage(listItems)?.let {
            sendSeen(conversationData.conversationId!!, it.id)
        }
    }

    /**
     * adapterPosition is not sent to the server; on success it is passed back to the view
     * unchanged.
     */
    override fun removeMessage(message: ChatMessage, adapterPosition: Int) {
        chatRepository.deleteMessage(message.id, job,
                { view.onDeleteMessageSuccess(adapterPosition) },
                view::onDeleteMessageFail)
    }

    /**
     * Only the first returned element is reported. An empty result triggers no view callback at
     * all, neither success nor error, and the video, audio and file uploads below behave the same
     * way.
     */
    private fun uploadImage(attachment: AttachmentModel) {
        fileRepository.uploadImage(attachment.getFileUri(), job,
                { if (it.isNotEmpty()) view.onUploadSuccess(it.first(), attachment) },
                view::onUploadError)
    }

    private fun uploadVideo(attachment: AttachmentModel) {
        fileRepository.uploadVideo(attachment.getFileUri(), job,
                { if (it.isNotEmpty()) view.onUploadSuccess(it.first(), attachment) },
                view::onUploadError)
    }

    private fun uploadAudioFile(attachment: AttachmentModel) {
        fileRepository.uploadAudio(attachment.getFileUri(), job,
                { if (it.isNotEmpty()) view.onUploadSuccess(it.first(), attachment) },
                view::onUploadError)
    }

    private fun uploadFile(attachment: AttachmentModel) {
        fileRepository.uploadFile(attachment.getFileUri(), job,
                { if (it.isNotEmpty()) view.onUploadSuccess(it.first(), attachment) },
                view::onUploadError)
    }
}
