/*
 * Forwards every chat operation of ChatApi to the runAsync or runWithoutResultAsync extension,
 * along with the caller's Job, success and failure callbacks, and the shared TokenErrorHandler.
 * Operations that carry data back use runAsync and hand a typed model to onSuccess. The
 * fire-and-forget signals, typing and seen, use runWithoutResultAsync and call onSuccess with no
 * argument. Paged reads and searches deliver a PaginationResponse wrapper rather than a bare list.
 * The repository keeps no state of its own and applies no validation, so bad input surfaces only
 * through onFailed.
 */
package com.ralvevex.newapp12653.component.network.repository

import com.ralvevex.newapp12653.component.network.TokenErrorHandler
import com.ralvevex.newapp12653.component.network.api.ChatApi
import com.ralvevex.newapp12653.model.PaginationResponse
import com.ralvevex.newapp12653.model.chat.ChatIsTypingModel
import com.ralvevex.newapp12653.model.chat.ChatSeenModel
import com.ralvevex.newapp12653.model.chat.ConversationId
import com.ralvevex.newapp12653.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.newapp12653.model.chat.chatmessage.ChatMessage
import com.ralvevex.newapp12653.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.newapp12653.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.newapp12653.util.extension.runAsync
import com.ralvevex.newapp12653.util.extension.runWithoutResultAsync

import kotlinx.coroutines.experimental.Job

/**
 * There are no Deferred-returning methods here, so every chat request goes through the shared
 * TokenErrorHandler.
 */
class ChatRepository(private val chatApi: ChatApi, private val tokenErrorHandler: TokenErrorHandler) {

    /**
     * The outgoing ChatCreateMessage differs from the result type: onSuccess receives a
     * ChatMessage as returned by the API.
     */
    fun sendMessage(message: ChatCreateMessage, job: Job, onSuccess: (message: ChatMessage) -> Unit,
                    onFailed: (errorCode: Int, message: String) -> Unit) {
        chatApi.sendMessage(message).runAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * The full ChatMessage is sent for an edit, and onSuccess gets the message model from the
     * response.
     */
    fun editMessage(message: ChatMessage, job: Job, onSuccess: (model: ChatMessage) -> Unit,
                    onFailed: (errorCode: Int, message: String) -> Unit) {
        chatApi.editMessage(message).runAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getConversationWithAdmin(job: Job, onSuccess: (model: ChatConversationModel) -> Unit,
                                 onFailed: (errorCode: Int, message: String) -> Unit) {
        chatApi.conversationWithAdmin().runAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getConversations(job: Job, onSuccess: (chatConversationModels: List<ChatConversationModel>) -> Unit,
                         onFailed: (errorCode: Int, message: String) -> Unit) {
        chatApi.conversations().runAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * messageId may be null and is passed through unchanged. The API decides how a null or a given
     * id selects the page returned in the PaginationResponse.
     */
    fun getConversationMessages(conversationId: String, messageId: Int?, job: Job,
                                onSuccess: (response: PaginationResponse<ChatMessage>) -> Unit,
                                onFailed: (errorCode: Int, message: String) -> Unit) {
        chatApi.getConversationMessages(conversationId, messageId).runAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * onSuccess takes no value here because runWithoutResultAsync is used.
     */
    fun sendIsTyping(request: ConversationId, job: Job, onSuccess: () -> Unit, onFailed: (Int, String) -> Unit) {
        chatApi.sendIsTyping(request).runWithoutResultAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getIsTyping(conversationId: String, job: Job, onSuccess: (models: List<ChatIsTypingModel>) -> Unit,
                    onFailed: (errorCode: Int, message: String) -> Unit) {
        // The result is a list of typing models for the given conversation id. An empty list
        // reaches onSuccess as it is.
        chatApi.getIsTyping(conversationId).runAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Like sendIsTyping, this only signals success; no response data is passed back.
     */
    fun sendSeen(request: ChatSeenModel, job: Job, onSuccess: () -> Unit, onFailed: (Int, String) -> Unit) {
        chatApi.sendSeen(request).runWithoutResultAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * key and conversationId are both nullable and are forwarded as they are. count is passed
     * through without bounds checks.
     */
    fun getChatSearchResult(key: String?, conversationId: String?, count: Int, job: Job,
                            onSuccess: (response: PaginationResponse<ChatConversationModel>) -> Unit,
                            onFailed: (errorCode: Int, message: String) -> Unit) {
        chatApi.getSearchedModels(key, conversationId, count).runAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * This works like the conversation search but takes a nullable clientId and yields
     * NewUserConversationModel pages.
     */
    fun getChatSearchNewUser(key: String?, clientId: Int?, count: Int, job: Job,
                             onSuccess: (response: PaginationResponse<NewUserConversationModel>) -> Unit,
                             onFailed: (errorCode: Int, message: String) -> Unit) {
        chatApi.getSearchedNewUser(key, clientId, count).runAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Although it is a delete, the call uses runAsync, so onSuccess receives the ChatMessage that
     * the API returns.
     */
    fun deleteMessage(messageId: Int, job: Job, onSuccess: (chatMessage: ChatMessage) -> Unit,
                      onFailed: (errorCode: Int, message: String) -> Unit) {
        chatApi.deleteMessage(messageId).runAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }
}
