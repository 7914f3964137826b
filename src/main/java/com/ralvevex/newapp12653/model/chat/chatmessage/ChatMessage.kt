package com.ralvevex.newapp12653.model.chat.chatmessage

import android.os.Parcelable
import com.ralvevex.newapp12653.model.Location
import com.ralvevex.newapp12653.model.chat.ListItem
import com.ralvevex.newapp12653.model.chat.MessageStatus
import com.ralvevex.newapp12653.model.chat.MessageType
import com.ralvevex.newapp12653.model.chat.chatmember.ChatMember
import com.ralvevex.newapp12653.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.newapp12653.model.serverattachment.ServerAttachment
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

/**
 * A chat message. randomId is made by the sender and comes back unchanged, so a sent or retried
 * message can be matched with the server's copy. createdDate is in epoch milliseconds.
 * attachmentModel is only set on a local preview while its file uploads.
 */
@Parcelize
data class ChatMessage(val id: Int,
                       val conversationId: String?,
                       var body: String?,
                       var status: MessageStatus,
                       val messageType: MessageType,
                       val isOwn: Boolean,
                       val owner: ChatMember,
                       val attachments: List<ServerAttachment>?,
                       val location: Location?,
                       val createdDate: Long,
                       val randomId: String) : ListItem, Parcelable {

    @IgnoredOnParcel
    @Transient
    var attachmentModel: AttachmentModel? = null

    override val type: Int
        get() = 1
}
