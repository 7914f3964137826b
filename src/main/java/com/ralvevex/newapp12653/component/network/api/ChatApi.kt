/*
 * Declares Retrofit endpoints for in-app chat: searching conversations and users, listing
 * conversations, and loading a conversation's messages in pages. It also creates, edits and
 * deletes messages and sends typing and seen signals. Paged calls return a PaginationResponse and
 * take nullable ids that Retrofit drops from the URL when they are null. Typing state is sent with
 * a PUT and read with a GET on the same path.
 */
package com.ralvevex.newapp12653.component.network.api

import com.ralvevex.newapp12653.model.PaginationResponse
import com.ralvevex.newapp12653.model.chat.ChatIsTypingModel
import com.ralvevex.newapp12653.model.chat.ChatSeenModel
import com.ralvevex.newapp12653.model.chat.ConversationId
import com.ralvevex.newapp12653.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.newapp12653.model.chat.chatmessage.ChatMessage
import com.ralvevex.newapp12653.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.newapp12653.model.chat.search.newuserconversation.NewUserConversationModel
import kotlinx.coroutines.experimental.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ChatApi {

    /**
     * Unlike the unversioned conversations call, this one returns a page. count is always sent,
     * while search and conversationId are sent only when non-null.
     */
    @GET("v2/Chat/App")
    fun getSearchedModels(@Query("search") search: String?,
                             @Query("conversationId") conversationId: String?,
                             @Query("count") count: Int): Deferred<PaginationResponse<ChatConversationModel>>

    @GET("v2/Chat/App/Search")
    fun getSearchedNewUser(@Query("search") search: String?,
                           @Query("clientId") clientId: Int?,
                           @Query("count") count: Int): Deferred<PaginationResponse<NewUserConversationModel>>

    @GET("Chat/App")
    fun conversations(): Deferred<List<ChatConversationModel>>

    @GET("Chat/App/Support")
    fun conversationWithAdmin(): Deferred<ChatConversationModel>

    /**
     * conversationId is a String placed in the path. messageId is an Int query value that is left
     * out when null.
     */
    @GET("v2/Chat/App/{conversationId}")
    fun getConversationMessages(@Path("conversationId") conversationId: String,
                                @Query("messageId") messageId: Int?): Deferred<PaginationResponse<ChatMessage>>

    @POST("Chat/App")
    fun sendMessage(@Body message: ChatCreateMessage): Deferred<ChatMessage>

    @PUT("Chat/IsTyping")
    fun sendIsTyping(@Body request: ConversationId): Deferred<ResponseBody>

    /**
     * The other members typing in the conversation now.
     */
    @GET("Chat/IsTyping")
    fun getIsTyping(@Query("conversationId") conversationId: String): Deferred<List<ChatIsTypingModel>>

    @PUT("Chat/Seen")
    fun sendSeen(@Body request: ChatSeenModel): Deferred<ResponseBody>

    /**
     * Editing sends the whole ChatMessage as the body and gets the updated message back. Deleting
     * names the message only by a query id and also returns a ChatMessage.
     */
    @PUT("Chat/App")
    fun editMessage(@Body message: ChatMessage): Deferred<ChatMessage>

    @DELETE("Chat/App")
    fun deleteMessage(@Query("messageId") messageId: Int): Deferred<ChatMessage>
}
