package com.ralvevex.newapp12653.model.chat.chatmember

import android.os.Parcelable
import com.ralvevex.newapp12653.model.chat.MemberType
import kotlinx.android.parcel.Parcelize

/**
 * A participant of a conversation (the owner of a message).
 */
@Parcelize
data class ChatMember(val id: Int,
                      val firstName: String?,
                      val lastName: String?,
                      val imageName: String?,
                      val memberType: MemberType) : Parcelable
