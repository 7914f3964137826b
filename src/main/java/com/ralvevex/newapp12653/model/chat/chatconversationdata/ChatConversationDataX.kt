/*
 * Builds ChatConversationData for a new chat with a user, an existing conversation or a chat with
 * the admin. pendingUserId uses sentinels: -1 means no user, 0 means admin, and any other value is
 * a user id.
 */
package com.ralvevex.newapp12653.model.chat.chatconversationdata

import com.ralvevex.newapp12653.model.account.usermodel.User
import com.ralvevex.newapp12653.model.account.usermodel.fullName
import com.ralvevex.newapp12653.model.chat.ChatInitialMessage
import com.ralvevex.newapp12653.model.chat.MemberType
import com.ralvevex.newapp12653.model.chat.chatmember.fullName
import com.ralvevex.newapp12653.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.newapp12653.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.newapp12653.model.chat.search.newuserconversation.fullName

const val ADMIN = 0
const val NO_USER = -1

fun ChatConversationData.isPendingUserAdmin(): Boolean {
    return pendingUserId == ADMIN
}

val ChatConversationData.hasConversationId: Boolean get() = conversationId != null

/**
 * For example, 42 gives true, while 0 and -1 give false.
 */
val ChatConversationData.hasPendingUserId: Boolean get() = pendingUserId != NO_USER &&
        pendingUserId != ADMIN

fun initialChatRoomWithUser(user: NewUserConversationModel): ChatConversationData {
    return ChatConversationData(title = user.fullName, pendingUserId = user.id)
}

fun initialChatRoomWithUser(user: User): ChatConversationData {
    return ChatConversationData(title = user.fullName(), pendingUserId = user.id)
}

/**
 * The title comes only from the first member: adminTitle if that member is ADMIN, else its
 * fullName. pendingUserId stays NO_USER.
 */
fun existedChatRoomWithUser(conversation: ChatConversationModel, adminTitle: String): ChatConversationData {
    // first() needs an element, so empty members fail here with a clear message.
    if (conversation.members.isEmpty()) throw IllegalStateException("Must be members in conversations!")
    val member = conversation.members.first()
    val title = when (member.memberType) {
        MemberType.ADMIN -> adminTitle
        else -> member.fullName
    }
    return ChatConversationData(title = title, conversationId = conversation.id)
}

fun chatRoomWithAdmin(title: String, initialMessage: ChatInitialMessage?): ChatConversationData {
    return ChatConversationData(title = title, initialMessage = initialMessage, pendingUserId = ADMIN)
}
