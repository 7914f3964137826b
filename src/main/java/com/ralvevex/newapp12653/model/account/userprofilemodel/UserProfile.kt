package com.ralvevex.newapp12653.model.account.userprofilemodel

import com.ralvevex.newapp12653.model.chat.search.chatconversation.ChatConversationModel

/**
 * Another client's profile (GET Client/Profile/{id}); conversation is the chat with them, if any.
 */
data class UserProfile(val id: Int,
                       val firstName: String?,
                       val lastName: String?,
                       val imageName: String?,
                       val conversation: ChatConversationModel?)
