package com.ralvevex.newapp12653.model.chat

import android.os.Parcelable
import com.ralvevex.newapp12653.model.serverattachment.ServerAttachment
import kotlinx.android.parcel.Parcelize

/**
 * A message sent as soon as a chat room opens (e.g. a question about a product).
 */
@Parcelize
data class ChatInitialMessage(val body: String,
                              var attachment: ServerAttachment? = null) : Parcelable
