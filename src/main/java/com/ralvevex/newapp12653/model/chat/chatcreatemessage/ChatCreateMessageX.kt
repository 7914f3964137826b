/*
 * Builds ChatCreateMessage requests for each kind of target, and converts between unsent requests
 * and local ChatMessage copies. conversationMessage, initialWithClients and initialWithAdmin each
 * set just one target and leave everything else at its defaults, so each call gets a fresh
 * randomId. createMessageToRetry and fromChatMessage carry the randomId both ways, so a failed
 * message shown locally and its resend stay matchable.
 */
package com.ralvevex.newapp12653.model.chat.chatcreatemessage

import com.ralvevex.newapp12653.model.chat.MemberType
import com.ralvevex.newapp12653.model.chat.MessageStatus
import com.ralvevex.newapp12653.model.chat.MessageType
import com.ralvevex.newapp12653.model.chat.chatmember.ChatMember
import com.ralvevex.newapp12653.model.chat.chatmessage.ChatMessage

fun conversationMessage(conversationId: String?, body: String): ChatCreateMessage =
        ChatCreateMessage(conversationId = conversationId, body = body)

fun initialWithClients(clientIds: List<Int>, body: String): ChatCreateMessage =
        ChatCreateMessage(clientIds = clientIds, body = body)

/**
 * Sets toAdmin to true and leaves conversationId and clientIds null.
 */
fun initialWithAdmin(body: String): ChatCreateMessage =
        ChatCreateMessage(toAdmin = true, body = body)

/**
 * The local copy of a message that could not be sent: own, NOT_SENT, same randomId.
 */
fun ChatCreateMessage.createMessageToRetry(ownerId: Int, messageType: MessageType): ChatMessage =
        ChatMessage(0, conversationId, body, MessageStatus.NOT_SENT, messageType, true,
                ChatMember(ownerId, null, null, null, MemberType.CLIENT), attachments?.toList(), location,
                System.currentTimeMillis(), randomId)

/**
 * The request that sends a retried message again, keeping its randomId.
 */
fun ChatMessage.fromChatMessage(): ChatCreateMessage =
        ChatCreateMessage(conversationId = conversationId, body = body ?: "", location = location,
                attachments = attachments?.toMutableList(), randomId = randomId)
