package com.ralvevex.newapp12653.util

import com.ralvevex.newapp12653.model.Location
import com.ralvevex.newapp12653.model.chat.DateItem
import com.ralvevex.newapp12653.model.chat.ListItem
import com.ralvevex.newapp12653.model.chat.MemberType
import com.ralvevex.newapp12653.model.chat.MessageStatus
import com.ralvevex.newapp12653.model.chat.MessageType
import com.ralvevex.newapp12653.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.newapp12653.model.chat.chatmember.ChatMember
import com.ralvevex.newapp12653.model.chat.chatmessage.ChatMessage
import com.ralvevex.newapp12653.model.file.attachmentmodel.AttachmentModel
import org.joda.time.DateTime

/*
 * Chat room list helpers. The list is newest first (index 0 is the newest message, drawn at the
 * bottom of the reversed recycler); a day's DateItem follows the oldest message of that day.
 */

/** Background of a message bubble by its place in a run of messages from one sender. */
const val MESSAGE_BACKGROUND_SINGLE = 0
const val MESSAGE_BACKGROUND_TOP = 1
const val MESSAGE_BACKGROUND_MIDDLE = 2
const val MESSAGE_BACKGROUND_BOTTOM = 3

private fun startOfDay(millis: Long): Long = DateTime(millis).withTimeAtStartOfDay().millis

/** The page of messages with a date header after the last (oldest) message of each day. */
fun List<ChatMessage>.consolidateMessages(): List<ListItem> {
    val result = ArrayList<ListItem>(size + 4)
    forEachIndexed { index, message ->
        result.add(message)
        val older = getOrNull(index + 1)
        if (older == null || startOfDay(older.createdDate) != startOfDay(message.createdDate)) {
            result.add(DateItem(startOfDay(message.createdDate)))
        }
    }
    return result
}

/** The newest message of the list, or null when it holds none. */
fun getLastMessage(listItems: List<ListItem>): ChatMessage? =
        listItems.firstOrNull { it.type == 1 } as ChatMessage?

fun isExistMoreThenOneMessage(listItems: List<ListItem>): Boolean =
        listItems.count { it.type == 1 } > 1

/**
 * True when there is no earlier message or it was sent on another day. The adapter asks after
 * putting the message first, so the message itself as lastMessage counts as none earlier
 * (addNewDateMessageGroup then adds the day's header only when it is missing).
 */
fun isMessageFromNewDate(message: ChatMessage, lastMessage: ChatMessage?): Boolean =
        lastMessage == null || lastMessage === message ||
                startOfDay(lastMessage.createdDate) != startOfDay(message.createdDate)

/** Puts the header of the message's day right after (above) the message, once. */
fun addNewDateMessageGroup(message: ChatMessage, listItems: MutableList<ListItem>) {
    val dateItem = DateItem(startOfDay(message.createdDate))
    if (listItems.contains(dateItem)) return
    listItems.add(listItems.indexOf(message) + 1, dateItem)
}

private fun ListItem?.sameSenderAs(message: ChatMessage): Boolean =
        this is ChatMessage && isOwn == message.isOwn && owner.id == message.owner.id

/**
 * MESSAGE_BACKGROUND_* of the message at position: TOP starts a run of one sender's messages
 * (drawn uppermost, so the older neighbour differs), BOTTOM ends it, MIDDLE is inside it.
 */
fun List<ListItem>.getMessageBackgroundType(position: Int): Int {
    val message = get(position) as? ChatMessage ?: return MESSAGE_BACKGROUND_SINGLE
    val olderSame = getOrNull(position + 1).sameSenderAs(message)
    val newerSame = getOrNull(position - 1).sameSenderAs(message)
    return when {
        olderSame && newerSame -> MESSAGE_BACKGROUND_MIDDLE
        olderSame -> MESSAGE_BACKGROUND_BOTTOM
        newerSame -> MESSAGE_BACKGROUND_TOP
        else -> MESSAGE_BACKGROUND_SINGLE
    }
}

/** The local copy of a message being sent, shown until the server's copy (same randomId) comes. */
fun ChatCreateMessage.getMessageForPreview(attachmentModel: AttachmentModel?, messageType: MessageType,
                                           location: Location?, ownerId: Int): ChatMessage =
        ChatMessage(0, conversationId, body, MessageStatus.SENT, messageType, true,
                ChatMember(ownerId, null, null, null, MemberType.CLIENT), attachments?.toList(), location,
                System.currentTimeMillis(), randomId).apply { this.attachmentModel = attachmentModel }
