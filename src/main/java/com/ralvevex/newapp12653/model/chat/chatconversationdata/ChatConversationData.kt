/*
 * Mutable Parcelable chat room target: a title, an optional conversation id and first message, and
 * pendingUserId, which defaults to NO_USER.
 */
package com.ralvevex.newapp12653.model.chat.chatconversationdata

import android.os.Parcelable

import com.ralvevex.newapp12653.model.chat.ChatInitialMessage

import kotlinx.android.parcel.Parcelize

@Parcelize
data class ChatConversationData @JvmOverloads constructor(
        var title: String,
        var conversationId: String? = null,
        var initialMessage: ChatInitialMessage? = null,
        var pendingUserId: Int = NO_USER
): Parcelable
